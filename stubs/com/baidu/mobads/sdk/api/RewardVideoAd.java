// Stand-in for the Baidu Mobads ad SDK's reward video: a full-screen video (see FullScreenVideoAd) whose
// completion also verifies the reward, before the close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends FullScreenVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String codeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, codeId, listener, useSurfaceView);
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    @Override
    void completed() {
        listener.onRewardVerify(true);
    }

    public interface RewardVideoAdListener extends FullScreenVideoAdListener {
        void onRewardVerify(boolean valid);
    }
}
