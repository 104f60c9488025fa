package com.obraren.sceneadsdk.csjcore;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adapter.ClickEyeController;

/**
 * Splash helpers.
 */
public class TTSplashUtil {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * @return whether the SDK said that the last splash supports the click-eye window
     */
    public static boolean isSupportSplashClickEye() {
        return ClickEyeController.getInstance().isSupportClickEye();
    }
}
