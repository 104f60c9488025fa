package com.obraren.sceneadsdk;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ParseErrorBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad core's own events.
 */
public class AdStatistics {

    /**
     * Reports a stored or served config that could not be parsed.
     */
    public static void reportParseError(ParseErrorBean errorBean) {
        try {
            StatisticsManager.getIns(AdCoreContext.getContext())
                    .doStatistics("ad_config_parse_error", new JSONObject(JSON.toJSONString(errorBean)));
        } catch (JSONException ignored) {
        }
    }
}
