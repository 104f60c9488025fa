/*
 * Singleton that receives plugin files picked for removal. deletePluginFile checks the file name
 * against two decoded suffixes, and for a match it appends the absolute path to
 * PluginRecordStore's record and logs a warning. The file itself is not touched here.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.os.Build;

import runtime.strings.codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件文件清除器
 *
 */
public class PluginFileCleaner {

    private static final String pluginSuffix = StringDecoder.decode("");
    private List<String> trackedPaths;
    private Set<String> pendingFiles;
    private static volatile PluginFileCleaner instance;

    public static PluginFileCleaner getInstance() {
        if (instance == null) {
            synchronized (PluginFileCleaner.class) {
                if (instance == null) {
                    instance = new PluginFileCleaner();
                }
            }
        }
        return instance;
    }

    private PluginFileCleaner() {
        // Both branches produce a thread-safe set backed by ConcurrentHashMap;
        // ConcurrentHashMap.newKeySet needs API 24, so older devices use the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pendingFiles = ConcurrentHashMap.newKeySet();
        } else {
            pendingFiles = Collections.newSetFromMap(new ConcurrentHashMap<>());
        }
        trackedPaths = new Vector<>();
    }

    public void deletePluginFile(File file) {
        String fileName = file.getName();
        if (fileName.endsWith(StringDecoder.decode("")) || fileName.endsWith(StringDecoder.decode(""))) {
            PluginRecordStore.getInstance(AdCoreContext.getContext()).recordFile(file);
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + file.getName() + StringDecoder.decode(""));
        }
    }

}
