package com.obraren.sceneadsdk.adapter;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * A CSJ native banner ad for the host's render.
 */
public class CsjNativeAdData extends NativeAdData {

    public CsjNativeAdData(TTNativeAd nativeAd, IAdListener adListener, BaseCsjAdLoader loader) {
        super(nativeAd, adListener, loader);
    }
}
