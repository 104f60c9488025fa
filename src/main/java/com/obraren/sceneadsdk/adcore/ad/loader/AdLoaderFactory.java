/*
 * Builds the chain of ad loaders an AdWorker runs for one ad position, from the position's bid
 * configs and its tiered ad configs. createConfiguredLoader turns each config item into a loader:
 * it resolves the platform's AdSource, then tries the custom creator, then the component factory.
 * Items that end in a FallbackAdLoader or have no source are reported and dropped. Bid items that
 * pass the total, position and platform limit checks and can compute eCPM go into one bidding
 * group: a PreloadBestLoader when preloading, otherwise a CommonBestLoader. Ad items are grouped
 * into StratifyLoaderGroup tiers, and a new tier starts whenever the priority changes. The bidding
 * group, with the tier chain attached, is returned; when there is no bidding group, the first tier
 * is returned instead.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import codec.strings.decode.StringDecoder;

import com.obraren.sceneadsdk.AdStatistics;
import com.obraren.sceneadsdk.CustomLoaderCreator;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmConfigManager;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.model.LabeledInfo;
import com.obraren.sceneadsdk.base.utils.RandomSeqUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 广告加载组工厂
 */
public class AdLoaderFactory {

    /**
     * Turns one config item into a fully configured loader, or returns null so the caller can skip
     * the item. Both null paths first send a statistics report, 501 for an unknown platform and
     * 502 for a fallback loader, so a dropped item still leaves a trace.
     */
    private static AdLoader createConfiguredLoader(String sessionId,
                                                   Context context,
                                                   PositionConfigBean.PositionConfigItem configItem,
                                                   IAdListener2 listener,
                                                   AdWorkerParams params,
                                                   LabeledInfo sceneAdRequest,
                                                   long requestConfigTimeLen,
                                                   String position,
                                                   AdWorker worker,
                                                   int cacheExpireTime) {

        String sourceType = configItem.getAdPlatform();
        AdSource adSource = SourceManager.getInstance().getAdSource(sourceType);
        // A null source means SourceManager has no registered source for this platform type. The
        // FallbackAdLoader built below is never returned; it is built only so the 501 report has a
        // statistics bean.
        if (adSource == null) {
            LogUtils.loge(null, StringDecoder.decode("") + sourceType);
            adSource = new PlaceholderAdSource(sourceType);
            // 仅用于上报找不到广告源的统计
            AdLoader loader = new FallbackAdLoader(
                    context,
                    adSource,
                    configItem,
                    listener,
                    params,
                    position);
            AdStatistics.report(loader.getStatisticsAdBean(), 501, StringDecoder.decode(""));
            return null;
        }

        // createLoader never returns null; it ends in a FallbackAdLoader, so the setters below can
        // be called without a check.
        AdLoader loader = createLoader(
                context,
                adSource,
                configItem,
                listener,
                params,
                position);

        loader.setSceneAdRequest(sceneAdRequest);
        loader.setRequestConfigTimeCost(requestConfigTimeLen);
        loader.setTargetWorker(worker, sessionId);
        loader.setSessionId(sessionId);
        loader.setCacheExpireTime(cacheExpireTime);
        // The statistics bean keeps its own session id. Setting it here, before the fallback
        // check, lets the 502 report below carry the session too.
        loader.getStatisticsAdBean().setSessionId(sessionId);

        // A FallbackAdLoader here means neither CustomLoaderCreator nor AdComponentLoaderFactory
        // could build a loader for this source. It is reported and discarded rather than placed in
        // any group.
        if (loader instanceof FallbackAdLoader) {
            AdStatistics.report(loader.getStatisticsAdBean(), 502, StringDecoder.decode(""));
            return null;
        }

        return loader;
    }

