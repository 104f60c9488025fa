/*
 * Loads and shows a Baidu reward video ad, which is reported to the SDK as a full-screen video
 * source, and passes its playback events on to IAdListener. loadAfterInit builds the ad with one
 * listener, sets the download confirmation policy and starts loading. The SDK's onAdLoaded fires
 * only when the video download succeeds, not when Baidu reports the ad loaded. Load failures
 * record a statistic and call loadNext. For bidding sources, the eCPM level is recorded as the
 * price on download, reported as the win on show, and reported as a loss through biddingECPMLoss.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import app.codec.strings.StringDecoder;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 全屏视频适配器
 */
public class BaiduRewardVideoAdapter extends BaiduBaseLoader {

    /**
     * Assigned in loadAfterInit. The listener callbacks and biddingECPMLoss check it for null
     * before use, while doShow uses it directly.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // This source is classified as FULL_VIDEO for the rest of the SDK.
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // 展示成功后调用，告知该广告已经展示
                if (rewardVideoAd != null) {
                    // Logs the source type, position id and eCPM level just before reporting the
                    // win.
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decrypt("") + getSource().getSourceType()
                            +StringDecoder.decrypt("") + positionId +StringDecoder.decrypt("") + rewardVideoAd.getECPMLevel());
                    // The ad's own eCPM level is reported as the winning price once the ad has
                    // been shown.
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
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
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    // The end of playback is passed on as onVideoFinish, separately from
                    // onAdClose, which fires when the user leaves the ad.
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdClose(float playedTime) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRewardVerify(boolean valid) {
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decrypt("") + reason);
                // Only the reason string is recorded, and then the next source is tried.
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (isBiddingSource()) {
                    // The price is set before the listener's onAdLoaded, so anything that reacts
                    // to the load already sees this source's eCPM.
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decrypt(""));
                // A download failure comes with no reason, so a fixed message is recorded before
                // moving on.
                loadFailStat(StringDecoder.decrypt(""));
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // Only logs. Loaded metadata alone does not count as loaded; the listener waits
                // for onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    // A skip is passed on as onSkippedVideo. The scale argument is not used.
                    adListener.onSkippedVideo();
                }
            }
        }, false);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }


    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);

        if (rewardVideoAd != null) {
            String ecpmStatus = getEcpmStatus();
            // After the base handling, the loss is reported to Baidu with the status from
            // getEcpmStatus.
            rewardVideoAd.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Precondition: loadAfterInit must already have created rewardVideoAd.
        rewardVideoAd.show();
    }

}
