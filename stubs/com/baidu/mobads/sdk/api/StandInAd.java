// Part of the stand-in for the Baidu Mobads ad SDK, which can't be had here: its start with the app id, what
// its runner sets (each code id's price, in fen, reported as the ecpm level; the code ids whose material fails
// to download) and reads (the bidding results the ads were told), and what every ad shares: a load fills one
// ad, or fails for an SDK not started or an empty code id; the ad's view reports a click on its body and a
// close on its "×" (tag "close"); a full-screen ad opens as a page over the activity. Callbacks come on the
// main looper.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> PRICES = new HashMap<>();
    /** Code ids whose ads' material (their video) fails to download. */
    public static final Set<String> MATERIAL_FAILS = new HashSet<>();
    /** The bidding results the ads were told: "codeId success ecpm" and "codeId fail reason". */
    public static final List<String> BIDDING = new ArrayList<>();
    private static String appId;
    final String codeId;
    private int ecpm;
    private Dialog page;

    StandInAd(String codeId) {
        this.codeId = codeId;
    }

    /** Starts the SDK for an app. */
    public static void init(Context context, String appId) {
        StandInAd.appId = appId;
    }

    /** The runner's price, in fen, of the ads filled for a code id. */
    public static void setPrice(String codeId, int priceFen) {
        PRICES.put(codeId, priceFen);
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Fills the ad, or fails it with the SDK's error code and message. */
    void fetch(Runnable filled, BiConsumer<Integer, String> failed) {
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                failed.accept(1001, "SDK not started");
            } else if (TextUtils.isEmpty(codeId)) {
                failed.accept(1002, "empty code id");
            } else {
                Integer price = PRICES.get(codeId);
                ecpm = price == null ? 0 : price;
                filled.run();
            }
        });
    }

    public String getECPMLevel() {
        return String.valueOf(ecpm);
    }

    public void biddingSuccess(String ecpmLevel) {
        BIDDING.add(codeId + " success " + ecpmLevel);
    }

    public void biddingFail(String reason) {
        BIDDING.add(codeId + " fail " + reason);
    }

    /** @return the ad's view: its body (tag "ad") reports a click, its "close" button a close */
    static View view(Context context, Runnable click, Runnable close) {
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
    void openPage(Activity activity, Runnable click, Runnable close) {
        page = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        page.setContentView(view(activity, click, () -> page.dismiss()));
        page.setOnDismissListener(d -> close.run());
        page.show();
    }
}
