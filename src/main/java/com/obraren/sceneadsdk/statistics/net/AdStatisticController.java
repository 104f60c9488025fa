/*
 * Builds one statistics event for each ad show, click, install, video, download or pre-download
 * report and hands it to the third-party uploader; ad errors go to AdStatisticRequest instead. The
 * public methods pass a type code from 0 to 5 into recordStatExtra. That method merges fixed
 * fields, the caller's map, a nested extra map with the city added, and the config service's show
 * and click counters. uploadStat then maps the type code to an event id, lifts the nested map's
 * entries to the top level and uploads. One shared instance is created lazily and keeps the
 * application context.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import codec.strings.decode.StringDecoder;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.model.LabeledInfo;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告点位数据统计
 */
public class AdStatisticController {

    /**
     * Holds the application context, not the caller's, so the shared instance does not keep an
     * Activity alive.
     */
    private Context context;
    private AdStatisticRequest statRequest;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile AdStatisticController instance;

    private AdStatisticController(Context context) {
        this.context = context.getApplicationContext();
        statRequest = new AdStatisticRequest(context.getApplicationContext());
    }

    /**
     * The context is only read on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }

        return instance;
    }

    /**
     * 广告展示数据统计
     *
     * @param extraMap     额外数据
     */
    public void adShowed(LabeledInfo labeledInfo, String categoryId, String categoryName, int adId, Map<String, Object> extraMap) {
        // Arguments are passed by position. The label key fills the platform-id slot and is parsed
        // to an integer. categoryId fills the name slot and categoryName fills the ad-id slot. The
        // int adId fills the position slot, so it is sent only when positive. Type code 0 selects
        // the show event.
        recordStat(labeledInfo.getKey(), categoryId, categoryName, adId, 0, labeledInfo, extraMap);
    }

    /**
     * 广告展示数据统计
     *
     * @param extraMap     额外数据
     * @param extraParam   上报平台参数
     */
    public void adShowed(LabeledInfo labeledInfo, String categoryId, String categoryName, int adId, Map<String, Object> extraMap, Map<String, Object> extraParam) {
        // Same mapping as the show overload above, but extraParam is passed through and ends up
        // merged at the top level of the event.
        recordStatExtra(labeledInfo.getKey(), categoryId, categoryName, adId, 0, labeledInfo, extraMap, extraParam);
    }


    /**
     * 广告点击数据统计
     *
     * @param extraMap     额外数据
     */
    public void adClicked(LabeledInfo labeledInfo, String categoryId, String categoryName, int adId, Map<String, Object> extraMap){
        // Type code 1 selects the click event; the argument mapping matches adShowed.
        recordStat(labeledInfo.getKey(), categoryId, categoryName, adId, 1, labeledInfo, extraMap);
    }

    /**
     * 广告点击数据统计
     *
     * @param extraMap     额外数据
     * @param extraParam   上报平台参数
     */
    public void adClicked(LabeledInfo labeledInfo, String categoryId, String categoryName, int adId, Map<String, Object> extraMap, Map<String, Object> extraParam){
        recordStatExtra(labeledInfo.getKey(), categoryId, categoryName, adId, 1, labeledInfo, extraMap, extraParam);
    }



    /**
     * 广告安装数据统计
     *
     * @param extraMap     额外数据
     */
    public void adInstall(String categoryId, String categoryName, String adId, int positionId, Map<String, Object> extraMap) {
        // Type code 2. There is no label info, so the title and value fields are left out.
        recordStat(categoryId, categoryName, adId, positionId, 2, null, extraMap);
    }


    /**
     * 广告下载数据统计
     *
     * @param extraMap     额外数据
     */
    public void adDownload(String categoryId, String categoryName, String adId, int positionId, Map<String, Object> extraMap) {
        // Download uses code 4, while video uses 3.
        recordStat(categoryId, categoryName, adId, positionId, 4, null, extraMap);
    }


    public void adVideo(String categoryId, String categoryName, String adId, int positionId, Map<String, Object> extraMap) {
        recordStat(categoryId, categoryName, adId, positionId, 3, null, extraMap);
    }


    public void adPreDownload(String categoryId, String adId, int positionId, Map<String, Object> extraMap) {
        // Type code 5, with a fixed decoded category name instead of a caller value.
        recordStat(categoryId, StringDecoder.decode(""), adId, positionId, 5, null, extraMap);
    }


    public void adErrorStat(int adId, String code, String reason, String platformAdId, String title) {
        // The two method references act as the Volley success and failure listeners; the success
        // path logs a fixed message and ignores the response body.
        statRequest.reportAdError(adId, code, reason, platformAdId, title, AdStatisticController::logDebug, AdStatisticController::logVolleyError);
    }


