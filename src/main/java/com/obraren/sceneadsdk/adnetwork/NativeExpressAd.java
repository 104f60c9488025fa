/*
 * Loads one native express ad from the com.qq.e ad SDK and shows it centered inside a
 * caller-supplied banner container. loadAfterInitNormalOrS2S builds the SDK listener, sizes the ad
 * to the container's inner width and requests a single ad. onADLoaded stores the first returned
 * view in nativeAdView, records its eCPM, sets loadSucceed and notifies adListener. doShow then
 * renders that view into a new wrapper FrameLayout and registers destroyAdView for removal. The
 * bid win/loss reports and getAdvertisersInformation all act on that same stored view, so they
 * depend on a load having succeeded first.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import text.decode.runtime.StringDecoder;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAd extends GdtBaseAdLoader {
    /**
     * Express类型广告
     */
    private NativeExpressADView nativeAdView;

    public NativeExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    /**
     * Follows four levels of non-public fields by reflection, starting at the ad view, and casts
     * the last field to a JSONObject. That last field is looked up on the holder's superclass. A
     * null nativeAdView, a missing field or a null link surfaces as a thrown exception to the
     * caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object nativeADUnifiedBuilder = ReflectUtil.getFieldValue(nativeAdView, nativeAdView.getClass(), StringDecoder.decode(""));
        Object nativeUnifiedADData = ReflectUtil.getFieldValue(nativeADUnifiedBuilder, nativeADUnifiedBuilder.getClass(), StringDecoder.decode(""));
        Object dataHolder = ReflectUtil.getFieldValue(nativeUnifiedADData, nativeUnifiedADData.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtil.getFieldValue(dataHolder, dataHolder.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // Android throws if a view that already has a parent is added again, so an already
        // attached ad makes repeated show calls a no-op, as does having no ad yet.
        if (nativeAdView == null || nativeAdView.getParent() != null) {
            return;
        }

        // Without params or a banner container there is nowhere to place the ad, so it is neither
        // rendered nor attached.
        if (params != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer == null) {
                return;
            }

            // Rendering is started before the view is attached; onRenderSuccess and onRenderFail
            // only log, so a render failure never reaches adListener.
            nativeAdView.render();

            // The wrapper spans the container's width and wraps its height, letting the
            // auto-height ad decide the vertical size.
            FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout layout = new FrameLayout(activity);
            fullParams.gravity = Gravity.CENTER;
            bannerContainer.addView(layout, fullParams);

            //居中显示广告布局
            FrameLayout.LayoutParams expressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            expressParams.gravity = Gravity.CENTER;
            layout.addView(nativeAdView, expressParams);

            // destroyAdView is handed to the removal handler as its callback.
            AdViewRemoveHandle.regAdView(layout, nativeAdView, this::destroyAdView);
        }
    }


    /**
     * Null-safe because it can run before any load. It is reachable from both the removal handler
     * and destroy, so destroy may be called twice on one view.
     */
    private void destroyAdView() {
        if (null != nativeAdView) {
            nativeAdView.destroy();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyAdView();
    }

    @Override
    protected void sendWinNotification() {
        if (nativeAdView != null) {
            // Reports the win with the inherited lossAdLoaderEcpmFen value; skipped when no ad has
            // loaded.
            nativeAdView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String winAdSource, int price) {
        if (nativeAdView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winAdSource + StringDecoder.decode("") + price);
            // Forwards the losing price and winning source with a fixed reason code of 1.
            nativeAdView.sendLossNotification(price, 1, winAdSource);
        }
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeExpressAD.NativeExpressADListener adSlotListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A no-fill first reports a loss with price 0 and code 3, then moves on to the
                // next source, and only then records the failure stat from the error code and
                // message.
                notifyLoss("", 0, 3);
                loadNext();

                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // An empty or null result also moves on to the next source, but sends no loss
                // notice and records no fail stat.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }


                // Only the first view is kept, which matches the request for a single ad.
                nativeAdView = list.get(0);
                AdData nativeAdData = nativeAdView.getBoundData();
                // eCPM is updated only when bound data exists; otherwise the price stays at
                // whatever the base class already holds.
                if (nativeAdData != null) {
                    int ecpm = nativeAdData.getECPM();
                    String ecpmLevel = nativeAdData.getECPMLevel();
                    updateEcpmPrice(ecpm, ecpmLevel);
                }
                loadSucceed = true;
                // loadSucceed is set before adListener is told, so a listener that checks state
                // sees the load as done.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }


            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }


            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

        };


        // An activity context is preferred when present, falling back to the application.
        ContextWrapper app = application;
        if (activity != null) {
            app = activity;
        }
        // The default width is 320 dp, used when the container is absent or not yet laid out. A
        // laid-out container has its horizontal padding subtracted and the remainder is converted
        // to dp. For example, 1080 px wide with 24 px padding on each side at 3x density gives
        // 1032 px, which is 344 dp.
        int adWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            int w = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();

            // A container with width 0, or with padding at least as wide as itself, gives w ≤ 0
            // and keeps the default width.
            if (w > 0) {
                adWidth = SizeUtils.px2dp(w);
            }
        }

        NativeExpressAD nativeExpressAD;
        // A null or empty s2sToken makes a normal request; otherwise the token is passed for a
        // server-to-server bid.
        if (TextUtils.isEmpty(s2sToken)) {
            nativeExpressAD = new NativeExpressAD(app, new ADSize(adWidth, ADSize.AUTO_HEIGHT), positionId, adSlotListener);

        } else {
            nativeExpressAD = new NativeExpressAD(app, new ADSize(adWidth, ADSize.AUTO_HEIGHT), positionId, adSlotListener, s2sToken);
        }
        // Video is set to play muted, and the policy value 0 is passed to the SDK unchanged.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build();
        nativeExpressAD.setVideoOption(videoOption);
        int count = 1;
        nativeExpressAD.loadAD(count);
    }


    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
