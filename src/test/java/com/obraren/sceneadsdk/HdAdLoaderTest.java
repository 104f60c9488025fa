/*
 * Tests HdAdLoader against a local BackendServer whose replies come from /backend/net.json. A load
 * by id must either deliver the ad on the main thread or fail, and reportUrl must reach the server
 * as a GET. Each test starts a fresh server and points AdCoreContext at its host.
 */
package com.obraren.sceneadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import backend.BackendServer;
import backend.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HdAdLoaderTest {

    private BackendServer server;
    /**
     * These one-slot arrays let the anonymous listener store results that the test reads after
     * idling.
     */
    private final HdAdData[] loaded = new HdAdData[1];
    private final String[] failed = new String[1];
    private final Looper[] looper = new Looper[1];

    private final HdAdLoadListener listener = new HdAdLoadListener() {
        @Override
        public void onAdLoaded(HdAdData ad) {
            // Records which thread ran the callback, so the test can check it was the main
            // looper's.
            looper[0] = Looper.myLooper();
            loaded[0] = ad;
        }

        @Override
        public void onFail(String msg) {
            // A null message becomes an empty string so that a non-null failed[0] still marks that
            // a failure arrived.
            failed[0] = msg == null ? "" : msg;
        }
    };

    @Before
    public void start() throws Exception {
        server = BackendServer.start(getClass().getResourceAsStream("/backend/net.json"));
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.getHost()));
    }

    @After
    public void stop() throws java.io.IOException {
        server.stop();
    }

    @Test
    public void loadsTheAdOnTheMainThreadAndReportsByGet() throws Exception {
        HdAdLoader loader = HdAdLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.loadAd("hd-loaded", listener);
        // The wait ends on either callback, so a failure shows up as a failed assertion and not as
        // a timeout.
        MainLooper.idleUntil(() -> loaded[0] != null || failed[0] != null);

        assertNull(failed[0]);
        assertEquals("{\"type\":\"web\"}", loaded[0].getBean().getJumpProtocol());
        assertSame(Looper.getMainLooper(), looper[0]);

        loader.reportUrl(server.getHost() + "/track?e=show");
        // The load was the first request, so the report is expected to be the second.
        MainLooper.idleUntil(() -> server.received().size() == 2);
        assertEquals("GET", server.received().get(1).method);
        assertEquals("/track?e=show", server.received().get(1).path);
    }

    @Test
    public void failsWithoutAJumpProtocolAndOnAServerError() throws Exception {
        HdAdLoader loader = HdAdLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.loadAd("hd-nojump", listener);
        MainLooper.idleUntil(() -> failed[0] != null);
        assertNull(loaded[0]);

        // Cleared so that the second wait sees only the second load's failure.
        failed[0] = null;
        loader.loadAd("hd-unknown", listener);
        MainLooper.idleUntil(() -> failed[0] != null);
        assertNull(loaded[0]);
        // Both loads reached the server, so each failure came from its reply and not from a
        // request that was never sent.
        assertEquals(2, server.received().size());
    }
}
