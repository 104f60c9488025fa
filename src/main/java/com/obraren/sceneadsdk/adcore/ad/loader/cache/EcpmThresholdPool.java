/*
 * Splits a source's cached loaders by an ecpm threshold taken from EcpmConfigManager. Loaders
 * whose ecpm reaches the threshold move to the shared pool under their position type, and the rest
 * move into this pool under the position id. The other methods pass straight to the BaseAdPool
 * helpers with the id as given, so keys here carry no prefix, and putLoader and cacheLoader store
 * the same way.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmConfigManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import encoded.text.util.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/**
 * ecpm阈值缓存池：
 * 将Ecpm大于等于阈值的缓存放置到共享缓存池中
 */
public final class EcpmThresholdPool extends BaseAdPool implements EcpmAdPool {

    /**
     * Constructor used by the singleton holder; it appends a decoded constant to the base tag.
     */
    public EcpmThresholdPool() {
        logTag += StringDecoder.decode("");
    }

    @Override
    public AdLoader getLoaderBySession(String positionId, String sessionId) {
        return findLoaderBySession(positionId, sessionId);
    }

    @Override
    public void removeLoader(String positionId, AdLoader loader) {
        dropLoader(positionId, loader);
    }

    @Override
    public Set<CachedLoader> getCacheSet(String positionId) {
        return cacheSetFor(positionId);
    }

    @Override
    public void putLoader(String positionId, AdLoader loader) {
        storeLoader(positionId, loader);
    }

    /**
     * Poll and peek both return the first valid entry without removing it; only peek adds a cache
     * quote count.
     */
    @Override
    public AdLoader pollLoader(String positionId) {
        return takeLoader(positionId, true);
    }

    @Override
    public void cacheLoader(String positionId, AdLoader loader) {
        putLoader(positionId, loader);
    }

    @Override
    public AdLoader peekLoader(String positionId) {
        return lookupLoader(positionId);
    }

    @Override
    public void filterAndCache(String positionId, CacheSource cacheSource) {
        Set<CachedLoader> cachedLoaders = cacheSource.getCacheSet(positionId);

        // A missing or empty source set leaves both pools unchanged.
        if (cachedLoaders == null || cachedLoaders.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            return;
        }

        //检查缓存数据，ecpm大于等于阈值的话放共享缓存池中
        if (EcpmConfigManager.isEcpmThresholdEnabled()) {
            Double ecpmThreshold = EcpmConfigManager.getEcpmThreshold();
            if (ecpmThreshold != null) {
                double minEcpm = ecpmThreshold;
                LogUtils.logd(logTag, StringDecoder.decode("") + minEcpm);

                // Matches are collected first and removed after the loop, because the source set
                // is typed only as Set and may not allow removal while it is iterated.
                HashSet<CachedLoader> removeCacheSet = new HashSet<>();
                for (CachedLoader cachedLoader : cachedLoaders) {
                    AdLoader loader = cachedLoader.loader;
                    int adPositionType = loader.getPositionType();
                    // Example: with threshold 10.0 and two loaders of position type 3 with ecpm
                    // 12.0 and 8.0, the first goes to the shared pool under "3" and the second
                    // stays in the source set, to be added here under positionId.
                    if (loader.getEcpm() >= minEcpm) {
                        LogUtils.logd(logTag, loader.getPositionId() + StringDecoder.decode("") + loader.getEcpm() +
                                StringDecoder.decode("") + minEcpm);
                        //缓存到唯一的缓存池中
                        AdLoaderCache adLoaderCache = BaseAdPool.getShareAdPool();
                        String placementId = String.valueOf(adPositionType);
                        // SharePool.cacheLoader flags the loader with setAdCodeSharePoolCache and
                        // adds its own key prefix.
                        adLoaderCache.cacheLoader(placementId, cachedLoader.loader);

                        removeCacheSet.add(cachedLoader);
                    }
                }

                if (!removeCacheSet.isEmpty()) {
                    for (CachedLoader removeCachedLoader : removeCacheSet) {
                        cachedLoaders.remove(removeCachedLoader);
                    }
                }
            } else {
                LogUtils.logd(logTag, StringDecoder.decode(""));
            }
        } else {
            LogUtils.logd(logTag, StringDecoder.decode(""));
        }
        // Runs whether or not the threshold applied, so when it is disabled or unset every source
        // entry lands here; addToPool also clears the source set.
        addToPool(positionId, cachedLoaders);
    }

    public EcpmThresholdPool(String tag) {
        super(tag);
    }
}
