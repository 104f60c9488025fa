/*
 * Pool shared across ad positions; EcpmThresholdPool moves qualifying loaders here, keyed by
 * position type. Like HighEcpmPool, it prefixes each key with a decoded constant, and putLoader
 * flags loaders with setAdCodeSharePoolCache before storing them. matchesSource reports whether a
 * shared set holds a loader whose worker's normal cache key equals a given id.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import encoded.text.util.StringDecoder;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 唯一缓存池：
 * 广告位之间共享缓存池
 */
public final class SharePool extends BaseAdPool implements AdLoaderCache {

    public SharePool() {
        logTag += StringDecoder.decode("");
    }

    @Override
    public void putLoader(String id, AdLoader loader) {
        loader.setAdCodeSharePoolCache();
        storeLoader(StringDecoder.decode("") + id, loader);
    }

    @Override
    public AdLoader peekLoader(String positionId) {
        return lookupLoader(StringDecoder.decode("") + positionId);
    }

    /**
     * getLoader is peek and removeLoader(String) is poll; as in takeLoader, polling leaves the
     * returned entry in the set.
     */
    @Override
    public AdLoader getLoader(String id) {
        return peekLoader(id);
    }

    @Override
    public AdLoader removeLoader(String id) {
        return pollLoader(id);
    }

    /**
     * Builds the key from normalCacheKey, prunes that set, then returns true at the first entry
     * whose worker's normal cache key equals positionId. A null normalCacheKey, an unknown key or
     * no match returns false. For example, with entries from workers keyed "a" and "b", a
     * positionId of "b" gives true.
     */
    @Override
    public boolean matchesSource(String positionId, String normalCacheKey) {
        if (normalCacheKey == null) {
            return false;
        }

        String key = StringDecoder.decode("") + normalCacheKey;

        if (cacheMap.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> cachedLoaders = cacheMap.get(key);
            // Pruning here removes expired and shown entries from the shared set as a side effect.
            removeInvalid(cachedLoaders);

            if (AdCoreContext.isDebugMode()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cachedLoaders.toString());
            }
            for (CachedLoader cachedLoader : cachedLoaders) {
                AdWorker worker = cachedLoader.loader.getTargetWorker();
                if (worker != null && worker.getNormalCacheKey().equals(positionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public AdLoader pollLoader(String id) {
        return takeLoader(StringDecoder.decode("") + id, true);
    }

    @Override
    public boolean containsLoader(String id) {
        return hasCachedLoaders(StringDecoder.decode("") + id);
    }

    @Override
    public void removeLoader(String positionId, AdLoader adLoader) {
        dropLoader(StringDecoder.decode("") + positionId, adLoader);
    }

    @Override
    public Set<CachedLoader> getCacheSet(String positionId) {
        return cacheSetFor(StringDecoder.decode("") + positionId);
    }

    @Override
    public void cacheLoader(String id, AdLoader loader) {
        putLoader(id, loader);
    }

    /**
     * Moves the source's set for the raw id in under the prefixed key and clears the source set;
     * unlike cacheLoader, this path does not flag the loaders.
     */
    @Override
    public void filterAndCache(String positionId, CacheSource cacheSource) {
        addToPool(StringDecoder.decode("") + positionId, cacheSource.getCacheSet(positionId));
    }

    @Override
    public AdLoader getLoaderBySession(String positionId, String sessionId) {
        return findLoaderBySession(StringDecoder.decode("") + positionId, sessionId);
    }
}
