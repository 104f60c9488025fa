/*
 * Loads and shows a plain interaction ad from TTAdSdk for one position, using the base class's
 * createAdSlot. Unlike the express loader, it has no render step: loaded is reported as soon as
 * the ad object arrives. The interaction listener is kept so doShow can attach it again before
 * showing on the given activity.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;

import codec.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class CsjInteractionAdLoader extends BaseCsjAdLoader {

    private TTInteractionAd interactionAd;
    private TTInteractionAd.AdInteractionListener interactionListener;

    public CsjInteractionAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, config, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createAdNative().loadInteractionAd(createAdSlot(), new TTAdNative.InteractionAdListener() {

            @Override
            public void onError(int code, String message) {
                // The log joins scene id, position id, error code and message; the loader then
                // moves on and records a fail stat.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("")+sceneAdId+StringDecoder.decode("")+positionId+StringDecoder.decode("")+code+StringDecoder.decode("")+message);
                loadNext();
                loadFailStat(code+StringDecoder.decode("")+message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")+sceneAdId+StringDecoder.decode("")+positionId);
                // The ad is kept for doShow; its request ids go to stats, and download events are
                // reported through this loader.
                interactionAd = ad;
                setStatisticsRequestIds(interactionAd.getMediaExtraInfo());
                interactionAd.setDownloadListener(new AdDownloadListener(CsjInteractionAdLoader.this));

                // Stored in a field so doShow can attach the same listener again before showing.
                interactionListener = new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")+sceneAdId+StringDecoder.decode("")+positionId);
                        if (adListener != null){
                            adListener.onAdShowed();
                        }
                    }
                };

                ad.setAdInteractionListener(interactionListener);

                // Loaded is reported right away, since this ad type needs no rendering before it
                // is shown.
                if (adListener != null){
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad has loaded or there is no activity.
        if (interactionAd != null && activity != null){
            interactionAd.setAdInteractionListener(interactionListener);

            interactionAd.showInteractionAd(activity);
        }
    }

    @Override
    protected String getBiddingToken() {
        // The token is built from createAdSlot, the same builder that loading uses, so it includes
        // a bid id only when bidId is already set.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 2);
    }
}
