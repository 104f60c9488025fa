package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;

import lombok.Setter;

/**
 * What a group of loaders is made with: the worker it loads for and the request's settings.
 */
@Setter
public class LoaderConfigBuilder {

    AdWorker worker;
    int priority;
    String position;
    IAdListener2 listener;
    Context context;
    AdWorkerParams params;
    String stgId;
    int positionType;
    String sessionId;
}
