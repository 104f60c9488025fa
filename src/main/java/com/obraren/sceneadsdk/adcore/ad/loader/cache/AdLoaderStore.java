/*
 * Declares a string-keyed store of AdLoader instances with save, load, presence, take and replace
 * operations, plus a constant store key.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdLoaderStore extends CacheSource {
    String storeKey = StringDecoder.decode("");

    void saveLoader(String key, AdLoader loader);

    AdLoader loadLoader(String key);

    boolean hasLoader(String key);

    AdLoader takeLoader(String key);

    void replaceLoader(String key, AdLoader loader);
}
