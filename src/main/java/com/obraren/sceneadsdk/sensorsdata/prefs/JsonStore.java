/*
 * Saves a JSON object as its string form under one decoded key, and rebuilds an object from that
 * text on load.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferenceStore;

import util.text.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {

    private final PreferenceStore store;

    public JsonStore() {
        store = new PreferenceStore(AdCoreContext.getContext(), StringDecoder.decode(""));
    }

    public void saveJson(JSONObject value) {
        store.putString(StringDecoder.decode(""), value.toString());
    }

    public JSONObject loadJson() {
        String json = store.getString(StringDecoder.decode(""));
        // Null or empty stored text, as before any save, yields a new empty object rather than
        // null.
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
