/*
 * Drives the GDTSource loaders through LoaderFixture, which builds each one with
 * AdComponentLoaderFactory from an ad type, a code id and a property. The tests check the loader
 * class each ad type maps to and the events of a load, show, click and close run. They also check
 * the icon and image URLs of a self-render ad, the hand-on to the next loader when the code id is
 * empty, and client-side and server-side bidding. Prices are set per code id through the static
 * GDTAdSdk.setPrice. The notices an ad receives collect in the static GDTAdSdk.NOTICES, which is
 * cleared before each test.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.qq.e.comm.managers.GDTAdSdk;

import backend.BackendServer;
import backend.MainLooper;
import text.obfuscation.decoder.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** The GDT loaders, reached through the source's loader factory, and their bidding. */
@RunWith(RobolectricTestRunner.class)
public class GdtLoaderTest {

    /**
     * Rebuilt before each test, so its events list starts empty.
     */
    private LoaderFixture host;

    @Before
    public void start() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setGdtAppId("gdt-app"));
        // NOTICES is static and outlives a test; clearing it keeps the exact lists asserted in the
        // bidding tests free of earlier notices.
        GDTAdSdk.NOTICES.clear();
        host = new LoaderFixture(GDTSource::new);
    }

    @Test
    public void eachTypeReachesItsLoaderWhichLoadsShowsAndReportsItsEvents() {
        // Ad types 2 to 10 each map to one loader class, with 3 and 9 sharing NativeExpressAd. The
        // events differ by type: only type 6 gives reward, and type 4 gives no closed.
        assertEquals("GdtSplashAdLoader: loaded showed clicked closed", host.run(2));
        assertEquals("NativeExpressAd: loaded showed clicked closed", host.run(3));
        assertEquals("GdtNativeAdLoader: loaded showed clicked", host.run(4));
        assertEquals("NativeUnifiedAdLoader: loaded showed clicked closed", host.run(5));
        assertEquals("RewardVideoAd2: loaded showed clicked finish reward closed", host.run(6));
        assertEquals("GdtBannerAdLoader: loaded showed clicked closed", host.run(7));
        assertEquals("InterstitialAdLoader: loaded showed clicked finish closed", host.run(8));
        assertEquals("NativeExpressAd: loaded showed clicked closed", host.run(9));
        assertEquals("RewardVideoAdLoader: loaded showed clicked finish closed", host.run(10));
    }

    @Test
    public void aSelfRenderAdGivesTheIconAndImagesOfItsAd() {
        NativeAd<?> ad = host.loadNativeAd(4);

        assertEquals("https://gdt.stand-in.invalid/code-4/icon.png", ad.getIconUrl());
        assertEquals(List.of("https://gdt.stand-in.invalid/code-4/image.png"), ad.getImageUrlList());
    }

    @Test
    public void anEmptyCodeIdFailsAndMovesOnToTheNextLoader() {
        // The loader with the empty code id gives no event, so the only event is loaded from the
        // next loader, which is recorded as the one that succeeded.
        AdLoader empty = host.loadEmptyThenFilled(7);

        assertEquals(List.of("loaded"), host.events);
        assertEquals(empty.getNextLoader(), empty.getSucceedLoader());
    }

    @Test
    public void clientBiddingNotifiesTheAdOfItsWinAndLossWithThePrices() {
        // SDK prices and getEcpm differ by a factor of 100: 5000 reads back as 50.0.
        GDTAdSdk.setPrice("bid", 5000);
        GDTAdSdk.setPrice("low", 3000);
        GDTAdSdk.setPrice("high", 8033);
        AdLoader bid = host.loader(6, "bid", 5);
        AdLoader low = host.loader(6, "low", 5);
        AdLoader high = host.loader(6, "high", 5);
        for (AdLoader loader : List.of(bid, low, high)) {
            loader.load();
        }
        idle();
        assertEquals(50.0, bid.getEcpm(), 0);

        // Each notice carries the other side's price. The win against low carries 3000; the loss
        // to high carries 8033, followed by 1 and a trailing space.
        bid.biddingECPMWin(low);
        bid.biddingECPMLoss(high);

        assertEquals(List.of("bid win 3000", "bid loss 8033 1 "), GDTAdSdk.NOTICES);
    }

    @Test
    public void serverBiddingLoadsAtTheBidPriceAndFillsTheNoticeUrls() throws Exception {
        GDTAdSdk.setPrice("low", 3000);
        GDTAdSdk.setPrice("high", 8000);
        AdLoader low = host.loader(6, "low", 5);
        AdLoader high = host.loader(6, "high", 5);
        low.load();
        high.load();
        idle();
        host.events.clear();
        // The canned answer holds a token and one bid of price 6000, with its win and loss notice
        // URLs.
        BackendServer server = BackendServer.start(new ByteArrayInputStream(("[{\"body\": \"buyer-gdt-app\", \"data\": {\"id\": \"token\","
                + " \"seatBids\": [{\"bids\": [{\"price\": \"6000\", \"winNoticeUrl\": \"http://win\","
                + " \"lossNoticeUrl\": \"http://loss\"}]}]}}]").getBytes(StandardCharsets.UTF_8)));
        AdCoreContext.getParams().setNetHost(server.getHost());
        GlobalConfigBean global = new GlobalConfigBean();
        global.configs = Collections.singletonList(new GlobalConfigBean.PositionLoadConfig());
        // Bid type 1, saved with one default PositionLoadConfig, is what sends the next loader
        // down the server-bidding path.
        global.setBidType(1);
        AdConfigCache.saveGlobalConfig(global);
        try {
            ABIDAdLoader bid = (ABIDAdLoader) host.loader(6, "s2s", 5);
            bid.load();
            MainLooper.idleUntil(() -> host.events.contains("loaded"));
            String request = server.received().get(0).body;
            // the body's keys are hidden strings, all "" here: the last value, the buyer id, is what is sent
            assertTrue(request, request.contains("\"buyer-gdt-app\""));
            // The token and the price come from the answer, and 6000 reads back as 60.0 by the
            // same factor of 100 as in client bidding.
            assertEquals("token", bid.s2sToken);
            assertEquals(60.0, bid.getEcpm(), 0);

            bid.biddingECPMWin(low);
            bid.biddingECPMLoss(high);

            // Each expected URL replaces the decoded placeholder with its values. The win URL gets
            // the loser's price, 3000; the loss URL gets the winner's price, 8000, then the source
            // type, then 1.
            String hidden = StringDecoder.decode("");
            assertEquals("http://win".replace(hidden, "3000"), bid.winNotifyUrl);
            assertEquals("http://loss".replace(hidden, "8000").replace(hidden, bid.getSource().getSourceType()).replace(hidden, "1"), bid.lossNotifyUrl);
            // Server bidding fills its own notice URLs instead of notifying the ad, so NOTICES
            // stays empty.
            assertTrue(GDTAdSdk.NOTICES.isEmpty());
        } finally {
            // Stopped in finally, so a failed assertion still shuts the server down.
            server.stop();
        }
    }
}
