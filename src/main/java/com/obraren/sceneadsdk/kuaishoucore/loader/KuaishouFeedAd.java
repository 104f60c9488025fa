/*
 * Requests a single feed ad from KsAdSDK and shows it by adding its view to the container from the
 * worker params. When the container has a width, the request uses it. loadAfterInitNormalOrS2S
 * configures the scene builder first and then hands loadFeedAd to runIfSdkReady, so the lambda
 * captures the finished builder. A successful callback stores the first ad, mutes its video, and
 * installs a listener that maps clicks, shows and dislikes to adListener's click, show and close
 * callbacks. Failures call loadNext and then loadFailStat. getAdvertisersInformation reads the ad
 * info straight from a private field by reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import support.strings.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 功能描述：信息流广告
 */

public class KuaishouFeedAd extends BaseKuaishouLoader {

    /**
     * 快手信息流广告对象
     */
    private KsFeedAd feedAd;
    /**
     * Kept so that doShow can reattach it. It is null until onFeedAdLoad succeeds.
     */
    private KsFeedAd.AdInteractionListener interactionListener;

    public KuaishouFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        KsScene.Builder builder = buildScene();
        // Requests one ad, which matches the code using only the first entry of the result list.
        builder.adNum(1);
        if (params != null && params.getBannerContainer() != null) {
            // getWidth() returns 0 before the container has been laid out. In that case no width
            // is set and the builder keeps what buildScene gave it.
            int width = params.getBannerContainer().getWidth();
            if (width != 0) {
                builder.width(width);
            }
        }

        // The builder is fully configured before the lambda captures it, so the later request uses
        // adNum 1 and any width chosen above.
        runIfSdkReady(() -> loadFeedAd(builder));
    }

    private void loadFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Falls through to the next source before recording the failure reason as code
                // plus message.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A null list, an empty list or a null first ad all count as a failure.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    feedAd = list.get(0);
                    // The video starts muted for every loaded feed ad.
                    feedAd.setVideoSoundEnable(false);//静音
                    interactionListener = new KsFeedAd.AdInteractionListener() {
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
                        public void onDislikeClicked() {
                            // A dislike is reported to adListener as a close rather than as a
                            // separate event.
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        // Download tip dialog events are ignored.
                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    };
                    feedAd.setAdInteractionListener(interactionListener);
                    // adListener may be null, so it is checked before each callback.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (feedAd != null && activity != null) {
            // Nothing is shown when the feed view already has a parent, so repeated doShow calls
            // never add it twice. getFeedView is called once for this check and again for the add.
            if (feedAd.getFeedView(activity).getParent() == null) {
                if (null != params && params.getBannerContainer() != null) {
                    feedAd.setAdInteractionListener(interactionListener);
                    //开发者获取到广告view后，自行添加到Activity or Fragment中
                    ViewGroup container = params.getBannerContainer();
                    View view = feedAd.getFeedView(activity);
                    container.addView(view);
                }
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        Field adInfoField = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        // Unlike the draw and splash loaders, this field holds the AdInfo itself, so it is cast
        // and returned without unwrapping a template.
        return (AdInfo) adInfoField.get(feedAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Support for eCPM calculation is reported unconditionally.
        return true;
    }
}
