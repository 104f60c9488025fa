package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.request.ActivateInfoRequest;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatCache;

/**
 * Whether this device has been activated with the backend; the state is kept in the app's preferences.
 */
public class DeviceActivator {

    private static final String PREFS = "sceneadsdk_device_activate";
    private static final String KEY_ACTIVATED = "activated";

    private static final DeviceActivator INSTANCE = new DeviceActivator();

    public static DeviceActivator getInstance() {
        return INSTANCE;
    }

    public boolean isActivated() {
        Context context = AdCoreContext.getContext();
        return context != null && prefs(context).getBoolean(KEY_ACTIVATED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Activates a device not yet activated: uploads its info and, on the backend's success, keeps the state and
     * reports the activation with the install time. A failed upload leaves it for the next start.
     */
    public void activate(Context context) {
        if (isActivated()) {
            return;
        }
        ActivateInfoRequest request = new ActivateInfoRequest(context);
        request.uploadDeviceInfo(response -> {
            prefs(context).edit().putBoolean(KEY_ACTIVATED, true).apply();
            request.reportActivation(DateFormatCache.formatTime(Machine.getInstallTime(context), null));
        }, error -> LogUtils.loge(null, error));
    }
}
