/*
 * Keeps one process-wide set of package names in private SharedPreferences; each record adds a
 * name to the stored set.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, across starts, the packages whose apps the SDK downloaded.
 */
public class DownloadPackageRecorder {

    private static final DownloadPackageRecorder INSTANCE = new DownloadPackageRecorder();
    private static final String KEY = "packages";

    public static DownloadPackageRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * The method is synchronized, so two records can't read the same old set and lose each other's
     * addition.
     */
    public synchronized void record(String packageName) {
        SharedPreferences preferences = AdCoreContext.getContext()
                .getSharedPreferences("sceneadsdk_download_packages", Context.MODE_PRIVATE);
        // The stored set is copied because SharedPreferences forbids changing the set that
        // getStringSet returns. Recording a repeated name leaves the set unchanged.
        Set<String> packages = new HashSet<>(preferences.getStringSet(KEY, new HashSet<>()));
        packages.add(packageName);
        // apply updates the in-memory value at once and writes to disk later, so the next record
        // already sees this name.
        preferences.edit().putStringSet(KEY, packages).apply();
    }
}
