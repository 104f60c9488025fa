package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.text.TextUtils;

import b.d.a.a_2;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's addresses and the header JSON every request carries. The host is the one the host app gives
 * with {@code SceneAdParams.setNetHost}; the code names no address.
 */
public class NetSeverUtils {

    public static String getHost() {
        String host = AdCoreContext.getParams() == null ? null : AdCoreContext.getParams().getNetHost();
        return host == null ? "" : host;
    }

    public static String getBaseHost() {
        return getHost();
    }

    public static String getHostCommerceNew() {
        return getHost();
    }

    /**
     * @return host, path and function joined by single slashes, empty parts left out
     */
    public static String buildUrl(String host, String path, String function) {
        StringBuilder url = new StringBuilder(host == null ? "" : host);
        for (String part : new String[]{path, function}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            boolean slashed = url.length() > 0 && url.charAt(url.length() - 1) == '/';
            if (part.startsWith("/")) {
                part = part.substring(1);
            }
            url.append(slashed ? "" : "/").append(part);
        }
        return url.toString();
    }

    public static String joinUrl(String host, String path, String function) {
        return buildUrl(host, path, function);
    }

    public static String getUrl(String host, String path, String function) {
        return buildUrl(host, path, function);
    }

    public static JSONObject getHeaderJson(Context context) {
        JSONObject header = new JSONObject();
        try {
            header.put(a_2.a(""), AdCoreContext.getPrdid());
            header.put(a_2.a(""), context.getPackageName());
        } catch (JSONException ignore) {
        }
        return header;
    }
}
