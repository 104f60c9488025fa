/*
 * Loads a self-rendered native ad from KsAdSDK and stores it in the inherited nativeAdData field,
 * wrapped in KuaishouNativeAdData together with adListener. The load is deferred through
 * runIfSdkReady. Errors and empty results call loadNext and then loadFailStat, and success reports
 * onAdLoaded. doShow ignores its activity and delegates entirely to renderNativeView.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import support.strings.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaishouNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 功能描述：自渲染广告-用于创建feed流模板的信息流广告对象
 */

public class KuaishouNativeAd extends BaseKuaishouLoader {


    /**
     * 快手自渲染广告对象
     */
    private KsNativeAd nativeAd;

    /**
     * 快手广告构造函数
     */
    public KuaishouNativeAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load runs only when runIfSdkReady invokes the method reference.
        runIfSdkReady(this::loadNativeAd);
    }

    private void loadNativeAd() {
        KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                // Unlike the other loaders, this log line carries no code or message. Those reach
                // only loadFailStat.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null list, an empty list or a null first element all count as a failed load.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    nativeAd = list.get(0);
                    // nativeAdData is set before onAdLoaded fires, so the wrapper exists by the
                    // time the load is reported.
                    nativeAdData = new KuaishouNativeAdData(nativeAd, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

        });
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity argument is not used here.
        renderNativeView();
    }


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        Field adInfoField = nativeAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        // Reads the loaded ad's private info field by reflection and returns it cast to AdInfo.
        // The field is looked up only on the ad's concrete class.
        return (AdInfo) adInfoField.get(nativeAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Support for eCPM calculation is reported unconditionally.
        return true;
    }
}
