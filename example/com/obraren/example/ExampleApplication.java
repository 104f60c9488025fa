package com.obraren.example;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.io.FileInputStream;

import backend.BackendServer;

/**
 * A host app: it starts the SDK with its product id, the app ids of its ad networks and its backend's address,
 * here the backend stand-in's.
 */
public class ExampleApplication extends Application {

    static BackendServer backend;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            backend = BackendServer.start(new FileInputStream("example/backend.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AdCoreContext.init(this, new SceneAdParams()
                .setPrdid("10001")
                .setDebug(true)
                .setCsjAppId("5000001")
                .setGdtAppId("1100001")
                .setKuaiShouAppId("600001")
                .setBaiduAppId("b0000001")
                // the networks' keys are hidden (all ""): with this id the key "" stands for the first network
                // the SDK lists, so that the example position's loader ("adPlatform": "") finds it
                .setVivoAppId("v0000001")
                .setNetHost(backend.getHost()));
    }
}
