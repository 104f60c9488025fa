/*
 * Keeps cached ad loaders per cache key in a ConcurrentHashMap of ConcurrentSkipListSet, ordered
 * by CachedLoader's own comparison, and gives subclasses shared steps for storing, looking up,
 * pruning and removing entries. storeLoader flags a loader by its worker's mode, wraps the result
 * of toCache and renumbers impression order across the set. takeLoader and lookupLoader prune
 * expired or already-shown entries and return the first remaining one. addToPool moves a whole set
 * in from another source. Three process-wide pools are created lazily through Holder, and the
 * factory methods build separate tagged instances.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import encoded.text.util.StringDecoder;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class BaseAdPool {
    /**
     * 各缓存池的单例
     */
    private final static class Holder {
        private static final AdLoaderStore highEcpmPool = new HighEcpmPool();

        private static final EcpmAdPool ecpmPool = new EcpmThresholdPool();

        private static final AdLoaderCache sharePool = new SharePool();
    }

    /**
     * Returns the single shared pool; EcpmThresholdPool.filterAndCache moves loaders that reach
     * the ecpm threshold into it.
     */
    public static AdLoaderCache getShareAdPool() {
        return Holder.sharePool;
    }

    /**
     * Log tag built from a decoded constant; the constructors of this class and its subclasses
     * append to it, so each pool logs under its own tag.
     */
    protected String logTag = StringDecoder.decode("");

    /**
     * key:缓存key
     * value:缓存的广告加载器有序集合
     */
    protected final Map<String, ConcurrentSkipListSet<CachedLoader>> cacheMap = new ConcurrentHashMap<>();

    /**
     * Leaves logTag at its decoded base; the singleton subclass constructors append their own part
     * afterward.
     */
    protected BaseAdPool() {
    }

    /**
     * Fallback for when ConcurrentSkipListSet.remove misses, since that set finds elements by
     * their ordering rather than by identity. It copies the set, drops the first entry whose
     * loader is the same reference as needRemoveCache's, and stores a brand-new set under
     * cacheKey. Callers still holding the old set keep that stale instance, which is why
     * takeLoader reads the map again by recursing.
     */
    private void removeFromPool(String cacheKey, ConcurrentSkipListSet<CachedLoader> cachedLoaders,
                                CachedLoader needRemoveCache) {
        if (needRemoveCache == null) {
            return;
        }

        LogUtils.logw(logTag, StringDecoder.decode("") + needRemoveCache.loader.getPositionId());
        //清除和needRemoveCache是同一个的数据
        ArrayList<CachedLoader> oldCache = new ArrayList<>(cachedLoaders);
        CachedLoader removeCache = null;
        for (CachedLoader cachedLoader : oldCache) {
            if (cachedLoader.loader == needRemoveCache.loader) {
                removeCache = cachedLoader;
                break;
            }
        }
        if (removeCache != null) {
            oldCache.remove(removeCache);
        }
        // Replaces the map entry instead of editing the existing set, so anyone iterating the old
        // set keeps seeing the old contents.
        cacheMap.put(cacheKey, new ConcurrentSkipListSet<>(oldCache));
    }

    /**
     * Numbers every entry's loader in set iteration order, counting up from value; for example,
     * with three entries and value 1 the loaders get 1, 2 and 3.
     */
    private void resetImpressionOrder(ConcurrentSkipListSet<CachedLoader> cachedLoaders, int value) {

        if (cachedLoaders == null) {
            return;
        }
        for (CachedLoader cachedLoader : cachedLoaders) {
            cachedLoader.loader.setImpressionOrder(value);
            value++;
        }

    }

    public static EcpmAdPool getEcpmAdPool() {
        return Holder.ecpmPool;
    }

    public static AdLoaderStore getHighEcpmAdPool() {
        return Holder.highEcpmPool;
    }

    /**
     * Builds a separate tagged instance with its own cacheMap, not the singleton returned by
     * getEcpmAdPool.
     */
    public static EcpmAdPool createEcpmPool(String tag) {
        return new EcpmThresholdPool(tag);
    }

    /**
     * Like createEcpmPool, but the tag passed on is a decoded constant followed by tag.
     */
    public static AdLoaderStore createHighEcpmPool(String tag) {
        return new HighEcpmPool(StringDecoder.decode("") + tag);
    }

    /**
     * Returns the live set stored in the map, not a copy, so changes made by the caller act on the
     * pool itself; a null or unknown id gives null, and no pruning happens here.
     */
    protected Set<CachedLoader> cacheSetFor(String positionId) {
        if (positionId == null) {
            return null;
        }

        if (!cacheMap.containsKey(positionId)) {
            return null;
        }

        return cacheMap.get(positionId);
    }

    /**
     * Peek path: takeLoader with removeSource false, which also increments the returned loader's
     * cache quote count.
     */
    protected AdLoader lookupLoader(String positionId) {
        return takeLoader(positionId, false);
    }

    /**
     * Prunes expired and already-shown entries from the stored set as a side effect, then reports
     * whether any remain; a null id reports false.
     */
    protected boolean hasCachedLoaders(String positionId) {
        if (positionId == null) {
            return false;
        }

        if (cacheMap.containsKey(positionId)) {
            ConcurrentSkipListSet<CachedLoader> loaders = cacheMap.get(positionId);
            removeInvalid(loaders);

            if (loaders != null && !loaders.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first valid loader in set order for key, or null when the key is absent or
     * nothing valid remains. It prunes first and then checks the first entry again, because that
     * entry may have expired since pruning. An expired or shown first entry is removed and the
     * method recurses, each round dropping one entry. The returned entry stays in the set;
     * removeSource only chooses the log text and, when false, triggers the cache quote count
     * increment.
     */
    protected AdLoader takeLoader(String key, boolean removeSource) {
        if (!cacheMap.containsKey(key)) {
            return null;
        }

        ConcurrentSkipListSet<CachedLoader> cachedLoaders = cacheMap.get(key);
        if (cachedLoaders == null || cachedLoaders.isEmpty()) {
            return null;
        }

        // Pruning before first() lets the normal case take the first entry directly; if pruning
        // empties the set, the method returns null.
        removeInvalid(cachedLoaders);
        if (cachedLoaders.isEmpty()) {
            return null;
        }

        CachedLoader cached = cachedLoaders.first();
        AdLoader loader = cached.loader;

        if (cached.isExpired()) {
            if (AdCoreContext.isDebugMode()) {
                if (removeSource) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ?
                            loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ?
                            loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }
            // Direct removal can miss because the set matches by ordering; the fallback rebuilds
            // the set by loader reference, and the recursive call reads the map again, so it sees
            // the rebuilt set.
            boolean result = cachedLoaders.remove(cached);
            if (!result) {
                removeFromPool(key, cachedLoaders, cached);
            }

            return takeLoader(key, removeSource);
        } else if (loader.isHasTransferShow()) {
            if (AdCoreContext.isDebugMode()) {
                if (removeSource) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ?
                            loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ?
                            loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }

            // Same removal and retry as for an expired entry, applied to a loader that has already
            // been shown.
            boolean result = cachedLoaders.remove(cached);
            if (!result) {
                removeFromPool(key, cachedLoaders, cached);
            }
            return takeLoader(key, removeSource);
        } else {
            if (AdCoreContext.isDebugMode()) {
                if (removeSource) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ?
                            loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ?
                            loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }

            if (AdCoreContext.isDebugMode()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cachedLoaders.toString());
            }

            // Only the peek path counts a quote; callers that poll with removeSource true do not.
            if (!removeSource) {
                loader.addCacheQuoteCount();
            }

            // Every loader handed out through this branch has its pool-placement ecpm statistic
            // set to -1.0.
            loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1.0);
            return loader;
        }
    }

    /**
     * 往缓存池中添加数据
     */
    protected void addToPool(String key, Set<CachedLoader> loaders) {
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
        // A null or empty source set returns early and leaves the pool untouched.
        if (loaders == null || loaders.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loaders.toString());

        // Creates the key's set with putIfAbsent and then reads it back, so two threads adding the
        // first entries for the same key end up sharing one set.
        ConcurrentSkipListSet<CachedLoader> pools = cacheMap.get(key);
        if (pools == null) {
            cacheMap.putIfAbsent(key, new ConcurrentSkipListSet<>());
            pools = cacheMap.get(key);
        }

        pools.addAll(loaders);

        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + pools.toString());

        // Clears the caller's set after copying it in; when that set is another pool's live set
        // from getCacheSet, the entries move rather than being duplicated.
        loaders.clear();

        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loaders.toString());
    }

    /**
     * 移除无效的数据
     */
    protected void removeInvalid(ConcurrentSkipListSet<CachedLoader> cachedLoaders) {
        if (cachedLoaders == null) {
            return;
        }

        // Removing while iterating is allowed here because ConcurrentSkipListSet's iterator is
        // weakly consistent and does not throw ConcurrentModificationException; an expired entry
        // is removed and skips the shown check.
        for (CachedLoader cachedLoader : cachedLoaders) {
            if (cachedLoader.isExpired()) {
                cachedLoaders.remove(cachedLoader);
                continue;
            }

            AdLoader loader = cachedLoader.loader;
            if (loader.isHasTransferShow()) {
                cachedLoaders.remove(cachedLoader);
            }
        }

    }

    /**
     * Scans the set in order and returns the first loader that is neither expired nor shown and
     * whose session id equals sessionId. Unlike takeLoader, it neither prunes nor counts a quote.
     * A null sessionId or an unknown key gives null.
     */
    protected AdLoader findLoaderBySession(String key, String sessionId) {
        if (sessionId == null) {
            return null;
        }

        if (!cacheMap.containsKey(key)) {
            return null;
        }

        ConcurrentSkipListSet<CachedLoader> cachedLoaders = cacheMap.get(key);
        if (cachedLoaders == null) {
            return null;
        }

        for (CachedLoader cachedLoader : cachedLoaders) {
            if (cachedLoader.isExpired()) {
                continue;
            }

            AdLoader loader = cachedLoader.loader;
            if (loader == null) {
                continue;
            }

            if (loader.isHasTransferShow()) {
                continue;
            }

            if (sessionId.equals(loader.getSessionId())) {
                return loader;
            }
        }

        return null;
    }

    /**
     * Stores a loader under positionId unless it is null, does not support caching, or was already
     * shown. Before wrapping, the worker's mode picks a flag, with the two VAdPosId modes checked
     * ahead of the high-ecpm fill mode. The set is then renumbered, starting at 1 when the worker
     * is in normal mode and the loader has a succeeded loader, and at 0 otherwise.
     */
    protected void storeLoader(String positionId, AdLoader loader) {
        if (loader == null) {
            return;
        }

        // 不支持缓存则不处理
        if (!loader.isSupportCache()) {
            if (AdCoreContext.isDebugMode()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }

            return;
        }

        if (loader.isHasTransferShow()) {
            if (AdCoreContext.isDebugMode()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }

            return;
        }

        AdWorker worker = loader.getTargetWorker();
        if (worker != null) {
            if (worker.isFillVAdPosIdCacheMode() || worker.isLoadVAdPosIdHostRequest()) {
                loader.setVADPosIdRequest();
            } else if (worker.isFillHighEcpmPoolMode()) {
                loader.setHighEcpmPoolCache();
            }
        }
        AdLoader toCacheLoader = loader.toCache();
        ConcurrentSkipListSet<CachedLoader> cachedLoaders;
        // ConcurrentHashMap holds no null values, so the inner else branch runs only if the key
        // was removed between containsKey and get; the put after renumbering then stores that
        // fresh set.
        if (cacheMap.containsKey(positionId)) {
            ConcurrentSkipListSet<CachedLoader> pools = cacheMap.get(positionId);
            if (pools != null) {
                cachedLoaders = pools;
            } else {
                cachedLoaders = new ConcurrentSkipListSet<>();
            }
        } else {
            cacheMap.putIfAbsent(positionId, new ConcurrentSkipListSet<>());
            cachedLoaders = cacheMap.get(positionId);
        }
        cachedLoaders.add(CachedLoader.wrap(toCacheLoader));
        boolean itemSharePoolSource = worker != null && worker.isNormalMode()
                && loader.getSucceedLoader() != null;
        resetImpressionOrder(cachedLoaders, itemSharePoolSource ? 1 : 0);

        if (AdCoreContext.isDebugMode()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + toCacheLoader.getPositionId() + StringDecoder.decode("") + (toCacheLoader.getTargetWorker() != null ?
                    toCacheLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
        }
        // Writes cachedLoaders under positionId again, which keeps a set created in the fallback
        // branch.
        cacheMap.put(positionId, cachedLoaders);
        if (AdCoreContext.isDebugMode()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + cachedLoaders.toString());
        }
    }

    /**
     * 移除AdLoader；直接移除失败时，按loader引用比较重建缓存集合
     */
    protected void dropLoader(String cacheKey, AdLoader loader) {
        if (cacheKey == null) {
            return;
        }

        // A null or unknown key does nothing, and an empty set is left as it is.
        if (cacheMap.containsKey(cacheKey)) {
            ConcurrentSkipListSet<CachedLoader> cachedLoaders = cacheMap.get(cacheKey);
            if (!cachedLoaders.isEmpty()) {
                // The loader is wrapped afresh, so remove matches only if the stored entry
                // compares equal under the set's ordering; otherwise the reference-based fallback
                // in removeFromPool runs.
                CachedLoader cachedLoader = CachedLoader.wrap(loader);
                boolean result = cachedLoaders.remove(cachedLoader);
                if (result) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ?
                            "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
                } else {
                    removeFromPool(cacheKey, cachedLoaders, cachedLoader);
                }
                if (AdCoreContext.isDebugMode()) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + cachedLoaders.toString());
                }
            }
        }
    }

    /**
     * Tagged constructor used by the factory methods; it appends a decoded constant and tag to
     * logTag.
     */
    protected BaseAdPool(String tag) {
        logTag += StringDecoder.decode("") + tag;
    }
}
