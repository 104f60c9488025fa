/*
 * Adapts a GDT unified native ad to the SDK's NativeAd: the getters read text, icon, images,
 * button text and the app flag straight from the wrapped data, and doRegister binds the host's
 * rendered container so that the GDT SDK's exposure and click events become the base class's show
 * and click notices.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

/**
 * 广点通自渲染广告：文字给宿主渲染，渲染后的视图交给 SDK 绑定，由 SDK 回调曝光与点击
 */
public class GdtNativeAdWrapper extends NativeAd<NativeUnifiedADData> {

    private final String sourceType;

    public GdtNativeAdWrapper(NativeUnifiedADData data, String sceneAdId, String sourceType, String positionId, IAdListener adListener) {
        // Delegates with a null video option.
        this(data, null, sceneAdId, sourceType, positionId, adListener);
    }

    public GdtNativeAdWrapper(NativeUnifiedADData data, VideoOption videoOption, String sceneAdId, String sourceType, String positionId, IAdListener adListener) {
        super(data, adListener);
        this.sourceType = sourceType;
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Each exposure or click callback that the GDT SDK makes for the bound views is passed on
        // once to notifyAdShow or notifyAdClick.
        mNativeAdObj.bindAdToView(container, clickViews, new NativeUnifiedADData.NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }
        });
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Prefers the image list; if it is null or empty, falls back to the single image URL, and
        // without one returns an empty list, never null. For example, an empty list and one image
        // URL give a one-element list holding that URL.
        List<String> images = mNativeAdObj.getImgList();
        if (images != null && !images.isEmpty()) {
            return images;
        }
        String image = mNativeAdObj.getImgUrl();
        return TextUtils.isEmpty(image) ? Collections.emptyList() : Collections.singletonList(image);
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getButtonText();
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }
}
