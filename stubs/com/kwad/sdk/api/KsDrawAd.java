// Stand-in for the Kuaishou ad SDK's draw (vertical video feed) ad, which can't be had here: its view
// reports exposure once on a window and a click; its "×" takes it off the screen.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd extends StandInAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayError();

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }

    private AdInteractionListener listener;

    KsDrawAd(String codeId) {
        super(codeId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        return view(context, () -> listener.onAdShow(), () -> listener.onAdClicked(), this::remove);
    }
}
