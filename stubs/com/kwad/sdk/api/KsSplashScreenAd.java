// Stand-in for the Kuaishou ad SDK's splash ad, which can't be had here: its view reports the show's start
// once on a window, a click, and its "×" a skip (the view leaves the screen).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends StandInAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }

    KsSplashScreenAd(String codeId) {
        super(codeId);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return view(context, listener::onAdShowStart, listener::onAdClicked, () -> {
            remove();
            listener.onSkippedAd();
        });
    }
}
