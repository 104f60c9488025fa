/*
 * Robolectric tests of the CSJ source's loaders, reached through LoaderFixture built with
 * CSJSource after AdCoreContext is given a CSJ app id. host.run(type) loads and shows one ad of
 * that type. It returns the loader's class name followed by the events it reported, in order. The
 * other fixture helpers load a self-render ad and chain a loader with an empty code id before a
 * filled one.
 */
package com.obraren.sceneadsdk.csjcore;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderFixture;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The CSJ loaders, reached through the source's loader factory by each type of the network's table. */
@RunWith(RobolectricTestRunner.class)
public class CsjLoaderTest {

    private LoaderFixture host;

    @Before
    public void start() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setCsjAppId("csj-app"));
        host = new LoaderFixture(CSJSource::new);
    }

    @Test
    public void eachTypeOfTheTableReachesItsLoaderWhichLoadsShowsAndReportsItsEvents() {
        // The events differ by kind: the video types 2, 5, 15, 17 and 23 add "finish"; only type
        // 17 adds "reward"; and types 4, 16 and 21 report no "closed".
        assertEquals("CsjInteractionAdLoader: loaded showed clicked closed", host.run(1));
        assertEquals("RewardVideoAd2: loaded showed clicked finish closed", host.run(2));
        assertEquals("FeedAdWorker: loaded showed clicked", host.run(4));
        assertEquals("FullVideoAdapter: loaded showed clicked finish closed", host.run(5));
        assertEquals("CsjExpressAdLoader: loaded showed clicked closed", host.run(6));
        assertEquals("SplashAdWorker: loaded showed clicked closed", host.run(7));
        assertEquals("NativeExpressAd: loaded showed clicked closed", host.run(8));
        assertEquals("NativeAdWorker: loaded showed clicked closed", host.run(12));
        assertEquals("InteractionVideoAd: loaded showed clicked finish closed", host.run(15));
        assertEquals("ExpressDrawFeedAd: loaded showed clicked", host.run(16));
        assertEquals("RewardVideoAd3: loaded showed clicked finish reward closed", host.run(17));
        assertEquals("BannerAdapter: loaded showed clicked closed", host.run(20));
        assertEquals("NativeAdapter: loaded showed clicked", host.run(21));
        assertEquals("FullScreenVideoAdWorker: loaded showed clicked finish closed", host.run(23));
    }

    @Test
    public void aSelfRenderAdGivesTheIconAndImagesOfItsAd() {
        // The icon and image URLs of the type-12 ad carry its code id "code-12" in their path.
        NativeAd<?> ad = host.loadNativeAd(12);

        assertEquals("https://csj.stand-in.invalid/code-12/icon.png", ad.getIconUrl());
        assertEquals(List.of("https://csj.stand-in.invalid/code-12/image.png"), ad.getImageUrlList());
    }

    @Test
    public void anEmptyCodeIdFailsAndMovesOnToTheNextLoader() {
        // The empty-code loader fails, so its next loader also becomes its succeed loader, and
        // only one "loaded" event is recorded.
        AdLoader empty = host.loadEmptyThenFilled(20);

        assertEquals(List.of("loaded"), host.events);
        assertEquals(empty.getNextLoader(), empty.getSucceedLoader());
    }
}
