// Stand-in for the CSJ (Pangle) ad SDK's TTInteractionAd, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/** An interstitial: opens as a page over the activity. */
public class TTInteractionAd extends StandInAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }

    private AdInteractionListener listener;

    TTInteractionAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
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
            listener.onAdClicked();
        }
    }

    @Override
    void onClose() {
        closePage();
        if (listener != null) {
            listener.onAdDismiss();
        }
    }
}
