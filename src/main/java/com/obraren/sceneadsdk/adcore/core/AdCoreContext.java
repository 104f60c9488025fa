package com.obraren.sceneadsdk.adcore.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.log.LogConfigManager;
import com.obraren.sceneadsdk.debug.ADLogPageDebug;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivator;

/**
 * The SDK's start and the state it keeps: the host's application and the params it was started with.
 */
public class AdCoreContext {

    private static Application application;

    private static SceneAdParams params;

    private static String launchSource;

    /**
     * Starts the SDK: keeps the application and params, applies the saved log switches, loads the stored ids of
     * the networks and registers the ad sources the params name.
     */
    public static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
        ServiceLocator.register(ISdkConfigService.class, new SdkConfigService());
        ServiceLocator.register(IModuleSceneAdService.class, AdCoreContext::getPrdid);
        LogConfigManager.getInstance().setEnabledConfigs(ADLogPageDebug.getEnabledLogConfigs());
        AdSourceConfigManager.initialize();
        SourceManager.buildInstance(sceneAdParams);
        if (sceneAdParams.isEnableInnerAttribution()) {
            DeviceActivator.getInstance().activate(app);
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static String getPrdid() {
        return params == null ? null : params.getPrdid();
    }

    /**
     * @return the host app's package name
     */
    public static String getAppIdentifier() {
        return application == null ? null : application.getPackageName();
    }

    public static boolean isDebug() {
        return params != null && params.isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    /**
     * Keeps where the last launch came from.
     */
    public static void setLaunchSource(String source) {
        launchSource = source;
    }

    /**
     * Shows a sign-in reward in the sign-in dialog of the host's support module.
     */
    public static void handleSignInReward(QzxSignInDialogBean bean, ParcelableInfo info) {
        ServiceLocator.getService(ISupportService.class).showSignInDialog(bean.toJSONString(), info);
    }

    /**
     * @return the name of the process this runs in, or null when the system does not tell it
     */
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
