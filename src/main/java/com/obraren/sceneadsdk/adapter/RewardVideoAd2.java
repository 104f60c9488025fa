/*
 * Loads and shows a full-screen video ad as a reward video, building its own ad slot so that a bid
 * id held by the base loader can be attached. loadAfterInitNormalOrS2S requests the ad with
 * buildAdSlot. The success callback stores the ad, passes its media extra info to
 * setStatisticsRequestIds and sets a download listener. It also sets an interaction listener that
 * forwards show, click, skip, completion and close to the IAdListener, then reports onAdLoaded. On
 * error it calls loadNext and records the failure, and doShow displays the stored ad only after
 * the success callback has run.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import util.text.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲激励视频广告2
 * 接入分层竞价；
 */
public class RewardVideoAd2 extends BaseCsjAdLoader {

    /**
     * Filled only by the load-success callback; doShow and the reflective advertiser lookup read
     * it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built together with the ad in the success callback and re-applied by doShow.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoAd2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * A new slot is built on every call, so the load request and the bidding token both see the
     * current bidId.
     */
    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                //广告位id
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // TextUtils.isEmpty treats both null and the empty string as empty, so withBid is applied
        // only when the base loader holds a non-empty bid id.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }

        return builder.build();
    }

    // 通过反射读取广告对象内部的广告主信息
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Looks up a private field of the loaded ad object, invokes a no-argument method on that
        // field's value and casts the result. Calling this before a successful load throws,
        // because fullScreenVideoAd is still null.
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object materialData = field.get(fullScreenVideoAd);
        Class<?> clazz = materialData.getClass();
        Method method = clazz.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(materialData);
    }

    @Override
    protected void doShow(Activity activity) {
        // A show before loading or without an activity is ignored silently.
        if (fullScreenVideoAd != null && activity != null) {
            // The listeners created at load time are attached again right before the ad is
            // displayed.
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            //step6:在获取到广告后展示
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);

        }

    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = buildAdSlot();
        //step5:请求广告
        createAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("")
                        + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // Moves to the next source via loadNext before recording the failure, with the
                // code and message concatenated.
                loadNext();
                loadFailStat(code+StringDecoder.decode("")+message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在这个回调后，表示广告资源缓存成功
            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));

            }


            //视频广告的素材加载完毕，比如视频url等，在此时展示广告，会影响用户的体验
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Assigned first, because the wiring below and later calls to doShow work on the
                // field.
                fullScreenVideoAd = ad;
                setStatisticsRequestIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion hides the floating tip shown by onAdShow; skipping does not
                        // touch it here.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")
                                + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Empty tip text is used when no worker params were given.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") );
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") );
                        if (adListener != null) {
                            // onRewardFinish is sent on every close, ahead of onAdClosed, no
                            // matter whether onVideoComplete or onSkippedVideo came first.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();

                        }
                    }

                };

                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    // Reported only after the interaction listener is attached, so showing from
                    // within onAdLoaded already has full event forwarding.
                    adListener.onAdLoaded();
                }

            }

            // This overload is left empty; logging happens only in the no-argument variant.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

        });
    }


    @Override
    protected String getBiddingToken() {
        // Uses buildAdSlot, so any bid id already present becomes part of the token request.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    protected boolean isVideo() {
        // Unlike InteractionVideoAd, which returns false, this loader reports itself as video.
        return true;
    }

}
