package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;

/**
 * The support module's pages and dialogs (withdraw, sign-in, wheel, idiom answer), handed in by the host app.
 */
public interface ISupportService {

    void launchWithdrawActivity(Context context);

    void LaunchGeneralDialog(Context context, int type, String title, ParcelableInfo info);

    void launchIdiomAnswer(Context context, Intent intent);

    void openSignFuliActivity(Context context, Intent intent);

    void showSignInDialog(String json, ParcelableInfo info);

    void showZjtxNewUserDialog(String json);

    void openWheel(Context context, Intent intent);
}
