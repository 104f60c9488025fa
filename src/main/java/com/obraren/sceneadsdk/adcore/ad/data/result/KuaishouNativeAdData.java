/*
 * Adapts a Kuaishou KsNativeAd to the SDK's NativeAd. Each getter reads the matching field of the
 * wrapped ad. doRegister registers the container and the clickable views with the Kuaishou SDK and
 * turns its click and show callbacks into notifyAdClick and notifyAdShow. Those calls reach the
 * listener held by the base class, if one is set.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import codec.StringDecoder;

import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * A Kuaishou self-render ad, for the render: its texts and images, and its views' registration with the SDK.
 */
public class KuaishouNativeAdData extends NativeAd<KsNativeAd> {

    public KuaishouNativeAdData(KsNativeAd nativeAd, IAdListener adListener) {
        super(nativeAd, adListener);
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        mNativeAdObj.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public String getTitle() {
        // The title shown is the advertised app's name rather than a separate ad title.
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        return mNativeAdObj.getImageUrls();
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getActionDescription();
    }

    @Override
    public String getSourceType() {
        // A fixed decoded key that names this network's source type.
        return StringDecoder.decode("");
    }

    @Override
    public boolean isIsApp() {
        // Only interaction type 1 counts as an app ad; any other value returns false.
        return mNativeAdObj.getInteractionType() == 1;
    }
}
