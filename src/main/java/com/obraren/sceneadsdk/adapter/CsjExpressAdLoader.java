/*
 * Loads and shows a template (express) interaction ad from TTAdSdk for one position. The load
 * requests a slot whose height follows the configured adStyle, keeps the first ad, attaches
 * download and interaction listeners, and then renders it; loaded is reported only once rendering
 * succeeds. doShow re-attaches the stored listener and shows the ad on the given activity, and
 * destroy releases it. The reflection accessor feeds the base class's advertiser statistics with
 * the ad's material data.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import codec.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class CsjExpressAdLoader extends BaseCsjAdLoader {

    private TTNativeExpressAd expressAd;
    private TTNativeExpressAd.AdInteractionListener expressListener;

    /**
     * Ad style from the position config; getExpressHeight uses it to choose the height ratio.
     */
    private int adStyle;

    public CsjExpressAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, config, adListener, adWorkerParams, sceneAdId);
        adStyle = config.getAdStyle();
    }

    /**
     * 根据广告样式计算模板渲染高度：
     * 52 高度等于宽度，53 高度为宽度/2*3，54 高度为宽度/3*2，其余为0
     */
    private int getExpressHeight(int width) {
        // Integer division truncates before multiplying; for width 350, style 52 gives 350, style
        // 53 gives 350/2*3 = 525, style 54 gives 350/3*2 = 232.
        if (adStyle == 52){
            return width;
        }else if (adStyle == 53){
            return width/2*3;
        }else if (adStyle == 54){
            return width/3*2;
        }
        return 0;
    }

    /**
     * The width is fixed at 350 with a style-based height; unlike createAdSlot, this slot has no
     * user id, extra data or render control. getBiddingToken builds the same slot, so token and
     * load match.
     */
    private AdSlot createExpressAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, getExpressHeight(350))
                .setImageAcceptedSize(640, 320);
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable{
        // Reads a private field of the ad by name, calls a no-argument method on that object and
        // casts the result to JSONObject; any failure propagates to setAdvertisersEvent, which
        // catches Throwable.
        Field field = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object materialData = field.get(expressAd);
        return (JSONObject) materialData.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(materialData);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroys the SDK ad and clears the reference, so a later doShow does nothing.
        if (expressAd != null){
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = createExpressAdSlot();
        createAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()  {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG,StringDecoder.decode("")+code+StringDecoder.decode("")+message);
                loadFailStat(code+StringDecoder.decode("")+message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list counts as no fill and moves to the next loader without a
                // fail stat.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                // The slot asks for one ad, so only the first is used.
                expressAd = ads.get(0);
                setStatisticsRequestIds(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(CsjExpressAdLoader.this));

                // The listener is kept in a field so doShow can attach it again before showing.
                expressListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("")+msg);
                        // A render failure moves on to the next loader, just as a load error does.
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null){
                            // Loaded is reported only after rendering succeeds, so the ad is ready
                            // when callers are told.
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onAdClosed();
                        }
                    }
                };

                expressAd.setExpressInteractionListener(expressListener);

                // Rendering starts only after the listener is attached, so onRenderSuccess and
                // onRenderFail reach it.
                expressAd.render();
            }
        });

    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad has loaded, the ad was destroyed, or there is no activity.
        if (expressAd != null && activity != null){
            expressAd.setDownloadListener(new AdDownloadListener(this));

            expressAd.setExpressInteractionListener(expressListener);

            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected String getBiddingToken() {
        // The token is built from the same slot shape used for loading.
        return TTAdSdk.getAdManager().getBiddingToken(createExpressAdSlot(), true, 2);
    }
}
