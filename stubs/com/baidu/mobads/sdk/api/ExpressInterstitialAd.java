// Stand-in for the Baidu Mobads ad SDK's template interstitial: load() fills one ad (loaded, then cached, and
// ready; or its material fails to download, see StandInAd.MATERIAL_FAILS); show(activity) opens its page over the activity (exposure); closing the page closes it; see
// StandInAd.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends StandInAd {
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String codeId) {
        super(codeId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        fetch(() -> {
            listener.onADLoaded();
            if (MATERIAL_FAILS.contains(codeId)) {
                listener.onVideoDownloadFailed();
                return;
            }
            ready = true;
            listener.onVideoDownloadSuccess();
        }, listener::onNoAd);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        openPage(activity, listener::onAdClick, listener::onAdClose);
        post(listener::onADExposed);
    }
}
