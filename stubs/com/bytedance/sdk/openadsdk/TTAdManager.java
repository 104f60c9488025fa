// Stand-in for the CSJ (Pangle) ad SDK's TTAdManager, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The token a bid server is asked with: names the code id and the ad type; empty when the SDK is not
     * started or the code id is empty.
     */
    public String getBiddingToken(AdSlot adSlot, boolean express, int adType) {
        if (!TTAdSdk.isInitSuccess() || TextUtils.isEmpty(adSlot.getCodeId())) {
            return "";
        }
        return adSlot.getCodeId() + "_" + adType + (express ? "_express" : "");
    }
}
