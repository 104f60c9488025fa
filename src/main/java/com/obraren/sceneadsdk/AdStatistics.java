package com.obraren.sceneadsdk;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ParseErrorBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import text.codec.util.StringDecoder;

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
                    .doStatistics(StringDecoder.decode(""), new JSONObject(JSON.toJSONString(errorBean)));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Reports a config item that got no loader: the item's statistics, a code (501 no source, 502 no loader
     * of the network, 508 no preload) and a message.
     */
    public static void report(StatisticsAdBean bean, int code, String msg) {
        try {
            JSONObject properties = new JSONObject(JSON.toJSONString(bean));
            properties.put(StringDecoder.decode(""), code);
            properties.put(StringDecoder.decode(""), msg);
            StatisticsManager.getIns(AdCoreContext.getContext()).doStatistics(StringDecoder.decode(""), properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Reports a loader left out by a show limit: 1 the total, 2 the position type's, 3 the network's, 4 the code
     * id's.
     */
    public static void markLimit(StatisticsAdBean bean, int limitType) {
        try {
            JSONObject properties = new JSONObject(JSON.toJSONString(bean));
            properties.put(StringDecoder.decode(""), limitType);
            StatisticsManager.getIns(AdCoreContext.getContext()).doStatistics(StringDecoder.decode(""), properties);
        } catch (JSONException ignored) {
        }
    }
}
