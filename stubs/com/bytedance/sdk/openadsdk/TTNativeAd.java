// Stand-in for the CSJ (Pangle) ad SDK's TTNativeAd, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A self-render ad: the host draws its material and registers its views; the container's exposure and a
 * click on a registered view are reported.
 */
public class TTNativeAd extends StandInAd<TTNativeAd.AdInteractionListener> {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private View clicked;

    TTNativeAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public String getTitle() {
        return "Ad " + slot.getCodeId();
    }

    public String getDescription() {
        return "A stand-in ad for " + slot.getCodeId();
    }

    public TTImage getIcon() {
        return new TTImage("https://csj.stand-in.invalid/" + slot.getCodeId() + "/icon.png");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("https://csj.stand-in.invalid/" + slot.getCodeId() + "/image.png"));
    }

    public String getButtonText() {
        return "Open";
    }

    /** @return how a click answers: the stand-in opens a landing page, it downloads no app */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
        watch(container);
        for (View view : clickViews) {
            view.setOnClickListener(v -> click(v));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> click(v));
        }
    }

    private void click(View view) {
        clicked = view;
        onClick();
    }

    @Override
    void onShow() {
        tell(listener -> listener.onAdShow(this));
    }

    @Override
    void onClick() {
        tell(listener -> listener.onAdClicked(clicked, this));
    }

    @Override
    void onClose() {
    }
}
