/*
 * Robolectric tests drive PluginController against two local BackendServer instances. One serves
 * the raw plugin jar bytes; the other answers the plugin-list requests with the JSON entries given
 * to serve. Before each test, the static "instance" fields of PluginController and
 * PluginRecordStore are cleared by reflection, so both singletons are rebuilt against the fresh
 * AdCoreContext. A test must call serve before run, because serve is what points AdCoreContext at
 * the list server. The tests then check the files on disk, the MD5 records in the empty-named
 * SharedPreferences, the download result map, and how many result uploads reached the list server.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;

import backend.BackendServer;
import backend.MainLooper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginControllerTest {

    private static final byte[] A = "plugin a".getBytes();
    private static final byte[] B = "plugin b".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer files;
    private BackendServer server;
    private boolean finished;

    @Before
    public void start() throws Exception {
        // Tests share one process, so without this reset a singleton from an earlier test would
        // keep its old context and record state.
        for (Class<?> single : new Class<?>[]{PluginController.class, PluginRecordStore.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The file server gets an empty reply array because it only needs the two files registered
        // below.
        files = BackendServer.start(new ByteArrayInputStream("[]".getBytes()));
        files.serveFile("/a.jar", A);
        files.serveFile("/b.jar", B);
    }

    @After
    public void stop() throws Exception {
        files.stop();
        // server is assigned only in serve, so every test has to call serve or this line throws a
        // NullPointerException.
        server.stop();
    }

    @Test
    public void twoPluginsLandOnDiskWithTheirMd5AndTheResultsGoUp() throws Exception {
        // Each entry carries the MD5 of the bytes actually served at its path, so both downloads
        // should verify.
        serve(list("", plugin("/a.jar", A), plugin("/b.jar", B)));
        run(7);

        File dir = new File(PluginUtils.getPluginFilePath(app));
        assertArrayEquals(B, FileIOUtils.readFile2BytesByStream(new File(dir, "b.jar")));
        assertEquals(EncryptUtils.encryptMD5ToString(A), records().getString("a.jar", null));
        assertEquals(EncryptUtils.encryptMD5ToString(B), records().getString("b.jar", null));
        // The result upload may still be in flight when the finish callback fires, so the test
        // waits for exactly one request body naming a jar.
        MainLooper.idleUntil(() -> uploads() == 1);
        // Result map keys are full download URLs, the file server's host plus the path.
        assertEquals(Boolean.TRUE, PluginController.getIns(app).getPluginDownResultMap().get(files.getHost() + "/b.jar"));
    }

    @Test
    public void aFileWhoseMd5DiffersIsAFailure() throws Exception {
        // The entry for /a.jar carries B's MD5, so the bytes from A fail the check: the result is
        // FALSE and nothing is recorded under "a.jar".
        serve(list("", plugin("/a.jar", B)));
        run(7);

        assertEquals(Boolean.FALSE, PluginController.getIns(app).getPluginDownResultMap().get(files.getHost() + "/a.jar"));
        assertEquals(null, records().getString("a.jar", null));
    }

    @Test
    public void filesOfAnEarlierListGoToTheCleanerAndTheResultsGoUpOnce() throws Exception {
        // The two list replies differ in body and plugin set, so after the second run a.jar
        // belongs only to the earlier list and its absolute path is recorded under the empty key.
        serve(list(":1}", plugin("/a.jar", A)), list(":2}", plugin("/b.jar", B)));
        run(1);
        MainLooper.idleUntil(() -> uploads() == 1);
        run(2);

        String stale = new File(PluginUtils.getPluginFilePath(app), "a.jar").getAbsolutePath();
        assertEquals(stale, records().getString("", null));
        // The second run adds no further upload, so results go up once across both runs.
        assertEquals(1, uploads());
    }

    @Test
    public void anEmptyListStillFinishes() throws Exception {
        // With no plugins the finish callback must still fire, otherwise run would not return from
        // its wait.
        serve(list(""));
        run(7);
    }

    private JSONObject plugin(String path, byte[] bytes) throws Exception {
        return new JSONObject().put("url", files.getHost() + path).put("md5", EncryptUtils.encryptMD5ToString(bytes));
    }

    /**
     * Builds a list reply holding the given body string and the plugin array under the empty key
     * of "data".
     */
    private JSONObject list(String body, JSONObject... plugins) throws Exception {
        return new JSONObject().put("body", body).put("data", new JSONObject().put("", new JSONArray(Arrays.asList(plugins))));
    }

    private void serve(JSONObject... entries) throws Exception {
        // Each entry becomes one element of the reply array the list server answers with.
        server = BackendServer.start(new ByteArrayInputStream(new JSONArray(Arrays.asList(entries)).toString().getBytes()));
        AdCoreContext.init(app, new SceneAdParams().setNetHost(server.getHost()));
    }

    /**
     * Resets the flag and then pumps the main looper until the completion callback sets it;
     * requestId is passed straight through to startRequestPlugin.
     */
    private void run(int requestId) throws Exception {
        finished = false;
        PluginController.getIns(app).startRequestPlugin(app, requestId, () -> finished = true);
        MainLooper.idleUntil(() -> finished);
    }

    private SharedPreferences records() {
        return app.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    private long uploads() {
        return server.received().stream().filter(r -> r.body.contains(".jar")).count();
    }
}
