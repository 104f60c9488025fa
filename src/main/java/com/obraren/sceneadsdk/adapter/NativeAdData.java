/*
 * Wraps a TTNativeAd as the SDK's NativeAd. The getters read the title, texts, icon and image URLs
 * straight from the CSJ object. doRegister hands the host's views to CSJ and turns CSJ's click and
 * show callbacks into the base class's notifyAdClick and notifyAdShow. The loader is kept only so
 * getSourceType can name the network.
 */
package com.obraren.sceneadsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A CSJ self-render ad for the host's render: its texts, and its views registered with the SDK, which
 * reports exposure and clicks.
 */
public class NativeAdData extends NativeAd<TTNativeAd> {

    /**
     * Read only by getSourceType.
     */
    private final BaseCsjAdLoader loader;

    public NativeAdData(TTNativeAd nativeAd, IAdListener adListener, BaseCsjAdLoader loader) {
        super(nativeAd, adListener);
        this.loader = loader;
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Every view in clickViews is registered as a plain click view and none as a creative
        // view. Both CSJ click callbacks still lead to the same notifyAdClick.
        mNativeAdObj.registerViewForInteraction(container, clickViews, Collections.emptyList(),
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        notifyAdClick();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        notifyAdClick();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        // CSJ decides when the ad counts as shown; this only relays it.
                        notifyAdShow();
                    }
                });
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        TTImage icon = mNativeAdObj.getIcon();
        // Returns null when CSJ gives no icon.
        return icon == null ? null : icon.getImageUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Always returns a list, even an empty one when CSJ has no images; URLs keep CSJ's order.
        List<String> urls = new ArrayList<>();
        List<TTImage> images = mNativeAdObj.getImageList();
        if (images != null) {
            for (TTImage image : images) {
                urls.add(image.getImageUrl());
            }
        }
        return urls;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getButtonText();
    }

    @Override
    public String getSourceType() {
        // The key comes from the loader's source, not from the ad itself.
        return loader.getSource().getSourceType();
    }

    @Override
    public boolean isIsApp() {
        // Only ads of the download interaction type count as apps; every other type returns false.
        return mNativeAdObj.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }
}
