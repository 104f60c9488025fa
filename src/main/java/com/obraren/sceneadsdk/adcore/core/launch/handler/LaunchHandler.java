package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;

/**
 * One kind of launch content: the dispatcher offers it the content, and it acts on the kinds it knows.
 */
public abstract class LaunchHandler {

    /**
     * @return true when it took the content, so that no later handler gets it
     */
    public abstract boolean handle(Context context, String launchContent);
}
