/*
 * Loads and shows a Baidu express interstitial ad and turns its callbacks into the SDK's
 * IAdListener events. loadAfterInit creates the ad, registers one listener and starts loading. The
 * ad counts as loaded only when its material cache succeeds, and every load failure records a
 * statistic and moves on with loadNext. For bidding sources, the ad's eCPM level becomes this
 * source's price at load, is reported as the win on exposure, and is reported as a loss through
 * biddingECPMLoss. doShow shows the ad only if it reports itself ready.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import app.codec.strings.StringDecoder;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class BaiduInterstitialAdapter extends BaiduBaseLoader {

    /**
     * A new ad is created on each loadAfterInit call. The field is null until then, which the null
     * checks in biddingECPMLoss, onADExposed and doShow rely on.
     */
    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new ExpressInterstitialAd(application, positionId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                // Only logs. The listener hears onAdLoaded later, once the material has been
                // cached.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(int errorCode, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                // The error code and message are recorded, and then the next source is tried.
                // onNoAd handles a no-fill result the same way.
                loadFailStat(errorCode, message);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                loadFailStat(errorCode, message);
                loadNext();
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
            }

            /**
             * 物料缓存成功
             */
            @Override
            public void onVideoDownloadSuccess() {
                if (isBiddingSource()) {
                    // The price is set before onAdLoaded fires, so anything that reacts to the
                    // load already finds this source's eCPM recorded.
                    double ecpm = parseEcpm(interstitialAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                // A cache failure comes with no error code, so only a message is recorded before
                // moving on.
                loadFailStat(StringDecoder.decrypt(""));
                loadNext();
            }

            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                if (interstitialAd != null) {
                    // After exposure, the ad's own eCPM level is reported to Baidu as the winning
                    // price.
                    interstitialAd.biddingSuccess(interstitialAd.getECPMLevel());
                }
            }

            @Override
            public void onADExposureFailed() {
                // Uses the same code and path as the not-ready case in doShow.
                notifyShowFailed(-100, StringDecoder.decrypt(""));
            }
        });

        interstitialAd.load();
    }


    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        // The base handling runs first. The loss is then reported to Baidu with the status string
        // from getEcpmStatus.
        super.biddingECPMLoss(adLoader);

        if (interstitialAd != null) {
            String ecpmStatus = getEcpmStatus();
            interstitialAd.biddingFail(ecpmStatus);

        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The ad is shown only if it exists and reports ready. Otherwise a show failure is
        // reported at once.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decrypt(""));
        }
    }
}
