package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Renders a self-render ad as an interstitial, shown in a dialog over the activity.
 */
public interface IInteractionAdRender {

    ViewGroup getAdContainer();

    void render(NativeAd<?> nativeAd);
}
