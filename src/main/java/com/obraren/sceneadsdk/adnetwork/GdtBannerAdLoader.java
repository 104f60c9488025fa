/*
 * Loads one ad position as a GDT unified banner and shows it, on top of the base loader's bidding
 * flow. loadAfterInitNormalOrS2S builds the banner view, using the S2S token when one is set,
 * turns off auto-refresh and starts the load. Its listener passes clicks, closes, exposures and
 * loads on to adListener and records the price when the ad arrives. On no-fill it moves on to the
 * next loader once. doShow puts the view into the caller's container, and the win and loss results
 * go through the banner view's own notification calls.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import text.obfuscation.decoder.StringDecoder;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class GdtBannerAdLoader extends GdtBaseAdLoader {

    /**
     * Null until loadAfterInitNormalOrS2S runs, which is why destroy, doShow and both notification
     * methods check it first.
     */
    private UnifiedBannerView bannerView;// banner广告
    /**
     * Guards onNoAD so that the loss notice, loadNext and the failure stat run at most once for
     * this loader, even if the SDK reports no-fill more than once.
     */
    private boolean hasReportedNoAd;

    public GdtBannerAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                             IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    /**
     * Reaches the advertiser JSON by reading ten nested private fields by reflection, starting
     * from bannerView. It must be called after a banner has loaded. A null link makes the next
     * getClass() throw, which setAdvertisersEvent catches.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
//        1. 广告app名称
//        2. 广告app开发者名称
//        3. 广告app包名
//        4. 广告描述
//        5. 广告标题
        Object bannerAdViewClass = ReflectUtil.getFieldValue(bannerView,
                bannerView.getClass(), StringDecoder.decode(""));
        // This field and the one at 49 are looked up on an ancestor of the runtime class, because
        // they are declared there rather than on the object's own class.
        Object superClass = ReflectUtil.getFieldValue(bannerAdViewClass,
                bannerAdViewClass.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object rownClass = ReflectUtil.getFieldValue(superClass,
                superClass.getClass(), StringDecoder.decode(""));
        Object NADClass = ReflectUtil.getFieldValue(rownClass,
                rownClass.getClass(), StringDecoder.decode(""));
        Object itemClass = ReflectUtil.getFieldValue(NADClass,
                NADClass.getClass().getSuperclass(), StringDecoder.decode(""));
        Object nadClass = ReflectUtil.getFieldValue(itemClass,
                itemClass.getClass(), StringDecoder.decode(""));
        Object adDataClass = ReflectUtil.getFieldValue(nadClass,
                nadClass.getClass(), StringDecoder.decode(""));
        Object ad = ReflectUtil.getFieldValue(adDataClass,
                adDataClass.getClass(), StringDecoder.decode(""));
        Object data = ReflectUtil.getFieldValue(ad,
                ad.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtil.getFieldValue(data,
                data.getClass(), StringDecoder.decode(""));
    }

    @Override
    public void destroy() {
        // The base teardown runs first, then the SDK view is released. This method is also handed
        // to AdViewRemoveHandle in doShow as the callback for when the view leaves its container.
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (bannerView != null && params != null && params.getBannerContainer() != null) {
            // A view that already has a parent cannot be added again, because Android's addView
            // throws IllegalStateException. So repeated doShow calls add the banner only once.
            if (bannerView.getParent() == null) {
                params.getBannerContainer().addView(bannerView);
                AdViewRemoveHandle.regAdView(params.getBannerContainer(), bannerView, this::destroy);

            }
        }
    }

    @Override
    protected void sendWinNotification() {
        if (bannerView != null) {
            // Reports the losing loader's eCPM, in fen, to the SDK as the price this banner beat.
            bannerView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String winAdSource, int winEcpm) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId +
                    StringDecoder.decode("") + winAdSource + StringDecoder.decode("") + winEcpm);

            // Reason code 1 goes to the SDK together with the winner's price and name.
            bannerView.sendLossNotification(winEcpm, 1, winAdSource);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The banner constructor needs an Activity, so without one the load fails at once. It
        // falls through to the next loader, records the failure and, only in debug builds, shows a
        // toast.
        if (activity == null) {
            String error = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, error);
            loadNext();
            loadFailStat(error);
            if (AdCoreContext.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {

            @Override
            public void onADClicked() {
                //广告被点击
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADReceive() {
                // The price is set before onAdLoaded so that listeners reacting to the load
                // already see this source's eCPM.
                updateEcpmPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode());
                if (!hasReportedNoAd) {
                    // Reason 3 with no winner and price 0. In notifyLoss the 0 becomes an empty
                    // eCPM in the URL.
                    notifyLoss("", 0, 3);
                    loadNext();
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    hasReportedNoAd = true;
                }
            }
        };
        // 有S2S token时使用token加载
        if (TextUtils.isEmpty(s2sToken)) {
            // An empty or null s2sToken means an ordinary load, while a token switches to the
            // token-based constructor with no extra options.
            bannerView = new UnifiedBannerView(activity, positionId, bannerADListener);
        } else {
            bannerView = new UnifiedBannerView(activity, positionId, bannerADListener, null, s2sToken);
        }
        bannerView.setRefresh(0);// 不自动刷新
        bannerView.loadAD();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
