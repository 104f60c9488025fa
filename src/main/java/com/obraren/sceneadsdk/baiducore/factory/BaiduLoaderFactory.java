/*
 * Chooses a concrete Baidu ad loader for one ad placement. createLoader reads the source type from
 * the AdSource and the ad type number from the placement config. Only when the source type matches
 * the one expected value does it map the ad type to one of thirteen loader classes, each built
 * with the same six arguments. An unmatched source type or an ad type outside the mapped numbers
 * yields null, so callers must handle a null loader.
 */
package com.obraren.sceneadsdk.baiducore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.loader.BaiduBannerLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduDeprecatedNativeLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedNativeAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFullScreenVideoAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduInteractionAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduInterstitialAdapter;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeFeedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoAdapter;
import com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduSplashAdapter;

/**
 * 百度（baidu）—— 加载器工厂
 */
public class BaiduLoaderFactory {

    /**
     * 创建加载器
     *
     * @param context            上下文
     * @param positionConfigItem 广告位配置
     * @param sceneAdId          广告源id
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        // A null source falls back to an empty type instead of throwing, so the comparison below
        // still runs.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        // The value -1 matches no case, so a null placement config always ends in the default
        // branch and the null return.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;

        // Only one source type is handled, and every loader is created inside this check.
        if (sourceType.equals(b.d.a.a_2.a(""))) {
            // The numbers come straight from the placement config; for example, ad type 6 builds a
            // BaiduRewardVideoLoader and ad type 12 builds a BaiduRewardVideoAdapter.
            switch (adType) {
                case 2:
                    return new BaiduFullScreenVideoAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 3:
                    return new BaiduDeprecatedNativeLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 4:
                    return new BaiduFeedLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 5:
                    return new BaiduNativeFeedLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 6:
                    return new BaiduRewardVideoLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 7:
                    return new BaiduFeedVideoLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 8:
                    return new BaiduSplashAdapter(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 9:
                    return new BaiduInteractionAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 10:
                    return new BaiduBannerLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 11:
                    return new BaiduInterstitialAdapter(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 12:
                    return new BaiduRewardVideoAdapter(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 13:
                    return new BaiduFeedAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 14:
                    return new BaiduFeedNativeAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                // Ad types below 2 or above 14, including the -1 fallback, land here and fall
                // through to the null return.
                default:
                    break;
            }
        }

        // Reached for a non-matching source type or for any ad type without a case.
        return null;
    }

}
