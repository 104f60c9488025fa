/*
 * Opens two feature pages by looking up a service through ServiceLocator and passing the call on
 * to it. The idiom page receives the info wrapped as an extra in a new Intent, while the other
 * service receives its arguments unchanged.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.codec.strings.StringDecoder;

import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

/**
 * 两个功能页面的跳转
 */
public class JumpUtils {

    /**
     * 启动成语答题功能页面
     *
     * @param context 上下文
     */
    public static void launchIdiomAnswer(Context context, @NonNull ParcelableInfo info) {
        Intent intent = new Intent();
        // The info is stored under a fixed key, so the receiving page must read it back with the
        // same key.
        intent.putExtra(StringDecoder.decrypt(""), info);
        ISupportService supportService = ServiceLocator.getService(ISupportService.class);
        supportService.launchIdiomAnswer(context, intent);
    }

    public static void launchTuia(Context context, String tuiaUrl, int unitId, ParcelableInfo info) {
        ITuiaAdService service = ServiceLocator.getService(ITuiaAdService.class);
        service.launchTuia(context, tuiaUrl, unitId, info);
    }

}
