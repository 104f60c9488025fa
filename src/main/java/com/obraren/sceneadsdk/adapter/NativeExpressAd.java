/*
 * Loads one template-rendered feed ad and shows it centred inside the banner container. The load
 * builds a slot whose width follows the container's inner width, keeps the first ad, stores a new
 * interactionListener and renders. onRenderSuccess saves the rendered view and its pixel size,
 * then reports loaded. doShow needs an Activity: it re-sets the listeners, registers a dislike
 * callback and places the saved view in a new centring FrameLayout. Choosing a dislike reason
 * removes the view and reports closed.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import core.text.codec.StringDecoder;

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

/**
 * 穿山甲模版广告
 */
public class NativeExpressAd extends BaseCsjAdLoader {

    /**
     * The ad from the latest successful load; null before loading and after destroy.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Kept in a field so doShow can set the same listener again.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    /**
     * Set only in onRenderSuccess, so doShow places nothing until rendering has succeeded.
     */
    private View expressView;
    /**
     * Pixel size from onRenderSuccess; both stay 0 until then, and doShow then falls back to the
     * FrameLayout's default size.
     */
    private int expressWidth;
    private int expressHeight;

    public NativeExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adSource, item, adListener, adParams, sceneAdId);
    }

    private AdSlot buildAdSlot() {
        // 320 dp is used when there is no container or its inner width is not positive. For
        // example, a 1080 px container with 30 px padding on each side gives 1020 px, which is
        // converted to dp.
        int expressViewWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int w = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (w > 0) {
                expressViewWidth = PxUtils.px2dip(w);
            }
        }
        AdSlot.Builder adBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .setImageAcceptedSize(640, 320);
        if (!TextUtils.isEmpty(bidId)) {
            adBuilder.withBid(bidId);
        }
        return adBuilder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Returns null before a load or after destroy instead of failing on reflection.
        if (expressAd == null) {
            return null;
        }
        // Unlike the draw-feed loader, the field is looked up on the runtime class itself.
        Field innerField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(expressAd);
        Method jsonMethod = innerObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) jsonMethod.invoke(innerObject);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The dislike callback needs an Activity, so without one nothing is shown.
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            return;
        }
        if (expressAd != null) {
            // The download and interaction listeners are set again at show time, before the view
            // is attached.
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // expressAd may already have been destroyed and set to null when the user
                    // picks a reason.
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
            });
        }
        // The parent check keeps the view from being attached twice, since addView throws for a
        // child that already has a parent.
        if (expressView != null && expressView.getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                ViewGroup container = params.getBannerContainer();
                // The wrapper fills the container's width and wraps its height, and is centred so
                // the ad sits in the middle.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout centerLayout = new FrameLayout(activity);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                container.addView(centerLayout, layoutParams);
                // The rendered pixel size is applied only when both values are positive.
                if (expressWidth > 0 && expressHeight > 0) {
                    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                    adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    centerLayout.addView(expressView, adLayoutParams);
                } else {
                    centerLayout.addView(expressView);
                }
            }
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Here the failure statistic is recorded before the log and before moving to the
                // next loader.
                loadFailStat(code + StringDecoder.decode("") + message);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list moves on without recording a failure statistic.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                expressAd = list.get(0);
                setStatisticsRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(NativeExpressAd.this));
                // The listener is created at load and kept, so the render callbacks reach it and
                // doShow can reuse it.
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                        loadFailStat(code + StringDecoder.decode("") + msg);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float expressWidth, float expressHeight) {
                        // The parameters shadow the fields, so the fields are written through
                        // NativeExpressAd.this. The dp values are converted to pixels for the
                        // layout params in doShow.
                        expressView = view;
                        NativeExpressAd.this.expressWidth = PxUtils.dip2px(expressWidth);
                        NativeExpressAd.this.expressHeight = PxUtils.dip2px(expressHeight);
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                // Rendering is started only after the listener is set; loaded is reported from
                // onRenderSuccess, not at network load.
                expressAd.render();
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The token uses the same slot as the load; the literal 5 differs from the values the
        // sibling loaders pass.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 5);
    }
}
