/*
 * Fetches a GDT splash ad without displaying it, then shows it into the banner container from
 * params when doShow is called. loadAfterInitNormalOrS2S creates the SplashAD with a listener that
 * turns SDK callbacks into IAdListener events. onADLoaded records the eCPM and sets adLoaded,
 * which later decides whether an onNoAD counts as a load failure or a show failure. onADTick
 * raises onVideoFinish once, when 900 ms or less remain. The win and loss notices skip work until
 * splashAd exists, while showing and getAdvertisersInformation dereference it directly.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class GdtSplashAdLoader extends GdtBaseAdLoader {
    /**
     * Replaced with a new SplashAD on every call to loadAfterInitNormalOrS2S.
     */
    private SplashAD splashAd;
    /**
     * videoFinishNotified limits onVideoFinish to one call per loader; adLoaded is set on a
     * successful fetch and is not cleared anywhere in this class.
     */
    private boolean videoFinishNotified, adLoaded;

    public GdtSplashAdLoader(Context context, AdSource source,
                              PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener,
                              AdWorkerParams adWorkerParams,
                              String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    private void showSplash(Activity activity) {
        // Showing needs a container, a non-null activity that is not finishing and, checked next,
        // a container attached to a window; otherwise the show counts as failed.
        boolean showAble = params != null && params.getBannerContainer() != null
                && activity != null && !activity.isFinishing();


        showAble = showAble && params.getBannerContainer().isAttachedToWindow();

        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + showAble);

        // When showable, the fetched ad is drawn into the container. Otherwise showAd is never
        // called: the failure is logged, the listener gets onAdShowFailed, and a show-fail stat is
        // recorded.
        if (showAble) {
            splashAd.showAd(params.getBannerContainer());
        } else {
            LogUtils.loge(null, StringDecoder.decode(""));

            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            showFailStat(StringDecoder.decode(""));
        }
    }

    /**
     * 获取广告主信息
     *
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks five fields by reflection, starting from a field declared two classes above the
        // runtime class of splashAd. The last hop reads from the superclass of the fourth object,
        // and the result is cast to JSONObject.
        Object object = ReflectUtil.getFieldValue(splashAd, splashAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        object = ReflectUtil.getFieldValue(object, object.getClass(), StringDecoder.decode(""));
        object = ReflectUtil.getFieldValue(object, object.getClass(), StringDecoder.decode(""));
        object = ReflectUtil.getFieldValue(object, object.getClass(), StringDecoder.decode(""));
        object = ReflectUtil.getFieldValue(object, object.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) object;
    }

    @Override
    protected void doShow(Activity activity) {
        showSplash(activity);
    }

    @Override
    protected void sendWinNotification() {
        if (splashAd == null) {
            return;
        }
        // Reports the win to the SDK with the inherited lossAdLoaderEcpmFen value.
        splashAd.sendWinNotification(lossAdLoaderEcpmFen);
    }

    @Override
    protected void sendLossNotification(String winAdType, int maxBiddingEcpmFen) {
        if (splashAd == null) {
            //没有加载广告回来,不处理
            return;
        }
        LogUtils.logd(AD_LOG_TAG,  StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("")+ winAdType + StringDecoder.decode("") + maxBiddingEcpmFen);
        // Passes the highest competing price and the winning source type to the SDK, with a fixed
        // 1 in the middle.
        splashAd.sendLossNotification(maxBiddingEcpmFen, 1, winAdType);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        SplashADListener splashListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // splashAd is assigned before fetchAdOnly runs, so it is already set when this
                // callback reads its price.
                updateEcpmPrice(splashAd.getECPM(),splashAd.getECPMLevel());
                // Marks the fetch as successful so that a later onNoAD is reported as a show
                // failure, not a load failure.
                adLoaded = true;
                if (adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Ticks above 900 ms are ignored. For example, ticks at 3000, 2000 and 1000 pass
                // by, and the first tick at 900 or below with a listener present triggers
                // onVideoFinish.
                if (millisUntilFinished > 900) {
                    return;
                }

                if (adListener != null && !videoFinishNotified) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + millisUntilFinished);
                    adListener.onVideoFinish();
                    videoFinishNotified = true;
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Falls back to code 500 and an empty message when the SDK passes a null error.
                int errorCode = 500;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }

                LogUtils.loge(AD_LOG_TAG,  StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg);
                loadSucceed = false;

                // After a successful fetch, an error means the ad could not be shown. Before one,
                // it is a load failure: a loss notice is sent, the stat is recorded, and the next
                // loader is tried.
                if (adLoaded) {
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    showFailStat(errorCode + StringDecoder.decode("") + errorMsg);
                } else {
                    notifyLoss("", 0, 3);
                    loadFailStat(errorCode + StringDecoder.decode("") + errorMsg);
                    loadNext();
                }
            }
        };

        if (TextUtils.isEmpty(s2sToken)) {
            // Both branches pass the same 5000; the token variant is chosen only when s2sToken is
            // non-empty.
            splashAd = new SplashAD(context, getPositionId(), splashListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashListener, 5000, s2sToken);
        }

        // fetchAdOnly loads without displaying; display happens later through showAd in
        // showSplash.
        splashAd.fetchAdOnly();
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
