/*
 * Checks that a privacy record submission and a privacy step event each reach a local
 * BackendServer as a request whose decoded body carries the value passed in. Setup starts the
 * server from device.json and points AdCoreContext at it, and teardown stops it. The test runs the
 * main looper until exactly two requests have been recorded.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.privacyAgreement.request.PrivacyAgreementRequest;

import backend.BackendServer;
import backend.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(getClass().getResourceAsStream("/backend/device.json"));
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.getHost()));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void theRecordAndTheEventsReachTheBackend() throws Exception {
        PrivacyAgreementRequest.getInstance().submitPrivacyRecord("in", "out", "platform-7");
        PrivacyEventTracker.trackPrivacyStep(4242);
        MainLooper.idleUntil(() -> server.received().size() == 2);

        // The two requests may arrive in either order, so all recorded requests are joined into
        // one string before searching for each value.
        String bodies = server.received().toString();
        assertTrue(bodies, bodies.contains("platform-7"));
        assertTrue(bodies, bodies.contains("4242"));
    }
}
