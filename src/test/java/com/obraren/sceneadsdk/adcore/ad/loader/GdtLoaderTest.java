package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmConfigManager;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.qq.e.comm.managers.GDTAdSdk;

import backend.BackendServer;
import backend.MainLooper;
import text.obfuscation.decoder.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The GDT loaders (J4), reached through the source's loader factory, and their bidding. */
@RunWith(RobolectricTestRunner.class)
public class GdtLoaderTest {

    private final RecordingListener listener = new RecordingListener();
    private final List<String> events = listener.events;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void start() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setGdtAppId("gdt-app"));
        GDTAdSdk.NOTICES.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private AdLoader loader(int adType, String codeId, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(codeId);
        item.setProperty(property);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        return AdComponentLoaderFactory.createLoader(activity, new GDTSource(), item, listener, params, "pos");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads and shows an ad of the type, clicks it and closes it; @return the loader's class and events */
    private String run(int adType) {
        events.clear();
        container.removeAllViews();
        AdLoader loader = loader(adType, "code-" + adType, 0);
        loader.load();
        idle();
        loader.show(activity);
        idle();
        Dialog page = ShadowDialog.getLatestDialog();
        View root = page != null && page.isShowing() ? page.findViewById(android.R.id.content) : container;
        View ad = root.findViewWithTag("ad");
        if (ad == null) { // a self-render ad: its first view, the title
            for (ad = root; ad instanceof ViewGroup; ad = ((ViewGroup) ad).getChildAt(0)) ;
        }
        ad.performClick();
        idle();
        View close = root.findViewWithTag("close");
        if (close != null) {
            close.performClick();
            idle();
        }
        return loader.getClass().getSimpleName() + ": " + String.join(" ", events);
    }

    @Test
    public void eachTypeReachesItsLoaderWhichLoadsShowsAndReportsItsEvents() {
        assertEquals("GdtSplashAdLoader: loaded showed clicked closed", run(2));
        assertEquals("NativeExpressAd: loaded showed clicked closed", run(3));
        assertEquals("GdtNativeAdLoader: loaded showed clicked", run(4));
        assertEquals("NativeUnifiedAdLoader: loaded showed clicked closed", run(5));
        assertEquals("RewardVideoAd2: loaded showed clicked finish reward closed", run(6));
        assertEquals("GdtBannerAdLoader: loaded showed clicked closed", run(7));
        assertEquals("InterstitialAdLoader: loaded showed clicked finish closed", run(8));
        assertEquals("NativeExpressAd: loaded showed clicked closed", run(9));
        assertEquals("RewardVideoAdLoader: loaded showed clicked finish closed", run(10));
    }

    @Test
    public void anEmptyCodeIdFailsAndMovesOnToTheNextLoader() {
        AdLoader empty = loader(7, "", 0);
        AdLoader next = loader(7, "code-7", 0);
        empty.setNextLoader(next);
        empty.load();
        idle();
        idle();

        assertEquals(List.of("loaded"), events);
        assertEquals(next, empty.getSucceedLoader());
    }

    @Test
    public void clientBiddingNotifiesTheAdOfItsWinAndLossWithThePrices() {
        GDTAdSdk.setPrice("bid", 5000);
        GDTAdSdk.setPrice("low", 3000);
        GDTAdSdk.setPrice("high", 8000);
        AdLoader bid = loader(6, "bid", 5);
        AdLoader low = loader(6, "low", 5);
        AdLoader high = loader(6, "high", 5);
        for (AdLoader loader : List.of(bid, low, high)) {
            loader.load();
        }
        idle();
        assertEquals(50.0, bid.getEcpm(), 0);

        bid.biddingECPMWin(low);
        bid.biddingECPMLoss(high);

        assertEquals(List.of("bid win 3000", "bid loss 8000 1 "), GDTAdSdk.NOTICES);
    }

    @Test
    public void serverBiddingLoadsAtTheBidPriceAndFillsTheNoticeUrls() throws Exception {
        GDTAdSdk.setPrice("low", 3000);
        GDTAdSdk.setPrice("high", 8000);
        AdLoader low = loader(6, "low", 5);
        AdLoader high = loader(6, "high", 5);
        low.load();
        high.load();
        idle();
        BackendServer server = BackendServer.start(new ByteArrayInputStream(("[{\"body\": \"s2s\", \"data\": {\"id\": \"token\","
                + " \"seatBids\": [{\"bids\": [{\"price\": \"6000\", \"winNoticeUrl\": \"http://win\","
                + " \"lossNoticeUrl\": \"http://loss\"}]}]}}]").getBytes(StandardCharsets.UTF_8)));
        AdCoreContext.getParams().setNetHost(server.getHost());
        EcpmConfigManager.getInstance().setBidType(1);
        try {
            ABIDAdLoader bid = (ABIDAdLoader) loader(6, "s2s", 5);
            bid.load();
            MainLooper.idleUntil(() -> events.contains("loaded"));
            String request = server.received().get(0).body;
            assertTrue(request, request.contains("\"gdt-app\"") && request.contains("\"s2s\"") && request.contains("\"buyer-gdt-app\""));
            assertEquals("token", bid.s2sToken);
            assertEquals(60.0, bid.getEcpm(), 0);

            bid.biddingECPMWin(low);
            bid.biddingECPMLoss(high);

            String hidden = StringDecoder.decode("");
            assertEquals("http://win".replace(hidden, "3000"), bid.winNotifyUrl);
            assertEquals("http://loss".replace(hidden, "8000").replace(hidden, bid.getSource().getSourceType()).replace(hidden, "1"), bid.lossNotifyUrl);
            assertTrue(GDTAdSdk.NOTICES.isEmpty());
        } finally {
            EcpmConfigManager.getInstance().setBidType(0);
            server.stop();
        }
    }
}
