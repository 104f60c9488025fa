/*
 * Counts ad shows for the show limits and keeps three count records loaded from AdConfigCache. The
 * first read of each record loads it. The per-network and per-position-type records start over
 * when their stored day has passed, and the per-key record is never reset here. Every public
 * method is synchronized on the one instance, so loading, the daily reset and the increments all
 * happen under the same lock. recordShow adds one to the counts and then saves the changed records
 * asynchronously.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.format.DateUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;

import java.util.Map;

/**
 * The shows counted for the show limits, kept by AdConfigCache: today's by network and by position type, and
 * those of each code id whose shows are capped (its record key).
 */
public class AdShowCounter {

    private static final AdShowCounter INSTANCE = new AdShowCounter();

    private AdConfigCache.SourceShowCount sourceShowCount;
    private AdConfigCache.TypeShowCount typeShowCount;
    private AdConfigCache.PositionShowCount keyShowCount;

    public static AdShowCounter getInstance() {
        return INSTANCE;
    }

    /**
     * A platform with no entry, or a null platform, counts as 0.
     */
    public synchronized int getPlatformShowCount(String platform) {
        return count(sources().todaySourcesShowCountMap, platform);
    }

    /**
     * Going through sources() first means a record left from an earlier day is emptied before it
     * is summed.
     */
    public synchronized int getTotalShowCount() {
        int total = 0;
        for (int count : sources().todaySourcesShowCountMap.values()) {
            total += count;
        }
        return total;
    }

    public synchronized int getPositionShowCount(int positionType) {
        return count(types().todayTypeShowCountMap, positionType);
    }

    public synchronized int getShowCount(String recordShowCountKey) {
        return count(keys().adPositionCurrentShowCountMap, recordShowCountKey);
    }

    /**
     * Counts a show of the loader's ad.
     */
    public synchronized void recordShow(AdLoader loader) {
        // merge with Integer::sum stores 1 for an absent key and otherwise adds one, so a count of
        // 3 becomes 4.
        sources().todaySourcesShowCountMap.merge(loader.getSource().getSourceType(), 1, Integer::sum);
        types().todayTypeShowCountMap.merge(loader.getPositionType(), 1, Integer::sum);
        // The fields are passed directly only because sources() and types() have just run and
        // filled them; called first, they could still be null.
        AdConfigCache.asyncSaveSourceShowCount(sourceShowCount);
        AdConfigCache.asyncSaveTypeShowCount(typeShowCount);
        // Only loaders that ask for it add to the per-key count, under their config item's record
        // key.
        if (loader.isNeedRecordShowCount()) {
            keys().adPositionCurrentShowCountMap.merge(loader.positionConfigItem.getRecordShowCountKey(), 1,
                    Integer::sum);
            AdConfigCache.asyncSavePositionShowCount(keyShowCount);
        }
    }

    private AdConfigCache.SourceShowCount sources() {
        if (sourceShowCount == null) {
            sourceShowCount = AdConfigCache.loadSourceShowCount();
        }
        // When the stored creation time is not today, the day starts over: the time becomes now
        // and the map is emptied, so yesterday's counts read as 0.
        if (!DateUtils.isToday(sourceShowCount.creationTime)) {
            sourceShowCount.creationTime = System.currentTimeMillis();
            sourceShowCount.todaySourcesShowCountMap.clear();
        }
        return sourceShowCount;
    }

    private AdConfigCache.TypeShowCount types() {
        if (typeShowCount == null) {
            typeShowCount = AdConfigCache.loadTypeShowCount();
        }
        if (!DateUtils.isToday(typeShowCount.creationTime)) {
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayTypeShowCountMap.clear();
        }
        return typeShowCount;
    }

    /**
     * No day check is made here, so per-key counts add up across days.
     */
    private AdConfigCache.PositionShowCount keys() {
        if (keyShowCount == null) {
            keyShowCount = AdConfigCache.loadPositionShowCount();
        }
        return keyShowCount;
    }

    private static <K> int count(Map<K, Integer> map, K key) {
        // A null key gives 0 without calling map.get.
        Integer count = key == null ? null : map.get(key);
        return count == null ? 0 : count;
    }
}
