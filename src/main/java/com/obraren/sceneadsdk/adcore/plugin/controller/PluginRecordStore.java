/*
 * Keeps plugin bookkeeping in a PreferenceStore: checksums keyed by prefixed file name, plus a
 * single growing string of paths for files handed to cleanup.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import runtime.strings.codec.StringDecoder;

import com.obraren.sceneadsdk.base.utils.prefs.PreferenceStore;

import java.io.File;

public class PluginRecordStore {

    private static final String prefsName = StringDecoder.decode("");
    private static final String recordKey = StringDecoder.decode("");
    public static final String keySeparator = StringDecoder.decode("");

    private PreferenceStore prefs;
    private String keyPrefix = StringDecoder.decode("");
    private static PluginRecordStore instance;


    private PluginRecordStore(Context context) {
        prefs = new PreferenceStore(context, StringDecoder.decode(""));
    }

    /**
     * Only the first context is used; later arguments are ignored.
     */
    public static PluginRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginRecordStore.class) {
                if (instance == null) {
                    instance = new PluginRecordStore(context);
                }
            }
        }
        return instance;
    }

    private String withPrefix(String key) {
        return keyPrefix + key;
    }

    public void recordFile(File file) {
        // Each call appends the absolute path and then the separator to the stored string.
        // Recording files a and b in turn adds a, separator, b, separator, and recording the same
        // file twice adds it twice.
        String oldFiles = prefs.getString(recordKey);
        String newFile = file.getAbsolutePath();
        String allFiles = oldFiles + newFile + keySeparator;
        prefs.putString(recordKey, allFiles);
    }

    public void saveValue(String key, String value) {
        // Prefixing keeps checksum keys apart from the record key within the same store.
        key = withPrefix(key);
        prefs.putString(key, value);
    }

}
