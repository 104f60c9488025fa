package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;

/**
 * The result of {@link HdAdLoader#loadAd}, on the main thread.
 */
public interface HdAdLoadListener {

    void onAdLoaded(HdAdData ad);

    void onFail(String msg);
}
