/*
 * Loads a rewarded video ad and plays it full-screen in the given Activity when shown. On load it
 * keeps the ad and builds rewardListener, which forwards reward, skip, show, click, close,
 * completion and playback-error events to adListener. The same listener shows and hides the
 * VideoAdFloatController tip. Loaded is reported as soon as the ad object arrives, since both
 * cached callbacks are empty. doShow sets the stored listener again before playback, and a load
 * error calls loadNext.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import core.text.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲激励视频广告
 */
public class RewardVideoAd3 extends BaseCsjAdLoader {

    /**
     * Null until a load succeeds; getAdvertisersInformation reads it without a null check.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Kept so doShow can set it again just before playback starts.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    
    public RewardVideoAd3(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adParams, String sceneAdId){
        super(context, adSource, item,adListener,adParams, sceneAdId);
    }

    /**
     * Tells BaseCsjAdLoader that this loader is a video ad.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // The field is declared on the runtime class; if this is called before a load, the null
        // rewardVideoAd throws, and the throws clause lets that propagate.
        Field innerField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(rewardVideoAd);
        Method jsonMethod = innerObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) jsonMethod.invoke(innerObject);
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing happens, and no callback fires, unless both an ad and an Activity are present.
        if(rewardVideoAd != null && activity != null){
            rewardVideoAd.setRewardAdInteractionListener(rewardListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The slot comes from createAdSlot, the same method the bidding token uses, so both
        // describe the same request.
        createAdNative().loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error it logs this loader, the scene id, the position, the code and the
                // message, then starts the next loader before recording the failure.
                LogUtils.loge(AD_LOG_TAG,RewardVideoAd3.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("")+code+StringDecoder.decode("")+message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG,RewardVideoAd3.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Each successful load replaces the previous ad and listener.
                rewardVideoAd = ad;

                setStatisticsRequestIds(rewardVideoAd.getMediaExtraInfo());

                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd3.this));

                rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {

                    // Only this deprecated callback grants the reward, and only when rewardVerify
                    // is true; the amount and name are ignored, and onRewardArrived below does
                    // nothing.
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        // 奖励有效时回调
                        LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                        if(adListener != null && rewardVerify){
                            adListener.onStimulateSuccess();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG,StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // The tip shows params' video tips, or an empty string when params is
                        // null; it is hidden again in onVideoComplete and onVideoError.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // 视频后的落地页点击回调
                        LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                        if(adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // 关闭广告回调
                        LogUtils.logi(AD_LOG_TAG,RewardVideoAd3.this.toString() + StringDecoder.decode(""));
                        // onRewardFinish is called before onAdClosed on every close, whether or
                        // not a reward was verified.
                        if(adListener != null){
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // 激励视频播放完毕回调
                        LogUtils.logi(AD_LOG_TAG,RewardVideoAd3.this.toString() + StringDecoder.decode(""));
                        if(adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoError() {
                        // 播放出错回调
                        LogUtils.logi(AD_LOG_TAG,RewardVideoAd3.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        VideoAdFloatController.getIns(application).hideTip();
                        // A playback error records a show failure and then notifies
                        // onAdShowFailed; no next loader is tried.
                        showFailStat(StringDecoder.decode(""));
                        if(adListener != null){
                            adListener.onAdShowFailed();
                        }
                    }
                };

                rewardVideoAd.setRewardAdInteractionListener(rewardListener);

                // Loaded is reported here, without waiting for the video to be cached.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Both caching callbacks are empty, so caching has no effect on the reported state.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The literal 7 is passed to getBiddingToken, unlike the 5 and 9 used by the sibling
        // loaders.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true,7);
    }
}
