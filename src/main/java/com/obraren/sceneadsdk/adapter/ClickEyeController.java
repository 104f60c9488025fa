package com.obraren.sceneadsdk.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

/**
 * The splash's click-eye window: keeps the splash being shown, whether the SDK supports the window, and
 * moves the splash view into a small window at the bottom right of the page.
 */
public class ClickEyeController {

    public interface AnimationCallback {
        void onProgress(int progress);

        void onFinish();
    }

    private static final ClickEyeController INSTANCE = new ClickEyeController();

    private TTSplashAd splashAd;
    private View splashView;
    private View decorView;
    private boolean supportClickEye;

    public static ClickEyeController getInstance() {
        return INSTANCE;
    }

    public void show(TTSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public boolean isShowing() {
        return splashAd != null;
    }

    public void dismiss() {
        splashAd = null;
        splashView = null;
        decorView = null;
    }

    public void setSupportClickEye(boolean supportClickEye) {
        this.supportClickEye = supportClickEye;
    }

    public boolean isSupportClickEye() {
        return supportClickEye;
    }

    /**
     * Moves the splash view out of its container into a window a third of the page's size at the bottom
     * right of the root.
     *
     * @return the window, or null when no splash is shown
     */
    public View createClickEyeView(View container, ViewGroup root, ViewGroup sizeRoot, AnimationCallback callback) {
        if (splashView == null || root == null) {
            return null;
        }
        View page = sizeRoot != null ? sizeRoot : decorView;
        TTSplashUtil.removeFromParent(splashView);
        FrameLayout window = new FrameLayout(root.getContext());
        window.addView(splashView);
        root.addView(window, new FrameLayout.LayoutParams(page.getWidth() / 3, page.getHeight() / 3,
                Gravity.BOTTOM | Gravity.END));
        if (callback != null) {
            callback.onProgress(100);
            callback.onFinish();
        }
        return window;
    }
}
