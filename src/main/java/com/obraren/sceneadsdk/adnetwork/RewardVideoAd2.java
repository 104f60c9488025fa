/*
 * Loads and shows a rewarded video from the com.qq.e ad SDK through the base loader's lifecycle.
 * loadAfterInitNormalOrS2S builds the SDK listener, creates the ad through createRewardVideoAd
 * with the application context and optional s2sToken, then starts loading. loadedOnce lets only
 * the first onADLoad record eCPM and report success. It also decides whether a later onError
 * counts as a load failure or a show failure. showRequested keeps doShow from calling showAD twice
 * and makes isShow true from the moment showing is requested.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;

import text.decode.runtime.StringDecoder;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAd2 extends GdtBaseAdLoader {
    /**
     * Created anew on each load call; the win/loss reports and getAdvertisersInformation act on
     * whichever instance is current.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * 标识是否回调过 AD_LOAD
     */
    private boolean loadedOnce = false;
    /**
     * 是否请求过广告展示
     */
    private boolean showRequested = false;

    public RewardVideoAd2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Uses the same four-step reflective walk as the native express loader, but the first
        // field is looked up two superclasses above the ad's runtime class. A null ad or a missing
        // link throws.
        Object o1 = ReflectUtil.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object o2 = ReflectUtil.getFieldValue(o1, o1.getClass(), StringDecoder.decode(""));
        Object o3 = ReflectUtil.getFieldValue(o2, o2.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtil.getFieldValue(o3, o3.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // This flag is checked first, so a second call only logs and returns, even if the first
        // showAD produced an error.
        if (showRequested) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            // hasShown is the SDK's own record; when it is already true the call only warns and
            // does not set showRequested.
            if (!rewardVideoAd.hasShown()) {
                showRequested = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        }
    }

    @Override
    public boolean isShow() {
        // True as soon as showing is requested, before the SDK reports any exposure.
        return showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    protected void sendWinNotification() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String winAdSource, int price) {
        if (rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winAdSource + StringDecoder.decode("") + price);
            rewardVideoAd.sendLossNotification(price, 1, winAdSource);
        }
    }


    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        RewardVideoADListener listener = new RewardVideoADListener() {

            @Override
            public void onADClick() {
                //点击回调
                LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoCached() {
                //视频资源加载完成回调
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Repeated onADLoad calls return here, so the price and onAdLoaded are reported at
                // most once per instance.
                if (loadedOnce) {
                    return;
                }
                loadedOnce = true;
                updateEcpmPrice(rewardVideoAd.getECPM(),rewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onADExpose() {
                //广告展示回调
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode(""));


                // The value read from the reward map is only logged; onStimulateSuccess is sent
                // whatever it holds.
                Object reward = map.get(StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + reward);

                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADShow() {
                //广告页面展示回调
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                if (null != adListener) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (adError != null ? adError.getErrorMsg() : ""));
                // A null error is only logged. After a load, an error becomes a show failure
                // reported to adListener. Before a load, it reports a loss with price 0 and code
                // 3, records the fail stat and then tries the next source.
                if (adError != null) {
                    if (loadedOnce) {
                        showFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    } else {
                        notifyLoss("", 0, 3);
                        loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        loadNext();
                    }
                }


            }

            @Override
            public void onADClose() {
                //广告关闭回调
                LogUtils.logd(AD_LOG_TAG, RewardVideoAd2.this.toString() + StringDecoder.decode(""));
                if (null != adListener) {
                    // Every close sends onRewardFinish before onAdClosed, whether or not onReward
                    // fired.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }
        };

        // Uses the application context, unlike the native express loader, which prefers the
        // activity.
        rewardVideoAd = createRewardVideoAd(application, positionId, listener, s2sToken);
        rewardVideoAd.loadAD();
    }


    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

}
