/*
 * Loads one draw (vertical video) ad through KsAdSDK and shows it by adding the ad's view to the
 * container supplied in the worker params. loadAfterInitNormalOrS2S passes loadDrawAd to
 * runIfSdkReady. The SDK callback takes one of two paths. On an error or an empty result it calls
 * loadNext and then loadFailStat. Otherwise it keeps the first ad, attaches a listener that
 * forwards clicks and shows to adListener, and reports onAdLoaded. doShow reads the drawAd and
 * interactionListener fields set by that callback, so it only has an effect after a successful
 * load.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import support.strings.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 功能描述：视频信息流广告
 */

public class KuaishouDrawAd extends BaseKuaishouLoader {


    /**
     * 快手Draw广告对象
     */
    private KsDrawAd drawAd;
    /**
     * Stored as a field so that doShow can attach the same listener again just before adding the
     * view. It stays null until onDrawAdLoad succeeds.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    public KuaishouDrawAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The request is passed as a method reference, so it runs only when runIfSdkReady invokes
        // it.
        runIfSdkReady(this::loadDrawAd);
    }

    private void loadDrawAd() {
        // buildScene supplies the scene builder. The result arrives asynchronously through the
        // DrawAdListener below.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // On error the loader moves on to the next source first, then records the failure
                // as the code and message joined into one string.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad is used. A null list, an empty list and a null first element
                // all count as a failed load and take the same path as onError.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    drawAd = list.get(0);
                    // Only clicks and shows reach adListener. The video playback callbacks below
                    // only write to the log.
                    interactionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onVideoPlayError() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayPause() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }
                    };
                    drawAd.setAdInteractionListener(interactionListener);
                    if (adListener != null) {
                        // adListener is optional, so every forward checks it for null.
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // The getParent() == null check stops a second doShow from adding a view that is already
        // in a container, because Android's addView throws for a child that already has a parent.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            if (null != params && params.getBannerContainer() != null) {
                // The listener is set again before the view is added.
                drawAd.setAdInteractionListener(interactionListener);
                //开发者获取到广告view后，自行添加到Activity or Fragment中
                ViewGroup container = params.getBannerContainer();
                View view = drawAd.getDrawView(activity);
                container.addView(view);
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // getDeclaredField looks only at fields declared on the ad's concrete class, not on its
        // superclasses, and the field is made accessible before it is read.
        Field adInfoField = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        AdTemplate template = (AdTemplate) adInfoField.get(drawAd);
        // Unwraps the template and returns its first AdInfo. It returns null when the template is
        // null or its list is empty.
        return template != null && template.adInfoList.size() > 0 ? template.adInfoList.get(0) : null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Support for eCPM calculation is reported unconditionally, even before an ad has loaded.
        return true;
    }
}
