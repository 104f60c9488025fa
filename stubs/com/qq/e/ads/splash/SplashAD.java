// Stand-in for the GDT (Tencent YLH) ad SDK's splash: fetchAdOnly() loads one ad, showAd(container) shows it
// (present, exposure) and counts down 5 s by the second to its dismissal; "close" skips it; see StandInAd.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.managers.StandInAd;

public class SplashAD extends StandInAd {
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Context context, String codeId, SplashADListener listener, int fetchTimeout) {
        super(codeId);
        this.listener = listener;
    }

    public SplashAD(Context context, String codeId, SplashADListener listener, int fetchTimeout, String token) {
        this(context, codeId, listener, fetchTimeout);
    }

    public void fetchAdOnly() {
        fetch(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 1800_000), listener::onNoAD);
    }

    public void showAd(ViewGroup container) {
        container.addView(view(container.getContext(), listener::onADClicked, this::dismiss));
        post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            tick(5000);
        });
    }

    private void tick(long left) {
        if (dismissed) {
            return;
        }
        listener.onADTick(left);
        if (left <= 0) {
            dismiss();
        } else {
            postDelayed(() -> tick(left - 1000), 1000);
        }
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
