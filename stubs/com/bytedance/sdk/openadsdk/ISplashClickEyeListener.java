// Stand-in for the CSJ (Pangle) ad SDK's ISplashClickEyeListener, which can't be had here (see README,
// Stand-ins).
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {

    boolean isSupportSplashClickEye(boolean support);

    void onSplashClickEyeAnimationFinish();

    void onSplashClickEyeAnimationStart();
}
