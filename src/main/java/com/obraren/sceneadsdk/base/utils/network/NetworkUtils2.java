/*
 * Provides two connectivity checks that return false instead of throwing. One reports whether the
 * active network is available; the other reports whether any network interface has one of two
 * fixed names.
 */
package com.obraren.sceneadsdk.base.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.d.a.a_2;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 判断有网络连接
 */
public class NetworkUtils2 {

    /**
     * 检查当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        // Looks up the system service by name; a null result is treated as no network.
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(a_2.a(""));
        if (cm == null) {
            return false;
        }
        // Null when there is no active default network.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        return ni.isAvailable();
    }

    /**
     * 是否存在指定名称的网络接口
     */
    public static boolean hasVpnInterface() {
        try {
            // If getNetworkInterfaces returns null, Collections.list throws a
            // NullPointerException, which is caught below and yields false.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Exact, case-sensitive comparison against the two names; the first match returns
                // true.
                if (networkInterface.getName().equals(a_2.a("")) || networkInterface.getName().equals(a_2.a(""))) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
