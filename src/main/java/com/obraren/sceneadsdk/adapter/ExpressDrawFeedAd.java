/*
 * Loads one template-rendered vertical draw-feed video ad through TTAdNative and attaches its
 * rendered view to the banner container when shown. loadAfterInitNormalOrS2S builds a slot sized
 * to the container, or to the screen, and keeps the first returned ad in expressAd. It wires
 * click, show and render callbacks to adListener and then calls render, and loaded is reported
 * only on render success. doShow adds the view once a load has happened, and destroy releases the
 * ad. An error or an empty result calls loadNext so the loader chain moves on.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import core.text.codec.StringDecoder;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲 模板渲染视频-信息流
 */
public class ExpressDrawFeedAd extends BaseCsjAdLoader{

    /**
     * The single ad from the latest successful load; null before any load and after destroy, and
     * read by doShow and getAdvertisersInformation.
     */
    TTNativeExpressAd expressAd;

    public ExpressDrawFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adSource, item, adListener, adParams, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // The field sits two superclasses above the runtime class, and getDeclaredField only
        // searches the exact class it is called on. There is no null guard here, so a call before
        // a load throws, and the throws clause passes that on.
        Class<?> baseClass = expressAd.getClass().getSuperclass().getSuperclass();
        Field innerField = baseClass.getDeclaredField(StringDecoder.decode(""));
        // The field is not public, so it must be made accessible before get can read it.
        innerField.setAccessible(true);
        Object innerObject = innerField.get(expressAd);
        // The method is looked up with no parameter types and invoked with no arguments, and its
        // result is cast to JSONObject.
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
        // The parent check keeps the same view from being added twice, because addView throws
        // IllegalStateException for a child that already has a parent.
        if(expressAd!=null && expressAd.getExpressAdView().getParent() ==null){
            // Without a container the ad is silently not shown and no callback fires.
            if(params !=null && params.getBannerContainer() !=null) {
                params.getBannerContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    private AdSlot buildAdSlot() {
        // Screen size is the default and is replaced only when both container dimensions are
        // positive; a container not yet laid out reports 0, so for example 1080 by 0 keeps the
        // screen size.
        int widthPx = ScreenUtils.getAppScreenWidth();
        int heightPx = ScreenUtils.getAppScreenHeight();

        if(params!=null&&params.getBannerContainer()!=null){
            ViewGroup container = params.getBannerContainer();
            int width = container.getWidth();
            int height = container.getHeight();
            if(width > 0 && height > 0){
                widthPx = width;
                heightPx = height;
            }
        }
        // The express size is given in dp converted from pixels, while the image size stays in
        // pixels.
        AdSlot.Builder adBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(PxUtils.px2dip(widthPx), PxUtils.px2dip(heightPx))
                .setImageAcceptedSize(widthPx, heightPx)
                .setOrientation(TTAdConstant.VERTICAL);
        // When a bid id is present, the slot carries it for the server-bidding load.
        if (!TextUtils.isEmpty(bidId)) {
            adBuilder.withBid(bidId);
        }
        return adBuilder.build();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createAdNative().loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadFailStat(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list moves to the next loader without recording a failure
                // statistic.
                if (list == null || list.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                expressAd = list.get(0);
                setStatisticsRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new AdDownloadListener(ExpressDrawFeedAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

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
                        // On render failure the next loader is started before the failure
                        // statistic is recorded.
                        loadNext();
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });

                // render is called after the interaction listener is set so that the render
                // callbacks reach it.
                expressAd.render();
            }
        });

    }

    @Override
    protected String getBiddingToken() {
        // The token is built from the same slot as the load; the literal 9 differs from the 5 and
        // 7 that the sibling loaders pass.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true,9);
    }
}
