/*
 * Maps the CSJ ad type of a position item to a new loader, and each loader gets the same six
 * arguments. A type the switch doesn't list returns null instead of throwing.
 */
package com.obraren.sceneadsdk.csjcore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adapter.BannerAdapter;
import com.obraren.sceneadsdk.adapter.CsjExpressAdLoader;
import com.obraren.sceneadsdk.adapter.CsjInteractionAdLoader;
import com.obraren.sceneadsdk.adapter.ExpressDrawFeedAd;
import com.obraren.sceneadsdk.adapter.FeedAdWorker;
import com.obraren.sceneadsdk.adapter.FullScreenVideoAdWorker;
import com.obraren.sceneadsdk.adapter.FullVideoAdapter;
import com.obraren.sceneadsdk.adapter.InteractionVideoAd;
import com.obraren.sceneadsdk.adapter.NativeAdWorker;
import com.obraren.sceneadsdk.adapter.NativeAdapter;
import com.obraren.sceneadsdk.adapter.NativeExpressAd;
import com.obraren.sceneadsdk.adapter.RewardVideoAd2;
import com.obraren.sceneadsdk.adapter.RewardVideoAd3;
import com.obraren.sceneadsdk.adapter.SplashAdWorker;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The CSJ loader of each ad type of the network's table in AdSourceTypeOldDataManagement. The table
 * holds one reward and one full-screen type for two loaders each: the loaders that report that type
 * themselves (getAdSourceType) take 2 and 5, the two others the table's spare feed and banner types.
 */
public class CsjLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                        IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        // The number is CSJ's own: 2 builds a reward-video loader here, while GdtLoaderFactory
        // builds a splash loader for 2.
        switch (item.getAdType()) {
            case 1:
                return new CsjInteractionAdLoader(context, adSource, item, adListener, params, sceneAdId);
            case 2:
                // Reward video has two loaders, for type 2 and type 17. Which one a position gets
                // depends only on the type in its config.
                return new RewardVideoAd2(context, adSource, item, adListener, params, sceneAdId);
            case 4:
                return new FeedAdWorker(context, adSource, item, adListener, params, sceneAdId);
            case 5:
                // Full-screen video likewise has two loaders, for types 5 and 23, told apart only
                // by the configured number.
                return new FullVideoAdapter(context, adSource, item, adListener, params, sceneAdId);
            case 6:
                return new CsjExpressAdLoader(context, adSource, item, adListener, params, sceneAdId);
            case 7:
                return new SplashAdWorker(context, adSource, item, adListener, params, sceneAdId);
            case 8:
                return new NativeExpressAd(context, adSource, item, adListener, params, sceneAdId);
            case 12:
                return new NativeAdWorker(context, adSource, item, adListener, params, sceneAdId);
            case 15:
                return new InteractionVideoAd(context, adSource, item, adListener, params, sceneAdId);
            case 16:
                return new ExpressDrawFeedAd(context, adSource, item, adListener, params, sceneAdId);
            case 17:
                // This is the second reward-video loader. It is picked only when the config says
                // 17 instead of 2.
                return new RewardVideoAd3(context, adSource, item, adListener, params, sceneAdId);
            case 20:
                return new BannerAdapter(context, adSource, item, adListener, params, sceneAdId);
            case 21:
                return new NativeAdapter(context, adSource, item, adListener, params, sceneAdId);
            case 23:
                // This is the second full-screen loader, picked only when the config says 23
                // instead of 5.
                return new FullScreenVideoAdWorker(context, adSource, item, adListener, params, sceneAdId);
            default:
                // Types the switch lacks, such as 3, 9, 10 or anything above 23, reach this line
                // and produce no loader.
                return null;
        }
    }
}
