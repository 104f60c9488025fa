/*
 * Checks that LaunchConfigManager fetches the ad ids URL from the backend once and then serves it
 * from a cache, and that launching an ad by id makes a further request whose failure shows a
 * toast. The local BackendServer has one entry, which answers only requests whose decoded body
 * contains 4242.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchConfigManagerTest {

    private BackendServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theAdIdsUrlComesFromTheBackendOnceAndAFailureShowsAToast() throws Exception {
        // Any request whose decoded body contains "4242" gets this URL with code 0, and every
        // other request gets the server's code-500 reply.
        server = BackendServer.start(new ByteArrayInputStream(
                "[{\"body\":\"4242\",\"data\":{\"\":\"https://example.com/ad\"}}]".getBytes(StandardCharsets.UTF_8)));
        Application app = RuntimeEnvironment.getApplication();
        AdCoreContext.init(app, new SceneAdParams().setPrdid("1001").setNetHost(server.getHost()));
        LaunchConfigManager manager = LaunchConfigManager.getInstance(app);
        String[] urls = new String[2];

        manager.fetchConfig(4242, (success, url) -> urls[0] = url);
        MainLooper.idleUntil(() -> urls[0] != null);
        // No looper run follows, so the second URL must be delivered from the cache; the single
        // recorded request confirms that nothing new was sent.
        manager.fetchConfig(4242, (success, url) -> urls[1] = url);

        assertEquals("https://example.com/ad", urls[0]);
        assertEquals(urls[0], urls[1]);
        assertEquals(1, server.received().size());

        manager.launchAdById(7);
        // The launch request for id 7 is the second one recorded, and the failure it meets shows
        // exactly one toast.
        MainLooper.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(2, server.received().size());
    }
}
