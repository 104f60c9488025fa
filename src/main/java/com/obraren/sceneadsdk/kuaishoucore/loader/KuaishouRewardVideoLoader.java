/*
 * Loads one Kuaishou reward video and plays it on request. loadAfterInitNormalOrS2S queues
 * loadRewardVideoAd until the SDK has started. The load keeps the first ad of the SDK's list in
 * rewardVideoAd, and doShow later plays it after binding the SDK's interaction callbacks to the
 * core listener. Any load failure hands on to the next loader. getAdvertisersInformation reads the
 * ad's info by reflection for the base class's statistics.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import support.strings.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Kuaishou's reward video: the SDK's full-screen page, whose reward gives onStimulateSuccess.
 */
public class KuaishouRewardVideoLoader extends BaseKuaishouLoader {

    /**
     * This is set only by a successful load and is null until then, which doShow treats as not
     * showable.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                     IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfSdkReady(this::loadRewardVideoAd);
    }

    private void loadRewardVideoAd() {
        // buildScene carries the bid token when there is one, so the same path serves both normal
        // and S2S loads.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                loadNext();
                loadFailStat(code, msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // An empty list, or a list whose first entry is null, counts as no fill and fails
                // the same way as an SDK error.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    loadNext();
                    loadFailStat("no ad");
                    return;
                }
                // Only the first ad is kept, and any further ads in the list are ignored.
                rewardVideoAd = list.get(0);
                adListener.onAdLoaded();
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // The show also fails when isAdEnable returns false or no activity is given, and no
        // callbacks are bound in that case.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            showFailStat("not showable");
            adListener.onAdShowFailed();
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                adListener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                // Closing the page reports the reward finish and then the close, in that order,
                // whether or not onRewardVerify came first.
                adListener.onRewardFinish();
                adListener.onAdClosed();
            }

            @Override
            public void onVideoPlayEnd() {
                adListener.onVideoFinish();
            }

            @Override
            public void onVideoPlayStart() {
                // The show is counted when the video starts playing, not when showRewardVideoAd is
                // called.
                adListener.onAdShowed();
            }

            @Override
            public void onRewardVerify() {
                adListener.onStimulateSuccess();
            }
        });
        // The video is always played in portrait.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        // A mutedConfig of 0 leaves the SDK's default sound, 1 turns the sound off, and any other
        // value turns it on.
        if (mutedConfig != 0) {
            config.setVideoSoundEnable(mutedConfig != 1);
        }
        rewardVideoAd.showRewardVideoAd(activity, config);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // getDeclaredField finds only fields declared on the ad's runtime class, not inherited
        // ones. A missing field or a null rewardVideoAd throws here, and setAdvertisersEvent
        // catches and logs that.
        Field adInfoField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        return (AdInfo) adInfoField.get(rewardVideoAd);
    }
}
