/*
 * Loads one feed ad through the openadsdk for a configured position and exposes it as NativeAdData
 * for rendering. loadAfterInitNormalOrS2S builds a request with buildAdSlot and asks for a single
 * feed ad. On success it keeps the first result in feedAd, wraps it, records request ids and
 * notifies adListener; an error or an empty result falls through to loadNext. getBiddingToken uses
 * the same slot builder, so load and bidding requests share code id, size and bid id. feedAd is
 * the state that getAdvertisersInformation reads and destroy releases.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import strings.decode.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class FeedAdWorker extends BaseCsjAdLoader {

    private TTFeedAd feedAd;

    public FeedAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        // Every feed worker turns this inherited flag on, so buildAdSlot always calls
        // supportRenderControl.
        supportRenderControl = true;
    }

    /**
     * Asks for exactly one ad, with a 640x320 accepted image size and vertical orientation; user
     * id and media extra come from the base loader's reward-callback helpers.
     */
    private AdSlot buildAdSlot() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(TTAdConstant.VERTICAL);
        if (supportRenderControl) {
            adSlotBuilder.supportRenderControl();
        }

        // The bid id is attached only when one was supplied; a null or empty bidId leaves a plain
        // request.
        if (!TextUtils.isEmpty(bidId)) {
            adSlotBuilder.withBid(bidId);
        }
        return adSlotBuilder.build();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        createAdNative().loadFeedAd(buildAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);

                // Hands control to the next source first, then records the failure as the code and
                // message joined.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // A null or empty list triggers the fallback but, unlike onError, records no fail
                // statistic.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first ad is kept, matching the single ad asked for by setAdCount(1).
                feedAd = list.get(0);

                // nativeAdData is set before onAdLoaded fires below.
                nativeAdData = new NativeAdData(feedAd, adListener, FeedAdWorker.this);

                setStatisticsRequestIds(list.get(0).getMediaExtraInfo());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });

    }

    @Override
    protected void doShow(Activity activity) {
        // Delegates to the base loader's native rendering; the activity argument is not used here.
        renderNativeView();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a private field declared on the ad's superclass, then calls a no-argument method
        // declared on that field's value and casts its result to JSONObject. feedAd must already
        // be loaded, and any reflection failure propagates as Throwable.
        Field field = feedAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);

        Object materialData = field.get(feedAd);
        Method method = materialData.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(materialData);
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; feedAd is then destroyed and nulled, so a second destroy
        // skips it.
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same slot as loading; false and 5 are passed straight to the SDK's
        // bidding-token call.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 5);
    }
}
