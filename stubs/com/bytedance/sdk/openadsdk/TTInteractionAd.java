// Stand-in for the CSJ (Pangle) ad SDK's TTInteractionAd, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/** An interstitial: opens as a page over the activity. */
public class TTInteractionAd extends StandInAd<TTInteractionAd.AdInteractionListener> {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }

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
        tell(AdInteractionListener::onAdShow);
    }

    @Override
    void onClick() {
        tell(AdInteractionListener::onAdClicked);
    }

    @Override
    void onClose() {
        tell(AdInteractionListener::onAdDismiss);
    }
}
