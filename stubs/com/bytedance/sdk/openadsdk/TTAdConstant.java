// Stand-in for the CSJ (Pangle) ad SDK's TTAdConstant, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int VERTICAL = 1;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
