/*
 * Drives ZhikeDownloadManager through complete downloads using two local servers, one serving apk
 * files and one serving the backend's preload list. The first download runs FileDownloader's
 * service by hand, then must open the installer and leave the file on disk. A second download of
 * the same URL must install again without fetching, and once a launcher activity exists for the
 * package, a third must launch it instead. Finally the backend's preload config drives a silent
 * predownload, fetched in sort order, that opens no activity.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeFileDownloader;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.predownload.PreDownloadRepository;
import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.MainLooper;

/**
 * One test: FileDownloader and the managers are process-wide singletons, which Robolectric keeps across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhikeDownloadTest {

    /**
     * The same bytes are served under every file path and compared with the file written to disk.
     */
    private static final byte[] APK = "apk bytes".getBytes(StandardCharsets.UTF_8);

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer files;
    private BackendServer backend;

    @After
    public void stop() throws Exception {
        files.stop();
        backend.stop();
    }

    @Test
    public void downloadInstallsThenInstallsAgainOrLaunchesAndPreDownloadIsSilent() throws Exception {
        // This server's reply list is empty, and it only serves the files registered on it.
        files = start("[]");
        for (String name : new String[]{"app", "a", "b"}) {
            files.serveFile("/" + name + ".apk", APK);
        }
        // The backend's one reply lists b before a, but with sort 2 for b and 1 for a, so the
        // later check that a is fetched first shows ordering by sort, not by list position.
        backend = start("[{\"data\": {\"list\": [" + item("b", 2) + "," + item("a", 1) + "]}}]");
        // Initialised after both servers start, so the backend's host is known.
        AdCoreContext.init(app, new SceneAdParams().setNetHost(backend.getHost()));
        ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(app);
        String url = files.getHost() + "/app.apk";

        manager.download(url, "App", "com.example.app", true);
        // Waits until FileDownloader has asked for its service, because under Robolectric nothing
        // starts the service on its own.
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // the system's part: it starts the service that FileDownloader asked for, in this process
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstall(shadowOf(app).getNextStartedActivity());
        // getFilePath(url) gives where the manager stores the download for that URL.
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(ZhikeFileDownloader.getFilePath(url))));
        // the notification's pause receiver takes no broadcast from other apps
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(receiver -> receiver.intentFilter
                .hasCategory(app.getPackageName()) && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0));

        // Counts the file requests made so far, so the test can check that the repeated download
        // adds none.
        int requests = files.received().size();
        manager.download(url, "App", "com.example.app", true);
        // There is no idle before this check, so the second install intent is expected to start
        // during the download call itself, with the file already present.
        assertInstall(shadowOf(app).getNextStartedActivity());
        assertEquals(requests, files.received().size());

        // Registers a launchable activity for the package, so the third download call should start
        // that activity instead of installing.
        ComponentName main = new ComponentName("com.example.app", "com.example.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcherFilter());
        manager.download(url, "App", "com.example.app", true);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        PreDownloadRepository.getInstance().getPreloadConfig(app, new ResponseCallback<PreloadConfig>() {
            @Override
            public void onSuccess(PreloadConfig config) {
                // The parsed config and the number 2 are passed to preDownload as given.
                manager.preDownload(PreDownloadDto.parse(config), 2);
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        });
        // Waits for b's file, the item with the higher sort.
        idleUntil(() -> ZhikeFileDownloader.isDownloaded(files.getHost() + "/b.apk"));
        // The first file request after the three downloads must be a's, the item with the lower
        // sort.
        assertEquals("/a.apk", files.received().get(requests).path);
        // The predownload must start no install or launch activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Idles the main looper until the condition holds, its clock running: FileDownloader posts its callbacks late. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each check first advances the looper's clock by 10 ms so that delayed posts become due
        // and run.
        MainLooper.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    private static BackendServer start(String data) throws Exception {
        return BackendServer.start(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Builds one preload list item whose id and sort are both the given number, with package
     * com.example.<name> and its download URL on the files server, so files must already be
     * started.
     */
    private String item(String name, int sort) {
        return "{\"id\": " + sort + ", \"sort\": " + sort + ", \"launch\": {\"param\": {\"packageName\": \"com.example."
                + name + "\", \"downloadUrl\": \"" + files.getHost() + "/" + name + ".apk\"}}}";
    }

    /**
     * MAIN with LAUNCHER is the filter pair of an app's launchable entry activity.
     */
    private static IntentFilter launcherFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    /**
     * An install is recognised by the VIEW action and the apk MIME type, and the data URI is not
     * checked.
     */
    private static void assertInstall(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }
}
