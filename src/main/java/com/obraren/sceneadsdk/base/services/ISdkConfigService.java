package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/**
 * The SDK's own state that its statistics report: the user's city and how many ads were shown and clicked.
 */
public interface ISdkConfigService {

    Object getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
