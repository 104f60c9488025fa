/*
 * Starts an activity from any Context. It adds NEW_TASK when the context is not an Activity, then
 * tries to call an int-taking method on the intent by reflection with the value 2. The activity is
 * started whether or not that call worked.
 */
package com.obraren.sceneadsdk.base.utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import b.d.a.a_2;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Method;

/**
 * 通过反射调用 Intent 的方法后启动 Activity
 */
public final class ActivityStarter {

    /**
     * 跳转Activity
     */
    public void startActivity(Context packageContext, Intent intent) {
        if (!(packageContext instanceof Activity)) {
            // A non-Activity context has no task of its own, and the platform refuses to start an
            // activity from it without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String methodName = a_2.a("");
        try {
            Class<? extends Intent> aClass = intent.getClass();
            // getDeclaredMethod searches only the intent's runtime class. On an Intent subclass
            // that does not redeclare the method, this throws and the reflective step is skipped.
            Method method = aClass.getDeclaredMethod(methodName, Integer.TYPE);
            int startActivity = 0x00000002;
            method.invoke(intent, startActivity);

        } catch (Exception e1) {
            // A failure is only logged; execution continues to startActivity.
            LogUtils.loge(a_2.a(""), e1.getMessage());
        }
        packageContext.startActivity(intent);
    }

}
