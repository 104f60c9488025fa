package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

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
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVATED, false);
    }
}
