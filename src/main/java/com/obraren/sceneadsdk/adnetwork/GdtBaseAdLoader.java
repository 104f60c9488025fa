/*
 * Base class for GDT loaders that runs their bidding and leaves the actual SDK load to subclasses.
 * When property is 5 and bidType is 1, loadAfterInit first asks the server for a bid, turns the
 * price from fen into yuan and hands off to loadAfterInitS2S. In every other case it clears the
 * S2S token and price and calls the subclass's loadAfterInitNormalOrS2S. Results of client-side
 * bidding go through the subclass's SDK notifications, while S2S results are sent by filling
 * placeholders in the server's win and loss URLs. Reward video creation, eCPM bookkeeping and
 * copying advertiser details into statistics also live here.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import text.obfuscation.decoder.StringDecoder;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.HttpRequestTask;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.device.AdSourceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 广点通广告加载器基类
 */
public abstract class GdtBaseAdLoader extends ABIDAdLoader {

    /**
     * 竞价占位符
     */
    private static final String ECPM_PLACEHOLDER = StringDecoder.decode("");
    /**
     * The source and loss-reason placeholders are replaced in lossNotifyUrl by the winner's name
     * and by the numeric reason code.
     */
    private static final String SOURCE_PLACEHOLDER = StringDecoder.decode("");
    private static final String LOSS_REASON_PLACEHOLDER = StringDecoder.decode("");

    /**
     * 竞价方式，1：S2S
     */
    protected final int bidType = EcpmConfigManager.getInstance().getBidType();
    /**
     * May still be null if neither the context nor the top activity gives one. In that case
     * caching is off and the banner subclass fails its load.
     */
    protected Activity activity;

