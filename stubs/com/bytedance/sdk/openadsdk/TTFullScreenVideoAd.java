// Stand-in for the CSJ (Pangle) ad SDK's TTFullScreenVideoAd, which can't be had here (see README,
// Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/** A full-screen video: opens as a page; its close reports the video complete, then close. */
public class TTFullScreenVideoAd extends StandInAd<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener> {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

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
        tell(FullScreenVideoAdInteractionListener::onAdShow);
    }

    @Override
    void onClick() {
        tell(FullScreenVideoAdInteractionListener::onAdVideoBarClick);
    }

    @Override
    void onClose() {
        tell(listener -> {
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
