/*
 * Holds the high-ecpm pools' position configs in two public lists: the positions that filled and
 * those that failed.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The high-ecpm pools' configs: the positions that filled and those that failed.
 */
public class HighEcpmPositionConfigBean {

    public List<SuccessPositionConfigItem> successItems;

    public List<ErrorPositionConfigItem> errorItems;

    /**
     * Both item types add the pool's id and name to PositionConfigBean, and callSuper = true makes
     * equals and hashCode also compare the inherited config fields.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class SuccessPositionConfigItem extends PositionConfigBean {
        private String adPoolId;
        private String adPoolName;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class ErrorPositionConfigItem extends PositionConfigBean {
        private String adPoolId;
        private String adPoolName;
    }
}
