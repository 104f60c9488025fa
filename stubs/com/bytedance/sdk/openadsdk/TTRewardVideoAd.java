// Stand-in for the CSJ (Pangle) ad SDK's TTRewardVideoAd, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** A reward video: opens as a page; its close reports the video complete, the reward, then close. */
public class TTRewardVideoAd extends StandInAd<TTRewardVideoAd.RewardAdInteractionListener> {

    public interface RewardAdInteractionListener {
        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();
    }

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        openPage(activity);
    }

    @Override
    void onShow() {
        tell(RewardAdInteractionListener::onAdShow);
    }

    @Override
    void onClick() {
        tell(RewardAdInteractionListener::onAdVideoBarClick);
    }

    @Override
    void onClose() {
        tell(listener -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        });
    }
}
