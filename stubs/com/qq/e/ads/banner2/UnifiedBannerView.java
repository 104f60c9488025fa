// Stand-in for the GDT (Tencent YLH) ad SDK's banner: a view that loads one ad, shows it once attached
// (exposure), and reports its click and close; see StandInAd.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.StandInAd;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final StandInAd ad;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String codeId, UnifiedBannerADListener listener) {
        super(activity);
        this.ad = new StandInAd(codeId);
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String codeId, UnifiedBannerADListener listener, Map<String, String> map, String token) {
        this(activity, codeId, listener);
    }

    /**
     * The interval is ignored in this stub, so the banner never refreshes, unlike the GDT SDK,
     * which reloads the banner every given number of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        ad.fetch(() -> {
            addView(StandInAd.view(getContext(), listener::onADClicked, () -> {
                destroy();
                listener.onADClosed();
            }));
            listener.onADReceive();
        }, listener::onNoAD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandInAd.post(listener::onADExposure);
    }

    public void destroy() {
        if (getParent() != null) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public int getECPM() {
        return ad.getECPM();
    }

    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    public void sendWinNotification(int price) {
        ad.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        ad.sendLossNotification(price, reason, winner);
    }
}
