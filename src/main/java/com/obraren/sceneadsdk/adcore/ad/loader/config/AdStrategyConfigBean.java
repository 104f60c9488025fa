package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.alibaba.fastjson.JSONObject;

/**
 * The ad strategy config as the backend sends it; kept as it comes.
 */
public class AdStrategyConfigBean {

    public JSONObject config;
}
