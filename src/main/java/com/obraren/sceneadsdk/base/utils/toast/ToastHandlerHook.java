/*
 * Swaps the Handler inside a Toast for a ToastHandlerWrapper using reflection. The static block
 * looks up a private field of Toast, then a field on that field's type, and makes both accessible.
 * hookHandler then reads the inner object, wraps its current Handler and writes the wrapper back.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

import common.codec.strings.StringDecoder;

/**
 * Toast Handler Hook
 *
 */
public class ToastHandlerHook extends Toast {
    private static Field toastTnField;
    private static Field handlerField;

    static {
        // A failed lookup is swallowed and leaves the fields null, so a later hookHandler call
        // throws and its catch just prints the trace.
        try {
            toastTnField = Toast.class.getDeclaredField(StringDecoder.decode(""));
            toastTnField.setAccessible(true);
            handlerField = toastTnField.getType().getDeclaredField(StringDecoder.decode(""));
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    protected ToastHandlerHook() {
        super(null);
    }

    public static void hookHandler(Toast toast) {
        try {
            // 通过反射把 Toast 内部的 Handler 换成包装后的 Handler
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            Handler wrappedHandler = new ToastHandlerWrapper(preHandler);
            handlerField.set(tn, wrappedHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
