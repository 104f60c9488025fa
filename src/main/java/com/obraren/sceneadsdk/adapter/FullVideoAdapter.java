/*
 * Loads a full-screen video ad through the ad SDK and plays it in the Activity passed to `doShow`.
 * The load callback stores the ad and creates an interaction listener. That listener forwards
 * show, click, close, completion and skip events to `adListener` and shows or hides a tip through
 * `VideoAdFloatController`. `onAdLoaded` is reported as soon as the ad object arrives, without
 * waiting for the video to cache. `doShow` needs a finished load, and `isVideo` and
 * `getAdSourceType` describe this loader to the base class.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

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

public class FullVideoAdapter extends BaseCsjAdLoader {

    /**
     * Set by the load callback and read by `doShow` and `getAdvertisersInformation`; null until a
     * load succeeds.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built in the load callback and attached again in `doShow`, so the show uses the same event
     * forwarding.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullVideoAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                            IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same slot as the load request, so the token matches the orientation and bid id
        // that will be requested.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    /**
     * Reads the advertiser information from the SDK's internal material object via reflection.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a field declared directly on the ad's runtime class; this throws if `fullScreenAd`
        // is still null, and reflection errors reach the caller.
        Field fieldMaterialMeta = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        fieldMaterialMeta.setAccessible(true);
        Object materialMeta = fieldMaterialMeta.get(fullScreenAd);
        Method getAdvertisersInformation = materialMeta.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getAdvertisersInformation.invoke(materialMeta);
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded ad or an Activity, showing is skipped silently.
        if (fullScreenAd == null || activity == null) {
            return;
        }
        fullScreenAd.setDownloadListener(new AdDownloadListener(this));
        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        // Shows with the SDK scene constant `GAME_GIFT_BONUS` and a null custom scene string.
        fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createAdNative()
                .loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Logs the scene id, position id, error code and message before moving on;
                        // `this` here is the anonymous listener, not the adapter.
                        LogUtils.loge(AD_LOG_TAG, this.toString() + StringDecoder.decode("") + sceneAdId
                                + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                        loadNext();
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        LogUtils.logi(AD_LOG_TAG, this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        fullScreenAd = ttFullScreenVideoAd;
                        // The request ids for statistics come from the ad's media extra info.
                        setStatisticsRequestIds(fullScreenAd.getMediaExtraInfo());
                        fullScreenAd.setDownloadListener(new AdDownloadListener(FullVideoAdapter.this));
                        interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                                if (adListener != null) {
                                    adListener.onAdShowed();
                                }
                                // The tip text comes from the params, or is empty when there are
                                // no params.
                                VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (adListener != null) {
                                    // On close, `onRewardFinish` is reported before `onAdClosed`,
                                    // and neither is reported without a listener.
                                    adListener.onRewardFinish();
                                    adListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onVideoFinish();
                                }
                                // The tip shown in `onAdShow` is hidden once the video completes.
                                VideoAdFloatController.getIns(application).hideTip();
                            }

                            @Override
                            public void onSkippedVideo() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onSkippedVideo();
                                }
                            }
                        };
                        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                        // Loaded is reported at load time, before either cached callback arrives.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    // The overload that receives the ad does nothing; only the one without an
                    // argument logs.
                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        LogUtils.logi(AD_LOG_TAG, this.toString() + StringDecoder.decode(""));
                    }
                });
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    private AdSlot buildAdSlot() {
        // Requests a vertical ad with a fixed 500×500 express size and deep link support.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500.0F, 500.0F)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // A bid id is attached only when it is non-empty.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

}
