/*
 * Offers launch content to a fixed list of handlers, first to last, and stops at the first whose
 * handle returns true. The list and its handler objects are created once and shared by every
 * dispatch call, so any state a handler keeps carries over between launches. When no handler takes
 * the content, dispatch returns false and nothing else happens.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.handler.AdDownloadLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.ComponentLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.DownloadLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.GeneralDialogLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.IdiomAnswerHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.JddFirstCoinHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.MainActivityLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.NewUserDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.ReflectionLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.SignFuliLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.SignInDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.SignInRewardHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.TuiaJumpHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.WebPageLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.WheelLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handler.WithdrawLaunchHandler;

import java.util.Arrays;
import java.util.List;

/**
 * Hands launch content to the handlers, in their order, until one takes it.
 */
public class LaunchDispatcher {

    /**
     * Order decides who wins when two handlers would take the same content: the earlier one gets
     * it and the later is never asked. Arrays.asList gives a fixed-size list, so add or remove on
     * it throws UnsupportedOperationException; a new handler goes into this literal at its place.
     */
    private static final List<LaunchHandler> HANDLERS = Arrays.asList(
            new WebPageLaunchHandler(),
            new ComponentLaunchHandler(),
            new MainActivityLaunchHandler(),
            new ReflectionLaunchHandler(),
            new AdDownloadLaunchHandler(),
            new DownloadLaunchHandler(),
            new WithdrawLaunchHandler(),
            new GeneralDialogLaunchHandler(),
            new IdiomAnswerHandler(),
            new SignFuliLaunchHandler(),
            new SignInDialogHandler(),
            new SignInRewardHandler(),
            new NewUserDialogHandler(),
            new WheelLaunchHandler(),
            new JddFirstCoinHandler(),
            new TuiaJumpHandler());

    /**
     * @return true when a handler took the content
     */
    public static boolean dispatch(Context context, String launchContent) {
        // Content is passed unchanged to each handler, null included; each decides for itself
        // whether it knows the content.
        for (LaunchHandler handler : HANDLERS) {
            // Returning at once means handlers after the one that took it are never called.
            if (handler.handle(context, launchContent)) {
                return true;
            }
        }
        // Reached only when every handler declined, which is also what happens for content no
        // handler recognises.
        return false;
    }
}
