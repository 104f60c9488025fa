/*
 * Loads one Baidu feed ad with default request parameters and renders it as native content on
 * show. loadAfterInit requests through the BaiduNativeManager created in the constructor. Failures
 * or an empty result record a failure stat and move to the next loader. Success keeps the first
 * response, stores its eCPM for bidding sources, wraps it as BaiduVideoNativeAd and signals
 * onAdLoaded. The stored nativeResponse links loading to biddingECPMLoss and to the show listener
 * that reports a bidding win.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.nativead.BaiduVideoNativeAd;

import app.strings.codec.StringDecoder;

import java.util.List;

/**
 * <pre>
 *     desc   : 信息流广告
 * </pre>
 */
public class BaiduNativeFeedLoader extends BaiduBaseLoader {

    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduNativeFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {

        super(context, adSource, configItem, adListener, params, sceneAdId);

        // Built from context and positionId only, so positionId must be set by the super
        // constructor first.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader failLoader) {
        super.biddingECPMLoss(failLoader);
        // Skips the loss report when no response was ever loaded.
        if (nativeResponse != null) {
            String ecpmFailStatus = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmFailStatus);
            nativeResponse.biddingFail(ecpmFailStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // 设置广告展示监听
        if (nativeAdData != null) {
            // Keeps forwarding the show event to adListener through super.onAdShowed. For bidding
            // sources it then reports the win with the response's eCPM level.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingSource() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }

        // Rendering runs even when nativeAdData is null; only the listener setup is skipped.
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // Default parameters: no width or height is requested here, unlike the video loader.
        RequestParameters requestParameters = new RequestParameters.Builder().build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeFail(int errorCode, String message) {

                String errorMessage = errorCode + StringDecoder.decode("") + message;

                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMessage);
                loadFailStat(errorMessage);

                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list counts as a failure, just like onNoAd.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }

                // Only the first response is kept.
                nativeResponse = list.get(0);

                if (isBiddingSource()) {
                    // 存储eCpm
                    double eCpm = parseEcpm(nativeResponse.getECPMLevel());
                    // The parsed eCPM is stored as this source's price before onAdLoaded fires.
                    setCurADSourceEcpmPrice(eCpm);
                }

                // Wrapped without any explicit video preload.
                nativeAdData = new BaiduVideoNativeAd(context, nativeResponse, adListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String errorMessage = errorCode + StringDecoder.decode("") + message;

                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMessage);
                loadFailStat(errorMessage);

                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                // A download failure is logged as an error but does not change the load result
                // already reported.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // onLpClosed is left empty.
            @Override
            public void onLpClosed() {

            }

        });
    }

}
