/*
 * Loads one native unified ad from the GDT SDK, wraps it for rendering, and reports bidding wins
 * and losses back to the SDK. loadAfterInitNormalOrS2S builds the listener and the request. On
 * success, onADLoaded stores the first ad in nativeUnifiedAd, records its eCPM, wraps it in
 * nativeAdData and sets loadSucceed before calling onAdLoaded. The win and loss notices, resume,
 * destroy and applyAppInfo skip the ad while it is null. getAdvertisersInformation dereferences it
 * directly, so it needs a loaded ad.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 原生广告加载器
 */
public class GdtNativeAdLoader extends GdtBaseAdLoader {

    /**
     * The first ad from the latest successful load; it stays null until onADLoaded receives a
     * non-empty list.
     */
    private NativeUnifiedADData nativeUnifiedAd;

    public GdtNativeAdLoader(Context context, AdSource source,
                              PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener,
                              AdWorkerParams adWorkerParams,
                              String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 获取广告主信息
     *
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Follows three fields by reflection: one on the loaded ad, one on that result, and one
        // declared on the superclass of the second result. If an intermediate value is null, its
        // getClass call throws, and the throws Throwable signature passes that to the caller.
        Object object = ReflectUtil.getFieldValue(nativeUnifiedAd, nativeUnifiedAd.getClass(), StringDecoder.decode(""));
        Object genericADData = ReflectUtil.getFieldValue(object, object.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtil.getFieldValue(genericADData, genericADData.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // nativeAdData is assigned in onADLoaded, so the listener adapter is attached only after a
        // successful load, while renderNativeView runs either way.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        renderNativeView();
    }

    @Override
    protected void sendWinNotification() {
        if (nativeUnifiedAd == null) {
            return;
        }
        // Reports the win to the SDK with lossAdLoaderEcpmFen, a field inherited from the base
        // loader.
        nativeUnifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
    }

    @Override
    protected void sendLossNotification(String winAdType, int maxBiddingEcpmFen) {
        if (nativeUnifiedAd == null) {
            //没有加载广告回来,不处理
            return;
        }
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winAdType +  StringDecoder.decode("") + maxBiddingEcpmFen);
        // Passes the highest competing price and the winning source type to the SDK, with a fixed
        // 1 as the middle argument.
        nativeUnifiedAd.sendLossNotification(maxBiddingEcpmFen, 1, winAdType);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // On a failed load this reports a loss to bidding first, then logs, hands off to
                // the next loader and records the code and message as a load-fail stat.
                notifyLoss("", 0, 3);
                LogUtils.loge(AD_LOG_TAG,  StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list is treated as a failed load: loadNext is called, but no
                // loss notice or fail stat is sent as onNoAD does.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first ad is used; loadData(1) below asks for a single ad.
                nativeUnifiedAd = list.get(0);

                // The price is recorded before onAdLoaded fires, so it is already set when the
                // listener runs.
                updateEcpmPrice(nativeUnifiedAd.getECPM(), nativeUnifiedAd.getECPMLevel());

                // 广告加载成功
                nativeAdData = new GdtNativeAdWrapper(nativeUnifiedAd, sceneAdId,
                        getSource().getSourceType(), positionId, adListener);
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };
        // The token constructor is used only when s2sToken is non-empty; TextUtils.isEmpty treats
        // null and an empty string alike.
        NativeUnifiedAD nativeUnifiedAD = TextUtils.isEmpty(s2sToken) ? new NativeUnifiedAD(application, positionId, nativeADUnifiedListener) :
                new NativeUnifiedAD(application, positionId, nativeADUnifiedListener, s2sToken);
        nativeUnifiedAD.loadData(1);
    }



    @Override
    protected void onDestroy() {
        // Base cleanup runs first, then the SDK ad is destroyed if one was loaded.
        super.onDestroy();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.resume();
        }
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // Only style 29 renders receive app info; every render then goes through the base wrapper.
        if (render instanceof NativeAdStyle29) {
            applyAppInfo((NativeAdStyle29) render);
        }
        return super.wrapperRender(render);
    }

    public void applyAppInfo(NativeAdStyle29 render) {
        // Copies the version name, author, privacy agreement and permissions URL from
        // getAppMiitInfo; nothing is set when no ad is loaded or it has no such info.
        if (nativeUnifiedAd != null && nativeUnifiedAd.getAppMiitInfo() != null) {
            render.setAdAppVersionName(nativeUnifiedAd.getAppMiitInfo().getVersionName());
            render.setAdAppAuthorName(nativeUnifiedAd.getAppMiitInfo().getAuthorName());
            render.setAdAppPrivacyAgreement(nativeUnifiedAd.getAppMiitInfo().getPrivacyAgreement());
            render.setAdAppPermissions(nativeUnifiedAd.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    public boolean isSupportCache() {
        // Both caching and eCPM calculation are declared supported for this loader.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
