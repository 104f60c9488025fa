package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

import com.obraren.sceneadsdk.HdAdLoadListener;

/**
 * A loaded interactive ad, handed to the listener that loaded it.
 */
public class HdAdData {

    private final HdAdBean bean;

    public HdAdData(HdAdBean bean, HdAdLoadListener listener) {
        this.bean = bean;
    }

    public HdAdBean getBean() {
        return bean;
    }
}
