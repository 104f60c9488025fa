package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes Toasts whose handler is guarded by ToastHandlerHook.
 */
public class ToastMaker {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        ToastHandlerHook.hookHandler(toast);
        return toast;
    }
}
