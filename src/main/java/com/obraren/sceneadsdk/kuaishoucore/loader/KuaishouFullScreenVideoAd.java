/*
 * Loads a full-screen video ad from KsAdSDK and plays it in portrait over the given activity. The
 * load is deferred through runIfSdkReady. On success the first ad is kept and adListener gets
 * onAdLoaded, while errors and empty results call loadNext and then loadFailStat. Unlike the
 * view-based loaders, the interaction listener is set inside doShow, just before
 * showFullScreenVideoAd. That listener maps playback start to onAdShowed, playback end to
 * onVideoFinish and a skip to onSkippedVideo. A page dismiss triggers onRewardFinish followed by
 * onAdClosed.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import support.strings.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 功能描述：全屏视频广告展示
 */

public class KuaishouFullScreenVideoAd extends BaseKuaishouLoader {

    /**
     * 快手全屏视频广告对象
     */
    private KsFullScreenVideoAd fullScreenAd;

    public KuaishouFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load runs only when runIfSdkReady invokes the method reference.
        runIfSdkReady(this::loadFullScreenVideoAd);
    }

    private void loadFullScreenVideoAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Moves on to the next source before recording the code and message as the failure
                // reason.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad is used. A null list, an empty list or a null first element is
                // treated as a failed load.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    fullScreenAd = list.get(0);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader's ads as video. No other loader here overrides isVideo.
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // isAdEnable is checked at show time. An ad that loaded but is no longer enabled is not
        // shown, and adListener receives no callback.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            // 竖屏播放
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // A new listener replaces the old one on each doShow call, so only the latest call's
            // listener receives events.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    //广告被点击
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Every dismiss reports onRewardFinish and then onAdClosed, in that order,
                        // whenever adListener is set.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // The end of playback is reported separately from the close. The close
                        // comes only from onPageDismiss.
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    // Playback errors are only logged with their what and extra codes. adListener
                    // is not notified.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    //广告展示时
                    if (adListener != null) {
                        // The show is reported when video playback starts, not when the page
                        // opens.
                        adListener.onAdShowed();
                    }
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a private field of the ad's concrete class by reflection and returns its value
        // directly as the AdInfo.
        Field adInfoField = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        return (AdInfo) adInfoField.get(fullScreenAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Support for eCPM calculation is reported unconditionally.
        return true;
    }

}
