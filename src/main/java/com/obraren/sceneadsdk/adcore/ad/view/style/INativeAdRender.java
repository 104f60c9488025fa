package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Renders a self-render ad into views.
 */
public interface INativeAdRender {

    /**
     * @return the view that holds the rendered ad
     */
    ViewGroup getAdContainer();

    /**
     * Fills the views from the ad and registers them with its network.
     */
    void render(NativeAd<?> nativeAd);
}
