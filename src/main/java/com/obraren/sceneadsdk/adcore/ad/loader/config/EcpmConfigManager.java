package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;

import java.math.BigDecimal;

/**
 * The bidding settings: the offsets added to a price when a win or loss is reported; and what the stored
 * global config sets: the bid type (1: server to server), the show limits, each position type's load config
 * and the ecpm threshold of the shared pool.
 */
public class EcpmConfigManager {

    private static final EcpmConfigManager INSTANCE = new EcpmConfigManager();

    public static EcpmConfigManager getInstance() {
        return INSTANCE;
    }

    public BigDecimal getLossEcpmOffset() {
        return BigDecimal.ZERO;
    }

    public BigDecimal getWinEcpmOffset() {
        return BigDecimal.ZERO;
    }

    /**
     * @return the bid type of the stored global config (1: server to server), else 0
     */
    public int getBidType() {
        GlobalConfigBean config = AdConfigCache.loadGlobalConfig();
        return config == null ? 0 : config.getBidType();
    }

    public GlobalConfigBean.LimitConfig getLimitConfig() {
        GlobalConfigBean config = AdConfigCache.loadGlobalConfig();
        return config == null ? null : config.limitConfig;
    }

    /**
     * @return the position type's load config, else one loader at a time whose ad is kept 30 minutes
     */
    public GlobalConfigBean.PositionLoadConfig getPositionLoadConfig(int positionType) {
        GlobalConfigBean config = AdConfigCache.loadGlobalConfig();
        if (config != null && config.configs != null) {
            for (GlobalConfigBean.PositionLoadConfig loadConfig : config.configs) {
                if (loadConfig.getPositionType() == positionType) {
                    return loadConfig;
                }
            }
        }
        GlobalConfigBean.PositionLoadConfig loadConfig = new GlobalConfigBean.PositionLoadConfig();
        loadConfig.maxLoad = 1;
        loadConfig.cacheExpireTime = 30;
        return loadConfig;
    }

    public static boolean isEcpmThresholdEnabled() {
        return getEcpmThreshold() != null;
    }

    /**
     * @return the ecpm from which a cached ad goes to the pool shared by its position type, or null
     */
    public static Double getEcpmThreshold() {
        GlobalConfigBean config = AdConfigCache.loadGlobalConfig();
        return config == null ? null : config.getEcpmThreshold();
    }
}
