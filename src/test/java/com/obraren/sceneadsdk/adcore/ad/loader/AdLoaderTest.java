/*
 * Tests AdLoader's load timeout, its hand-on to the next loader, and a show before any load. A
 * TestLoader's code id picks its behaviour, and the RecordingListener's events list records what
 * reached the listener in order. Time is advanced by idling Robolectric's main looper, so the
 * timeout fires only when the test moves the clock.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private final RecordingListener listener = new RecordingListener();
    /**
     * Aliases the listener's list, so each assertion compares exactly what the listener logged.
     */
    private final List<String> events = listener.events;

    /** fills, fails at once, or never answers, as its code id says */
    private class TestLoader extends AdLoader {
        TestLoader(String codeId) {
            // Every TestLoader shares the one listener, has null params and the scene id "pos",
            // and uses an always-ready source.
            super(RuntimeEnvironment.getApplication(), new ReadySource(), item(codeId), listener, null, "pos");
        }

        @Override
        protected void loadAfterInit() {
            // Each load is recorded before its outcome, so the event lists read as the load
            // followed by its result.
            events.add("load " + positionId);
            if (positionId.equals("fill")) {
                adListener.onAdLoaded();
            } else if (positionId.equals("fail")) {
                // Hands on first and then records the failure, the same order the Kuaishou loaders
                // use.
                loadNext();
                loadFailStat("no ad");
            }
        }

        @Override
        protected void doShow(Activity activity) {
            adListener.onAdShowed();
        }
    }

    private static class ReadySource extends AdSource {
        ReadySource() {
            // The source is marked ready as soon as it is built.
            ready = true;
        }

        @Override
        public String getSourceType() {
            return "test";
        }

        @Override
        public void init(Context context, SceneAdParams params) {
        }
    }

    private static PositionConfigBean.PositionConfigItem item(String codeId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(codeId);
        return item;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoadThatDoesNotAnswerFailsByTheTimeoutAndALateFillIsDropped() {
        TestLoader loader = new TestLoader("silent");
        loader.load();
        // One millisecond before the timeout, nothing but the load has been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdLoader.LOAD_TIMEOUT - 1));
        assertEquals(List.of("load silent"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Once the last millisecond passes, the timeout is recorded and the fill that follows is
        // not.
        loader.adListener.onAdLoaded();
        assertEquals(List.of("load silent", "failed timeout"), events);
    }

    @Test
    public void aFailureHandsOnToTheNextLoaderOnce() {
        TestLoader first = new TestLoader("fail");
        first.setNextLoader(new TestLoader("fill"));
        first.load();
        // This is a second hand-on after the failure has already handed on, and the expected list
        // has only one "load fill".
        first.loadNext();
        idle();
        // Runs out the timeout, so a late timeout would show up in the events, and none is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdLoader.LOAD_TIMEOUT));

        assertEquals(List.of("load fail", "load fill", "loaded"), events);
        // The loader that filled must be reported as the chain's succeeded loader.
        assertEquals(first.getNextLoader(), first.getSucceedLoader());
    }

    @Test
    public void showBeforeLoadFailsAndShowAfterLoadShows() {
        TestLoader loader = new TestLoader("fill");
        // A show before any load is expected to fail, while the same call after a fill shows,
        // because TestLoader's doShow ignores the null activity.
        loader.show(null);
        loader.load();
        loader.show(null);

        assertEquals(List.of("show failed", "load fill", "loaded", "showed"), events);
    }
}
