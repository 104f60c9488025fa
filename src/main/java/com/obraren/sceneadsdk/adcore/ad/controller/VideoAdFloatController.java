/*
 * Keeps one process-wide instance that adds a tip text at the top centre of the top activity's
 * content view and removes it again. Both methods share the tipView field, and showTip clears any
 * earlier tip before it adds a new one.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

/**
 * Shows the host's tip (AdWorkerParams.getVideoTips) over the top activity while a video ad plays.
 */
public class VideoAdFloatController {

    private static VideoAdFloatController ins;

    private final Application application;

    private TextView tipView;

    private VideoAdFloatController(Application application) {
        this.application = application;
    }

    /**
     * Only the first caller's application is kept; the application passed on later calls is
     * ignored.
     */
    public static synchronized VideoAdFloatController getIns(Application application) {
        if (ins == null) {
            ins = new VideoAdFloatController(application);
        }
        return ins;
    }

    public void showTip(String tip) {
        // The old tip is cleared first, so a call with an empty tip or with no top activity still
        // removes the tip that was shown.
        hideTip();
        Activity activity = ActivityUtils.getTopActivity();
        if (TextUtils.isEmpty(tip) || activity == null) {
            return;
        }
        // The view is built on the application context, not the activity's.
        tipView = new TextView(application);
        tipView.setText(tip);
        tipView.setTextColor(Color.WHITE);
        // 0x99000000 is black with alpha 0x99 (153 of 255), about 60% opaque.
        tipView.setBackgroundColor(0x99000000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void hideTip() {
        ViewUtils.removeParent(tipView);
        tipView = null;
    }
}
