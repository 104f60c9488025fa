/*
 * Declares a string-keyed registry of AdLoader instances with get, put, remove and presence
 * checks, plus a check of a key's entry against a source.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdLoaderCache extends CacheSource {
    String cacheName = StringDecoder.decode("");

    AdLoader getLoader(String key);

    boolean matchesSource(String key, String source);

    AdLoader removeLoader(String key);

    boolean containsLoader(String key);

    void putLoader(String key, AdLoader loader);
}
