/*
 * Loads one native ad through the openadsdk and shows it with the base loader's native interaction
 * rendering. buildAdSlot describes a single 600x257 request with native ad type 2 and an optional
 * bid id, and both loading and getBiddingToken use it. A successful load stores the first ad,
 * records request ids, wraps it in NativeAdData and notifies adListener. An error or an empty list
 * goes to loadNext and records a fail statistic.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import strings.decode.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class NativeAdWorker extends BaseCsjAdLoader {

    private TTNativeAd nativeAd;

    public NativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        createAdNative().loadNativeAd(buildAdSlot(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // Falls back to the next source first, then records the code and message as the
                // failure.
                loadNext();

                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Unlike the feed worker, an empty result here also records a fail statistic, with
                // its own fixed message.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                nativeAd = list.get(0);

                setStatisticsRequestIds(nativeAd.getMediaExtraInfo());

                // nativeAdData is ready before onAdLoaded is called, so a listener can render from
                // it right away.
                nativeAdData = new NativeAdData(nativeAd, adListener, NativeAdWorker.this);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Unlike the feed worker, rendering here receives the showing activity.
        renderNativeInteraction(activity);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Same reflection path as the feed worker: a field declared on the ad's superclass, then a
        // no-argument method on its value whose result is cast to JSONObject.
        Field field = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);

        Object materialData = field.get(nativeAd);
        Method method = materialData.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(materialData);
    }

    @Override
    public void destroy() {
        // The ad is destroyed before the base cleanup, and the field is not cleared afterwards.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected String getBiddingToken() {
        // Uses the load slot; false and 2 are passed straight to the SDK's bidding-token call.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 2);
    }

    private AdSlot buildAdSlot() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        // The bid id is added only when present, so a non-bidding load sends a plain slot.
        if (!TextUtils.isEmpty(bidId)) {
            adSlotBuilder.withBid(bidId);
        }
        return adSlotBuilder.build();
    }
}
