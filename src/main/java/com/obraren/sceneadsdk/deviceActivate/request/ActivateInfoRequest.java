/*
 * Posts device data to the activation service and reports activation. The device upload sends
 * install time, user agents, optional location, developer, USB-debug and VPN flags, and SIM data
 * that the privacy flags allow. After queuing the upload it calls trackInstallTime, which sends an
 * analytics event only when the install time differs from the one last saved in prefs.
 * reportActivation posts a flag with the given install time and always tracks an event afterwards.
 * Both build their URL from the base host, getServiceName and a function name.
 */
package com.obraren.sceneadsdk.deviceActivate.request;

import android.content.Context;
import android.text.TextUtils;

import common.codec.strings.StringDecoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils2;
import com.obraren.sceneadsdk.base.utils.prefs.PreferenceStore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.ActivateHelper;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreement;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatCache;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活信息请求的接口
 *
 */
public class ActivateInfoRequest extends BaseNetRequest {

    /**
     * The store is opened with the application context, so the last tracked install time is shared
     * by every instance and survives restarts.
     */
    private PreferenceStore prefs = new PreferenceStore(AdCoreContext.getApplication(), StringDecoder.decode(""));
    private long lastInstallTime;

    public ActivateInfoRequest(Context context) {
        super(context);
        lastInstallTime = prefs.getLong(StringDecoder.decode(""));
    }

    /**
     * 跟踪统计用户安装时间
     */
    private void trackInstallTime(long installTime) {
        // Skips the event when the time equals the saved one. An upload that repeats install time
        // 1700 tracks nothing after the first.
        if (installTime == lastInstallTime) {
            return;
        }
        // The time is saved before the event is built, so a JSONException below still marks this
        // time as tracked and it is not retried.
        lastInstallTime = installTime;
        prefs.putLong(StringDecoder.decode(""), lastInstallTime);

        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), AdCoreContext.getAppIdentifier());
            properties.put(StringDecoder.decode(""), DateFormatCache.formatTime(lastInstallTime, null));
            SensorsDataTracker.getInstance().track(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl(String function) {
        return NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), getServiceName(), function);
    }

    public void uploadDeviceInfo(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject map = new JSONObject();

            // Read once so the request body and trackInstallTime use the same value.
            long installTime = Machine.getInstallTime(context);
            map.put(StringDecoder.decode(""), installTime);

            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();

            // Null or empty user agents are left out; the single-argument URLEncoder.encode uses
            // the platform default charset.
            if (!TextUtils.isEmpty(userAgentWeb)) {
                map.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }

            if (!TextUtils.isEmpty(userAgentHttp)) {
                map.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }
            // 上传经纬度
            if (AdCoreContext.getParams().isEnableLocationAttribution()) {
                double[] latLong = Machine.getLocation(context);
                if (latLong != null) {
                    map.put(StringDecoder.decode(""), latLong[0]);
                    map.put(StringDecoder.decode(""), latLong[1]);
                }
            }

            map.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(context));
            map.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(context));
            map.put(StringDecoder.decode(""), NetworkUtils2.hasVpnInterface());
            // Each SIM field is gated by its own PrivacyAgreement check, so either one may be
            // absent from the body.
            if (!PrivacyAgreement.isSimStateRestricted()) {
                map.put(StringDecoder.decode(""), PhoneUtils.isSimCardReady());
            }

            if (!PrivacyAgreement.isSimCodeRestricted()) {
                String simCode = ActivateHelper.getInstance().getSimCode();
                if (!TextUtils.isEmpty(simCode)) {
                    // A non-empty SIM code is sent as a one-element JSON array.
                    JSONArray array = new JSONArray();
                    array.put(simCode);
                    map.put(StringDecoder.decode(""), array);
                }
            }

            map.put(StringDecoder.decode(""), Machine.isOpenHwShare(context));

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + map.toString());
            // The request is only queued here; the listeners run later.
            NetRequestBuilder.builder(context).url(url).json(map)
                    .success(success).fail(fail).method(Request.Method.POST)
                    .build().request();

            // Runs right after queuing, not on success, so the event fires even if the upload
            // later fails.
            trackInstallTime(installTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends installTime as the given string. With no listeners attached, the response is ignored.
     */
    public void reportActivation(String installTime) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), true);
            jsonObject.put(StringDecoder.decode(""), installTime);

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + installTime);

            NetRequestBuilder.builder(context).url(url).json(jsonObject)
                    .method(Request.Method.POST)
                    .build().request();

            // Tracking has its own catch so a JSON error here is reported apart from errors in
            // building or sending the request.
            try {
                JSONObject properties = new JSONObject();
                properties.put(StringDecoder.decode(""), AdCoreContext.getAppIdentifier());
                properties.put(StringDecoder.decode(""), installTime);
                SensorsDataTracker.getInstance().track(StringDecoder.decode(""), properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getServiceName() {
        return StringDecoder.decode("");
    }

}
