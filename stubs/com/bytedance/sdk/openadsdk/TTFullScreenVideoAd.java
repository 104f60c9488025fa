// Stand-in for the CSJ (Pangle) ad SDK's TTFullScreenVideoAd, which can't be had here (see README,
// Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/** A full-screen video: opens as a page; its close reports the video complete, then close. */
public class TTFullScreenVideoAd extends StandInAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        openPage(activity);
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        openPage(activity);
    }

    @Override
    void onShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onClick() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    void onClose() {
        closePage();
        if (listener != null) {
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
