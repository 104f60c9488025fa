/*
 * Loads ads for one position through TTAdSdk, either directly or after a server-side bidding
 * round, and reports how the bid turned out. In bidding mode, loadAfterInit gets a token from the
 * subclass and asks BiddingRequestManager for a bid. A returned bid id, price and win/loss URL
 * lists go to loadAfterInitS2S; without bidding, control goes straight to the subclass's
 * loadAfterInitNormalOrS2S. The bidId field is shared state: it is set from the bid response,
 * rewritten in loadADWhenS2SSuccess, and attached to slots by createAdSlot. Failures move to the
 * main thread, advance to the next loader, record stats and fire loss notices; win and loss URLs
 * are requested asynchronously and their results are only logged.
 */
package com.obraren.sceneadsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import codec.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.HttpRequestTask;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCsjAdLoader extends ABIDAdLoader {

    /**
     * Bid id from the latest bidding response; when non-empty, createAdSlot and subclass slot
     * builders attach it with withBid so the SDK loads that bid's ad.
     */
    protected String bidId;

    /**
     * This class only reads this flag: createAdSlot calls supportRenderControl on the builder when
     * it is true.
     */
    protected boolean supportRenderControl;

    protected BaseCsjAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, config, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Subclasses build the token from their own slot shape; an empty or null token makes
     * loadAfterInit fail with code 504 before any network request.
     */
    protected abstract String getBiddingToken();

    @Override
    protected void loadAfterInit() {
        if(isBiddingMode()) {

            if (TextUtils.isEmpty(getBiddingToken())) {
                failLoad(String.valueOf(504), StringDecoder.decode(""));
                return;
            }

            // The response may arrive off the main thread, so success hops to main with runOnMain
            // and failure goes through failLoad; all bid state then changes on the main thread.
            BiddingRequestManager.getInstance().requestBidding(getBiddingToken(), sceneAdId, positionId, new ResponseCallback<BiddingResponse>() {
                @Override
                public void onSuccess(BiddingResponse response) {
                    ThreadUtils.runOnMain(() -> {
                        // If the loader timed out while the bid was in flight, the response is
                        // dropped so a late bid does not start a load.
                        if(isTimeOut) return;
                        bidId = response.bidId;
                        if(!TextUtils.isEmpty(bidId)) {
                            try {
                                // A price such as "12.5" parses to 12.5; a null or malformed price
                                // throws, and the load fails with the response's error code and
                                // the exception text.
                                Double price = Double.parseDouble(response.price);
                                List<String> lossUrls = response.lossUrls;
                                List<String> winUrls = response.winUrls;
                                // The URL lists are passed on as JSON text; the notify methods
                                // below read winNotifyUrl and lossNotifyUrl back with
                                // JSON.parseArray.
                                loadAfterInitS2S(bidId, price, JSON.toJSONString(winUrls), JSON.toJSONString(lossUrls));
                                return;
                            } catch (Exception e) {
                                failLoad(response.errorCode, e.toString());
                                return;
                            }
                        }
                        // No bid id means no bid, so the server's error code is used, with a fixed
                        // fallback message when its error message is empty.
                        String errorCode = response.errorCode;
                        String errorMsg = response.errorMessage;
                        failLoad(errorCode, TextUtils.isEmpty(errorMsg) ? StringDecoder.decode("") : errorMsg);
                    });
                }

                @Override
                public void onFail(String msg) {
                    // A transport-level failure is reported with the same code 504 as a missing
                    // token, carrying the request's message.
                    failLoad(String.valueOf(504), msg);
                }
            });

        }else {
            //普通策略及S2S直接加载
            loadAfterInitNormalOrS2S();
        }
    }

    /**
     * Runs the failure handling on the main thread whatever thread reported it, matching the
     * thread of the success path.
     */
    private void failLoad(String errorCode, String errorMsg) {
        ThreadUtils.runOnMain(() -> doFailLoad(errorCode, errorMsg));
    }

    private void doFailLoad(String errorCode, String errorMsg) {
        // Ignored after timeout; otherwise the next loader is started first, then stats record
        // code and message joined by a separator, then loss notices go out (these fire only in
        // bidding mode with loss URLs).
        if(isTimeOut) return;
        loadNext();
        loadFailStat(errorCode + StringDecoder.decode("") + errorMsg);
        biddingLossNotifyServer();
    }

    @Override
    protected void loadADWhenS2SSuccess() {
        // A marker in the bid id is replaced with the losing loader's eCPM divided by 1000 and
        // then by 100, e.g. 250000 gives 2.5 and the text "2.5", before the base class loads the
        // ad.
        bidId = bidId.replace(StringDecoder.decode(""), (lossAdLoaderEcpmFen / 1000.0 / 100.0)+"");
        super.loadADWhenS2SSuccess();
    }

    /**
     * Builds a one-ad vertical slot sized to the app screen, carrying reward-callback user id and
     * extra data; render control and the bid id are added only when set.
     */
    protected AdSlot createAdSlot() {
        int w = ScreenUtils.getAppScreenWidth();
        int h = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(w, h)
                .setUserID(makeRewardCallbackUserid()) //用户id
                .setMediaExtra(makeRewardCallbackExtraData()) //附加参数
                .setOrientation(TTAdConstant.VERTICAL);   //期望视频的播放方向
        if(supportRenderControl) {
            builder.supportRenderControl();
        }
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        // For splash ads the container's measured size replaces the screen size when both sides
        // are positive; before layout they are 0, so the screen size is kept, and with no params
        // or container the earlier screen size stands.
        if (getAdSourceType() == AdSourceType.SPLASH && params != null) {
            ViewGroup viewGroup = params.getBannerContainer();
            if (viewGroup != null) {
                int width = viewGroup.getWidth();
                int height = viewGroup.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
        }
        return builder.build();
    }


    /**
     * Advertiser details come from the subclass's reflective getAdvertisersInformation; without
     * the expected key nothing is recorded. An inner object is parsed from one string field, and
     * two fields of the outer object are copied into it. Any throwable is only logged, plus the
     * reflection target's class name when one is given. The finally block fills stats whenever the
     * inner object was built, so a failure in put still records the fields parsed so far.
     */
    @Override
    protected void setAdvertisersEvent() {
        // 通过反射拿取广告主信息接口
        // 若反射出现异常，则打印出对应的日志
        JSONObject jsonObject = null;
        try {
            JSONObject information = (JSONObject) getAdvertisersInformation();
            if (information == null || !information.has(StringDecoder.decode(""))) {
                return;
            }

            jsonObject = new JSONObject(information.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            jsonObject.put(StringDecoder.decode(""), information.optString(StringDecoder.decode(""), null));
            jsonObject.put(StringDecoder.decode(""), information.optString(StringDecoder.decode(""), null));
        } catch (Throwable throwable) {
            //无需给上层抛错
            LogUtils.loge(null, StringDecoder.decode(""));
            if (getAdReflectionTarget() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getAdReflectionTarget().getClass().getName());
            }
        } finally {
            if (jsonObject != null) {
                // 公共，广告主信息
                mStatisticsAdBean.setAdAppName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(jsonObject.optString(StringDecoder.decode(""), null));
            }
        }
    }

    /**
     * Returns null here, so a reflection failure records no class name unless a subclass overrides
     * this.
     */
    protected Object getAdReflectionTarget() {
        return null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 统计信息设置请求id
     */
    protected void setStatisticsRequestIds(Map<String, Object> mediaExtraInfo) {
        // The same request id is stored both as the network request id and as the placement
        // request id; a null map, a missing entry or a non-String value leaves stats unchanged.
        if (mediaExtraInfo != null) {
            Object csjRequestId = mediaExtraInfo.get(StringDecoder.decode(""));
            if (csjRequestId instanceof String) {
                mStatisticsAdBean.setCsjRequestId((String) csjRequestId);
                mStatisticsAdBean.setPlacementRequestId((String) csjRequestId);
            }
        }
    }


    @Override
    protected void biddingLossNotifyServer() {
        // Loss notices go out only in bidding mode and only when loss URLs were received.
        if(lossNotifyUrl != null && isBiddingMode()) {

            //竞胜广告源
            String sourceType;
            // The winner's source type is mapped to a short code through a chain of exact
            // comparisons; no winner or an unmatched type gives an empty string.
            if(winEcpmAdLoader != null) {
                String winSourceType = winEcpmAdLoader.getSource().getSourceType();
                if (winSourceType.equals(StringDecoder.decode(""))) {
                    sourceType = StringDecoder.decode("");
                } else if (winSourceType.equals(StringDecoder.decode(""))) {
                    sourceType = StringDecoder.decode("");
                } else if (winSourceType.equals(StringDecoder.decode(""))) {
                    sourceType = StringDecoder.decode("");
                } else if (winSourceType.equals(StringDecoder.decode(""))) {
                    sourceType = StringDecoder.decode("");
                } else if (winSourceType.equals(StringDecoder.decode(""))) {
                    sourceType = StringDecoder.decode("");
                } else if (winSourceType.equals(StringDecoder.decode(""))) {
                    sourceType = StringDecoder.decode("");
                } else {
                    sourceType = "";
                }
            }else {
                sourceType = "";
            }

            // Each URL gets three placeholders filled (a fixed value, the winning eCPM in fen, the
            // winner code) and is then requested on its own; reassigning url only changes the
            // local copy.
            List<String> lossUrls = JSON.parseArray(lossNotifyUrl, String.class);
            if(lossUrls != null) {
                for (String url : lossUrls) {
                    url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                    url = url.replace(StringDecoder.decode(""), winAdLoaderEcpmFen+"");
                    url = url.replace(StringDecoder.decode(""), sourceType);
                    LogUtils.logd(AD_LOG_TAG+StringDecoder.decode(""), StringDecoder.decode("")+winAdLoaderEcpmFen+StringDecoder.decode("")+sourceType);
                    HttpRequestTask.with(AdCoreContext.getContext())
                            .url(url)
                            .onSuccess((String response) -> logLossSuccess(response))
                            .onError((VolleyError error) -> logLossError(error))
                            .build().execute();
                }
            }
        }
    }

    /**
     * Only logs; a loss notice's outcome changes no loader state.
     */
    private void logLossSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG+StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logLossError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG+StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void biddingS2sHadLoadGetNoAD() {
        super.biddingS2sHadLoadGetNoAD();
        List<String> lossUrls = JSON.parseArray(lossNotifyUrl, String.class);
        if(lossUrls != null) {
            for (String url : lossUrls) {
                url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG+ StringDecoder.decode(""), StringDecoder.decode("")+url);
                HttpRequestTask.with(AdCoreContext.getContext())
                        .url(url)
                        .onSuccess((String response) -> logNoAdLossSuccess(response))
                        .onError((VolleyError error) -> logNoAdLossError(error))
                        .build().execute();
            }
        }
    }

    private void logNoAdLossSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG+StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logNoAdLossError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG+StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void biddingWinNotifyServer() {
        if(winNotifyUrl != null && isBiddingMode()) {
            List<String> winNotifyUrls = JSON.parseArray(winNotifyUrl, String.class);
            if(winNotifyUrls != null) {
                for (String url : winNotifyUrls) {
                    HttpRequestTask.with(AdCoreContext.getContext())
                            .url(url)
                            .onSuccess((String response) -> logWinSuccess(response))
                            .onError((VolleyError error) -> logWinError(error))
                            .build().execute();
                }
            }
        }
    }

    /**
     * Win notice results are only logged.
     */
    private void logWinSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void logWinError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    /**
     * Each call makes a new TTAdNative from the SDK's ad manager, bound to this loader's context.
     */
    protected TTAdNative createAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
