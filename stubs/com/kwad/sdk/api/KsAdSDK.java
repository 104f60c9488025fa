// Stand-in for the Kuaishou ad SDK's entry, which can't be had here: its start with the app id, and its
// load manager.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static String appId;
    private static boolean personalRecommend = true;

    /** @return whether the SDK started: it needs an app id */
    public static boolean init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            KsAdSDK.appId = appId;
        }
        return isStarted();
    }

    static boolean isStarted() {
        return appId != null;
    }

    /** Turns personalised ads on or off; the stand-in keeps the value. */
    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }

    public static boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