    /**
     * 根据广告源类型创建Loader
     *
     * @param context         上下文
     * @param adSource        广告源
     * @param configItem      广告源配置
     * @param listener        广告事件监听器
     * @param params          SDK接入时动态传入的API配置参数
     * @param requestPosition 广告业务id
     */
    @SuppressWarnings("WeakerAccess")
    public static AdLoader createLoader(Context context, AdSource adSource,
                                        PositionConfigBean.PositionConfigItem configItem, IAdListener listener,
                                        AdWorkerParams params, String requestPosition) {
        //        先判断是否是自定义渠道创建自定义SDK对象
        AdLoader loader = CustomLoaderCreator.create(context, adSource, configItem, listener, params,
                requestPosition);

        if (loader != null) {
            //            如果是自定义渠道创建成功，将Loader返回，不继续执行
            return loader;
        }

        // This second attempt runs only when the custom creator returned null, so a custom loader
        // takes precedence for the same source.
        loader = AdComponentLoaderFactory.createLoader(context, adSource, configItem, listener, params,
                requestPosition);

        if (loader != null) {
            return loader;
        }

        // This last resort keeps the result non-null; createConfiguredLoader recognises it by type
        // and drops it.
        return new FallbackAdLoader(context, adSource, configItem, listener, params, requestPosition);
    }

    /**
     * 判断广告源是否超过全局、入口、广告源维度的限制
     */
    private static final class LoaderLimitChecker {

        /**
         * 是否超过广告源维度的限制
         */
        @SuppressWarnings("WeakerAccess")
        public boolean isPlatformLimitReached(PositionConfigBean.PositionConfigItem loaderItem) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String platformType = loaderItem.getAdPlatform();

            // With no limit config, or no platform limit section inside it, no platform limit
            // applies and the item passes.
            GlobalConfigBean.LimitConfig limitConfig = EcpmConfigManager.getInstance().getLimitConfig();
            if (limitConfig == null) {
                return false;
            }

            final GlobalConfigBean.LimitConfig.PlatformLimitConfig platformLimit = limitConfig.getPlatformLimit();
            if (platformLimit == null) {
                return false;
            }

            // 按广告源类型取对应的限量
            int limit = -1;
            // Only four platform types, each matched against a decoded constant, have a limit
            // field of their own. Any other type keeps -1.
            if (platformType.equals(StringDecoder.decode(""))) {
                limit = platformLimit.platformLimit0;
            } else if (platformType.equals(StringDecoder.decode(""))) {
                limit = platformLimit.platformLimit1;
            } else if (platformType.equals(StringDecoder.decode(""))) {
                limit = platformLimit.platformLimit2;
            } else if (platformType.equals(StringDecoder.decode(""))) {
                limit = platformLimit.platformLimit3;
            }

            // A limit of zero or below disables the check. This includes the -1 kept by unmatched
            // platform types.
            if (limit <= 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformType
                    + StringDecoder.decode("") + limit);
            // Example: limit 5 with showCount 5 returns true and the item is dropped; with
            // showCount 4 it returns false.
            int showCount = AdShowCounter.getInstance().getPlatformShowCount(platformType);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + showCount);

