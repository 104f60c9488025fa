// Stand-in for the CSJ (Pangle) ad SDK's TTAdSdk, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry: init with an app id, then the ad manager. A runner may set the price that the ads of
 * a code id report.
 */
public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static final Map<String, Double> PRICES = new HashMap<>();
    private static boolean initSuccess;
    private static TTAdConfig updatedConfig;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = !TextUtils.isEmpty(config.getAppId());
        StandInAd.post(() -> {
            if (callback == null) {
                return;
            }
            if (initSuccess) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Takes settings after the start; the stand-in keeps the config. */
    public static void updateAdConfig(TTAdConfig config) {
        updatedConfig = config;
    }

    public static TTAdConfig getUpdatedConfig() {
        return updatedConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Sets the price (yuan per thousand) that the ads of a code id report. */
    public static void setPrice(String codeId, double price) {
        PRICES.put(codeId, price);
    }

    static double priceOf(String codeId) {
        Double price = PRICES.get(codeId);
        return price == null ? 0 : price;
    }
}
