/*
 * Posts device details and result reports to a device-info service. uploadDeviceDetails builds the
 * same kinds of fields as the activation upload, without location or install-time tracking.
 * reportResult posts a result code with a message, and its listeners only log the outcome. URLs
 * come from the base host, getServiceName and a function name.
 */
package com.obraren.sceneadsdk.deviceActivate.request;

import android.content.Context;
import android.text.TextUtils;

import common.codec.strings.StringDecoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils2;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.ActivateHelper;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreement;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备信息Request
 *
 */
public class DeviceInfoRequest extends BaseNetRequest {

    public DeviceInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(String function) {
        // Joins the base host, this class's service name and the function name into the endpoint
        // URL.
        return NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), getServiceName(), function);
    }

    /**
     * 上报设备的一些细节信息
     */
    public void uploadDeviceDetails(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject map = new JSONObject();
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            // Each user agent is added only when non-empty, URL-encoded with the platform default
            // charset.
            if (!TextUtils.isEmpty(userAgentWeb)) {
                map.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                map.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }

            // The install time is sent as a raw long, with no comparison against an earlier value.
            long installTime = Machine.getInstallTime(context);
            map.put(StringDecoder.decode(""), installTime);

            map.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(context));
            map.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(context));
            map.put(StringDecoder.decode(""), NetworkUtils2.hasVpnInterface());

            // SIM readiness and SIM code each depend on a separate privacy check, so either may be
            // missing.
            if (!PrivacyAgreement.isSimStateRestricted()) {
                map.put(StringDecoder.decode(""), PhoneUtils.isSimCardReady());
            }

            if (!PrivacyAgreement.isSimCodeRestricted()) {
                String simCode = ActivateHelper.getInstance().getSimCode();
                // A non-empty SIM code is wrapped in a one-element JSON array.
                if (!TextUtils.isEmpty(simCode)) {
                    JSONArray array = new JSONArray();
                    array.put(simCode);
                    map.put(StringDecoder.decode(""), array);
                }
            }

            map.put(StringDecoder.decode(""), Machine.isOpenHwShare(context));

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + map.toString());
            // The caller's listeners receive the response once the queued POST completes.
            NetRequestBuilder.builder(context).url(url).json(map)
                    .success(success).fail(fail).method(Request.Method.POST)
                    .build().request();

        } catch (Exception e) {
            // Any exception while building the body stops the method before a request is queued;
            // the caller's listeners are then never called.
            e.printStackTrace();
        }
    }

    /**
     * 上报结果
     */
    public void reportResult(int result, String message) {
        // Both values are sent as given; a null message makes JSONObject.put remove that key, so
        // it is left out of the body.
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject map = new JSONObject();
            map.put(StringDecoder.decode(""), result);
            map.put(StringDecoder.decode(""), message);
            // Uses the base class's requestBuilder() and attaches log-only listeners, so the
            // caller gets no result.
            requestBuilder().url(url).json(map)
                    .success(response -> LogUtils.logd(StringDecoder.decode(""),
                            StringDecoder.decode("") + result + StringDecoder.decode("") + message + StringDecoder.decode("")))
                    .fail(error -> LogUtils.logd(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.getMessage()))
                    .method(Request.Method.POST).build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getServiceName() {
        // The service name that getUrl puts between the host and the function name.
        return StringDecoder.decode("");
    }

}
