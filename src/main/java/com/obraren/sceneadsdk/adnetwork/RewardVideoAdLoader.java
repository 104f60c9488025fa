/*
 * Loads a reward-typed placement through the unified interstitial SDK object, shown full screen
 * with showFullScreenAD, while getAdSourceType reports REWARD_VIDEO. loadAfterInitNormalOrS2S
 * needs an activity. It builds the object with or without s2sToken, applies the mute setting
 * through applyVideoOption, then starts the load. The SDK's onADReceive records the eCPM, sets
 * loadSucceed and attaches a media listener. Closing the ad fires onRewardFinish and then
 * onAdClosed, and video completion fires onVideoFinish. Show, destroy and the win and loss
 * notifications act on interstitialAd and do nothing while it is null.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import util.text.codec.StringDecoder;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class RewardVideoAdLoader extends GdtBaseAdLoader {


    /**
     * Created anew by each load that has an activity; read by the callbacks, show, notify, destroy
     * and reflection paths.
     */
    private UnifiedInterstitialAD interstitialAd;


    public RewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Must run after interstitialAd is constructed and before loadFullScreenAD. When mutedConfig
     * is 0 no option is set and the SDK keeps its own setting. A value of 1 mutes autoplay and the
     * detail page; any other nonzero value, for example 2, unmutes both.
     */
    private void applyVideoOption(){

        if (interstitialAd != null && mutedConfig != 0) {
            boolean mute = (mutedConfig == 1);
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(mute)
                    .setDetailPageMuted(mute)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    /**
     * Same five-step reflective walk as the plain interstitial loader. The first field is read
     * from two classes above the runtime class, the middle three from each object's runtime class,
     * and the last from object3's superclass, cast to JSONObject. It throws on any missing link,
     * so it needs a completed load.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        String fieldName = StringDecoder.decode("");
        Class<?> declaringClass = interstitialAd.getClass().getSuperclass().getSuperclass();
        Object object = ReflectUtil.getFieldValue(interstitialAd, declaringClass, fieldName);

        fieldName = StringDecoder.decode("");
        declaringClass = object.getClass();
        object = ReflectUtil.getFieldValue(object, declaringClass, fieldName);

        fieldName = StringDecoder.decode("");
        Class<?> declaringClass2 = object.getClass();
        Object object2 = ReflectUtil.getFieldValue(object, declaringClass2, fieldName);

        fieldName = StringDecoder.decode("");
        Class<?> declaringClass3 = object2.getClass();
        Object object3 = ReflectUtil.getFieldValue(object2, declaringClass3, fieldName);

        fieldName = StringDecoder.decode("");

        // Only this final read uses the superclass instead of the runtime class.
        Class<?> declaringClass4 = object3.getClass().getSuperclass();
        return (JSONObject) ReflectUtil.getFieldValue(object3, declaringClass4, fieldName);
    }

    /**
     * 当前广告类型是视频、开屏、banner等广告中的哪一类
     */
    @Override
    protected AdSourceType getAdSourceType() {
        // Returns REWARD_VIDEO for a unified interstitial object; the interstitial loader in this
        // package has no override of this method.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void destroy() {
        // The parent releases its state before the SDK object is destroyed; after a load that
        // bailed out there is no SDK object.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * 广告执行展示
     *
     * @param activity
     */
    @Override
    protected void doShow(Activity activity) {
        // Does nothing before the ad object exists, and no show callback follows.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    /**
     * 给ssp发送胜利通知，也就是我（当前广告）赢了
     */
    @Override
    protected void sendWinNotification() {

        // Without an ad object the win is not reported at all.
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    /**
     * 给ssp发送输的通知，也就是我（当前广告）输掉了  告诉重量级广告名称和重量级的价格
     *
     * @param adnName 重量级广告名称
     * @param ecpm    重量级广告价格
     */
    @Override
    protected void sendLossNotification(String adnName, int ecpm) {

        if (null != interstitialAd) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                    + positionId + StringDecoder.decode("") + adnName + StringDecoder.decode("") + ecpm);
            // Arguments are reordered for the SDK: price first, the fixed value 1 in the middle,
            // network name last.
            interstitialAd.sendLossNotification(ecpm, 1, adnName);

        }

    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Without an activity nothing is built. The loader logs, calls loadNext, then loadFailStat
        // with the same message, and in debug mode toasts it with sceneAdId before returning.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (AdCoreContext.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Invoked by the SDK after loadFullScreenAD, by which time interstitialAd has been
        // assigned below.
        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {

                LogUtils.logi(null, StringDecoder.decode(""));
                // The eCPM and its level are recorded first; the success flag and onAdLoaded
                // follow.
                updateEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Media events are only tracked once the ad has arrived; only completion is
                // forwarded, as onVideoFinish.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        LogUtils.logi(null, StringDecoder.decode("") + videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // If the error is null, the code and message part is left out of the log.
                        LogUtils.logi(null, StringDecoder.decode("") + (error != null ? StringDecoder.decode("") + error.getErrorMsg() + StringDecoder.decode("") + error.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onNoAD(AdError error) {
                // Reports a loss with an empty name, price 0 and value 3 before moving on with
                // loadNext and recording the failure.
                notifyLoss("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + error.getErrorMsg());
                loadNext();
                loadFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure() {
                // The SDK's exposure event, not onADOpened, is the one passed on as onAdShowed.
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    // onRewardFinish fires on every close, before onAdClosed, even when the video
                    // did not complete.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // Leaving the app and the render outcomes are not passed to adListener.
            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // A null or empty token uses the plain constructor; a token goes through the five-argument
        // one with null as its fourth argument.
        if (TextUtils.isEmpty(s2sToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, unifiedInterstitialADListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, unifiedInterstitialADListener, null, s2sToken);
        }
        //加载插屏广告
        applyVideoOption();
        // Loading starts only after applyVideoOption has set any mute option on the new object.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected boolean isVideo() {
        // Returns true for every ad this loader produces.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Backed by the price stored through updateEcpmPrice when onADReceive fires.
        return true;
    }
}
