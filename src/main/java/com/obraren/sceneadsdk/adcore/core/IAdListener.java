package com.obraren.sceneadsdk.adcore.core;

/**
 * The events of one ad: its load, its show and what the user does with it.
 */
public interface IAdListener {

    void onAdLoaded();

    /**
     * No loader of the chain filled an ad.
     */
    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();

    void onVideoFinish();

    void onSkippedVideo();

    void onRewardFinish();

    /**
     * A reward video's reward was granted.
     */
    void onStimulateSuccess();
}
