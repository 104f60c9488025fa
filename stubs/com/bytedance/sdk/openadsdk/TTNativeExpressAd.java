// Stand-in for the CSJ (Pangle) ad SDK's TTNativeExpressAd, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A template ad: render() reports its view rendered at the slot's size; it goes into a container, or
 * opens as an interstitial page. Its close reports the dislike choice, or dismissal of the page.
 */
public class TTNativeExpressAd extends StandInAd<TTNativeExpressAd.ExpressAdInteractionListener> {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getExpressAdView() {
        return getView();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void render() {
        post(() -> tell(listener -> listener.onRenderSuccess(getView(), slot.getExpressWidth(), slot.getExpressHeight())));
    }

    public void showInteractionExpressAd(Activity activity) {
        openPage(activity);
    }

    @Override
    void onShow() {
        tell(listener -> listener.onAdShow(getView(), 1));
    }

    @Override
    void onClick() {
        tell(listener -> listener.onAdClicked(getView(), 1));
    }

    @Override
    void onClose() {
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, "close", false);
        }
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }
}
