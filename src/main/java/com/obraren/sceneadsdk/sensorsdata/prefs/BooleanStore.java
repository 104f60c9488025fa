/*
 * Persists one boolean flag under a fixed decoded key, in a preference file opened with the ad
 * core's application context.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferenceStore;

import util.text.codec.StringDecoder;

public class BooleanStore {

    private final PreferenceStore store;

    public BooleanStore() {
        store = new PreferenceStore(AdCoreContext.getContext(), StringDecoder.decode(""));
    }

    public void saveFlag(boolean flag) {
        store.putBoolean(StringDecoder.decode(""), flag);
    }

    public boolean loadFlag() {
        // The flag reads as true until saveFlag has stored a value.
        return store.getBoolean(StringDecoder.decode(""), true);
    }
}
