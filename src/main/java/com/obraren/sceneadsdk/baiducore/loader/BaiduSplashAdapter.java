/*
 * Loads a Baidu splash ad and shows it in the banner container supplied in the worker params,
 * passing its events on to IAdListener. loadAfterInit sizes the request to the screen in dp, adds
 * fixed extras, creates the ad with the application context and starts loading. The SDK's
 * onAdLoaded fires only when the ad's cache succeeds. For bidding sources, the eCPM is recorded as
 * the price on cache, reported as the win when the ad is presented, and reported as a loss through
 * biddingECPMLoss. destroy releases the Baidu ad after the base cleanup.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import app.codec.strings.StringDecoder;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 开屏适配器
 */
public class BaiduSplashAdapter extends BaiduBaseLoader {

    private SplashAd splashAd;

    public BaiduSplashAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // screenHeightDp and screenWidthDp are in dp, not pixels, and follow the current
        // orientation. For example, a 360 by 800 dp portrait screen requests height 800 and width
        // 360.
        int height = context.getResources().getConfiguration().screenHeightDp;
        int width = context.getResources().getConfiguration().screenWidthDp;
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(height)
                .setWidth(width)
                .addExtra(StringDecoder.decrypt(""), StringDecoder.decrypt("")).addExtra(StringDecoder.decrypt(""), StringDecoder.decrypt("")).addExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .build();
        // Passing the application context means the ad keeps no reference to an Activity that was
        // passed in as context.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, requestParameters, new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
            }

            @Override
            public void onAdPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // 展示成功后调用，告知该广告已经展示
                if (splashAd != null) {
                    // Logs the source type, position id and eCPM level before reporting the win.
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decrypt("") + getSource().getSourceType()
                            + StringDecoder.decrypt("") + positionId
                            + StringDecoder.decrypt("") + splashAd.getECPMLevel());
                    // After the splash is presented, its own eCPM level is reported to Baidu as
                    // the winning price.
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    // Dismissal of the splash is passed on as onAdClosed.
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decrypt("") + reason);
                // Only the reason string is recorded, and then the next source is tried.
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (isBiddingSource()) {
                    // The price is set before the listener's onAdLoaded, so anything that reacts
                    // to the load sees it already recorded.
                    double ecpm = parseEcpm(splashAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdCacheFailed() {
            }
        });

        splashAd.load();
    }



    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);

        if (splashAd != null) {
            String ecpmStatus = getEcpmStatus();
            // Logs the source type, position id and loss status before the loss is reported to
            // Baidu.
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decrypt("") + getSource().getSourceType()
                    +StringDecoder.decrypt("") + positionId + StringDecoder.decrypt("") + ecpmStatus);
            splashAd.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a container there is nowhere to place the splash view, so the method logs the
        // message, shows a debug toast and returns without showing anything.
        if (params.getBannerContainer() == null) {
            String message = StringDecoder.decrypt("");
            LogUtils.loge(AD_LOG_TAG, message);
            debugToast(message);
            return;
        }
        // Precondition: loadAfterInit must already have created splashAd.
        splashAd.show(params.getBannerContainer());
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, and then the Baidu ad is destroyed if one was created.
        super.destroy();
        if (splashAd != null)
            splashAd.destroy();
    }
}
