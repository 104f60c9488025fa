/*
 * Maps the backend's pre-download JSON through fastjson onto nested Lombok beans: a list of items,
 * each with a launch whose param gives the app's package name, download URL and app name.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.List;

import lombok.Data;

/**
 * The backend's pre-download config: the apps to download ahead, each with the launch that would download it.
 */
@Data
public class PreloadConfig {

    private List<PreloadItem> list;

    public static PreloadConfig parseJson(JSONObject json) {
        // A null JSON gives a null config, not an empty one; otherwise the object is written out
        // as text and parsed again by fastjson.
        return json == null ? null : JSON.parseObject(json.toString(), PreloadConfig.class);
    }

    @Data
    public static class PreloadItem {
        private int id;
        private int sort;
        private String adSourceId;
        private Launch launch;
    }

    @Data
    public static class Launch {
        private int typeId;
        private LaunchParam param;
    }

    @Data
    public static class LaunchParam {
        private String packageName;
        private String downloadUrl;
        private String appName;
    }
}
