// Stand-in for the GDT (Tencent YLH) ad SDK's express ad view: render() draws the ad, which reports its
// exposure once attached, and its click and close; see StandInAd.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.StandInAd;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    final StandInAd ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String codeId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = new StandInAd(codeId);
        this.listener = listener;
    }

    public void render() {
        addView(StandInAd.view(getContext(), () -> listener.onADClicked(this), () -> {
            destroy();
            listener.onADClosed(this);
        }));
        // Rendering always succeeds in this stub; the SDK can report onRenderFail instead.
        StandInAd.post(() -> listener.onRenderSuccess(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandInAd.post(() -> listener.onADExposure(this));
    }

    public AdData getBoundData() {
        return ad;
    }

    /**
     * This only detaches the view; the SDK's destroy also releases the ad's resources.
     */
    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void sendWinNotification(int price) {
        ad.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        ad.sendLossNotification(price, reason, winner);
    }
}
