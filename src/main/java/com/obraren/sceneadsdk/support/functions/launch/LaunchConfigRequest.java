/*
 * Sends a POST whose body holds the product id from IModuleSceneAdService and the given ad id. The
 * URL is built from a decoded function path, and the caller's listeners receive the reply.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;

import codec.strings.decode.StringDecoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

public class LaunchConfigRequest extends BaseNetRequest {

    /**
     * Path appended by getUrl to form the request URL.
     */
    String function = StringDecoder.decode("");

    protected LaunchConfigRequest(Context context) {
        super(context);
    }

    protected void requestConfig(int adId, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        String url = getUrl(function);
        try {
            JSONObject params = new JSONObject();
            // If the service lookup or getPrdId throws, the exception is printed, no request is
            // sent and neither listener is called.
            IModuleSceneAdService sceneAdService = ServiceLocator.getService(IModuleSceneAdService.class);
            params.put(StringDecoder.decode(""), sceneAdService.getPrdId());
            params.put(StringDecoder.decode(""), adId);

            requestBuilder().url(url)
                    .json(params)
                    .success(success)
                    .fail(error)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }

}
