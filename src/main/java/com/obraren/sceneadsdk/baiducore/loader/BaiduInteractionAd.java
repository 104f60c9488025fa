/*
 * Loads a Baidu native ad through the feed request and shows it as an interstitial-style view. The
 * constructor binds a BaiduNativeManager to positionId. loadAfterInit keeps the first response,
 * stores its price for a bidding source, and wraps it in nativeAdData before reporting the load.
 * An empty result or an SDK error records the failure and calls loadNext. doShow wraps the
 * listener so a show reports a bidding win, then passes the activity to renderNativeInteraction.
 * getAdSourceType is not overridden here, so the base class's value applies.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baidu.nativead.BaiduVideoNativeAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.encoding.codec.StringDecoder;

import java.util.List;

/**
 * 类说明：百度插屏广告
 *
 */
public class BaiduInteractionAd extends BaiduBaseLoader {

    /**
     * Bound to positionId in the constructor and reused by every load.
     */
    private final BaiduNativeManager baiduNativeManager;

    /**
     * Holds the first response of the latest successful load; it stays null until then. The show
     * and bidding-loss paths read it.
     */
    private NativeResponse nativeResponse;

    public BaiduInteractionAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, iAdListener, adWorkerParams, sceneAdId);
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        // Uses the feed request; the interstitial behaviour comes only from how doShow renders the
        // result.
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list counts as a failed load: the failure is recorded and
                // loadNext runs, and no load is reported.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is kept.
                nativeResponse = list.get(0);
                // For a bidding source, the parsed ECPM level becomes this source's price before
                // the load is reported.
                if (isBiddingSource()) {
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                // The wrapper is built before onAdLoaded so the caller finds nativeAdData ready.
                nativeAdData = new BaiduVideoNativeAd(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The error code and the message are joined into one string for the log and the
                // failure record.
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                // Having no ad to fill is handled like a request failure.
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is only logged and does not turn a reported load into a
                // failure.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // Closing the landing page triggers nothing here, so adListener gets no close callback
            // from it.
            @Override
            public void onLpClosed() {

            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // With no loaded ad, the show hook is skipped, but rendering below still runs with the
        // activity.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The bidding win is reported on show, priced at the response's own ECPM
                    // level.
                    if (isBiddingSource() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") +
                                getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Unlike the feed loaders, this passes the activity to renderNativeInteraction instead of
        // setting a style and calling renderNativeView.
        renderNativeInteraction(activity);
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        // Base bookkeeping runs first; the SDK hears of the loss only when a response was loaded.
        super.biddingECPMLoss(adLoader);
        if (nativeResponse != null) {
            String biddingStatus = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                    + positionId + StringDecoder.decode("") + biddingStatus);
            nativeResponse.biddingFail(biddingStatus);
        }
    }

}
