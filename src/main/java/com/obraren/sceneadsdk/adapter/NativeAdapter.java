/*
 * Loads one native ad through the ad SDK and wraps it in `CsjNativeAdData`, stored in the
 * base-class field `nativeAdData`, together with the listener and this adapter. Showing is left to
 * `renderNativeView`. `destroy` releases the SDK ad before the base cleanup runs.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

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

public class NativeAdapter extends BaseCsjAdLoader {

    /**
     * First ad of the last successful load, used for statistics, reflection and release.
     */
    private TTNativeAd nativeAd;

    public NativeAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                         IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // Builds the same slot as the load, so the token carries the same image size and bid id.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 1);
    }

    /**
     * Reads the advertiser information from the SDK's internal material object via reflection.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Unlike the other loaders, the field is looked up on the superclass of the ad's runtime
        // class; this throws if no ad has loaded.
        Field fieldMaterialMeta = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        fieldMaterialMeta.setAccessible(true);
        Object materialMeta = fieldMaterialMeta.get(nativeAd);
        Method getAdvertisersInformation = materialMeta.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getAdvertisersInformation.invoke(materialMeta);
    }

    @Override
    public void destroy() {
        // The ad is released but the field is kept, and then the base cleanup runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        createAdNative().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                loadNext();
                loadFailStat(errorCode + StringDecoder.decode("") + errorMsg);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list is handled like an error: move on, then record a failure.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                nativeAd = ads.get(0);
                setStatisticsRequestIds(nativeAd.getMediaExtraInfo());
                // The wrapper gets the ad, the listener and this adapter, so rendering and events
                // go through it rather than through this class.
                nativeAdData = new CsjNativeAdData(nativeAd,adListener,NativeAdapter.this);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private AdSlot buildAdSlot() {
        // Requests one ad of native type 1 with deep link support and a fixed 600×257 image size.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

}
