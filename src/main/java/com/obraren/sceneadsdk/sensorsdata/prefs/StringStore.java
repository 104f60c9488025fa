/*
 * Saves and loads a single string under one decoded key, in a preference file opened with the ad
 * core's application context.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferenceStore;

import util.text.codec.StringDecoder;

public class StringStore {

    private final PreferenceStore store;

    public StringStore() {
        store = new PreferenceStore(AdCoreContext.getContext(), StringDecoder.decode(""));
    }

    public void saveValue(String value) {
        store.putString(StringDecoder.decode(""), value);
    }

    public String loadValue() {
        // Nothing here supplies a default, so a missing key returns whatever the store gives for
        // one.
        return store.getString(StringDecoder.decode(""));
    }
}
