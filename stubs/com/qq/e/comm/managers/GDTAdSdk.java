// Stand-in for the GDT (Tencent YLH) ad SDK's entry: its start with the app id, the buyer id of a
// server bid, and what its runner sets (each code id's price) and reads (the win/loss notices sent).
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTAdSdk {
    private static final GDTAdSdk MANAGER = new GDTAdSdk();
    private static final Map<String, Integer> PRICES = new HashMap<>();
    /** The C2S notices the ads were sent: "codeId win price" and "codeId loss price reason winner". */
    public static final List<String> NOTICES = new ArrayList<>();
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static GDTAdSdk getGDTAdManger() {
        return MANAGER;
    }

    /** @return the token that a server bid for this app carries */
    public String getBuyerId(Map<String, Object> map) {
        return appId == null ? null : "buyer-" + appId;
    }

    /** The runner's price, in fen, of the ads filled for a code id. */
    public static void setPrice(String codeId, int priceFen) {
        PRICES.put(codeId, priceFen);
    }

    static int priceOf(String codeId) {
        Integer price = PRICES.get(codeId);
        return price == null ? 0 : price;
    }

    /** @return why a load of this code id fails, or null when it fills */
    static AdError check(String codeId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(2003, "SDK not initialised");
        }
        return TextUtils.isEmpty(codeId) ? new AdError(4001, "empty code id") : null;
    }
}
