package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

import lombok.Data;

/**
 * An interactive ad as the backend gives it: the protocol its click launches.
 */
@Data
public class HdAdBean {

    private String jumpProtocol;
}
