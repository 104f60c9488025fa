/*
 * Helpers for cached statistics events: building Stat records, turning a batch of records into one
 * upload body, reading a string list from a JSON array, and starting handlers on their own
 * threads. createStat stamps each record with its own sequence id and cache time. buildUploadJson
 * later copies that id into every entry and turns the cache time into an age.
 */
package com.obraren.sceneadsdk.statistics.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.text.codec.StringDecoder;

import com.obraren.sceneadsdk.base.utils.RandomSeqUtils;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    @NonNull
    public static Handler createHandler(@NonNull String name) {
        return createHandlerWithCallback(name, null);
    }

    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String name, @Nullable Handler.Callback callback) {
        // Each call starts a new HandlerThread that nothing here stops, so the caller owns it and
        // must quit its looper when done.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }


    @NonNull
    public static Stat createStat(String eventName, JSONObject eventContent) {
        Stat stat = new Stat();
        stat.sessionId = RandomSeqUtils.generateSeq();
        stat.eventName = eventName;
        // A null content is stored as an empty string, which buildUploadJson turns back into an
        // empty object.
        stat.content = eventContent == null ? "" : eventContent.toString();
        stat.statCacheTime = TimeUtils.getCurrentTime();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    @Nullable
    public static List<String> parseStringList(JSONObject json) {
        if (json == null) {
            return null;
        }
        List<String> result = null;
        JSONArray idArray = json.optJSONArray(StringDecoder.decode(""));
        // A null json, a missing field or an empty array all give null, not an empty list.
        if (idArray != null && idArray.length() != 0) {
            int length = idArray.length();
            result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // optString yields an empty string when an element lacks the field, so such
                // entries still take a slot in the list.
                String id = idArray.optJSONObject(i).optString(StringDecoder.decode(""));
                result.add(id);
            }
        }
        return result;
    }


    @Nullable
    public static JSONObject buildUploadJson(List<Stat> statList, long uploadTime) {
        JSONObject body = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            long now = TimeUtils.getCurrentTime();
            // One batch sequence id and one current time are shared by every entry in this upload,
            // while each entry also carries its record's own id.
            String sessionId = RandomSeqUtils.generateSeq();

            for (Stat entity : statList) {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(""), entity.eventName);
                json.put(StringDecoder.decode(""), entity.sessionId);
                JSONObject eventContent;
                if (TextUtils.isEmpty(entity.content)) {
                    eventContent = new JSONObject();
                } else {
                    // Content that is not valid JSON throws here, which ends the loop before the
                    // array is added, so the whole batch returns null.
                    eventContent = new JSONObject(entity.content);
                }
                eventContent.put(StringDecoder.decode(""), sessionId);
                eventContent.put(StringDecoder.decode(""), uploadTime);
                eventContent.put(StringDecoder.decode(""), entity.sessionId);
                json.put(StringDecoder.decode(""), eventContent);
                // Age since caching: a record cached at 1000 ms, with now at 4000 ms, gets 3000.
                json.put(StringDecoder.decode(""), now - entity.statCacheTime);
                array.put(json);
            }
            body.put(StringDecoder.decode(""), array);
        } catch (JSONException e) {
            logError(StringDecoder.decode("") + e);
        }
        // 仅当数据数组已写入时才返回
        if (body.has(StringDecoder.decode(""))) {
            // An empty statList still writes an empty array, so only a JSON error leads to null.
            return body;
        }
        return null;
    }

    public static void logError(String msg) {
    }

}