    public GdtBaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        // Gets an Activity from the context when the context is one or wraps one, and falls back
        // to the current top activity otherwise.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();// 有时候context不是Activity的，这时候拿到的activity会是null
        }
    }

    @Override
    public boolean isSupportCache() {
        // 拿到Activity时才支持缓存
        if (activity == null) {
            return false;
        }
        return true;
    }

    private void logLossNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logLossNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Sends the S2S loss notice only when a loss URL exists, property is 5 and bidType is 1. The
     * reason codes used here are 1 for losing the bid, 3 for no-fill and 4 for a failed bid
     * request. For example, winEcpm 350 fills "350" into the URL, while 0 fills an empty string.
     */
    protected void notifyLoss(String winAdSource, int winEcpm, int lossReason) {

        if (lossNotifyUrl != null && property == 5 && bidType == 1) {
            // The replacements are written back into lossNotifyUrl. After the first call the
            // placeholders are gone, so a later call sends the same, already-filled URL.
            lossNotifyUrl = lossNotifyUrl.replace(ECPM_PLACEHOLDER, winEcpm == 0 ? "" : String.valueOf(winEcpm));
            lossNotifyUrl = lossNotifyUrl.replace(SOURCE_PLACEHOLDER, winAdSource);
            lossNotifyUrl = lossNotifyUrl.replace(LOSS_REASON_PLACEHOLDER, String.valueOf(lossReason));

            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + lossNotifyUrl);

            // The request is fire-and-forget, and both callbacks only log.
            HttpRequestTask.with(AdCoreContext.getApplication())
                    .url(lossNotifyUrl)
                    .onSuccess(this::logLossNotifySuccess)
                    .onError(this::logLossNotifyError)
                    .build().execute();
        }

    }

    private void logWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void logWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    /**
     * 发送竞价成功通知, 使用广点通模版自带的通知方法
     *
     */
    protected abstract void sendWinNotification();

    /**
     * 发送竞价失败通知, 使用广点通模版自带的通知方法
     *
     * @param winAdSource 竞价胜利方
     * @param winEcpm     竞价胜利方ECPM
     */
    protected abstract void sendLossNotification(String winAdSource, int winEcpm);

    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        super.biddingECPMLoss(winAdLoader);
        // Only client-side bidding reports through the SDK. S2S results are reported to the server
        // by biddingLossNotifyServer and biddingWinNotifyServer.
        if (isBiddingMode() && !isBiddingModeS2s()) {
            // The winner name passed on is one of two fixed values, chosen by whether the winner's
            // source type equals a fixed string. The price is the winner's eCPM in fen.
            sendLossNotification(StringDecoder.decode(winAdLoader.getSource().getSourceType().equals(StringDecoder.decode("")) ? "" : ""), winAdLoaderEcpmFen);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        super.biddingECPMWin(lossAdLoader);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            sendWinNotification();
        }
    }

    @Override
    protected void biddingLossNotifyServer() {
        // Names the winner by its bidder name and sends reason 1. The checks on URL, property and
        // bidType happen inside notifyLoss.
        notifyLoss(AdSourceUtils.getBidderName(winEcpmAdLoader.getSource().getSourceType()), winAdLoaderEcpmFen, 1);
    }

    @Override
    protected void biddingWinNotifyServer() {
        if (winNotifyUrl != null && property == 5 && bidType == 1) {
            // Only the eCPM placeholder is filled, with the runner-up's price in fen, or left
            // empty when that price is 0.
            winNotifyUrl = winNotifyUrl.replace(ECPM_PLACEHOLDER, lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
            HttpRequestTask.with(AdCoreContext.getApplication())
                    .url(winNotifyUrl)
                    .onSuccess(this::logWinNotifySuccess)
                    .onError(this::logWinNotifyError)
                    .build().execute();
        }
    }

    /**
     * 创建激励视频广告
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String positionId, RewardVideoADListener adListener, String s2sToken) {
        // mutedConfig 0 means not set, so volumeOn stays null. 1 means muted, so volumeOn is
        // false. Any other value, for example 2, gives true.
        int mutedAudio = this.mutedConfig;
        Boolean volumeOn;
        if (mutedAudio == 0) {
            // 用户不设置是否静音
            volumeOn = null;
        } else {
            volumeOn = mutedAudio != 1; // 1 表示静音
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(s2sToken)) {
            if (volumeOn == null) {
                // 否则使用广点通的默认配置
                rewardVideoAD = new RewardVideoAD(context, positionId, adListener);
            } else // 用户自己进行配置
            {
                rewardVideoAD = new RewardVideoAD(context, positionId, adListener, volumeOn);
            }
        } else // s2s
        {
            if (volumeOn != null) {
                rewardVideoAD = new RewardVideoAD(context, positionId, adListener, volumeOn, s2sToken);
            } else // 用户不设置是否静音
            {
                // With a token but no mute setting, sound is turned on explicitly. Without a
                // token, the same case uses the SDK's default constructor instead.
                rewardVideoAD = new RewardVideoAD(context, positionId, adListener, true, s2sToken);
            }
        }
        // Attaches the user id and custom data that the reward callback will carry for server-side
        // verification.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build());
        return rewardVideoAD;
    }

    /**
     * 更新当前广告源的ECPM价格：
     * property 为 5 时，S2S 使用竞价价格，否则使用SDK返回的ECPM（单位为分，-1 表示无效）；
     * 其他情况使用ECPM等级
     */
    protected void updateEcpmPrice(int defaultEcpm, String ecpmLevel) {
        // With property 5 and bidType 1, the S2S price is used, and it is already in yuan. With
        // property 5 and any other bidType, the SDK price in fen is divided by 100, so 250 becomes
        // 2.5, and -1 is skipped. Otherwise ecpmLevel is parsed, so "12.5" becomes 12.5. A null or
        // non-numeric level is swallowed and the price stays as it was.
        if (property == 5) {
            if (bidType == 1) {
                if (s2sEcpm != null) {
                    setCurADSourceEcpmPrice(s2sEcpm);
                }
            } else if (defaultEcpm != -1) {
                setCurADSourceEcpmPrice(defaultEcpm / 100D);
            }
        } else {
            try {
                setCurADSourceEcpmPrice(Double.valueOf(ecpmLevel));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    @Override
    protected boolean isBiddingModeS2s() {
        // Depends only on bidType, not on property, so bidType 1 counts as S2S even when property
        // is not 5.
        return bidType == 1;
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender nativeAdRender) {
        return new NativeAdRenderWrapper(nativeAdRender);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender interactionAdRender) {
        return new InteractionAdRenderWrapper(interactionAdRender);
    }

    @Override
    protected void setAdvertisersEvent() {
        // Exceptions from reflection or JSON are caught and logged, and the finally block still
        // copies whatever messageObj holds. If the nested parse at 420 throws, the three values
        // already put are kept, and the two video fields read as null.
        JSONObject messageObj = null;
        try {
            final JSONObject information = (JSONObject) getAdvertisersInformation();
            if (information != null) {
                messageObj = new JSONObject();
                messageObj.put(StringDecoder.decode(""), information.optString(StringDecoder.decode(""), null));
                messageObj.put(StringDecoder.decode(""), information.optString(StringDecoder.decode(""), null));
                messageObj.put(StringDecoder.decode(""), information.optString(StringDecoder.decode(""), null));
                // A nested JSON object is parsed from a string field of the advertiser JSON, with
                // a fixed fallback string when that field is missing.
                final JSONObject video = new JSONObject(information.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                messageObj.put(StringDecoder.decode(""), video.optString(StringDecoder.decode(""), null));
                messageObj.put(StringDecoder.decode(""), video.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
        } finally {
            if (messageObj != null) {
                mStatisticsAdBean.setAdAppName(messageObj.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(messageObj.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(messageObj.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(messageObj.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(messageObj.optString(StringDecoder.decode(""), null));
            }
        }
    }

    public String getAppId() {
        // Assumes this loader's source is a GDTSource. Any other source type throws
        // ClassCastException here.
        return ((GDTSource) getSource()).getAppId();
    }

    @Override
    protected void loadAfterInit() {
        if (property == 5) {
            if (bidType == 1) {
                // S2S 竞价：先向服务端请求出价
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                GdtBidManager.getInstance()
                        .requestBid(getAppId(), positionId, buyerId, new ResponseCallback<BidResponse>() {
                            @Override
                            public void onSuccess(BidResponse bidResponse) {
                                // Both success and failure are moved to the main thread before
                                // they touch loader state.
                                ThreadUtils.runOnMain(() -> {
                                    handleBidResponse(bidResponse);
                                });
                            }

                            @Override
                            public void onFail(String errorString) {
                                // A failed bid request is reported with code 504 and the
                                // callback's error text.
                                postFailure(String.valueOf(504), errorString);
                            }

                            private void handleBidResponse(BidResponse bidResponse) {
                                // A response that arrives after the loader has timed out is
                                // dropped. This keeps it from starting a load, or calling
                                // loadNext, a second time.
                                if (isTimeOut) {
                                    return;
                                }
                                String id = bidResponse.id;
                                List<BidResponse.SeatBid> seatBidList = bidResponse.seatBids;
                                BidResponse.SeatBid.BidItem bidItem = null;
                                String ecpm = null;
                                // Only the first bid of the first seat is used. If either list is
                                // missing or empty, ecpm stays null and the request counts as
                                // failed.
                                if (seatBidList != null && !seatBidList.isEmpty()) {
                                    List<BidResponse.SeatBid.BidItem> bids = seatBidList.get(0).bids;
                                    if (bids != null && !bids.isEmpty()) {
                                        bidItem = bids.get(0);
                                        ecpm = bidItem.price;
                                    }
                                }
                                if (ecpm != null) {
                                    try {
                                        Double priceDou = Double.parseDouble(ecpm);
                                        // The bid price comes in fen, so "350" becomes 3.5 yuan. A
                                        // non-numeric price throws and is reported with the
                                        // response's code.
                                        priceDou = priceDou / 100;
                                        loadAfterInitS2S(id, priceDou, bidItem.winNoticeUrl, bidItem.lossNoticeUrl);
                                    } catch (Exception e) {
                                        postFailure(bidResponse.code, StringDecoder.decode(""));
                                    }
                                } else {
                                    postFailure(bidResponse.code, StringDecoder.decode(""));
                                }
                            }

                            private void postFailure(String code, String errorString) {
                                ThreadUtils.runOnMain(() -> {
                                    handleFailure(code, errorString);
                                });
                            }

                            private void handleFailure(String code, String errorString) {
                                if (isTimeOut) {
                                    return;
                                }
                                // Falls through to the next loader, records the failure and sends
                                // loss reason 4 with no winner.
                                loadNext();
                                loadFailStat(code + StringDecoder.decode("") + errorString);
                                notifyLoss("", 0, 4);
                            }
                        });
            } else {
                // 走C2S的竞价流程
                s2sToken = null;
                s2sEcpm = null;
                loadAfterInitNormalOrS2S();
            }
        } else {
            // Outside property 5 there is no bidding, and updateEcpmPrice takes the price from the
            // eCPM level.
            s2sToken = null;
            s2sEcpm = null;
            loadAfterInitNormalOrS2S();
        }
    }
}
