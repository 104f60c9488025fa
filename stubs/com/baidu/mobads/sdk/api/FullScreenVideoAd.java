// Stand-in for the Baidu Mobads ad SDK's full-screen video: load() fills one ad (loaded, then cached); show()
// opens its page over the activity it was made with (show), or fails without one; closing the page
// completes the video and closes it; see StandInAd.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class FullScreenVideoAd extends StandInAd {
    private final Context context;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String codeId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(codeId);
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        fetch(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, (code, message) -> listener.onAdFailed(message));
    }

    public void show() {
        if (!(context instanceof Activity)) {
            post(() -> listener.onAdFailed("no activity to show on"));
            return;
        }
        openPage((Activity) context, listener::onAdClick, () -> {
            listener.playCompletion();
            completed();
            listener.onAdClose(1f);
        });
        post(listener::onAdShow);
    }

    /** What a watched video gives beside its completion. */
    void completed() {
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }
}
