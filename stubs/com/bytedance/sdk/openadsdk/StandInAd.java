// Stand-in for the CSJ (Pangle) ad SDK, which can't be had here (see README, Stand-ins): what its ads share.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * One filled ad. Its view names the code id: a click on its body (tag "ad") reports a click, its "×" (tag
 * "close") closes the ad, and it reports exposure once it is attached to a window. Shown as a page, it opens over the activity.
 * Callbacks come on the main looper, to the listener its host set.
 */
abstract class StandInAd<L> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final AdSlot slot;
    L listener;
    private FrameLayout view;
    private Dialog page;
    private boolean exposed;

    StandInAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** Reports the price (yuan per thousand) its runner set for the code id under "price". */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", TTAdSdk.priceOf(slot.getCodeId()));
        return info;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void destroy() {
        closePage();
    }

    View getView() {
        if (view == null) {
            view = new FrameLayout(context);
            TextView body = new TextView(context);
            body.setText("Ad " + slot.getCodeId());
            body.setTag("ad");
            body.setOnClickListener(v -> onClick());
            view.addView(body);
            TextView close = new TextView(context);
            close.setText("×");
            close.setTag("close");
            close.setOnClickListener(v -> {
                closePage();
                onClose();
            });
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            watch(view);
        }
        return view;
    }

    /** Reports exposure once the view is attached to a window. */
    void watch(View exposedView) {
        if (exposedView.isAttachedToWindow()) {
            expose();
        }
        exposedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                expose();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void expose() {
        if (!exposed) {
            exposed = true;
            post(this::onShow);
        }
    }

    void openPage(Activity activity) {
        page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        page.setCancelable(false);
        page.setContentView(getView());
        page.show();
    }

    private void closePage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    /** Tells the listener, when the host has set one. */
    void tell(Consumer<L> call) {
        if (listener != null) {
            call.accept(listener);
        }
    }

    abstract void onShow();

    abstract void onClick();

    abstract void onClose();
}
