/*
 * Loads a splash screen ad from KsAdSDK and shows it by adding its view to the container from the
 * worker params. Unlike the list-based loaders, the SDK callback delivers a single ad or null, and
 * null is handled like an error through loadNext and loadFailStat. doShow needs both a loaded ad
 * and a container before showSplashAd runs. showSplashAd creates the view with a listener that
 * maps show start to onAdShowed. It maps both show end and skip to onAdClosed, so a close can
 * reach adListener through either path.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import support.strings.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

/**
 * 功能描述：开屏广告
 */

public class KuaishouSplashAd extends BaseKuaishouLoader {


    /**
     * 快手开屏广告对象
     */
    private KsSplashScreenAd splashAd;

    public KuaishouSplashAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load runs only when runIfSdkReady invokes the method reference.
        runIfSdkReady(this::loadSplashAd);
    }

    private void loadSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadNext();
                // Moves on to the next source before recording the code and message as the failure
                // reason.
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + ksSplashScreenAd);
                // Because this callback carries a single ad, null is the only failure case.
                if (ksSplashScreenAd == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    splashAd = ksSplashScreenAd;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    protected void doShow(final Activity activity) {
       // Nothing happens unless an ad is loaded and params provide a container.
       if (splashAd != null && params != null && params.getBannerContainer() != null){
           showSplashAd(activity,params.getBannerContainer());
       }
    }


    private void showSplashAd(Activity activity,ViewGroup container){
        //获取SplashView
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                // Show errors are only logged. adListener gets no callback, so a failed show
                // produces neither a show nor a close.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null){
                    // A natural end and a skip both report onAdClosed.
                    adListener.onAdClosed();
                }
            }

            // The three download tip dialog events are ignored.
            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });

        // A null view is skipped, leaving the container unchanged, and no callback is sent.
        if (splashView != null) {
            container.addView(splashView);
        }
    }


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // The reflected field is looked up on the ad's concrete class and holds an AdTemplate
        // rather than an AdInfo.
        Field adInfoField = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        AdTemplate template = (AdTemplate) adInfoField.get(splashAd);
        // Returns the template's first AdInfo, or null when the template is null or its list is
        // empty.
        return template != null && template.adInfoList.size() > 0 ? template.adInfoList.get(0) : null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Support for eCPM calculation is reported unconditionally.
        return true;
    }
}
