/*
 * Persists ad configuration and show counters as JSON strings in MMKV stores and reads them back
 * with fastjson. Each save serializes a bean with JSON.toJSONString and swallows any exception.
 * Each load reads the string and parses it, and when that throws it reports a ParseErrorBean
 * through AdStatistics carrying the raw string. Position configs live in their own store keyed by
 * position id, and the string map has its own store. The global, strategy, ad-source, high-ecpm
 * and three show-count records share one store under separate keys. Show-count loads never return
 * null, and their async saves write the records back on a background thread.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import codec.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.sceneadsdk.AdStatistics;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdStrategyConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ParseErrorBean;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsourceconfig.RsaDecryptor;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigCache {
    private static final String positionStoreId = StringDecoder.decode("");
    /**
     * storeId both names the shared store and serves as the key of the global config inside it.
     */
    private static final String storeId = StringDecoder.decode("");
    private static final String adConfigKey = StringDecoder.decode("");
    /**
     * showCountStoreId likewise names a store and is also the key of the string map kept in it.
     */
    private static final String showCountStoreId = StringDecoder.decode("");
    private static final String adSourceIdKey = StringDecoder.decode("");
    private static final String highEcpmKey = StringDecoder.decode("");
    private static final String positionShowCountKey = StringDecoder.decode("");
    private static final String typeShowCountKey = StringDecoder.decode("");
    private static final String sourceShowCountKey = StringDecoder.decode("");

    /**
     * Per-ad-type show counters keyed by an integer type, stored together as one JSON record under
     * typeShowCountKey.
     */
    public static class TypeShowCount {
        /**
         * Set only when loadTypeShowCount builds a fresh record; a stored record keeps the time it
         * was first created.
         */
        @JSONField(name = "creationTime")
        public long creationTime; // 生成时间
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }

    /**
     * Show counters keyed by position id string, stored as one JSON record under
     * positionShowCountKey.
     */
    public static class PositionShowCount {
        @JSONField(name = "creationTime")
        public long creationTime; // 生成时间
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * Show counters keyed by source string, stored as one JSON record under sourceShowCountKey.
     */
    public static class SourceShowCount {
        @JSONField(name = "creationTime")
        public long creationTime; // 生成时间
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * 加载广告位配置
     *
     * @param positionId 广告位id
     * @return 广告位配置
     */
    public static PositionConfigBean loadPositionConfig(final String positionId) {
        // Kept outside the try so a parse failure leaves it null and the method returns null.
        PositionConfigBean positionConfigBean = null;
        String mmkv = null;
        try {
            // A missing entry returns null with no error report; only a stored string that fails
            // to parse is reported.
            mmkv = MMKVUtils.mmkvWithID(positionStoreId).decodeString(positionId, null);
            if (mmkv == null) {
                return null;
            }
            positionConfigBean = JSON.parseObject(mmkv, PositionConfigBean.class);
        } catch (Exception e) {
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.positionId = positionId;
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        if (positionConfigBean != null) {
            // Flags the bean as loaded from the cache; this is skipped when nothing was parsed.
            positionConfigBean.setCache(true);
        }
        return positionConfigBean;
    }

    public static void savePositionConfig(final String positionId, final PositionConfigBean positionConfig) {
        try {
            // Replaces any earlier config for this position; if serialization throws, the old
            // value stays and the caller is not told.
            MMKVUtils.mmkvWithID(positionStoreId).encode(positionId, JSON.toJSONString(positionConfig));
        } catch (Exception ignored) {
        }
    }

    public static GlobalConfigBean loadGlobalConfig() {
        GlobalConfigBean globalConfig = null;
        String mmkv = null;
        try {
            // The read itself sits inside the try, so a failed read is also reported, with null
            // content.
            mmkv = MMKVUtils.mmkvWithID(storeId).decodeString(storeId, null);
            globalConfig = JSON.parseObject(mmkv, GlobalConfigBean.class);
        } catch (Exception e) {
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        return globalConfig;
    }

    public static void saveGlobalConfig(GlobalConfigBean globalConfig) {
        // An empty or missing configs list is never written, so it cannot replace whatever global
        // config is already stored.
        if (globalConfig == null || globalConfig.configs == null || globalConfig.configs.isEmpty()) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(storeId).encode(storeId, JSON.toJSONString(globalConfig));
        } catch (Exception e) {
        }
    }

    public static AdStrategyConfigBean loadAdConfig() {
        AdStrategyConfigBean adStrategyConfigBean = null;
        String mmkv = null;
        try {
            // Strategy config lives in the shared store under its own key, next to the global
            // config.
            mmkv = MMKVUtils.mmkvWithID(storeId).decodeString(adConfigKey, null);
            adStrategyConfigBean = JSON.parseObject(mmkv, AdStrategyConfigBean.class);
        } catch (Exception e) {
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        return adStrategyConfigBean;
    }

    public static void saveAdConfig(AdStrategyConfigBean adStrategyConfigBean) {
        // Null is ignored, so the previously stored strategy config stays in place.
        if (adStrategyConfigBean == null) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(storeId).encode(adConfigKey, JSON.toJSONString(adStrategyConfigBean));
        } catch (Exception e) {
        }
    }

    public static Map<String, String> loadStringMap() {
        Map<String, String> map = null;
        String mmkv = null;
        try {
            // Parse failures are reported and leave the result null; callers must handle a null
            // map.
            mmkv = MMKVUtils.mmkvWithID(showCountStoreId).decodeString(showCountStoreId, null);
            map = JSON.parseObject(mmkv, new TypeReference<HashMap<String, String>>() {
            });

        } catch (Exception ignored) {
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        return map;
    }

    public static void saveStringMap(Map<String, String> map) {
        try {
            // Writes the whole map at once, replacing the previous content rather than merging
            // with it.
            MMKVUtils.mmkvWithID(showCountStoreId).encode(showCountStoreId, JSON.toJSONString(map));
        } catch (Exception e) {
        }
    }

    /**
     * 保存各个广告源id
     */
    public static void saveAdSourceIds(String sourceIdsStr) {
        if (TextUtils.isEmpty(sourceIdsStr)) {
            return;
        }
        try {
            // Stores the output of RsaDecryptor.decrypt rather than the input; loadAdSourceIdMap
            // later parses that text as a JSON array of AdSourceIDConfig. If decrypt throws,
            // nothing is written.
            MMKVUtils.mmkvWithID(storeId).encode(adSourceIdKey, RsaDecryptor.decrypt(sourceIdsStr));
        } catch (Exception ignored) {
        }
    }

    public static Map<String, AdSourceIDConfig> loadAdSourceIdMap() {
        // Always returns a map, empty when nothing is stored or parsing fails; failures here are
        // not reported.
        Map<String, AdSourceIDConfig> sourceIDMap = new HashMap<>();
        try {
            String ids = MMKVUtils.mmkvWithID(storeId).decodeString(adSourceIdKey);
            List<AdSourceIDConfig> configs = JSON.parseArray(ids, AdSourceIDConfig.class);
            if (configs == null) return sourceIDMap;
            for (AdSourceIDConfig config : configs) {
                if (config.platform != null) {
                    // Keys are upper-cased platform names, and entries without a platform are
                    // dropped. Platforms "abc" and "ABC" both map to key "ABC", and the later
                    // entry wins.
                    sourceIDMap.put(config.platform.toUpperCase(), config);
                }
            }
        } catch (Exception ignored) {
        }
        return sourceIDMap;
    }

    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        String mmkv = null;
        HighEcpmPositionConfigBean highEcpmConfig;
        try {
            mmkv = MMKVUtils.mmkvWithID(storeId).decodeString(highEcpmKey, null);
            highEcpmConfig = JSON.parseObject(mmkv, HighEcpmPositionConfigBean.class);
        } catch (Exception exception) {
            // A failed read or parse yields null for the caller.
            highEcpmConfig = null;
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        return highEcpmConfig;
    }

    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean highEcpmConfigBean) {
        try {
            // Overwrites the stored high-ecpm config; any exception is dropped.
            MMKVUtils.mmkvWithID(storeId).encode(highEcpmKey, JSON.toJSONString(highEcpmConfigBean));
        } catch (Exception e) {
        }
    }

    @NonNull
    public static PositionShowCount loadPositionShowCount() {
        PositionShowCount positionShowCount = null;
        String mmkv = null;
        try {
            mmkv = MMKVUtils.mmkvWithID(storeId).decodeString(positionShowCountKey);
            // An absent or empty entry skips parsing, so it falls through to a fresh record
            // without a parse-error report.
            if (!TextUtils.isEmpty(mmkv)) {
                positionShowCount = JSON.parseObject(mmkv, PositionShowCount.class);
            }
        } catch (Exception e) {
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        // With nothing usable stored, start a new record stamped with the current wall-clock time.
        if (positionShowCount == null) {
            positionShowCount = new PositionShowCount();
            positionShowCount.creationTime = System.currentTimeMillis();
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // Stored JSON may lack the map field, so it is filled in separately to keep the map
        // non-null for callers.
        if (positionShowCount.adPositionCurrentShowCountMap == null) {
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return positionShowCount;
    }

    /**
     * Synchronous writers called only by the async save methods below; failures are silently
     * dropped.
     */
    private static void persistPositionShowCount(PositionShowCount positionShowCount) {
        try {
            MMKVUtils.mmkvWithID(storeId).encode(positionShowCountKey, JSON.toJSONString(positionShowCount));
        } catch (Exception ignored) {
        }
    }

    private static void persistSourceShowCount(SourceShowCount sourceShowCount) {
        try {
            MMKVUtils.mmkvWithID(storeId).encode(sourceShowCountKey, JSON.toJSONString(sourceShowCount));
        } catch (Exception ignored) {
        }
    }

    private static void persistTypeShowCount(TypeShowCount typeShowCount) {
        try {
            MMKVUtils.mmkvWithID(storeId).encode(typeShowCountKey, JSON.toJSONString(typeShowCount));
        } catch (Exception ignored) {
        }
    }

    public static void asyncSaveSourceShowCount(final SourceShowCount sourceShowCount) {
        // Returns at once. The queued task serializes the same object later, so changes made to it
        // before the task runs are included in what is written.
        BackgroundExecutor.runInBackground(() -> AdConfigCache.persistSourceShowCount(sourceShowCount));
    }

    public static void asyncSavePositionShowCount(final PositionShowCount positionShowCount) {
        BackgroundExecutor.runInBackground(() -> AdConfigCache.persistPositionShowCount(positionShowCount));
    }

    public static void asyncSaveTypeShowCount(final TypeShowCount typeShowCount) {
        BackgroundExecutor.runInBackground(() -> AdConfigCache.persistTypeShowCount(typeShowCount));
    }

    public static SourceShowCount loadSourceShowCount() {
        SourceShowCount sourceShowCount = null;
        String mmkv = null;
        try {
            mmkv = MMKVUtils.mmkvWithID(storeId).decodeString(sourceShowCountKey);
            // Unlike loadPositionShowCount, the string goes to JSON.parseObject without an
            // emptiness check; any exception is reported.
            sourceShowCount = JSON.parseObject(mmkv, SourceShowCount.class);
        } catch (Exception e) {
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        // Nothing usable was stored, so build a record stamped with the current time.
        if (sourceShowCount == null) {
            sourceShowCount = new SourceShowCount();
            sourceShowCount.creationTime = System.currentTimeMillis();
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        // A stored record may lack the map, so fill it in to keep it non-null.
        if (sourceShowCount.todaySourcesShowCountMap == null) {
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        return sourceShowCount;
    }

    public static TypeShowCount loadTypeShowCount() {
        TypeShowCount typeShowCount = null;
        String mmkv = null;
        try {
            mmkv = MMKVUtils.mmkvWithID(storeId).decodeString(typeShowCountKey);
            typeShowCount = JSON.parseObject(mmkv, TypeShowCount.class);
        } catch (Exception e) {
            ParseErrorBean errorBean = new ParseErrorBean();
            errorBean.content = mmkv;
            errorBean.message = StringDecoder.decode("");
            AdStatistics.reportParseError(errorBean);
        }
        // A fresh record gets all three per-type maps at once.
        if (typeShowCount == null) {
            typeShowCount = new TypeShowCount();
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        // Each map is checked on its own, because a stored record may lack any one of them.
        if (typeShowCount.todayTypeShowCountMap == null) {
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCount.totalTypeShowCountMap == null) {
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCount.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return typeShowCount;
    }

    /**
     * @param positionId 广告位ID
     * @return 若广告位没有limitStg配置时，返回stgId
     */
    public static String getStgIdIfUnlimited(String positionId) {
        // Goes through loadPositionConfig, so a parse failure is reported there and treated here
        // as no config.
        PositionConfigBean bean = loadPositionConfig(positionId);
        // The strategy id is returned only when a cached config exists with an empty limit
        // strategy; a missing config and a limited one both give null.
        if (bean != null && TextUtils.isEmpty(bean.getLimitStg())) {
            return bean.getStgId();
        }
        return null;
    }

}
