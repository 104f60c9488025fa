/*
 * Turns the connection type reported by utilcode's NetworkUtils into a text label, with separate
 * labels for Wi-Fi, 2G, 3G, 4G and Ethernet.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.content.Context;

import util.text.codec.StringDecoder;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkInfo2 {

    public static String networkName(Context context)
    {
        switch (NetworkUtils.getNetworkType())
        {
            case NETWORK_WIFI: return StringDecoder.decode("");
            case NETWORK_2G: return StringDecoder.decode("");
            case NETWORK_3G: return StringDecoder.decode("");
            case NETWORK_4G: return StringDecoder.decode("");
            case NETWORK_ETHERNET: return StringDecoder.decode("");
            // Any other type gets this fallback label.
            default: return StringDecoder.decode("");
        }
    }
}
