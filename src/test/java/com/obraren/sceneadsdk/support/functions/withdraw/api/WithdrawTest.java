/*
 * Sends withdraw requests to a local BackendServer loaded from withdraw.json, with the SDK given a
 * fixed AES key. Success replies (JSONObject) and errors (WithdrawError) go into the same list, so
 * its size shows how many requests have finished. The first request is an encrypted submit whose
 * payload the test decrypts with the same key; then a cancel expected to fail with code 11 and a
 * record query expected to succeed run together.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import backend.BackendServer;
import backend.MainLooper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * 16 bytes, so an AES-128 key; the SDK encrypts with it and the test decrypts with it.
     */
    private static final String KEY = "0123456789abcdef";

    private BackendServer server;
    /**
     * Both listeners add here, so waiting on its size covers success and failure alike.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = BackendServer.start(getClass().getResourceAsStream("/backend/withdraw.json"));
        AdCoreContext.init(RuntimeEnvironment.getApplication(),
                new SceneAdParams().setNetHost(server.getHost()).setAesKey(KEY));
    }

    @After
    public void stop() throws java.io.IOException {
        server.stop();
    }

    @Test
    public void successAndServerErrorReachTheListeners() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new WithdrawRequestBuilder(app).begin().setSuccessListener(results::add).setErrorListener(results::add)
                .addParam("tenant", "tenant-ok").submitEncrypted("account-1", 100, 0.5, 3);
        MainLooper.idleUntil(() -> results.size() == 1);
        assertEquals("paid", ((JSONObject) results.get(0)).optString("state"));
        // the payload is AES with the key the backend shares
        String encrypted = new JSONObject(server.received().get(0).body).getJSONObject("").getString("");
        // This must be the same mode and padding the SDK uses; otherwise doFinal throws on the
        // padding or gives unreadable text.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals("{\"\":\"account-1\"}",
                new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));

        new WithdrawRequestBuilder(app).begin().setSuccessListener(results::add).setErrorListener(results::add)
                .addParam("tenant", "tenant-denied").submitCancel();
        new WithdrawApiRequest(app).queryRecord("tenant-ok", results::add, results::add);
        // The cancel and the query are both in flight at once and may finish in either order.
        MainLooper.idleUntil(() -> results.size() == 3);
        // The error is found by its type at index 1 or 2, since the order of the two replies is
        // not fixed.
        WithdrawError error = (WithdrawError) (results.get(1) instanceof WithdrawError ? results.get(1) : results.get(2));
        assertEquals(11, error.getCode());
        // Two successes in all: the paid submit and the record query.
        assertEquals(2, results.stream().filter(r -> r instanceof JSONObject).count());
    }
}
