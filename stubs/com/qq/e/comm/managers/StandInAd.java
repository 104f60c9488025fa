// Part of the stand-in for the GDT (Tencent YLH) ad SDK: what every ad of it shares. A load fills one ad
// priced as its runner set for the code id, or fails; the ad's view reports a click on its body and a close
// on its "close" button; a full-screen ad opens it as a page over the activity. Callbacks on the main looper.
package com.qq.e.comm.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class StandInAd implements AdData {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String codeId;
    private int ecpm;
    private Dialog page;

    public StandInAd(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Fills the ad, or fails it with the SDK's error. */
    public void fetch(Runnable filled, Consumer<AdError> failed) {
        post(() -> {
            AdError error = GDTAdSdk.check(codeId);
            if (error != null) {
                failed.accept(error);
                return;
            }
            ecpm = GDTAdSdk.priceOf(codeId);
            filled.run();
        });
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    public void sendWinNotification(int price) {
        GDTAdSdk.NOTICES.add(codeId + " win " + price);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        GDTAdSdk.NOTICES.add(codeId + " loss " + price + " " + reason + " " + winner);
    }

    /** @return the ad's view: its body (tag "ad") reports a click, its "close" button a close */
    public static View view(Context context, Runnable click, Runnable close) {
        FrameLayout layout = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText("AD");
        body.setTag("ad");
        body.setOnClickListener(v -> click.run());
        layout.addView(body);
        TextView closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTag("close");
        closeButton.setOnClickListener(v -> close.run());
        layout.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        return layout;
    }

    /** Opens the ad's page over the activity; its closing runs close. */
    public void openPage(Activity activity, Runnable click, Runnable close) {
        page = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        page.setContentView(view(activity, click, () -> page.dismiss()));
        page.setOnDismissListener(d -> close.run());
        page.show();
    }
}
