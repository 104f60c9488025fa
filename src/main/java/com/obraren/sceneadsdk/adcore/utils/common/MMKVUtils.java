/*
 * Gives MMKV-style string reads and writes backed by SharedPreferences: mmkvWithID opens a private
 * preferences file named after the id, and the returned Store reads and writes strings in that
 * file.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

/**
 * Key-value stores by id, on the app's SharedPreferences (MMKV's native library does not load here).
 */
public class MMKVUtils {

    public static Store mmkvWithID(String id) {
        // Each call makes a new Store, but calls with the same id share one file, "mmkv_" plus the
        // id; AdCoreContext must already hold a context.
        return new Store(AdCoreContext.getContext().getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    /**
     * One store: strings by key.
     */
    public static class Store {

        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String decodeString(String key) {
            return decodeString(key, null);
        }

        public String decodeString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public boolean encode(String key, String value) {
            // commit writes synchronously and reports success, so this blocks the caller on disk.
            return preferences.edit().putString(key, value).commit();
        }
    }
}
