package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.model.LabeledInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import codec.strings.decoder.StringDecoder;

import lombok.Getter;
import lombok.Setter;

/**
 * One network's loader of one code id, for an ad asked for at a position: the base of every network loader.
 * <ul>
 * <li>load() starts the network's SDK when its source is not ready yet, starts the timeout and calls
 * loadAfterInit(). The loader answers through adListener.onAdLoaded(), or hands on to the next loader by
 * loadNext(); a load that does not answer within LOAD_TIMEOUT fails by the timeout and hands on.
 * The hand-on comes on the main looper, once per load; after the last loader the listener gets onAdFailed.
 * A loader in a group (a tier or the bidding group) tells its group instead, when it filled or failed.</li>
 * <li>show(activity) shows a loaded ad through doShow(activity); before a load succeeded it fails.</li>
 * </ul>
 */
public abstract class AdLoader {

    protected static final String AD_LOG_TAG = "AdLoader";

    /**
     * ms that a load may take before it fails by the timeout
     */
    public static final long LOAD_TIMEOUT = 5000;

    protected final Context context;
    protected final Application application;
    protected final AdWorkerParams params;
    /**
     * the listener given, behind an adapter that first tells this loader of its load
     */
    protected final IAdListener adListener;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    /**
     * the network's code id
     */
    @Getter
    protected String positionId;
    /**
     * the position the ad is asked for
     */
    protected String sceneAdId;
    /**
     * 5: a bidding source
     */
    protected int property;
    /**
     * 0: not set, 1: muted, else with sound
     */
    protected int mutedConfig;
    protected int adStyle;
    protected NativeAd<?> nativeAdData;
    protected final StatisticsAdBean mStatisticsAdBean = new StatisticsAdBean();
    protected boolean isTimeOut;
    protected boolean loadSucceed;
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;
    protected String targetCSJPrimeId;
    protected int randomCsjSeqId;

    @Getter
    private final AdSource source;
    private final Runnable timeOutRunnable = this::onTimeOut;
    @Getter
    @Setter
    private AdLoader nextLoader;
    /**
     * the group that loads this loader, or null
     */
    LoaderGroup loaderGroup;
    private boolean handedOn;
    /**
     * the fill was told once; apart from loadSucceed, which some network loaders set themselves before telling
     */
    private boolean fillTold;
    private boolean s2sPriceGot;
    private boolean hasTransferShow;
    private int loadMode;
    private Double curADSourceEcpmPrice;

    @Getter
    private AdWorker targetWorker;
    @Getter
    @Setter
    private String sessionId;
    @Setter
    private LabeledInfo sceneAdRequest;
    @Setter
    private long requestConfigTimeCost;
    @Setter
    private PositionConfigBean limitConfig;
    @Getter
    @Setter
    private boolean needRecordShowCount;
    @Setter
    private long cacheTime;
    /**
     * minutes a cached ad stays usable
     */
    @Getter
    @Setter
    private int cacheExpireTime;
    @Setter
    private int impressionOrder;
    private int cacheQuoteCount;
    @Getter
    private boolean adCodeSharePoolCache;
    @Getter
    private boolean highEcpmPoolCache;
    private boolean vADPosIdRequest;

