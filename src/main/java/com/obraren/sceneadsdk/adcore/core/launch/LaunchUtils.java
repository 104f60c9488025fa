/*
 * Routes a JSON launch command. launch first applies side effects from the command's params
 * object: it records the launch source and page-enter statistics, and can restart the host main
 * activity. It then offers the raw string to two optional static methods, which the static
 * initializers resolve by reflection when the class loads. LaunchDispatcher handles the command
 * only when neither method reports it handled. A null Method field simply skips that stage.
 * makeLaunch builds a command string from an action and a nested param object, and the inject
 * helpers add extras that handlers such as WebPageLaunchHandler put on their intents.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import strings.support.codec.StringDecoder;

public class LaunchUtils {

    /**
     * Set once at class load and null when the lookup fails. It is invoked with a null receiver
     * and its result is cast to Boolean, so the target must be static and return a Boolean.
     */
    private static Method sLaunch2;

    // 通过反射查找可选的跳转处理方法，找不到时保持为 null
    static {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            sLaunch2 = clazz.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e) {
        }
    }


    /**
     * Second reflective handler, resolved the same way. launch consults it only when sLaunch2 is
     * absent, throws or returns false.
     */
    private static Method sLaunchContent;

    static {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            sLaunchContent = clazz.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e) {
        }
    }

    /**
     * 向Intent中注入跳转渠道
     */
    public static void injectLaunchTypeToIntent(Intent intent, String launchType, String launchTypeFrom) {
        // Nothing is written for a null intent or an empty launchType, and the source extra is
        // added only together with a non-empty launchType.
        if (intent != null && !TextUtils.isEmpty(launchType)) {
            intent.putExtra(StringDecoder.decode(""), launchType);
            if (!TextUtils.isEmpty(launchTypeFrom)) {
                intent.putExtra(StringDecoder.decode(""), launchTypeFrom);
            }
        }
    }

    /**
     * 向Intent中注入返回跳转路由
     */
    public static void injectBackRouteIntoIntent(Intent intent, JSONObject params) {
        if (intent != null && params != null) {
            // optString gives an empty string for a missing key, so the route extra is always
            // written, possibly empty, whenever params is non-null.
            String route = params.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), route);
        }
    }


    public static void launch(Context context, String launchContent) {

        // A parse failure or a missing params object only skips these side effects, and the raw
        // string still goes through the handler chain below.
        try {
            JSONObject jsonObj = new JSONObject(launchContent);
            JSONObject params = jsonObj.optJSONObject(StringDecoder.decode(""));

            if (params != null) {
                String launchSource = params.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(launchSource)) {
                    AdCoreContext.setLaunchSource(launchSource);
                }
                StatisticsManager.recordPageEnterFrom(params.optString(StringDecoder.decode("")));
                // The restart happens only when the flag is true and the host supplied a main
                // activity class. NEW_TASK is needed because context need not be an Activity.
                boolean clearTop = params.optBoolean(StringDecoder.decode(""), false);
                if (clearTop && AdCoreContext.getParams() != null && AdCoreContext.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreContext.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }

        boolean handlerFlag = false;
        try {
            if (sLaunch2 != null) {
                // A null Boolean would fail on unboxing, and the catch then leaves the command as
                // not handled.
                Boolean result = (Boolean) sLaunch2.invoke(null, context, launchContent);
                if (result) {
                    handlerFlag = true;
                }
            }
        } catch (Exception e) {
        }


        try {
            if (!handlerFlag && sLaunchContent != null) {
                // This result replaces handlerFlag directly, and an exception leaves it false so
                // the dispatcher still runs.
                handlerFlag = (boolean) sLaunchContent.invoke(null, context, launchContent);
            }
        } catch (Exception e) {
        }

        // 反射方法均未处理时，交给内置的跳转分发
        if (!handlerFlag) {
            LaunchDispatcher.dispatch(context, launchContent);
        }


    }


    public static String makeLaunch(String action, String param) {
        JSONObject ret = new JSONObject();
        try {
            // If param is not valid JSON, the exception is printed and the returned string holds
            // only the action entry.
            ret.put(StringDecoder.decode(""), action);
            ret.put(StringDecoder.decode(""), new JSONObject(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

}
