package com.obraren.sceneadsdk.adcore.installReminder.data;

import lombok.Data;

/**
 * A downloaded APK that waits to be installed.
 */
@Data
public class InstallAppData {

    private String adSource;
    private String packageName;
    private String filePath;
}
