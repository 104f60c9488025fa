package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * The pool of a position's loaded ads, whose ads of an ecpm at the threshold go on to the shared pool.
 */
public interface EcpmAdPool extends CacheSource {

    void putLoader(String key, AdLoader loader);
}
