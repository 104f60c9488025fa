/*
 * Loads one native unified ad from the com.qq.e SDK, wraps it in GdtNativeAdWrapper as the
 * inherited nativeAdData, and renders it through renderNativeInteraction when shown.
 * loadAfterInitNormalOrS2S asks for a single ad using the application field as context, so no
 * activity is required. onADLoaded keeps the first item in unifiedAd, records its eCPM, builds an
 * optional VideoOption from mutedConfig and marks the load successful. The win and loss
 * notifications, destroy and resume all go to unifiedAd once it exists.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import util.text.codec.StringDecoder;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class NativeUnifiedAdLoader extends GdtBaseAdLoader {


    /**
     * Null until onADLoaded receives a non-empty list; it holds the first and only requested item.
     */
    private NativeUnifiedADData unifiedAd;

    public NativeUnifiedAdLoader(Context context, AdSource adSource,
                                 PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Three reflective reads: the first from unifiedAd's runtime class, the second from the
     * runtime class of the object found, and the last from the superclass of the second object,
     * cast to JSONObject. It throws if unifiedAd is unset or the SDK's fields differ.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        String fieldName = StringDecoder.decode("");
        Class<?> declaringClass = this.unifiedAd.getClass();
        Object object = ReflectUtil.getFieldValue(this.unifiedAd, declaringClass, fieldName);

        fieldName = StringDecoder.decode("");
        Class<?> declaringClass2 = object.getClass();
        Object object2 = ReflectUtil.getFieldValue(object, declaringClass2, fieldName);

        fieldName = StringDecoder.decode("");
        Class<?> declaringClass3 = object2.getClass().getSuperclass();
        return (JSONObject) ReflectUtil.getFieldValue(object2, declaringClass3, fieldName);
    }

    /**
     * 广告执行展示
     *
     * @param activity
     */
    @Override
    protected void doShow(Activity activity) {

        // The wrapper's listener is replaced before rendering with an adapter over adListener
        // whose onAdShowed only calls super. renderNativeInteraction runs even when nativeAdData
        // is null.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                }
            });
        }
        renderNativeInteraction(activity);
    }

    /**
     * 给ssp发送胜利通知，也就是我（当前广告）赢了
     */
    @Override
    protected void sendWinNotification() {
        if (unifiedAd != null) {
            unifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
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
        if (null != unifiedAd) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                    + positionId + StringDecoder.decode("") + adnName + StringDecoder.decode("") + ecpm);
            unifiedAd.sendLossNotification(ecpm, 1, adnName);
        }

    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        NativeADUnifiedListener unifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list only calls loadNext, without the notifyLoss and
                // loadFailStat that onNoAD performs.
                if (list != null && !list.isEmpty()) {
                    unifiedAd = list.get(0);

                    updateEcpmPrice(unifiedAd.getECPM(), unifiedAd.getECPMLevel());

                    //设置视频配置
                    VideoOption videoOption = null;
                    // When mutedConfig is 0, videoOption stays null and the wrapper gets no
                    // option. A value of 1 mutes both autoplay and the detail page; any other
                    // nonzero value, for example 2, gives mute false for both.
                    if (mutedConfig != 0) {
                        boolean mute = (mutedConfig == 1);
                        videoOption = new VideoOption.Builder()
                                .setAutoPlayMuted(mute)
                                .setDetailPageMuted(mute)
                                .build();
                    }
                    // Built after the price is recorded and before loadSucceed and onAdLoaded, so
                    // the shown ad is ready once success is reported.
                    nativeAdData = new GdtNativeAdWrapper(unifiedAd, videoOption, sceneAdId, getSource().getSourceType(), positionId, adListener);
                    loadSucceed = true;

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Same failure order as the full-screen loaders: notifyLoss, then loadNext, then
                // loadFailStat with the code and message.
                notifyLoss("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };


        NativeUnifiedAD nativeUnifiedAD;
        // A null or empty token selects the plain constructor; otherwise the token is passed as
        // the extra argument.
        if (TextUtils.isEmpty(s2sToken)) {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, unifiedListener);
        }
        //如果含有s2s token，则需使用有参的构造方法传入
        else {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, unifiedListener, s2sToken);
        }
        // Requests exactly one ad, which is why onADLoaded only reads index 0.
        nativeUnifiedAD.loadData(1);
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs first; the SDK ad is released only if one was loaded.
        super.onDestroy();
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        // Forwards resume to the loaded ad after the base handling; before a load this does
        // nothing extra.
        super.onResume();
        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }

    @Override
    public boolean isSupportCache() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
