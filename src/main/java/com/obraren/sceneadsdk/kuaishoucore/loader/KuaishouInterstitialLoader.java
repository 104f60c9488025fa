/*
 * Loads one Kuaishou interstitial ad and shows it on demand, with sound set from mutedConfig.
 * loadAfterInitNormalOrS2S passes loadInterstitialAd to runIfSdkReady. On success, the first ad
 * and a listener that forwards clicks, closes, shows and skips to IAdListener are stored, and then
 * onAdLoaded fires. doShow does nothing until both the ad and an activity exist.
 * getAdvertisersInformation reads a template field of the loaded ad by reflection and returns its
 * first ad info entry.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouInterstitialLoader extends BaseKuaishouLoader {

    /**
     * Null until a load returns a non-empty list; the first ad of that list is kept.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Kept as a field so doShow can attach the same listener again before each show.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;


    public KuaishouInterstitialLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    private void loadInterstitialAd() {
        // The request uses the scene from buildScene(), and results arrive on the anonymous
        // listener below.
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // An error hands off to the next loader and records the code and message as a
                // load-fail stat.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + list);
                // A null or empty list is treated as a failed load, with its own fail stat.
                if (list == null || list.size() == 0) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                interstitialAd = list.get(0);
                // The listener forwards only clicks, closes, shows and skips to adListener.
                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // Page dismissal and the playback events below are only logged, not forwarded.
                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode(""));
                    }
                };
                // Attaching the listener before onAdLoaded fires ensures events are forwarded even
                // if a caller shows the ad right away.
                interstitialAd.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adNumber);
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd == null || activity == null) {
            return;
        }
        // The default config is changed only when mutedConfig is non-zero: 1 turns sound off, any
        // other non-zero value turns it on, and 0 keeps the SDK default.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
        // Reattaches the stored listener so the events of this show reach adListener.
        interstitialAd.setAdInteractionListener(interactionListener);
        if (mutedConfig != 0) {
            config.setVideoSoundEnable(mutedConfig != 1);
        }
        interstitialAd.showInterstitialAd(activity, config);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reports this loader under the INTERACTION source type.
        return AdSourceType.INTERACTION;
    }

    /**
     * 获取广告主信息
     *
     */
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a declared field of the runtime class of the ad; setAccessible allows reading a
        // non-public field, and getDeclaredField throws if that class does not declare the name.
        Field field = interstitialAd.getClass().getDeclaredField( StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate template = (AdTemplate) field.get(interstitialAd);
        // Returns the first adInfoList entry, or null when the template is missing or its list is
        // empty.
        if( template != null&&template.adInfoList.size()>0){
            return template.adInfoList.get(0);
        }
        return null;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Loading is not started directly but handed to runIfSdkReady.
        runIfSdkReady(() -> loadInterstitialAd());
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // eCPM calculation is declared supported; caching is left to the base class.
        return true;
    }
}