    private static void logDebug(JSONObject data) {
        LogUtils.logd(null, StringDecoder.decode(""));
    }

    private static void logVolleyError(VolleyError error) {
        LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
    }


    /**
     * Passes null for extraParam, and recordStatExtra then creates a fresh map.
     */
    private void recordStat(String categoryId, String categoryName, String adId, int positionId, int statType, LabeledInfo labeledInfo, Map<String, Object> param) {
        recordStatExtra(categoryId, categoryName, adId, positionId, statType, labeledInfo, param, null);
    }


    private void recordStatExtra(String categoryId, String categoryName, String adId, int positionId, int statType, LabeledInfo labeledInfo, Map<String, Object> param, Map<String, Object> extraParam) {
        JSONObject json = new JSONObject();

        // Stays -1 when categoryId is null or not a number. For example, "15" gives 15, while
        // "abc" or null throws inside parseInt, is caught, and leaves -1.
        int platformId = -1;
        try {
            platformId = Integer.parseInt(categoryId);
        } catch (Exception e) {// 广告平台Id转换异常，统一设为-1

        }

        try {
            json.put(StringDecoder.decode(""), platformId);
            json.put(StringDecoder.decode(""), categoryName);
            json.put(StringDecoder.decode(""), statType);
            json.put(StringDecoder.decode(""), adId);
            // A position of 7 becomes "7"; a position of 0 or -3 becomes an empty string.
            json.put(StringDecoder.decode(""), positionId > 0 ? String.valueOf(positionId) : "");
            // The value is chosen by comparing the category name with a fixed decoded string;
            // TextUtils.equals accepts a null name.
            json.put(StringDecoder.decode(""), TextUtils.equals(categoryName, StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));

            if (labeledInfo != null) {
                json.put(StringDecoder.decode(""), labeledInfo.getTitle());
                json.put(StringDecoder.decode(""), labeledInfo.getValue());
            }

            // 上传额外的Json数据
            if (param != null) {
                Iterator<Map.Entry<String, Object>> iterator = param.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    // Caller entries are put after the fixed fields, so a key the caller repeats
                    // replaces the fixed value.
                    json.put(entry.getKey(), entry.getValue());
                }
            }


            // When the caller passed a map, the city entry below is added to that same map.
            if (extraParam == null) {
                extraParam = new HashMap<>();
            }


            //配置城市信息到上报平台参数里
            extraParam.put(StringDecoder.decode(""), ServiceLocator.getService(ISdkConfigService.class).getCity());
            final JSONObject extraObject = new JSONObject(extraParam);
            json.put(StringDecoder.decode(""), extraObject);

            ISdkConfigService configService = ServiceLocator.getService(ISdkConfigService.class);
            //用户展示广告次数统计,当值大于0
            int adShowTimes = configService.getAdShowTimes(context);
            // Counters are sent only when above zero; a count of 0 leaves the field out.
            if (adShowTimes > 0) {
                json.put(StringDecoder.decode(""), adShowTimes);
            }

            //用户点击广告次数统计
            int clickAdTimes = configService.getAdClickTimes(context);
            if (clickAdTimes > 0) {
                json.put(StringDecoder.decode(""), clickAdTimes);
            }

        } catch (JSONException e) {
            // A failed put skips the remaining fields, but the partly filled object is still
            // uploaded below.
            e.printStackTrace();
        }

        uploadStat(json, statType);
    }


    private void uploadStat(@NonNull JSONObject json, int statType) {
        String eventId;

        // Code 0 is show, 1 click, 2 install, 3 video, 4 download and 5 pre-download.
        switch (statType) {
            case 0:
                eventId = StringDecoder.decode("");
                break;
            case 1:
                eventId = StringDecoder.decode("");
                break;
            case 2:
                eventId = StringDecoder.decode("");
                break;
            case 3:
                eventId = StringDecoder.decode("");
                break;
            case 4:
                eventId = StringDecoder.decode("");
                break;
            case 5:
                eventId = StringDecoder.decode("");
                break;
            default:
                eventId = "";
                break;
        }

        // Any other type code drops the event without uploading.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // Reads back the nested extra object stored in recordStatExtra under the same decoded key.
        JSONObject extraObject = json.optJSONObject(StringDecoder.decode(""));
        if (extraObject != null) {
            //将额外参数展开到顶层
            json.remove(StringDecoder.decode(""));
            try {
                Iterator<String> itor = extraObject.keys();
                while (itor.hasNext()) {
                    String key = itor.next();
                    // Entries land at the top level after the nested key is removed, so an extra
                    // key, including the city, replaces a top-level field with the same name.
                    json.put(key, extraObject.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ThirdPartyFactory.getStatistics().execUpload(context, eventId, json);
    }
}
