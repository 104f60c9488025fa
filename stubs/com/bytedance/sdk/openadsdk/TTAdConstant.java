// Stand-in for the CSJ (Pangle) ad SDK's TTAdConstant, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int VERTICAL = 1;

    int INTERACTION_TYPE_LANDING_PAGE = 3;

    int INTERACTION_TYPE_DOWNLOAD = 4;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
