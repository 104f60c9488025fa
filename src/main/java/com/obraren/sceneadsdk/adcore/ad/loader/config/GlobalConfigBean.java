package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The SDK-wide config: show limits, the load config of each position type and the shared pool's threshold.
 */
@Data
public class GlobalConfigBean {

    public List<PositionLoadConfig> configs;

    public LimitConfig limitConfig;

    /**
     * the ecpm from which a cached ad goes to the pool shared by its position type; none: no sharing
     */
    private Double ecpmThreshold;

    /**
     * how the networks that support it bid: 1 server to server, else client side
     */
    private int bidType;

    @Data
    public static class LimitConfig {
        private boolean enabled;
        private PlatformLimitConfig platformLimit;
        private Map<Integer, Integer> positionLimits;

        @Data
        public static class PlatformLimitConfig {
            public int platformLimit0;
            public int platformLimit1;
            public int platformLimit2;
            public int platformLimit3;
            public int totalLimit;
        }
    }

    @Data
    public static class PositionLoadConfig {
        private int positionType;
        public int cacheExpireTime;
        public int maxLoad;
    }
}
