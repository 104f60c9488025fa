/*
 * Adds Kuaishou's server-bidding step in front of an ad load. Without bidding, loadAfterInit goes
 * straight to the subclass's loadAfterInitNormalOrS2S. With bidding, it asks KuaishouApiClient for
 * a bid on this code id and hands a bid with a token to loadAfterInitS2S, with its price scaled.
 * Subclasses wait for the SDK's start through runIfSdkReady and build their scene with buildScene,
 * which attaches s2sToken when it is set. biddingWinNotifyServer and biddingLossNotifyServer each
 * request one notice URL, and setAdvertisersEvent copies the ad's app name and description into
 * the statistics bean.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.net.HttpRequestTask;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;
import com.obraren.sceneadsdk.kuaishoucore.request.BidResponse;
import com.obraren.sceneadsdk.kuaishoucore.request.KuaishouApiClient;

/**
 * The base of the Kuaishou loaders: a load waits for the SDK's start; a bidding source (property 5) first
 * gets its price from the server and loads the ad that the bid's token names.
 */
public abstract class BaseKuaishouLoader extends ABIDAdLoader {

    public BaseKuaishouLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // A non-bidding load skips the bid request entirely.
        if (!isBiddingMode()) {
            loadAfterInitNormalOrS2S();
            return;
        }
        // The request carries the app id from the core params and this loader's code id.
        KuaishouApiClient.getInstance().requestBid(AdCoreContext.getParams().getKuaiShouAppId(), positionId,
                new ResponseCallback<BidResponse>() {
                    @Override
                    public void onSuccess(BidResponse bid) {
                        // A null reply or an empty token is treated as a failure through onFail
                        // below, so it hands on to the next loader the same way a network error
                        // does.
                        if (bid == null || TextUtils.isEmpty(bid.token)) {
                            onFail("no bid");
                        } else if (!isTimeOut) {
                            // The price is divided by 100.0, so a price of 250 is passed on as
                            // 2.5.
                            loadAfterInitS2S(bid.token, bid.price / 100.0, bid.winNoticeUrl, bid.lossNoticeUrl);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // This has the same timeout guard as onSuccess, so a failure after the
                        // timeout neither starts the next loader nor records a failure stat.
                        if (!isTimeOut) {
                            // The next loader is started before the failure is recorded.
                            loadNext();
                            loadFailStat(msg);
                        }
                    }
                });
    }

    /**
     * Runs the SDK's load now when the SDK started, else once it starts.
     */
    protected void runIfSdkReady(Runnable load) {
        ((KuaishouSource) getSource()).runWhenReady(load);
    }

    /**
     * @return the scene of a load of this code id, with the server bid's token when there is one
     */
    protected KsScene.Builder buildScene() {
        KsScene.Builder builder = new KsScene.Builder(positionId);
        // Without a token the scene is a plain load of the code id.
        if (s2sToken != null) {
            builder.setBidResponse(s2sToken);
        }
        return builder;
    }

    @Override
    protected void biddingWinNotifyServer() {
        notifyServer(winNotifyUrl);
    }

    @Override
    protected void biddingLossNotifyServer() {
        notifyServer(lossNotifyUrl);
    }

    private void notifyServer(String url) {
        // A null or empty URL sends nothing, so a bid without a notice URL causes no error.
        if (!TextUtils.isEmpty(url)) {
            // The result is only logged, and a failed notice is not retried.
            HttpRequestTask.with(context).url(url)
                    .onSuccess(response -> LogUtils.logd(AD_LOG_TAG, url + " " + response))
                    .onError(error -> LogUtils.loge(AD_LOG_TAG, error))
                    .build().execute();
        }
    }

    @Override
    protected void setAdvertisersEvent() {
        // A failure here, including a reflection error thrown by a subclass's
        // getAdvertisersInformation, is logged and leaves the statistics bean unchanged.
        try {
            AdInfo adInfo = (AdInfo) getAdvertisersInformation();
            // When the info is null, the bean keeps its earlier app name and description.
            if (adInfo != null) {
                mStatisticsAdBean.setAdAppName(adInfo.appName);
                mStatisticsAdBean.setAdDesc(adInfo.adDescription);
            }
        } catch (Throwable throwable) {
            LogUtils.loge(AD_LOG_TAG, throwable);
        }
    }
}
