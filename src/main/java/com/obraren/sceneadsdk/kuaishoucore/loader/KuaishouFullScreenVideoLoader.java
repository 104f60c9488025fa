/*
 * Gives the full-screen video loader a second class name with no behaviour of its own, so every
 * load, show and statistic comes from its parent.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Kuaishou's full-screen video of ad type 10: the same load and show as KuaishouFullScreenVideoAd's.
 */
public class KuaishouFullScreenVideoLoader extends KuaishouFullScreenVideoAd {

    /**
     * Takes the same six arguments as every Kuaishou loader and passes them through unchanged.
     */
    public KuaishouFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                         IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }
}
