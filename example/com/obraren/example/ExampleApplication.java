package com.obraren.example;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * A host app: it starts the SDK with its product id and the app ids of its ad networks.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdCoreContext.init(this, new SceneAdParams()
                .setPrdid("10001")
                .setDebug(true)
                .setCsjAppId("5000001")
                .setGdtAppId("1100001")
                .setKuaiShouAppId("600001")
                .setBaiduAppId("b0000001"));
    }
}
