/*
 * Loads a Baidu full-screen video ad and maps the SDK's callbacks onto the caller's listener.
 * loadAfterInit creates the FullScreenVideoAd with its listener and starts loading. The load is
 * reported to the caller only once the video has downloaded, and a price is stored at that point
 * for a bidding source. A load failure or a failed video download records the failure and calls
 * loadNext. doShow needs loadAfterInit to have created the ad. A show reports a bidding win to the
 * SDK, and biddingECPMLoss reports a loss.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.encoding.codec.StringDecoder;

/**
 * 类说明：全屏视频
 */
public class BaiduFullScreenVideoAd extends BaiduBaseLoader {

    /**
     * Created in loadAfterInit and null before that; doShow and biddingECPMLoss both rely on it.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, iAdListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // The callbacks refer to this field, which is assigned once the constructor returns,
        // before load() below starts the request.
        fullScreenVideoAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // On each show, a bidding win is reported at the ad's own ECPM level whenever the
                // ad exists. Unlike the price step in onVideoDownloadSuccess, this does not check
                // isBiddingSource.
                if (fullScreenVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                            + positionId + StringDecoder.decode("") + fullScreenVideoAd.getECPMLevel());
                    fullScreenVideoAd.biddingSuccess(fullScreenVideoAd.getECPMLevel());
                }

            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // The playScale value is not used; any close is passed on as the same onAdClosed.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + reason);
                // The reason string is recorded as given, then the next source is tried.
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The price is read after the download, from the same ECPM level that onAdShow
                // later reports.
                if (isBiddingSource()) {
                    double ecpm = parseEcpm(fullScreenVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                // This is the only place the caller hears of a successful load; the SDK's own
                // onAdLoaded below is only logged.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A failed download counts as a failed load, so the next source is tried.
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A skip is passed on as onSkippedVideo, whatever the playScale.
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        }, false);
        // Starts the request; the outcome arrives through the listener callbacks above.
        fullScreenVideoAd.load();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    /**
     * 处理广告的展示
     */
    @Override
    protected void doShow(Activity activity) {
        // There is no null check here, so showing before loadAfterInit has run would throw a
        // NullPointerException.
        fullScreenVideoAd.show();
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        // Unlike onAdShow, this reports the loss without logging it first.
        if (fullScreenVideoAd != null) {
            String biddingStatus = getEcpmStatus();
            fullScreenVideoAd.biddingFail(biddingStatus);
        }
    }

}
