/*
 * Drives the SDK end to end in one Robolectric test. Once the host application has initialised the
 * SDK, the run lists the registered ad sources and loads an interactive ad, then loads, shows,
 * clicks and closes a positioned ad. Each listener only sets an AtomicBoolean, and
 * MainLooper.idleUntil holds the run until that flag or the dialog state allows the next step. The
 * order matters because each step reads state that the step before it created.
 */
package com.obraren.example;

import android.app.Activity;
import android.view.View;

import com.obraren.sceneadsdk.HdAdLoadListener;
import com.obraren.sceneadsdk.HdAdLoader;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import backend.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the example app under Robolectric as the Android host and prints what the SDK registered, an
 * interactive ad loaded from the backend stand-in, and an ad at a position of the stand-in's data: loaded with
 * AdWorker, shown in the host's Activity, clicked and closed, with each of its listener's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        // Output only: nothing this loop prints is used later in the run.
        for (AdSource adSource : SourceManager.getInstance().getAdSourceList()) {
            System.out.println("registered ad source: " + adSource.getClass().getSimpleName()
                    + " key='" + adSource.getSourceType() + "' ready=" + adSource.isReady());
        }
        // Either callback sets this flag, so the wait below ends on success and on failure alike.
        AtomicBoolean done = new AtomicBoolean();
        // HdAdLoadListener delivers its result on the main thread, so the result comes only once
        // the wait below lets the looper run.
        HdAdLoader.getInstance(AdCoreContext.getContext()).loadAd("example-hd", new HdAdLoadListener() {
            @Override
            public void onAdLoaded(HdAdData ad) {
                System.out.println("interactive ad loaded, jump protocol " + ad.getBean().getJumpProtocol());
                done.set(true);
            }

            @Override
            public void onFail(String msg) {
                System.out.println("interactive ad failed: " + msg);
                done.set(true);
            }
        });
        // The second scenario starts only after the interactive load has answered one way or the
        // other.
        MainLooper.idleUntil(done::get);
        showAdAtPosition();
    }

    /**
     * Loads the example position into a new Activity and shows the ad once the listener has
     * answered. It then clicks the views tagged "ad" and "close" in the latest dialog, and
     * destroys the worker after that dialog has stopped showing.
     */
    private void showAdAtPosition() throws InterruptedException {
        // setup() takes the Activity through create, start and resume, so it can host the ad's
        // dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean answered = new AtomicBoolean();
        // A dynamic proxy answers every IAdListener2 method by printing its name and arguments.
        // Its null return suits void callbacks only; for a method with a primitive return type,
        // the proxy would throw.
        IAdListener2 listener = (IAdListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IAdListener2.class}, (proxy, method, args) -> {
                    System.out.println("ad event: " + method.getName()
                            + (args == null ? "" : " " + Arrays.toString(args)));
                    // Any event sets the flag, failures included, so the load wait ends on the
                    // first callback of any kind.
                    answered.set(true);
                    return null;
                });
        AdWorker worker = new AdWorker(activity, "example-position", null, listener);
        worker.load();
        MainLooper.idleUntil(answered::get);
        // show is called whichever event came first, so the rest of the run assumes the load
        // succeeded.
        worker.show(activity);
        // getLatestDialog returns null until a dialog has been created, so this waits for show to
        // open one.
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // If no view carries one of the tags below, findViewWithTag returns null and the
        // performClick on it throws.
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The click comes before the close, so the click event prints before the close event.
        page.findViewWithTag("ad").performClick();
        page.findViewWithTag("close").performClick();
        MainLooper.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        worker.destroy();
    }
}
