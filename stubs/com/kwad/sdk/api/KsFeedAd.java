// Stand-in for the Kuaishou ad SDK's template feed ad, which can't be had here: its view reports exposure
// once on a window, a click, and its "×" a dislike (the view leaves the screen).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends StandInAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private AdInteractionListener listener;

    KsFeedAd(String codeId) {
        super(codeId);
    }

    /** The stand-in plays no sound. */
    public void setVideoSoundEnable(boolean videoSoundEnable) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        return view(context, () -> listener.onAdShow(), () -> listener.onAdClicked(), () -> {
            remove();
            listener.onDislikeClicked();
        });
    }
}
