/*
 * Robolectric tests of the Baidu loaders, built through LoaderFixture with BaiduSource. Each test
 * sets StandInAd's static behaviour (prices per code id, codes whose material fails) and reads its
 * BIDDING list of bid reports. The fixture's events list records the loader callbacks in order.
 * setUp clears BIDDING so reports from an earlier test don't leak into the assertions.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import static org.junit.Assert.assertEquals;
import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderFixture.idle;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.StandInAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderFixture;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.baiducore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduLoaderTest {

    private LoaderFixture host;
    private List<String> events;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setBaiduAppId("bd-app"));
        StandInAd.BIDDING.clear();
        host = new LoaderFixture(BaiduSource::new);
        events = host.events;
        activity = host.activity;
        container = host.container;
    }

    /**
     * property 5 is used wherever a bid report is expected; the last test shows that it also
     * changes the initial ecpm status.
     */
    private AdLoader loader(int adType, String codeId, int property) {
        return host.loader(adType, codeId, property);
    }

    @Test
    public void eachTypeGivesItsLoader() {
        Class<?>[] loaders = {BaiduFullScreenVideoAd.class, BaiduDeprecatedNativeLoader.class, BaiduFeedLoader.class,
                BaiduNativeFeedLoader.class, BaiduRewardVideoLoader.class, BaiduFeedVideoLoader.class,
                BaiduSplashAdapter.class, BaiduInteractionAd.class, BaiduBannerLoader.class,
                BaiduInterstitialAdapter.class, BaiduRewardVideoAdapter.class, BaiduFeedAd.class, BaiduFeedNativeAd.class};
        // Types 2 to 14 map in order onto the thirteen classes, at index type minus 2; for
        // example, type 6 gives BaiduRewardVideoLoader and type 14 gives BaiduFeedNativeAd.
        for (int type = 2; type <= 14; type++) {
            assertEquals(loaders[type - 2], loader(type, "code", 0).getClass());
        }
    }

    @Test
    public void anEmptyCodeIdHandsOnAndTheRewardVideoPlaysThroughItsEvents() {
        // The price 1234 is asserted below as an ecpm of 12.34, that is, divided by 100.
        StandInAd.setPrice("code-6", 1234);
        // The type-14 loader has an empty code id, so its load hands on to the chained
        // reward-video loader, and all recorded events come from that second loader.
        AdLoader first = loader(14, "", 0);
        AdLoader second = loader(6, "code-6", 5);
        first.setNextLoader(second);
        first.load();
        idle();
        second.show(activity);
        idle();
        // Dismissing the dialog the reward video opened yields finish, reward and closed, in that
        // order.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        assertEquals(List.of("loaded", "showed", "finish", "reward", "closed"), events);
        assertEquals(12.34, second.getEcpm(), 1e-9);
        // The won bid is reported once, with the raw price rather than the ecpm.
        assertEquals(List.of("code-6 success 1234"), StandInAd.BIDDING);
    }

    @Test
    public void anInterstitialWhoseMaterialFailsHandsOn() {
        // Listing this code id in MATERIAL_FAILS makes the first interstitial fail, so the next
        // type-11 loader takes over; only its "loaded" event appears, since nothing is shown.
        StandInAd.MATERIAL_FAILS.add("no-material");
        AdLoader first = loader(11, "no-material", 0);
        first.setNextLoader(loader(11, "code-11", 0));
        first.load();
        idle();
        idle();

        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void aNativeAdRendersItsTextsTakesClicksAndReportsItsWonBid() {
        StandInAd.setPrice("code-4", 250);
        AdLoader loader = loader(4, "code-4", 5);
        loader.load();
        idle();
        loader.show(activity);
        idle();
        // The rendered ad is the container's first child: its child 0 is the "AD" label and takes
        // the click, and child 4 holds the detail button text from resources.
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.getChildAt(0).performClick();

        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.baidu_ad_btn_ad_detail), ((TextView) ad.getChildAt(4)).getText().toString());
        assertEquals(List.of("loaded", "showed", "clicked"), events);
        assertEquals(List.of("code-4 success 250"), StandInAd.BIDDING);
    }

    @Test
    public void thePriceGivesTheEcpmAndTheStatusALostBidReports() {
        // parseEcpm gives -1 for an empty string, -2 for "1,5" and 12.34 for "1234"; each failing
        // case also changes getEcpmStatus.
        BaiduBaseLoader loader = (BaiduBaseLoader) loader(4, "code-4", 0);
        assertEquals(b.d.a.a_2.a("FAIA"), loader.getEcpmStatus());
        assertEquals(-1, loader.parseEcpm(""), 0);
        assertEquals(b.d.a.a_2.a("HwIB"), loader.getEcpmStatus());
        assertEquals(-2, loader.parseEcpm("1,5"), 0);
        assertEquals(b.d.a.a_2.a("HwID"), loader.getEcpmStatus());
        assertEquals(12.34, loader.parseEcpm("1234"), 1e-9);

        // With property 5 the status starts at a different value. After a load,
        // biddingECPMLoss(null) reports a fail carrying the same status value that the unparsable
        // "1,5" produced above.
        BaiduFeedLoader bidding = (BaiduFeedLoader) loader(4, "code-4", 5);
        assertEquals(b.d.a.a_2.a("HAIA"), bidding.getEcpmStatus());
        bidding.load();
        idle();
        bidding.biddingECPMLoss(null);
        assertEquals(List.of("code-4 fail " + b.d.a.a_2.a("HwID")), StandInAd.BIDDING);
    }
}