    /**
     * @param sceneAdId the position the ad is asked for; the network's code id comes from the config item
     */
    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        this.application = (Application) context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.adListener = new AdListenerAdapter(adListener, this);
        this.params = params;
        this.sceneAdId = sceneAdId;
        positionId = positionConfigItem.getAdId();
        property = positionConfigItem.getProperty();
        mutedConfig = positionConfigItem.getMuted();
        adStyle = positionConfigItem.getAdStyle();
        mStatisticsAdBean.setSourceType(source.getSourceType());
        mStatisticsAdBean.setPlacementId(positionId);
        mStatisticsAdBean.setPosition(sceneAdId);
        mStatisticsAdBean.setAdType(positionConfigItem.getAdType());
    }

    /**
     * Loads the ad: starts the network's SDK when needed, then the timeout and the network's load.
     */
    public void load() {
        if (!source.isReady()) {
            source.init(application, AdCoreContext.getParams());
        }
        startCountTime();
        loadAfterInit();
    }

    /**
     * The network's load, once its SDK is started.
     */
    protected abstract void loadAfterInit();

    /**
     * Shows the loaded ad in the activity (or the params' container).
     */
    protected abstract void doShow(Activity activity);

    /**
     * Shows the loaded ad; before a load succeeded the listener gets onAdShowFailed.
     */
    public void show(Activity activity) {
        if (!loadSucceed) {
            showFailed("not loaded");
            return;
        }
        hasTransferShow = true;
        doShow(activity);
    }

    /**
     * Told by the listener's adapter when the network filled.
     *
     * @return false when the answer comes after the timeout or the hand-on, or a second time: it is not handed on
     */
    public boolean onLoadSucceed() {
        if (isTimeOut || handedOn || fillTold) {
            return false;
        }
        fillTold = true;
        resetLoadAdTimeOutHandler();
        loadSucceed = true;
        setAdvertisersEvent();
        if (loaderGroup != null) {
            loaderGroup.onLoaderDone(this);
        }
        return true;
    }

    /**
     * This loader failed: hands on to the next loader, or tells the listener that the chain failed.
     */
    protected void loadNext() {
        resetLoadAdTimeOutHandler();
        if (handedOn || loadSucceed) {
            return;
        }
        handedOn = true;
        if (s2sPriceGot) {
            biddingS2sHadLoadGetNoAD();
        }
        ThreadUtils.runOnMain(() -> {
            if (loaderGroup != null) {
                loaderGroup.onLoaderDone(this);
            } else if (nextLoader != null) {
                nextLoader.load();
            } else {
                adListener.onAdFailed(mStatisticsAdBean.getErrorMsg());
            }
        });
    }

    protected void startCountTime() {
        isTimeOut = false;
        ThreadUtils.cancelMain(timeOutRunnable);
        ThreadUtils.runOnMainDelayed(timeOutRunnable, LOAD_TIMEOUT);
    }

    protected void resetLoadAdTimeOutHandler() {
        ThreadUtils.cancelMain(timeOutRunnable);
    }

    private void onTimeOut() {
        isTimeOut = true;
        loadFailStat("timeout");
        loadNext();
    }

    protected void loadFailStat(String msg) {
        stat(StringDecoder.decode(""), msg);
    }

    protected void loadFailStat(int code, String msg) {
        loadFailStat(code + " " + msg);
    }

    protected void showFailStat(String msg) {
        stat(StringDecoder.decode(""), msg);
    }

    private void stat(String event, String msg) {
        LogUtils.logw(AD_LOG_TAG, event + " " + source.getSourceType() + " " + positionId + " " + msg);
        mStatisticsAdBean.setErrorMsg(msg);
        StatisticsManager.getIns(context).doStatistics(event,
                new org.json.JSONObject(JSON.parseObject(JSON.toJSONString(mStatisticsAdBean))));
    }

    private void showFailed(String msg) {
        showFailStat(msg);
        ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(-1, msg));
    }

    /**
     * Renders the self-render ad (nativeAdData) into the params' container.
     */
    protected void renderNativeView() {
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (nativeAdData == null || container == null) {
            showFailed("no ad or no container");
            return;
        }
        INativeAdRender render = wrapperRender((INativeAdRender) new NativeAdStyle29(container.getContext()));
        container.addView(render.getAdContainer());
        render.render(nativeAdData);
    }

    /**
     * Renders the self-render ad (nativeAdData) as an interstitial: a dialog with a close control.
     */
    protected void renderNativeInteraction(Activity activity) {
        if (nativeAdData == null || activity == null) {
            showFailed("no ad or no activity");
            return;
        }
        IInteractionAdRender render = wrapperRender((IInteractionAdRender) new NativeAdStyle29(activity));
        Dialog dialog = new Dialog(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(render.getAdContainer());
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag("close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> adListener.onAdClosed());
        dialog.show();
        render.render(nativeAdData);
    }

    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    protected void debugToast(String msg) {
        if (AdCoreContext.isDebugMode()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return the advertiser's info that the network holds, read for the statistics
     */
    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    /**
     * Puts the advertiser's info into the statistics; called when the network filled.
     */
    protected void setAdvertisersEvent() {
    }

    protected String makeRewardCallbackUserid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    protected String makeRewardCallbackExtraData() {
        JSONObject extra = new JSONObject();
        extra.put(StringDecoder.decode(""), AdCoreContext.getPrdid());
        extra.put(StringDecoder.decode(""), sceneAdId);
        extra.put(StringDecoder.decode(""), source.getSourceType());
        extra.put(StringDecoder.decode(""), positionId);
        extra.put(StringDecoder.decode(""), sessionId);
        return extra.toJSONString();
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    protected boolean isVideo() {
        return false;
    }

    public int getAdType() {
        return positionConfigItem.getAdType();
    }

    public int getPositionType() {
        return positionConfigItem.getAdPositionType();
    }

    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public int getWeightL() {
        return positionConfigItem.getWeightL();
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    // bidding

    protected boolean isBiddingMode() {
        return property == 5;
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    protected void addLoadMode(int mode) {
        loadMode |= mode;
    }

    protected void removeLoadMode(int mode) {
        loadMode &= ~mode;
    }

    /**
     * Sets the price that the network gave for this ad.
     */
    protected void setCurADSourceEcpmPrice(Double ecpm) {
        curADSourceEcpmPrice = ecpm;
        mStatisticsAdBean.setEcpm(getEcpm());
    }

    /**
     * @return the network's price when it gave one, else the config's
     */
    public double getEcpm() {
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        return thirdEcpm == null ? 0 : thirdEcpm;
    }

    protected double getEcpmByProperty() {
        return getEcpm();
    }

    /**
     * This loader's bid won over the given one.
     */
    protected void biddingECPMWin(AdLoader lossAdLoader) {
    }

    /**
     * This loader's bid lost to the given one.
     */
    protected void biddingECPMLoss(AdLoader winAdLoader) {
    }

    /**
     * The server gave a price (server-to-server bidding): the ad itself is loaded now.
     */
    protected void biddingS2SGetPriceSuccess() {
        s2sPriceGot = true;
        loadADWhenS2SSuccess();
    }

    protected void loadADWhenS2SSuccess() {
    }

    /**
     * The server gave a price but the network then filled no ad.
     */
    protected void biddingS2sHadLoadGetNoAD() {
    }

    // show, cache and clean-up

    public boolean isShow() {
        return hasTransferShow;
    }

    public boolean isHasTransferShow() {
        return isShow();
    }

    public boolean isSupportCache() {
        return true;
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    public void setTargetWorker(AdWorker worker, String sessionId) {
        this.targetWorker = worker;
        this.sessionId = sessionId;
    }

    public void setAdCodeSharePoolCache() {
        adCodeSharePoolCache = true;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public void setVADPosIdRequest() {
        vADPosIdRequest = true;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public AdLoader toCache() {
        return this;
    }

    /**
     * @return the first loader from this one down the chain whose load succeeded, or null
     */
    public AdLoader getSucceedLoader() {
        if (loadSucceed) {
            return this;
        }
        return nextLoader == null ? null : nextLoader.getSucceedLoader();
    }

    public void destroy() {
        resetLoadAdTimeOutHandler();
        if (nativeAdData != null) {
            nativeAdData.unRegisterView();
        }
        onDestroy();
    }

    protected void onDestroy() {
    }

    protected void onResume() {
    }
}
