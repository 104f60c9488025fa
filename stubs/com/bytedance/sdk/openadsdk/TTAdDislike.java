// Stand-in for the CSJ (Pangle) ad SDK's TTAdDislike, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
