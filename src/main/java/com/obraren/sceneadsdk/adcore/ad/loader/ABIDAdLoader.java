/*
 * Handles the eCPM bidding outcome for a loader. When a win or loss comes in through the
 * overridden hooks, the loader records the opposing loader and turns the relevant price into fen.
 * It then calls the subclass's server notification and logs the result. Beyond the super call,
 * both hooks do nothing unless the loader is in bidding mode. For server-side bidding,
 * loadAfterInitS2S first stores the token, price and notify URLs, and loadADWhenS2SSuccess later
 * starts timing and hands off to the subclass's own load.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Keep;

import codec.strings.decoder.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

@Keep
public abstract class ABIDAdLoader extends AdLoader {

    /** 是否是竞价广告，竞价成功 */
    @Deprecated
    protected boolean isBiddingSuccess;

    /** 竞争组的广告 */
    protected AdLoader compareGroupAdLoader;
    /** 竞价失败的广告 */
    protected AdLoader lossAdLoader;
    /** 竞价成功的广告 */
    protected AdLoader winEcpmAdLoader;
    /** 广告竞价失败时，赢得广告的 ecpm
     * 单位分，可用于 Win 接口上报
     * */
    protected int winAdLoaderEcpmFen;
    /** 广告竞价成功时，竞价失败的广告的 ecpm
     * 单位分，可用于 Loss 接口上报
     * */
    protected int lossAdLoaderEcpmFen;

    /** s2s获取的 token */
    protected String s2sToken;
    /** s2s 返回的 ecpm */
    protected Double s2sEcpm;
    /**
     * Set only by loadAfterInitS2S, so both stay null until that method has run.
     */
    protected String winNotifyUrl;
    protected String lossNotifyUrl;

    @Keep
    public ABIDAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 广告竞价失败，通知竞价成功的广告
     * <p>
     *     重写这个方法时，一定要调用父类的方法
     * </p>
     * @param winAdLoader 竞价成功后，Loader 实例
     */
    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        // The super call comes before the bidding-mode check, so the parent's handling runs even
        // for loaders that are not bidding.
        super.biddingECPMLoss(winAdLoader);
        if (!isBiddingMode()) {
            return;
        }
        this.isBiddingSuccess = false;
        // On a loss, flag 8 is added and 4 removed; the win hook does the reverse, so these two
        // methods never leave both flags set.
        addLoadMode(8);
        removeLoadMode(4);

        this.winEcpmAdLoader = winAdLoader;
        // Computed before biddingLossNotifyServer so the subclass's report can read
        // winAdLoaderEcpmFen.
        winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winAdLoader.getEcpmByProperty());
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.winEcpmAdLoader.getEcpmByProperty()
            + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));

        // 竞价失败通知
        biddingLossNotifyServer();

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winAdLoaderEcpmFen);

        // 竞价失败，加载失败
        loadFailStat(StringDecoder.decode(""));
    }

    /**
     * 广告竞价成功，通知竞价失败的广告
     * <p>
     *     重写这个方法时，一定要调用父类的方法
     * </p>
     * @param lossAdLoader 竞价失败的 Loader 实例
     */
    @Keep
    @Override
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        super.biddingECPMWin(lossAdLoader);
        if (!isBiddingMode()) {
            return;
        }
        isBiddingSuccess = true;
        addLoadMode(4);
        removeLoadMode(8);

        // Assigned before the price is computed because calculateWinEcpmFenWhenWin reads it.
        this.lossAdLoader = lossAdLoader;
        lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                + StringDecoder.decode("") + lossAdLoaderEcpmFen + StringDecoder.decode(""));

        // 竞价成功通知
        biddingWinNotifyServer();

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                + StringDecoder.decode("") + positionId + StringDecoder.decode("") + lossAdLoaderEcpmFen);
    }

    /** 每个广告源实现各自的 竞价成功 上报，单位：分 */
    @Keep
    protected abstract void biddingWinNotifyServer();

    /** 每个广告源实现各自的 竞价失败 上报，单位：分  */
    @Keep
    protected abstract void biddingLossNotifyServer();

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Both return true for every subclass that does not override them.
     */
    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        return true;
    }

    /**
     * S2S 竞价拿到价格后调用，保存 token、ecpm 与上报地址
     * @param token         一次请求的标识
     * @param ecpm          s2s 返回的 ecpm
     * @param winNotifyUrl  广告竞价成功时，需要上报的 url
     * @param lossNotifyUrl 广告竞价失败时，需要上报的 url
     */
    @Keep
    protected void loadAfterInitS2S(String token, Double ecpm, String winNotifyUrl, String lossNotifyUrl) {
        this.s2sToken = token;
        this.s2sEcpm = ecpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;
        // The price, token and URLs are all stored and the timeout reset before
        // biddingS2SGetPriceSuccess is called.
        setCurADSourceEcpmPrice(ecpm);
        resetLoadAdTimeOutHandler();
        biddingS2SGetPriceSuccess();
    }

    /**
     * S2S 竞价成功后调用：开始计时并加载广告
     */
    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                + StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        // Timing starts before the subclass load so the measured time covers it.
        startCountTime();
        loadAfterInitNormalOrS2S();
    }

    /** 加载广告；S2S 模式下由 loadADWhenS2SSuccess 调用 */
    protected abstract void loadAfterInitNormalOrS2S();

    @Keep
    protected int calculateWinEcpmFenWhenLoss(double winAdLoaderEcpm) {
        // Adds the configured loss offset to the winner's eCPM, scales to fen and truncates toward
        // zero; e.g. 12.345 plus 0.01 gives 1235.5 fen, returned as 1235.
        BigDecimal winLossOffset = EcpmConfigManager.getInstance().getLossEcpmOffset();
        return BigDecimal.valueOf(winAdLoaderEcpm).add(winLossOffset)
                .multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN).intValue();
    }

    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        BigDecimal winEcpmOffset = EcpmConfigManager.getInstance().getWinEcpmOffset();
        // ecpm 随机 0.01 to 0.05
        double randomOffset = Math.floor(1+ Math.random() * 5 ) * 0.01;

        // With no loser recorded, this loader's own eCPM stands in.
        double lossEcpmFinal = lossAdLoader != null ? lossAdLoader.getEcpmByProperty() : getEcpmByProperty();

        // Takes the lower of own eCPM minus the random offset and loser eCPM plus the win offset,
        // then drops fractions via intValue; e.g. own 10.00, loser 8.00, offset 0.50: min(about
        // 9.97, 8.50) gives 850.
        return BigDecimal.valueOf(Math.min(
                getEcpmByProperty() - randomOffset,
                lossEcpmFinal + winEcpmOffset.doubleValue()
        )).multiply(BigDecimal.valueOf(100)).intValue();
    }

}
