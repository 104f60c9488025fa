/*
 * Adds an ad path, given as the key and value of a ParcelableInfo, either to a nested object
 * inside a launch JSON string or as two query parameters of a URL. Each method returns its input
 * unchanged when it cannot work on it.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import util.text.codec.StringDecoder;

import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

    /**
     * 在启动数据JSON中添加广告path信息
     *
     * @param extendStr JSON字符串
     * @return 添加了广告path的新的JSON字符串
     */
    public static String insertAdPathToLaunchJson(String extendStr, ParcelableInfo parcelableInfo) {
        JSONObject extendObj = null;
        // Starting from the input means JSON text that fails to parse comes back unchanged, with
        // the error only printed.
        String result = extendStr;
        try {
            extendObj = new JSONObject(extendStr);
            String extraKey = StringDecoder.decode("");
            // An existing nested object is reused, so its other fields survive and only the two
            // path entries are added or overwritten.
            JSONObject extra = extendObj.optJSONObject(extraKey);
            if (extra == null) {
                extra = new JSONObject();
            }
            extra.put(StringDecoder.decode(""), parcelableInfo.getKey());
            extra.put(StringDecoder.decode(""), parcelableInfo.getValue());
            extendObj.put(extraKey, extra);
            result = extendObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 在url中添加广告path信息
     *
     * @param pathInfo 添加的广告path信息
     * @return 添加了广告path的新的url
     */
    public static String insertAdPathToUrl(String url, ParcelableInfo pathInfo) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String key = StringDecoder.decode("");
        String value = pathInfo.getKey();
        // appendQueryParameter adds after any existing query and does not replace an earlier
        // parameter of the same name.
        builder.appendQueryParameter(key, value);
        key = StringDecoder.decode("");
        value = pathInfo.getValue();
        builder.appendQueryParameter(key, value);
        return builder.toString();
    }
}
