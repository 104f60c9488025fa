package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * A pool of loaded ads by key: what every pool can do.
 */
public interface CacheSource {

    /**
     * @return the best usable loader under the key, left in the pool, or null
     */
    AdLoader peekLoader(String key);

    /**
     * @return the best usable loader under the key, taken for a show, or null
     */
    AdLoader pollLoader(String key);

    Set<CachedLoader> getCacheSet(String key);

    void cacheLoader(String key, AdLoader loader);

    /**
     * Moves the loaders that the other pool holds under the key into this one.
     */
    void filterAndCache(String key, CacheSource cacheSource);

    AdLoader getLoaderBySession(String key, String sessionId);

    void removeLoader(String key, AdLoader loader);
}
