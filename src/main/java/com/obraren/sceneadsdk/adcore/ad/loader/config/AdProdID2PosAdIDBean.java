package com.obraren.sceneadsdk.adcore.ad.loader.config;

import lombok.Data;

/**
 * One ad product id and the position id it stands for.
 */
@Data
public class AdProdID2PosAdIDBean {

    private String adProductID;
    private String adPositionID;
}
