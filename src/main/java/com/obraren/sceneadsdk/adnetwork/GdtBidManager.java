/*
 * Sends a bid request to the backend as a POST through NetRequest, with the app id, position id
 * and buyer id in a JSON body, and parses the reply's data into a BidResponse for the callback.
 */
package com.obraren.sceneadsdk.adnetwork;

import text.obfuscation.decoder.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通 S2S 竞价：向服务端请求广告位的出价
 */
public class GdtBidManager {

    private static final GdtBidManager INSTANCE = new GdtBidManager();

    public static GdtBidManager getInstance() {
        return INSTANCE;
    }

    public void requestBid(String appId, String positionId, String buyerId, ResponseCallback<BidResponse> callback) {
        Map<String, String> body = new HashMap<>();
        // The three ids go in under keys decoded at run time.
        body.put(StringDecoder.decode(""), appId);
        body.put(StringDecoder.decode(""), positionId);
        body.put(StringDecoder.decode(""), buyerId);
        NetRequestBuilder.builder(AdCoreContext.getApplication())
                .url(NetSeverUtils.getUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode("")))
                .json(new JSONObject(body))
                .success(response -> callback.onSuccess(JSON.parseObject(response.toString(), BidResponse.class)))
                .fail(error -> callback.onFail(error.getMessage()))
                .build()
                .request();
    }
}
