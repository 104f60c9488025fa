/*
 * Checks under Robolectric that the ad loaders the factory builds for a KuaishouSource load, show
 * and report to one RecordingListener, whose event names each test joins or compares in order.
 * Loads and callbacks are posted to the paused main looper, so every step is followed by idle() or
 * MainLooper.idleUntil before anything is asserted. Two tests chain loaders with setNextLoader and
 * check that a failing loader passes the load on and that the later loader is reported as the one
 * that succeeded. The bidding test points the SDK at a local BackendServer that answers from
 * kuaishou-bid.json.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.RecordingListener;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import backend.BackendServer;
import backend.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KuaishouLoaderTest {

    private final RecordingListener listener = new RecordingListener();
    /**
     * This is the listener's own list, so clearing it in run resets what the listener has
     * recorded; every loader in a test reports into it.
     */
    private final List<String> events = listener.events;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void start() {
        // Loaders read the app id from this context, so it is set before each test; the bidding
        // test calls init again to add a net host.
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setKuaiShouAppId("ks-app"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passed to every loader as its banner container; run empties it after each ad type.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private AdLoader loader(int adType, String codeId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(codeId);
        // Code ids starting with "ks-" get property 5 and the rest get 0, so "ks-bid" gives 5 and
        // "code-1" gives 0; only the bidding test uses the "ks-" ids.
        item.setProperty(codeId.startsWith("ks-") ? 5 : 0);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        return AdComponentLoaderFactory.createLoader(activity, new KuaishouSource(), item, listener, params, "pos");
    }

    private static void idle() {
        // Runs the tasks now due on the paused main looper, which is how posted loads, shows and
        // clicks get delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(ViewGroup root, String tag) {
        View view = root.findViewWithTag(tag);
        // A view that is missing is skipped, so an ad type without a "close" view reports no
        // closed event; the expected strings rely on this.
        if (view != null) {
            view.performClick();
            idle();
        }
    }

    /** Loads and shows an ad of the type, clicks it and closes it; @return the listener's events */
    private String run(int adType) {
        events.clear();
        AdLoader loader = loader(adType, "code-" + adType);
        loader.load();
        idle();
        loader.show(activity);
        idle();
        Dialog page = ShadowDialog.getLatestDialog();
        // A dialog that is showing is searched for the tagged views; otherwise, including when the
        // latest dialog was dismissed, the container is searched.
        ViewGroup root = page != null && page.isShowing() ? (ViewGroup) page.getWindow().getDecorView() : container;
        // For type 3, the first child of the first view the loader added is clicked before the
        // tagged views are looked up.
        if (adType == 3) {
            ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
            idle();
        }
        click(root, "ad");
        click(root, "close");
        // Without this, the next type's getChildAt(0) would find the previous ad's view.
        container.removeAllViews();
        return String.join(" ", events);
    }

    @Test
    public void eachTypeOfTheFactoryLoadsShowsAndReportsItsEvents() {
        // Each string lists the events in the order they arrive: type 1 adds finish and reward
        // before closed, while types 3 and 5 stop at clicked because no close is reported.
        assertEquals("loaded showed clicked finish reward closed", run(1));
        assertEquals("loaded showed clicked finish closed", run(2));
        assertEquals("loaded showed clicked", run(3));
        assertEquals("loaded showed clicked closed", run(4));
        assertEquals("loaded showed clicked", run(5));
        assertEquals("loaded showed clicked closed", run(7));
        assertEquals("loaded showed clicked closed", run(9));
        assertEquals("loaded showed clicked finish closed", run(10));
    }

    @Test
    public void anEmptyCodeIdFailsAndMovesOnToTheNextLoader() {
        AdLoader empty = loader(1, "");
        AdLoader next = loader(1, "code-1");
        empty.setNextLoader(next);
        empty.load();
        idle();
        idle();

        // Only the next loader's "loaded" is recorded, so the empty code id's failure reaches the
        // listener as no event at all.
        assertEquals(List.of("loaded"), events);
        assertEquals(next, empty.getSucceedLoader());
    }

    @Test
    public void aBiddingLoaderTakesItsPriceFromTheServerBidAndAFailedBidMovesOn() throws Exception {
        BackendServer server = BackendServer.start(getClass().getResourceAsStream("/backend/kuaishou-bid.json"));
        AdCoreContext.init(RuntimeEnvironment.getApplication(),
                new SceneAdParams().setKuaiShouAppId("ks-app").setNetHost(server.getHost()));
        AdLoader noBid = loader(1, "ks-none");
        AdLoader bid = loader(1, "ks-bid");
        noBid.setNextLoader(bid);
        noBid.load();
        // The bid needs network replies, so the looper is run until the first event arrives rather
        // than for a fixed number of passes.
        MainLooper.idleUntil(() -> !events.isEmpty());
        server.stop();

        assertEquals(List.of("loaded"), events);
        // The price must equal the server's bid exactly, since the delta is 0.
        assertEquals(12.34, bid.getEcpm(), 0);
    }
}
