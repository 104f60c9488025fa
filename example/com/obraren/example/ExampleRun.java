package com.obraren.example;

import com.obraren.sceneadsdk.HdAdLoadListener;
import com.obraren.sceneadsdk.HdAdLoader;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import backend.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the example app under Robolectric as the Android host and prints what the SDK registered and an
 * interactive ad loaded from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        for (AdSource adSource : SourceManager.getInstance().getAdSourceList()) {
            System.out.println("registered ad source: " + adSource.getClass().getSimpleName()
                    + " key='" + adSource.getSourceType() + "' ready=" + adSource.isReady());
        }
        AtomicBoolean done = new AtomicBoolean();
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
        MainLooper.idleUntil(done::get);
    }
}
