package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;

/**
 * The SDK's ISdkConfigService, registered at its start: the ad shows it counted; it is told no city and keeps no
 * click count.
 */
public class SdkConfigService implements ISdkConfigService {

    @Override
    public Object getCity() {
        return null;
    }

    @Override
    public int getAdShowTimes(Context context) {
        int times = 0;
        for (Integer count : AdConfigCache.loadTypeShowCount().totalTypeShowCountMap.values()) {
            times += count;
        }
        return times;
    }

    @Override
    public int getAdClickTimes(Context context) {
        return 0;
    }
}
