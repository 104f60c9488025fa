/*
 * Pool that prefixes every key with a decoded constant before calling the BaseAdPool helpers, so
 * callers pass the raw id and the prefixing stays inside this class. Every store path flags the
 * loader with setHighEcpmPoolCache first.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import encoded.text.util.StringDecoder;

import java.util.Set;

/**
 * 高ecpm缓存池
 */
public final class HighEcpmPool extends BaseAdPool implements AdLoaderStore {

    public HighEcpmPool() {
        logTag += StringDecoder.decode("");
    }

    @Override
    public AdLoader getLoaderBySession(String positionId, String sessionId) {
        return findLoaderBySession(StringDecoder.decode("") + positionId, sessionId);
    }

    @Override
    public AdLoader peekLoader(String positionId) {
        return lookupLoader(StringDecoder.decode("") + positionId);
    }

    /**
     * loadLoader and the one-argument takeLoader are aliases for peek and poll; this takeLoader is
     * an overload, not the base two-argument method.
     */
    @Override
    public AdLoader loadLoader(String id) {
        return peekLoader(id);
    }

    @Override
    public AdLoader takeLoader(String id) {
        return pollLoader(id);
    }

    @Override
    public boolean hasLoader(String id) {
        return hasCachedLoaders(StringDecoder.decode("") + id);
    }

    @Override
    public AdLoader pollLoader(String id) {
        return takeLoader(StringDecoder.decode("") + id, true);
    }

    @Override
    public Set<CachedLoader> getCacheSet(String positionId) {
        return cacheSetFor(StringDecoder.decode("") + positionId);
    }

    /**
     * cacheLoader, saveLoader and replaceLoader all reach storeLoader, which adds an entry and
     * keeps any existing ones.
     */
    @Override
    public void cacheLoader(String id, AdLoader loader) {
        replaceLoader(id, loader);
    }

    @Override
    public void filterAndCache(String positionId, CacheSource cacheSource) {
        // The source set is read with the raw id but stored here under the prefixed key; addToPool
        // then clears the source set.
        addToPool(StringDecoder.decode("") + positionId, cacheSource.getCacheSet(positionId));
    }

    @Override
    public void replaceLoader(String id, AdLoader loader) {
        loader.setHighEcpmPoolCache();
        storeLoader(StringDecoder.decode("") + id, loader);
    }

    @Override
    public void saveLoader(String id, AdLoader loader) {
        replaceLoader(id, loader);
    }

    @Override
    public void removeLoader(String positionId, AdLoader loader) {
        dropLoader(StringDecoder.decode("") + positionId, loader);
    }

    public HighEcpmPool(String tag) {
        super(tag);
    }
}
