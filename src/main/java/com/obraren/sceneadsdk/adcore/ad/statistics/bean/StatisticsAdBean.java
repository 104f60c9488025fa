package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

import lombok.Data;

/**
 * What the statistics of one loader's ad tell: its network, code id and position, its price, the
 * advertiser, and why it failed.
 */
@Data
public class StatisticsAdBean {

    private String sourceType;
    private String placementId;
    private String position;
    private int adType;
    private double ecpm;
    private String sessionId;
    private long stratifyBestWaiting;
    private double adPoolCachePlacementEcpm;
    private String adReflectionAbnormalClassName;
    private String adAppName;
    private String adAppDeveloperName;
    private String adAppPackageName;
    private String adDesc;
    private String adTitle;
    private String csjRequestId;
    private String placementRequestId;
    private String errorMsg;
}
