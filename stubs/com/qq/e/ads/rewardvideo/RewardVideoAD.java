// Stand-in for the GDT (Tencent YLH) ad SDK's reward video: loads one ad; showAD() opens its page over the
// context's or the top activity (show, exposure); closing the page completes the video, gives the reward
// and closes; see StandInAd.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.comm.managers.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD extends StandInAd {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener) {
        super(codeId);
        this.context = context;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, codeId, listener);
    }

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, codeId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        fetch(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
        if (activity == null) {
            post(() -> listener.onError(new AdError(4014, "no activity to show on")));
            return;
        }
        shown = true;
        openPage(activity, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
        post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
    }
}
