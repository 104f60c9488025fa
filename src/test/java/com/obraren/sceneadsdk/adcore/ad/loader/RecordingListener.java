/*
 * Turns each loader callback into a short word appended to events, so a test can compare the whole
 * sequence with one list; callbacks not overridden here fall to AdListenerAdapter and are not
 * recorded.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/** Keeps the events a loader gives, in order. */
public class RecordingListener extends AdListenerAdapter {

    public final List<String> events = new ArrayList<>();

    public RecordingListener() {
        super(null, null);
    }

    @Override
    public void onAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onAdFailed(String msg) {
        // The message is kept after the word, so tests can match on it, for example a prefix such
        // as "failed 500".
        events.add("failed " + msg);
    }

    @Override
    public void onAdShowed() {
        events.add("showed");
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        events.add("show failed");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }

    @Override
    public void onVideoFinish() {
        events.add("finish");
    }

    @Override
    public void onStimulateSuccess() {
        events.add("reward");
    }
}
