/*
 * Handles the reflection launch type by calling a static method looked up at run time. It passes
 * the current Activity plus a class name and a method name taken from params, so the command
 * chooses what runs. A non-Activity context cannot be used: the handler logs an error, sends a
 * statistics event with it and still returns true. Exceptions, including a missing lookup class,
 * return false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import strings.support.codec.StringDecoder;

public class ReflectionLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launchContent) {

        try {
            JSONObject jsonObject = new JSONObject(launchContent);
            String launchType = jsonObject.optString(StringDecoder.decode(""));
            // params is read before the type check but dereferenced only in the Activity branch. A
            // missing params object there throws and is reported as not handled.
            JSONObject params = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringDecoder.decode(""))) {
                return false;
            }

            if (context instanceof Activity) {
                String className = params.optString(StringDecoder.decode(""));
                String methodName = params.optString(StringDecoder.decode(""));
                Class<?> clazz = Class.forName(StringDecoder.decode(""));
                // The method is matched by its exact (Activity, String, String) signature, and
                // setAccessible lets it be non-public. It is invoked with a null receiver, so it
                // must be static.
                Method m = clazz.getDeclaredMethod(StringDecoder.decode(""), Activity.class, String.class, String.class);
                m.setAccessible(true);
                m.invoke(null, context, className, methodName);
                return true;
            }

            // 非 Activity 上下文无法跳转，记录错误并上报
            String errorMessage = StringDecoder.decode("");
            LogUtils.loge(null, errorMessage);

            // The statistics event carries a fixed category value plus the same error message that
            // was logged.
            JSONObject properties = new JSONObject();
            try {
                properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
                properties.put(StringDecoder.decode(""), errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), properties);

            // The command counts as handled even though nothing was launched, which stops the
            // fallback dispatcher.
            return true;


        } catch (Exception e) {
            e.printStackTrace();
            // Only a missing class gets its own error log, and other failures are just printed.
            if(e instanceof ClassNotFoundException){
                LogUtils.loge(null, StringDecoder.decode(""));
            }
            return false;
        }
    }
}
