/*
 * Maps an ad source and a position's ad type to the matching Kuaishou loader class. It returns
 * null when the source type does not match or the ad type has no case.
 */
package com.obraren.sceneadsdk.kuaishoucore.factory;

import android.content.Context;

import codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouFeedAd;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouDrawAd;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouFullScreenVideoAd;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouFullScreenVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouInterstitialLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouNativeAd;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouRewardVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouSplashAd;

public class AdLoaderFactory {
    /**
     * Each loader is built with the same six arguments, so the factory only picks the class and
     * forwards them unchanged.
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        AdLoader adLoader = null;
        // A null source or config becomes an empty type or -1, so either one leads to a null
        // result instead of an exception here.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // Only one source type is handled; any other leaves adLoader null.
        if (sourceType.equals(StringDecoder.decode(""))) {
                // Codes map by class: 1 reward video, 9 interstitial, 10 full-screen video loader,
                // 3 native, 5 draw, 4 feed, 2 full-screen video ad, 7 splash. Codes 2 and 10 pick
                // different full-screen classes.
                switch (adType) {
                    case 1:
                        adLoader = new KuaishouRewardVideoLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 9:
                        //插屏广告
                        adLoader = new KuaishouInterstitialLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 10:
                        adLoader = new KuaishouFullScreenVideoLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 3:
                        adLoader = new KuaishouNativeAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 5:
                        adLoader = new KuaishouDrawAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 4:
                        adLoader = new KuaishouFeedAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 2:
                        adLoader = new KuaishouFullScreenVideoAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 7:
                        adLoader = new KuaishouSplashAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    // Unlisted codes, including the -1 fallback, return null, so callers must
                    // handle a null loader.
                    default:
                        break;
                }
        }
        return adLoader;
    }
}
