package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

import lombok.Data;

/**
 * A position's config from the backend: its loaders by tier (adConfig), its bidding loaders (bidConfigs)
 * and the position-level fields that are copied into each item.
 */
@Data
public class PositionConfigBean {

    private String stgId;
    private String stgName;
    private String limitStg;
    private boolean usePreStg;
    private String vAdPosId;
    private String vadPosName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String cpAdPosId;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private int showLimit;
    /** the price from which the show limit applies; Integer.MAX_VALUE (the default, none given): no limit */
    private int ecpmLimit = Integer.MAX_VALUE;
    private int muted;
    private boolean cache;
    private boolean localCacheConfig;
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();

    @JSONField(serialize = false)
    public boolean isEmpty() {
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    /**
     * One loader of the position: the network (adPlatform), its ad type and code id, its tier and price.
     */
    @Data
    public static class PositionConfigItem {
        private String adPlatform;
        private int adType;
        private String adId;
        private int adStyle;
        private boolean useIcon;
        private Double thirdEcpm;
        private int priorityS;
        private int weightL;
        /** 5: a bidding source */
        private int property;
        private int maxShowCount;
        private String vAdPosId;
        private String vadPosName;
        private String adProductID;
        private String adPositionID;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;
        private String adPositionTypeName;
        private int ecpmLimit;
        private int muted;

        /**
         * @return the key the show count of this code id is kept under
         */
        @JSONField(serialize = false)
        public String getRecordShowCountKey() {
            return adPlatform + "_" + adId;
        }
    }
}
