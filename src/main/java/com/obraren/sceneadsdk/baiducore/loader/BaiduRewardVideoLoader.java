/*
 * Loads and shows a Baidu rewarded video. loadAfterInit builds a RewardVideoAd whose listener maps
 * SDK events onto adListener. Load success is signalled only after the video finishes downloading,
 * not on the SDK's own onAdLoaded. A download failure or a data failure records a failure stat and
 * advances to the next loader. Show, click, completion, close, skip and reward verification each
 * forward to the matching adListener callback. The rewardVideoAd field is shared by doShow, the
 * bidding-loss report and the show callback.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import app.strings.codec.StringDecoder;

/**
 * <pre>
 *     desc   : 激励视频
 * </pre>
 */
public class BaiduRewardVideoLoader extends BaiduBaseLoader {

    /**
     * Null until loadAfterInit runs, and replaced by each new load.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }


    @Override
    protected void biddingECPMLoss(AdLoader failLoader) {
        super.biddingECPMLoss(failLoader);
        // Without a created ad there is nothing to report the loss to.
        if (rewardVideoAd != null) {
            String ecpmFailStatus = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmFailStatus);
            rewardVideoAd.biddingFail(ecpmFailStatus);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // Precondition: loadAfterInit must have run first, otherwise rewardVideoAd is null and
        // this throws.
        rewardVideoAd.show();
    }

    @Override
    protected void loadAfterInit() {

        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            /**
             * 视频缓存成功回调
             */
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // For bidding sources the price is stored before onAdLoaded, so it is already set
                // when listeners react.
                if (isBiddingSource()) {
                    // 存储eCpm
                    double eCpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(eCpm);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            /**
             * 视频缓存失败回调
             */
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A failed video download fails the whole load, because readiness is only reported
                // after the download completes.
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            /**
             * 获取广告数据失败回调
             *
             * @param reason 错误描述
             */
            @Override
            public void onAdFailed(String reason) {

                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + reason);
                loadFailStat(reason);
                loadNext();
            }

            /**
             * 获取广告成功回调
             */
            @Override
            public void onAdLoaded() {
                // The arrival of ad data alone is not reported; readiness waits for
                // onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            /**
             * 广告显示回调
             */
            @Override
            public void onAdShow() {

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // Reports the win with the ad's own eCPM level whenever the ad exists. No
                // isBiddingSource check is made here, unlike the feed loaders.
                if (rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 视频播放完成回调
             */
            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            /**
             * 广告关闭回调
             *
             * @param playScale 播放进度
             */
            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            /**
             * 激励广告奖励反馈，代表广告是否有效观看
             *
             * @param valid 是否有效观看
             */
            @Override
            public void onRewardVerify(boolean valid) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + valid);
                // onRewardFinish is sent for every verification result, but onStimulateSuccess
                // only when valid is true. Both are skipped when adListener is null.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    if (valid) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onStimulateSuccess();
                    }
                }

            }
        }, false);

        // Passes 3 as the download confirmation policy, set before load() is called.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // Starts the request. Every outcome arrives asynchronously through the listener above.
        rewardVideoAd.load();
    }

}
