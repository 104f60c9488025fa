package com.obraren.example;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the example app under Robolectric as the Android host and prints what the SDK registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    @Test
    public void run() {
        for (AdSource adSource : SourceManager.getInstance().getAdSourceList()) {
            System.out.println("registered ad source: " + adSource.getClass().getSimpleName()
                    + " key='" + adSource.getSourceType() + "' ready=" + adSource.isReady());
        }
    }
}
