/*
 * Loads and shows a full-screen video ad through the openadsdk, forwarding its lifecycle events to
 * IAdListener. loadAfterInitNormalOrS2S requests the ad with the base loader's createAdSlot. On
 * success it stores the ad, records request ids, attaches a download listener and builds
 * interactionListener, and only then reports onAdLoaded. doShow sets that listener again and shows
 * the ad, so it has an effect only after a successful load. While the video plays,
 * VideoAdFloatController shows a tip from onAdShow and hides it from onVideoComplete. Load errors
 * pass to loadNext and record a fail statistic.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;

import strings.decode.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class FullScreenVideoAdWorker extends BaseCsjAdLoader {

    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Kept in a field so doShow can set it on the ad again right before showing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdWorker(Context context, AdSource adSource,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   IAdListener adListener,
                                   AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        createAdNative().loadFullScreenVideoAd(createAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The unqualified toString() here resolves to the anonymous listener's own
                // toString, not the worker's.
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();

                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // The loaded ad becomes the shared state used by doShow, getAdvertisersInformation
                // and the listeners set up below.
                fullScreenAd = ttFullScreenVideoAd;

                setStatisticsRequestIds(fullScreenAd.getMediaExtraInfo());

                // Download events of this ad are reported through an AdDownloadListener bound to
                // this worker.
                fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdWorker.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // Closing reports onRewardFinish followed by onAdClosed; both are skipped
                        // when adListener is null.
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        // The tip text comes from params and falls back to an empty string when
                        // params is null; the tip is shown whether or not adListener is set.
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // 添加广告提示
                        VideoAdFloatController.getIns(application)
                                .showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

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
                        // The tip shown in onAdShow is removed once the video completes, whether
                        // or not a listener is set.
                        VideoAdFloatController.getIns(application).hideTip();
                    }
                };

                // The interaction listener is attached before onAdLoaded, so events from an
                // immediate show are forwarded.
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // 广告加载成功
            }

            @Override
            public void onFullScreenVideoCached() {
                // The cached callback only logs; the overload that receives the ad does nothing.
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad has loaded yet or the activity is null.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Unlike the feed and native workers, this looks up the field on the ad's own class rather
        // than its superclass, then calls a no-argument method declared on that field's value.
        Field field = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);

        Object materialData = field.get(fullScreenAd);
        Method method = materialData.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(materialData);
    }

    @Override
    protected String getBiddingToken() {
        // Bidding uses the same default slot as loading, with true and 8 passed straight to the
        // SDK call.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    protected boolean isVideo() {
        // Marks this worker as a video source to the base loader.
        return true;
    }
}
