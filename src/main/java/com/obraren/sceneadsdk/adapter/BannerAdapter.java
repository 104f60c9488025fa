/*
 * Loads one express banner ad through the ad SDK, renders it, and attaches its view to the banner
 * container taken from the worker params. `loadAfterInitNormalOrS2S` requests the ad with the slot
 * from `buildAdSlot`, keeps the first result, builds the interaction listener and calls `render`.
 * `onAdLoaded` is reported only when rendering succeeds, while a load error, an empty result or a
 * failed render each call `loadNext`. `doShow` depends on `expressAd` and
 * `expressInteractionListener` having been set by that load callback. `getBiddingToken` builds its
 * slot with the same `buildAdSlot`, so the token and the request describe the same size and bid
 * id.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import codec.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class BannerAdapter extends BaseCsjAdLoader {

    /**
     * First ad of the last successful load; null before a load and after `onDestroy`, and read by
     * `doShow` and `getAdvertisersInformation`.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Created in the load callback and attached again in every `doShow`, so the same callbacks
     * reach `adListener` each time the ad is shown.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    /**
     * Passed unchanged as the accepted express height in `buildAdSlot`; it is protected so a
     * subclass can set it before the slot is built.
     */
    protected int adHeight = 0;

    public BannerAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                         IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 1);
    }

    /**
     * Reads the advertiser information from the SDK's internal material object via reflection.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Looks up a field declared on the runtime class of `expressAd` itself, not on a
        // superclass; this throws if no load has set `expressAd` yet, and any reflection failure
        // propagates to the caller through `throws Throwable`.
        Field fieldMaterialMeta = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        fieldMaterialMeta.setAccessible(true);
        Object materialMeta = fieldMaterialMeta.get(expressAd);
        // `getDeclaredMethod` only sees methods declared on the material object's own class, not
        // inherited ones.
        Method getAdvertisersInformation = materialMeta.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getAdvertisersInformation.invoke(materialMeta);
    }

    @Override
    protected void doShow(Activity activity) {
        // The parent check keeps an already attached view from being added a second time, which
        // `ViewGroup.addView` would reject with an `IllegalStateException`.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                // Download and interaction listeners are set again before each attach, so they are
                // current for this show.
                expressAd.setDownloadListener(new AdDownloadListener(this));
                expressAd.setExpressInteractionListener(expressInteractionListener);
                // Choosing a dislike option detaches the ad view and reports the ad as closed;
                // cancelling or showing the dislike dialog does nothing.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int code, String value, boolean enforce) {
                        if (expressAd != null) {
                            ViewUtils.removeParent(expressAd.getExpressAdView());
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                // Without a banner container nothing is attached and no callback fires.
                params.getBannerContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createAdNative()
                .loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        loadFailStat(code + StringDecoder.decode("") + msg);
                        loadNext();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list counts as a load failure, the same as `onError`.
                        if (ads == null || ads.size() == 0) {
                            loadFailStat(StringDecoder.decode(""));
                            loadNext();
                            return;
                        }
                        // Only the first ad is used; the slot asks for one ad.
                        expressAd = ads.get(0);
                        setStatisticsRequestIds(expressAd.getMediaExtraInfo());
                        expressAd.setDownloadListener(new AdDownloadListener(BannerAdapter.this));
                        expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                // Both base-class flags are reset on every show, so each show of
                                // this ad starts with them cleared.
                                mIsClick = false;
                                mIsNotifyShowEvent = false;
                                if (adListener != null) {
                                    adListener.onAdShowed();
                                }
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A render failure moves to the next load without recording a
                                // failure statistic, unlike `onError`.
                                loadNext();
                                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // `onAdLoaded` waits for a successful render, so `adListener`
                                // hears of the ad only once its view is ready.
                                if (adListener != null) {
                                    adListener.onAdLoaded();
                                }
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }
                        };
                        expressAd.setExpressInteractionListener(expressInteractionListener);
                        // `render` leads to `onRenderSuccess` or `onRenderFail` on the listener
                        // set just above.
                        expressAd.render();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes a later `doShow` skip showing.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    private AdSlot buildAdSlot() {
        // Width in dp falls back to 320. For example, a container that has not been laid out
        // reports width 0, so `px` is not positive and the width stays 320. Otherwise the
        // container's inner width (its width minus left and right padding) is converted from px by
        // `PxUtils.px2dip`.
        int adWidth = 320;
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container != null) {
            int width = container.getWidth();
            int px = width - container.getPaddingLeft() - container.getPaddingRight();
            if (px > 0) {
                adWidth = PxUtils.px2dip(px);
            }
        }
        // Requests one ad with deep link support and a fixed 640×320 image size.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setImageAcceptedSize(640, 320);
        // A bid id is attached only when it is non-empty, so plain requests carry no bid.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

}
