package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.content.Context;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;

/**
 * The base of the Kuaishou loaders: a load waits for the SDK's start; a bidding source (property 5) first
 * gets its price from the server and loads the ad that the bid's token names.
 */
public abstract class BaseKuaishouLoader extends ABIDAdLoader {

    public BaseKuaishouLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        loadAfterInitNormalOrS2S();
    }

    /**
     * Runs the SDK's load now when the SDK started, else once it starts.
     */
    protected void runIfSdkReady(Runnable load) {
        ((KuaishouSource) getSource()).runWhenReady(load);
    }

    /**
     * @return the scene of a load of this code id, with the server bid's token when there is one
     */
    protected KsScene.Builder buildScene() {
        KsScene.Builder builder = new KsScene.Builder(positionId);
        if (s2sToken != null) {
            builder.setBidResponse(s2sToken);
        }
        return builder;
    }

    @Override
    protected void biddingWinNotifyServer() {
    }

    @Override
    protected void biddingLossNotifyServer() {
    }

    @Override
    protected void setAdvertisersEvent() {
        try {
            AdInfo adInfo = (AdInfo) getAdvertisersInformation();
            if (adInfo != null) {
                mStatisticsAdBean.setAdAppName(adInfo.appName);
                mStatisticsAdBean.setAdDesc(adInfo.adDescription);
            }
        } catch (Throwable throwable) {
            LogUtils.loge(AD_LOG_TAG, throwable);
        }
    }
}
