// Stand-in for the CSJ (Pangle) ad SDK's TTSplashAd, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * A splash: its view goes into a container; five seconds after exposure its time is over, and its "×"
 * skips it. The stand-in has no click-eye window: at the end it tells the click-eye listener so.
 */
public class TTSplashAd extends StandInAd<TTSplashAd.AdInteractionListener> {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private ISplashClickEyeListener clickEyeListener;
    private final Runnable timeOver = this::timeOver;

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getSplashView() {
        return getView();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        clickEyeListener = listener;
    }

    public void splashClickEyeAnimationFinish() {
        if (clickEyeListener != null) {
            clickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }

    @Override
    void onShow() {
        tell(listener -> listener.onAdShow(getView(), 1));
        postDelayed(timeOver, 5000);
    }

    @Override
    void onClick() {
        tell(listener -> listener.onAdClicked(getView(), 1));
    }

    @Override
    void onClose() {
        cancel(timeOver);
        end();
        tell(AdInteractionListener::onAdSkip);
    }

    private void timeOver() {
        end();
        tell(AdInteractionListener::onAdTimeOver);
    }

    private void end() {
        if (clickEyeListener != null) {
            clickEyeListener.isSupportSplashClickEye(false);
        }
    }
}
