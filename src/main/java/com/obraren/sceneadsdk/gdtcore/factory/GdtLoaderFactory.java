/*
 * Maps the GDT ad type of a position item to a new loader, and each loader gets the same six
 * arguments. Unknown types return null. The numbers are GDT's own: 6 is reward video here, but in
 * CsjLoaderFactory 6 builds an express loader.
 */
package com.obraren.sceneadsdk.gdtcore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adnetwork.GdtBannerAdLoader;
import com.obraren.sceneadsdk.adnetwork.GdtNativeAdLoader;
import com.obraren.sceneadsdk.adnetwork.GdtSplashAdLoader;
import com.obraren.sceneadsdk.adnetwork.InterstitialAdLoader;
import com.obraren.sceneadsdk.adnetwork.NativeExpressAd;
import com.obraren.sceneadsdk.adnetwork.NativeUnifiedAdLoader;
import com.obraren.sceneadsdk.adnetwork.RewardVideoAd2;
import com.obraren.sceneadsdk.adnetwork.RewardVideoAdLoader;

/**
 * 广点通广告类型 -> 加载器（类型见 AdSourceTypeOldDataManagement 中广点通的表）
 */
public class GdtLoaderFactory {
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        switch (positionConfigItem.getAdType()) {
            case 2:
                // 开屏
                return new GdtSplashAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            // Types 3 and 9 both build the same NativeExpressAd loader, so a config can use either
            // one.
            case 3:
            case 9:
                // 模板信息流
                return new NativeExpressAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            case 4:
                // 自渲染信息流
                return new GdtNativeAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            case 5:
                // 自渲染，以插屏样式展示
                return new NativeUnifiedAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            // Types 6 and 10 both give reward-video loaders, but of different classes. The
            // configured number alone picks which one.
            case 6:
                // 激励视频
                return new RewardVideoAd2(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            case 7:
                // banner
                return new GdtBannerAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            case 8:
                // 全屏插屏
                return new InterstitialAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            case 10:
                // 插屏填充的激励视频位
                return new RewardVideoAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            // Type 1, zero, negative numbers and any type above 10 land here and get null.
            default:
                return null;
        }
    }
}
