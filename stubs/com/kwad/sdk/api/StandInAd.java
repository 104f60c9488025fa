// Part of the stand-in for the Kuaishou ad SDK, which can't be had here: what every ad of it shares. The
// ad's view reports a click on its body (tag "ad") and a close on its "×" (tag "close"), and its exposure
// once it is on a window; a full-screen ad opens it as a page (a full-screen dialog) over the activity.
// Callbacks come on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    final String codeId;
    private View view;
    boolean shown;

    StandInAd(String codeId) {
        this.codeId = codeId;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * @return the ad's view, made once: show runs once it is on a window (when show is given), its body
     * reports a click, its "×" a close
     */
    View view(Context context, Runnable show, Runnable click, Runnable close) {
        if (view == null) {
            FrameLayout layout = new FrameLayout(context);
            TextView body = new TextView(context);
            body.setText("AD " + codeId);
            body.setTag("ad");
            body.setOnClickListener(v -> post(click));
            layout.addView(body);
            TextView closeButton = new TextView(context);
            closeButton.setText("×");
            closeButton.setTag("close");
            closeButton.setOnClickListener(v -> post(close));
            layout.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            view = layout;
            if (show != null) {
                whenShown(layout, show);
            }
        }
        return view;
    }

    /** Runs show once the view is on a window. */
    static void whenShown(View view, Runnable show) {
        if (view.isAttachedToWindow()) {
            post(show);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Takes the ad's view off the screen. */
    void remove() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Opens the ad's view as a page over the activity: show runs, and close once the page is closed. */
    void openPage(Activity activity, Runnable show, Runnable click, Runnable close) {
        shown = true;
        Dialog page = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        page.setContentView(view(activity, null, click, page::dismiss));
        page.setOnDismissListener(d -> post(close));
        page.show();
        post(show);
    }
}