            if(showCount >= limit) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformType
                        + StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            }


            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformType
                    + StringDecoder.decode(""));

            return false;
        }

        /**
         * 是否超过全局的限制
         */
        @SuppressWarnings("WeakerAccess")
        public boolean isTotalLimitReached(PositionConfigBean.PositionConfigItem loaderItem) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            String platformType = loaderItem.getAdPlatform();
            // The platform type matched by this decoded constant is exempt from the total limit
            // and always passes.
            if (platformType.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            GlobalConfigBean.LimitConfig limitConfig = EcpmConfigManager.getInstance().getLimitConfig();
            if (limitConfig == null) {
                return false;
            }

            final GlobalConfigBean.LimitConfig.PlatformLimitConfig platformLimit = limitConfig.getPlatformLimit();
            if (platformLimit == null) {
                return false;
            }

            // A totalLimit of zero or below switches the total check off.
            if (platformLimit.totalLimit > 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformLimit.totalLimit);
                int total = AdShowCounter.getInstance().getTotalShowCount();
                // Shows of the platform type named by a decoded constant are subtracted from the
                // total, so they do not count toward totalLimit.
                int fillTotal = AdShowCounter.getInstance().getPlatformShowCount(StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + total);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + fillTotal);
                // Example: total 12 and fillTotal 2 give a count of 10; with a totalLimit of 10
                // the limit is reached and true is returned.
                int count = total - fillTotal;
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + count);
                if (count >= platformLimit.totalLimit) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                }
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            return false;
        }

        /**
         * 是否超过入口的限制
         */
        @SuppressWarnings("WeakerAccess")
        public boolean isPositionLimitReached(PositionConfigBean.PositionConfigItem loaderItem) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String platformType = loaderItem.getAdPlatform();
            int positionType = loaderItem.getAdPositionType();

            // The platform type matched here is exempt from position limits, the same way the
            // total check exempts one type.
            if (platformType.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            GlobalConfigBean.LimitConfig limitConfig = EcpmConfigManager.getInstance().getLimitConfig();
            // Both the limit config and its position-limit map must exist; otherwise the item
            // passes.
            if (limitConfig == null || limitConfig.getPositionLimits() == null) {
                return false;
            }

            // The isEnabled flag gates only this position check; the total and platform checks
            // above do not read it.
            if (limitConfig.isEnabled()) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                int currentCount = AdShowCounter.getInstance().getPositionShowCount(positionType);
                final Map<Integer, Integer> limitMap = limitConfig.getPositionLimits();
                // A position type with no entry, with a null value, or with a limit of zero or
                // below is treated as unlimited.
                if (limitMap.containsKey(positionType)) {
                    final Integer limit = limitMap.get(positionType);
                    if (limit != null) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionType
                                + StringDecoder.decode("") + limit);
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionType
                                + StringDecoder.decode("") + currentCount);
                        if (limit > 0) {
                            // Example: a limit of 3 for this position type with currentCount 3
                            // returns true; with currentCount 2 it falls through and returns
                            // false.
                            if (currentCount >= limit) {
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                return true;
                            }
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionType
                                    + StringDecoder.decode(""));
                        }
                    }
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionType
                            + StringDecoder.decode(""));
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            return false;
        }
    }

    /**
     * 将竞价组中指定类型的广告源配置上切片id和随机数
     *
     * @param commonBestLoader 普通竞价组
     * @param bestLoaderGroup  预加载竞价组
     * @param targetCsjPrimeId 切片id
     * @param randomCsjSeqId   随机数
     * @param position         广告业务id
     */
    private static void assignCsjPrimeId(CommonBestLoader commonBestLoader, BestLoaderGroup bestLoaderGroup, String targetCsjPrimeId, int randomCsjSeqId, String position) {
        LogUtils.logd(null, StringDecoder.decode("") + position +
                StringDecoder.decode("") +
                randomCsjSeqId + StringDecoder.decode("") + targetCsjPrimeId);
        // Only one bidding group is walked, commonBestLoader first, and nothing happens when both
        // are null. In createLoaderStratifyGroup at most one of them is ever built.
        AdLoader loader = null;
        if (commonBestLoader != null) {
            loader = commonBestLoader.firstLoader;
        } else if (bestLoaderGroup != null) {
            loader = bestLoaderGroup.firstLoader;
        }
        while (loader != null) {
            // A loader with no source gives a null platform and is treated as not matching.
            String adPlatform = loader.getSource() != null ? loader.getSource().getSourceType() : null;
            // The decoded constant is the receiver of equals, so a null adPlatform compares false
            // instead of throwing. If no matching ad config item was kept, targetCsjPrimeId is
            // null here and matching bid loaders receive null.
            if (StringDecoder.decode("").equals(adPlatform)) {
                loader.targetCSJPrimeId = targetCsjPrimeId;
                loader.randomCsjSeqId = randomCsjSeqId;
            }
            loader = loader.getNextLoader();
        }
    }


    /**
     * 创建分层加载者组
     *
     * @return 分层加载者组的头对象
     */
    public static LoaderGroup createLoaderStratifyGroup(GroupParams groupParams) {

        String sessionId = groupParams.sessionId;
        boolean preLoad = groupParams.preLoad;
        Context context = groupParams.context;
        PositionConfigBean positionConfig = groupParams.positionConfig;
        AdWorker worker = groupParams.worker;

        // Position, listener and params come from the worker rather than from groupParams, so
        // worker must be set.
        String position = worker.getPosition();
        IAdListener2 listener = worker.getADListener();
        AdWorkerParams params = worker.getParams();
        LabeledInfo sceneAdRequest = groupParams.sceneAdRequest;
        long requestConfigTimeLen = groupParams.requestConfigTimeCost;

        // One random sequence id is drawn per call. It is shared by every matching loader in both
        // the bidding group and the tiers.
        int randomCsjSeqId = RandomSeqUtils.nextSeqId();

        LogUtils.logd(null, StringDecoder.decode("") + position
                + StringDecoder.decode("") + randomCsjSeqId);

        int positionType = positionConfig.getAdPositionType();
        GlobalConfigBean.PositionLoadConfig positionLoadConfig =
                EcpmConfigManager.getInstance().getPositionLoadConfig(positionType);
        // The cache expiry is passed to every loader through createConfiguredLoader, and maxLoad
        // goes to every group and tier built below.
        int cacheExpireTime = positionLoadConfig.cacheExpireTime;
        int maxLoad = positionLoadConfig.maxLoad;

        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();

        // At most one of these is created per call: preloading builds only bestLoaderGroup,
        // otherwise only commonBestLoader is built.
        CommonBestLoader commonBestLoader = null;
        PreloadBestLoader bestLoaderGroup = null;

        // Bid configs are handled before ad configs, so the bidding group already exists when each
        // tier is created and linked to it.
        for (PositionConfigBean.PositionConfigItem bidConfig : bidConfigs) {
            AdLoader adLoader = createConfiguredLoader(
                    sessionId,
                    context,
                    bidConfig,
                    listener,
                    params,
                    sceneAdRequest,
                    requestConfigTimeLen,
                    position,
                    worker,
                    cacheExpireTime);

            // The null result was already reported inside createConfiguredLoader; here it is only
            // logged and skipped.
            if (adLoader == null) {
                LogUtils.loge(null, StringDecoder.decode("") + bidConfig.getAdPlatform());
                LogUtils.loge(null, bidConfig.getAdPlatform() + StringDecoder.decode(""));
                continue;
            }

            // 总量限制
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), bidConfig.getAdId());
            // The checks run in order total, position, platform. The first one hit marks limit
            // reason 1, 2 or 3 on the statistics bean. The loader then falls past the else branch
            // and is never added to a group.
            LoaderLimitChecker limitChecker = new LoaderLimitChecker();

            if (limitChecker.isTotalLimitReached(bidConfig)) {
                AdStatistics.markLimit(adLoader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            } else if (limitChecker.isPositionLimitReached(bidConfig)) {
                AdStatistics.markLimit(adLoader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (limitChecker.isPlatformLimitReached(bidConfig)) {
                AdStatistics.markLimit(adLoader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

                adLoader.setLimitConfig(positionConfig);

                // Bid loaders that cannot compute eCPM are left out of the bidding group without
                // any report.
                if (adLoader.isSupportCalculateECPM()) {
                    LoaderConfigBuilder loaderConfigBuilder = new LoaderConfigBuilder();
                    loaderConfigBuilder.setWorker(worker);
                    loaderConfigBuilder.setPriority(0);
                    loaderConfigBuilder.setPosition(position);
                    loaderConfigBuilder.setListener(listener);
                    loaderConfigBuilder.setContext(context);
                    loaderConfigBuilder.setParams(params);
                    loaderConfigBuilder.setStgId(positionConfig.getStgId());
                    loaderConfigBuilder.setPositionType(positionType);
                    loaderConfigBuilder.setSessionId(sessionId);

                    if (preLoad) {
                        if (adLoader.isSupportPreLoad()) {
                            if (bestLoaderGroup == null) {
                                // The group is created lazily on the first eligible loader, using
                                // a builder with priority 0 and the position's maxLoad.
                                bestLoaderGroup = new PreloadBestLoader(loaderConfigBuilder);
                                bestLoaderGroup.setMaxLoad(maxLoad);
                            }
                            bestLoaderGroup.addLoader(adLoader);
                            // The waiting time is read after addLoader, so each loader records the
                            // group's value as it stands once it has joined.
                            adLoader.getStatisticsAdBean().setStratifyBestWaiting(bestLoaderGroup.getWaitingTime());
                        } else {
                            // In preload mode a bid loader that cannot preload is reported with
                            // 508 and left out.
                            AdStatistics.report(adLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                            LogUtils.loge(null, StringDecoder.decode("") + bidConfig.getAdPlatform());
                        }
                    } else {
                        if (commonBestLoader == null) {
                            commonBestLoader = new CommonBestLoader(loaderConfigBuilder);
                            commonBestLoader.setMaxLoad(maxLoad);
                        }
                        commonBestLoader.addLoader(adLoader);
                        adLoader.getStatisticsAdBean().setStratifyBestWaiting(commonBestLoader.getWaitingTime());
                    }
                }
            }
        }

        // 当前正在填充的层级
        LoaderGroup stratifyLoader = null;
        // 分层链表的第一层
        StratifyLoaderGroup headLoader = null;
        String targetCsjPrimeId = null;
        int tempPriority = -1;

        // Ad configs are handled in list order, and a tier closes whenever the priority of the
        // next kept item differs. Example: kept priorities 1, 1, 2, 1 give three tiers, [1, 1],
        // [2], [1].
        for (int i = 0; i < adConfig.size(); i++) {
            PositionConfigBean.PositionConfigItem loaderItem = adConfig.get(i);

            AdLoader adLoader;
            Double platformEcpm = loaderItem.getThirdEcpm();

            // 是否只填充高价
            if (worker.isFillHighEcpmMode() && worker.getLowestEcmp() != null && platformEcpm != null) {
                if (worker.getLowestEcmp() >= platformEcpm) {
                    continue;
                }
            }

            adLoader = createConfiguredLoader(
                    sessionId,
                    context,
                    loaderItem,
                    listener,
                    params,
                    sceneAdRequest,
                    requestConfigTimeLen,
                    position,
                    worker,
                    cacheExpireTime);

            if (adLoader == null) {
                LogUtils.loge(null, StringDecoder.decode("") + loaderItem.getAdPlatform());
                continue;
            }

            // Unlike the bid loop, the preload check here runs before the limit checks, and a
            // failing item is dropped at once.
            if (preLoad && !adLoader.isSupportPreLoad()) {
                AdStatistics.report(adLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                LogUtils.loge(null, StringDecoder.decode("") + loaderItem.getAdPlatform());
                continue;
            }

            // 总量限制
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), loaderItem.getAdId());
            LoaderLimitChecker limitChecker = new LoaderLimitChecker();

            // The limit checks match the bid loop, but a hit here continues to the next item
            // explicitly.
            if (limitChecker.isTotalLimitReached(loaderItem)) {
                AdStatistics.markLimit(adLoader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            } else if (limitChecker.isPositionLimitReached(loaderItem)) {
                AdStatistics.markLimit(adLoader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            } else if (limitChecker.isPlatformLimitReached(loaderItem)) {
                AdStatistics.markLimit(adLoader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            // The flag is reset to false and is set to true below only when the per-source
            // show-count limit actually applies.
            adLoader.setNeedRecordShowCount(false);
            // 展示次数限制
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String recordShowCountKey = loaderItem.getRecordShowCountKey();
            // Items without a record key skip the show-count limit entirely.
            if (recordShowCountKey == null) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + recordShowCountKey);

                int ecpmLimit = positionConfig.getEcpmLimit();//获取这个入口的阈值
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + ecpmLimit);
                // An ecpmLimit of Integer.MAX_VALUE is treated as no threshold, so the show-count
                // check is skipped.
                if (ecpmLimit == Integer.MAX_VALUE) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformEcpm);
                    if (platformEcpm != null) {
                        // Example: ecpmLimit 50, platformEcpm 60, maxShowCount 3. A recorded count
                        // of 3 marks limit reason 4 and drops the item; a count of 2 keeps it with
                        // show recording on. Items below the threshold, or without an eCPM, keep
                        // recording off.
                        if (platformEcpm >= ecpmLimit) {//ecpm不低于阈值，比较展示次数
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            int maxShowCount = loaderItem.getMaxShowCount();//这个广告源可以展示的最大次数
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);
                            int iRecordShowCount = AdShowCounter.getInstance().getShowCount(recordShowCountKey);//获取这个广告源已经展示的次数
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + iRecordShowCount);

                            // Recording is turned on before the comparison. A loader that then
                            // hits the limit is discarded anyway.
                            adLoader.setNeedRecordShowCount(true);
                            if (iRecordShowCount >= maxShowCount) {
                                AdStatistics.markLimit(adLoader.getStatisticsAdBean(), 4);
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

                                continue;
                            }
                        } else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                }
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            // 指定类型的广告源共用第一个出现的切片id和同一个随机数
            if (StringDecoder.decode("").equals(loaderItem.getAdPlatform())) {
                if (targetCsjPrimeId == null) {
                    targetCsjPrimeId = loaderItem.getAdId();
                    LogUtils.logd(null, StringDecoder.decode("") + position
                            + StringDecoder.decode("") + randomCsjSeqId
                            + StringDecoder.decode("") + targetCsjPrimeId);
                }
                adLoader.targetCSJPrimeId = targetCsjPrimeId;
                adLoader.randomCsjSeqId = randomCsjSeqId;
            }

            adLoader.setLimitConfig(positionConfig);

            int priority = loaderItem.getPriorityS();

            // 优先级变化时新建一个层级
            if (priority != tempPriority) {
                tempPriority = priority;

                LoaderConfigBuilder loaderConfigBuilder = new LoaderConfigBuilder();
                loaderConfigBuilder.setWorker(worker);
                loaderConfigBuilder.setPriority(priority);
                loaderConfigBuilder.setPosition(position);
                loaderConfigBuilder.setListener(listener);
                loaderConfigBuilder.setContext(context);
                loaderConfigBuilder.setParams(params);
                loaderConfigBuilder.setStgId(positionConfig.getStgId());
                loaderConfigBuilder.setSessionId(sessionId);
                loaderConfigBuilder.setPositionType(positionType);

                StratifyLoaderGroup newStratifyLoader;
                // Preload tiers are PreloadStratifyLoader instances; other tiers are
                // NormalStratifyLoader instances. Each tier is linked to the bidding group of the
                // same mode when one was built.
                if (preLoad) {
                    PreloadStratifyLoader tempStratifyLoader = new PreloadStratifyLoader(loaderConfigBuilder);
                    if (bestLoaderGroup != null) {
                        tempStratifyLoader.setBestGroup(bestLoaderGroup);
                    }
                    tempStratifyLoader.setMaxLoad(maxLoad);
                    newStratifyLoader = tempStratifyLoader;
                } else {
                    newStratifyLoader = new NormalStratifyLoader(loaderConfigBuilder);
                    if (commonBestLoader != null) {
                        newStratifyLoader.setBestGroup(commonBestLoader);
                    }
                    newStratifyLoader.setMaxLoad(maxLoad);
                }

                // The first tier becomes the head. Later tiers are appended after the current
                // tail, and stratifyLoader moves along to track the newest tier.
                if (headLoader == null) {
                    headLoader = newStratifyLoader;
                    stratifyLoader = headLoader;
                } else {
                    stratifyLoader.appendNext(newStratifyLoader);
                    stratifyLoader = newStratifyLoader;
                }
            }

            // The loader joins the tier that is currently filling, and records that tier's waiting
            // time as it stands after the add.
            stratifyLoader.addLoader(adLoader);
            adLoader.getStatisticsAdBean().setStratifyBestWaiting(stratifyLoader.getWaitingTime());

        }

        // This runs after the tier loop because targetCsjPrimeId is only known once the ad configs
        // have been scanned.
        assignCsjPrimeId(commonBestLoader, bestLoaderGroup, targetCsjPrimeId, randomCsjSeqId, position);

        // The bidding group takes precedence and carries the tier chain. Without a bidding group
        // the head tier is returned, and the result is null when no loader was kept in either
        // loop.
        if (preLoad) {//预加载
            if (bestLoaderGroup != null) {
                if (headLoader != null) {
                    bestLoaderGroup.setStratifyGroup(headLoader);
                }
                return bestLoaderGroup;
            }
        } else {//非预加载
            if (commonBestLoader != null) {
                if (headLoader != null) {
                    commonBestLoader.setStratifyGroup(headLoader);
                }
                return commonBestLoader;
            }
        }
        return headLoader;
    }

    /**
     * A mutable holder for the inputs of createLoaderStratifyGroup. The worker and positionConfig
     * are dereferenced there without null checks, so they must be set before the call.
     */
    public static final class GroupParams {
        public String sessionId;
        public Context context;
        public AdWorker worker;
        public boolean preLoad;
        public PositionConfigBean positionConfig;
        public LabeledInfo sceneAdRequest;
        public long requestConfigTimeCost;
    }
}
