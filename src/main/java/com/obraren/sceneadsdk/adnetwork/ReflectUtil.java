package com.obraren.sceneadsdk.adnetwork;

import java.lang.reflect.Field;

/**
 * 反射读取 SDK 内部字段
 */
public class ReflectUtil {

    /**
     * @return target 在 cls 中声明的 fieldName 字段的值
     */
    public static Object getFieldValue(Object target, Class<?> cls, String fieldName) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
