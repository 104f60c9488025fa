/*
 * Robolectric tests of device activation against BackendServer instances: one scripted from
 * /backend/device.json, plus one that always answers code 500. ActivateInfoRequest and
 * DeviceInfoRequest post device facts and results. DeviceActivator becomes activated once a
 * backend accepts them, and SIM facts are read only after PrivacyAgreement is agreed. Callback
 * replies collect in replies, the server's received list counts requests, and MainLooper.idleUntil
 * waits on both.
 */
package com.obraren.sceneadsdk.deviceActivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.deviceActivate.request.ActivateInfoRequest;
import com.obraren.sceneadsdk.deviceActivate.request.DeviceInfoRequest;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreement;

import backend.BackendServer;
import backend.MainLooper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivateTest {

    private BackendServer server;
    private Application app;
    private final List<JSONObject> replies = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = BackendServer.start(getClass().getResourceAsStream("/backend/device.json"));
        app = RuntimeEnvironment.getApplication();
        AdCoreContext.init(app, new SceneAdParams().setNetHost(server.getHost()));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void activationPostsTheDeviceFactsAndTracksANewInstallTimeOnce() throws Exception {
        // Fixing the first install time makes the install-time data in the uploads predictable.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 1_700_000_000_000L;

        new ActivateInfoRequest(app).uploadDeviceInfo(replies::add, null);
        // Waiting on the reply alone is not enough: the first upload has to reach two requests at
        // the server before the test goes on.
        MainLooper.idleUntil(() -> replies.size() == 1 && server.received().size() == 2);
        new ActivateInfoRequest(app).uploadDeviceInfo(replies::add, null);
        MainLooper.idleUntil(() -> replies.size() == 2);
        new ActivateInfoRequest(app).reportActivation("install-1700");
        new DeviceInfoRequest(app).reportResult(3, "result-msg");
        MainLooper.idleUntil(() -> server.received().size() == 6);

        assertEquals(1, replies.get(0).getInt("ok"));
        assertEquals("POST", server.received().get(0).method);
        String bodies = server.received().subList(3, 6).toString();
        // Two different indexes for "install-1700" prove it occurs at least twice in the last
        // three request bodies.
        assertTrue(bodies, bodies.indexOf("install-1700") != bodies.lastIndexOf("install-1700"));
        assertTrue(bodies, bodies.contains("result-msg"));
        // Exactly six requests bounds what the two uploads and the two reports sent in total.
        assertEquals(6, server.received().size());
    }

    @Test
    public void theStartActivatesTheDeviceWhenTheBackendTakesItsInfoAndThenNoLongerPreloads() throws Exception {
        // This backend answers every request with code 500, so the device info is refused and the
        // activator stays inactive, although the start still reports the first source as ready.
        BackendServer down = BackendServer.start(new ByteArrayInputStream(
                "[{\"code\": 500, \"msg\": \"down\"}]".getBytes(StandardCharsets.UTF_8)));
        assertTrue(startWithInnerAttribution(down));
        MainLooper.idleUntil(() -> down.received().size() > 0);
        // The sleep and the final idle let late callbacks from the failed exchange land before
        // this server stops and the activation flag is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        down.stop();
        assertFalse(DeviceActivator.getInstance().isActivated());

        assertTrue(startWithInnerAttribution(server));
        MainLooper.idleUntil(() -> DeviceActivator.getInstance().isActivated());

        // Once the device is activated, a fresh start no longer reports the first source as ready.
        assertFalse(startWithInnerAttribution(server));
    }

    /** @return whether the start preloaded its network */
    private boolean startWithInnerAttribution(BackendServer backend) throws Exception {
        // Clearing the SourceManager singleton forces getInstance to rebuild its source list from
        // the params passed to init below.
        Field instance = SourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdCoreContext.init(app, new SceneAdParams().setNetHost(backend.getHost()).setEnableInnerAttribution(true)
                .setKuaiShouAppId("ks").setVivoAppId("vivo"));
        return SourceManager.getInstance().getAdSourceList().get(0).isReady();
    }

    @Test
    public void simFactsAreReadOnlyAfterThePrivacyAgreement() throws Exception {
        int[] reads = new int[1];
        // Overrides both SIM getters to count every call, so the test can tell whether any SIM
        // fact was read.
        TelephonyManager counting = new TelephonyManager(app) {
            @Override
            public String getSimOperator() {
                reads[0]++;
                return "46000";
            }

            @Override
            public int getSimState() {
                reads[0]++;
                return SIM_STATE_READY;
            }
        };
        shadowOf(app).setSystemService(Context.TELEPHONY_SERVICE, counting);
        Utils.init(app);

        PrivacyAgreement.setAgreed(false);
        new DeviceInfoRequest(app).uploadDeviceDetails(replies::add, null);
        new ActivateInfoRequest(app).uploadDeviceInfo(replies::add, null);
        MainLooper.idleUntil(() -> replies.size() == 2);
        // Without agreement both requests still reply, yet neither SIM getter is called.
        assertEquals(0, reads[0]);

        PrivacyAgreement.setAgreed(true);
        new DeviceInfoRequest(app).uploadDeviceDetails(replies::add, null);
        MainLooper.idleUntil(() -> replies.size() == 3);
        // After agreement, the single DeviceInfoRequest upload makes two SIM reads in total.
        assertEquals(2, reads[0]);
    }
}
