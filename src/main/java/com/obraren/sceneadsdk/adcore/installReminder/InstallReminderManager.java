package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.device.ProcessUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the downloaded APKs whose apps are not installed yet, by package.
 */
public class InstallReminderManager {

    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    private final Map<String, InstallAppData> waiting = new ConcurrentHashMap<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the APK, then drops every APK whose app is installed or whose file is gone.
     */
    public void scan(InstallAppData data) {
        waiting.put(data.getPackageName(), data);
        waiting.values().removeIf(app -> ProcessUtils.isAppInstalled(AdCoreContext.getContext(), app.getPackageName())
                || !new File(app.getFilePath()).isFile());
    }
}
