// Stand-in for the Baidu Mobads ad SDK's splash: load() fills one ad (loaded, then cached); show(container)
// adds its view to the container (present) and dismisses it after 5 s or on its "close" button; see
// StandInAd.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd extends StandInAd {
    private final SplashInteractionListener listener;
    private View view;

    public SplashAd(Context context, String codeId, RequestParameters parameters, SplashInteractionListener listener) {
        super(codeId);
        this.listener = listener;
    }

    public void load() {
        fetch(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, (code, message) -> listener.onAdFailed(message));
    }

    public void show(ViewGroup container) {
        view = view(container.getContext(), listener::onAdClick, this::dismiss);
        container.addView(view);
        post(listener::onAdPresent);
        postDelayed(this::dismiss, 5000);
    }

    private void dismiss() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdDismissed();
        }
    }

    public void destroy() {
        view = null;
    }
}
