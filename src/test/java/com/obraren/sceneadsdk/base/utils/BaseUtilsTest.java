/*
 * Robolectric tests of small utilities: ThreadUtils scheduling on the main looper and on a worker
 * thread, ActivityStarter, ToastMaker and NetworkUtils2. The main looper runs posted work only
 * when a test calls idle or idleFor, as the first assertion shows. This lets each test check the
 * order of execution step by step.
 */
package com.obraren.sceneadsdk.base.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.obraren.sceneadsdk.base.utils.activity.ActivityStarter;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils2;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastMaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void threadUtilsRunsOnMainNowLaterOrNotAtAll() {
        List<String> ran = new ArrayList<>();
        // With false, the task runs at once on the calling thread, which is why "now" is present
        // before any idling.
        ThreadUtils.runOnMainAsync(() -> ran.add("now"), false);
        ThreadUtils.runOnMain(() -> ran.add("posted"));
        ThreadUtils.runOnMainDelayed(() -> ran.add("delayed"), 1000);
        Runnable cancelled = () -> ran.add("cancelled");
        ThreadUtils.runOnMainDelayed(cancelled, 1000);
        // cancelMain removes the pending runnable, so "cancelled" never appears, even after the
        // clock moves past its delay.
        ThreadUtils.cancelMain(cancelled);
        assertEquals(List.of("now"), ran);

        // idle runs only the tasks due now; idleFor then advances the clock by one second, which
        // is enough to release the 1000 ms task.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("now", "posted"), ran);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("now", "posted", "delayed"), ran);
    }

    @Test
    public void threadUtilsRunsWorkerTasksOffTheMainThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Looper[] looper = new Looper[1];
        ThreadUtils.runOnWorkerDelayed(() -> {
            looper[0] = Looper.myLooper();
            done.countDown();
        }, 10);
        // Advancing the main clock 10 ms releases the delayed worker task. The latch allows up to
        // five seconds for the other thread, whose looper must differ from the main one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(getMainLooper(), looper[0]);
    }

    @Test
    public void activityStarterStartsFromAnAppContextInANewTask() {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as the Application, and the test checks that ActivityStarter adds it.
        new ActivityStarter().startActivity(app, new Intent(Intent.ACTION_VIEW));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void toastMakerMakesAToastThatShows() {
        ToastMaker.makeText(app, "saved", Toast.LENGTH_SHORT).show();
        // Idling lets any posted display work run before the latest toast's text is read.
        shadowOf(getMainLooper()).idle();

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkWithoutAContext() {
        // A null context yields false rather than an exception.
        assertFalse(NetworkUtils2.isNetworkAvailable(null));
    }
}
