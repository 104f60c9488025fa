// Stand-in for the Baidu Mobads ad SDK's video view: it shows the ad's title over a plain frame with a
// progress line along its foot; nothing is played.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XNativeView extends FrameLayout {
    private boolean showProgress;
    private int progressColor;
    private int progressBackgroundColor = Color.BLACK;
    private int progressHeightDp;
    private NativeResponse nativeItem;

    public XNativeView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setProgressBarColor(int color) {
        progressColor = color;
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
    }

    public void setProgressHeightInDp(int heightDp) {
        progressHeightDp = heightDp;
    }

    public void setNativeItem(NativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    public void render() {
        removeAllViews();
        setBackgroundColor(progressBackgroundColor);
        TextView title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setText(nativeItem == null ? "" : nativeItem.getTitle());
        addView(title, new LayoutParams(-2, -2, Gravity.CENTER));
        if (showProgress) {
            View progress = new View(getContext());
            progress.setBackgroundColor(progressColor);
            int height = Math.round(progressHeightDp * getResources().getDisplayMetrics().density);
            // The bar here always spans the full width and never moves, unlike the real view,
            // whose progress line follows the video as it plays.
            addView(progress, new LayoutParams(-1, Math.max(height, 1), Gravity.BOTTOM));
        }
    }
}
