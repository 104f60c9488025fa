package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of one ad network that the backend hands out.
 */
public class AdSourceIDConfig {

    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    /**
     * @return the ids that are set, in the order appId, appKey, appSecret
     */
    public List<String> toList() {
        List<String> list = new ArrayList<>();
        for (String s : new String[]{appId, appKey, appSecret}) {
            if (s != null && !s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return platform + "{" + appId + ", " + appKey + ", " + appSecret + "}";
    }
}
