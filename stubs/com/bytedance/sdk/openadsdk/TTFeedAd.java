// Stand-in for the CSJ (Pangle) ad SDK's TTFeedAd, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** A self-render feed ad. */
public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }
}
