// Stand-in for the GDT (Tencent YLH) ad SDK's full-screen interstitial: loads one video ad; showing it opens
// its page (opened, exposure, video start); closing the page completes the video and closes; see StandInAd.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.StandInAd;

import java.util.Map;

public class UnifiedInterstitialAD extends StandInAd {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String codeId, UnifiedInterstitialADListener listener) {
        super(codeId);
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String codeId, UnifiedInterstitialADListener listener, Map<String, String> map, String token) {
        this(activity, codeId, listener);
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadFullScreenAD() {
        fetch(listener::onADReceive, listener::onNoAD);
    }

    public void showFullScreenAD(Activity activity) {
        openPage(activity, listener::onADClicked, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
        post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        });
    }

    public void destroy() {
    }
}
