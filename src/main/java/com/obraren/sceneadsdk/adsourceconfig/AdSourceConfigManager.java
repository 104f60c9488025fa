/*
 * Holds one process-wide map from ad source id to AdSourceIDConfig, filled from AdConfigCache.
 * initialize or init must run before getInstance, which throws IllegalStateException while no
 * instance exists. Later init or reset calls reload the map into the same instance, so references
 * already taken from getInstance keep working.
 */
package com.obraren.sceneadsdk.adsourceconfig;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import base.text.codec.StringDecoder;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源配置管理
 */


public class AdSourceConfigManager {


    public static final String TAG = StringDecoder.decode("");

    private static AdSourceConfigManager instance = null;

    /**
     * 广告位配置
     * <p>
     * key：sourceId 对应 value：AdSourceIDConfig
     */
    private Map<String, AdSourceIDConfig> configs = new HashMap<>();

    private AdSourceConfigManager() {
        // no-op
    }

    public static AdSourceConfigManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return instance;
    }


    public static void initialize() {
        init(null);
    }

    @Deprecated
    public static void init(Context context) {

        if (instance == null) {
            instance = new AdSourceConfigManager();
        }
        // Runs on every call, not only the first, so each call to init replaces the map with a
        // fresh load from the cache.
        instance.configs = AdConfigCache.loadAdSourceIdMap();

        String msg = StringDecoder.decode("") + instance.configs.toString();
        LogUtils.logd(TAG, msg);
    }

    public static void reset() {
        if (null != instance) {
            // Empties the current map before initialize reloads it; with no instance yet,
            // initialize alone creates one.
            instance.configs.clear();
        }
        initialize();
    }

    /**
     * @param sourceId 广告源id
     * @return AdSourceIDConfig 对应的广告id
     */
    public AdSourceIDConfig getConfig(String sourceId) {
        if (configs == null) {
            return null;
        }

        // An unknown id gives null, the same result as a missing map.
        if (!configs.containsKey(sourceId)) {
            return null;
        }

        return configs.get(sourceId);
    }


    public Map<String, AdSourceIDConfig> getAllConfigs() {
        return configs == null ? new HashMap<>() : configs;
    }

}
