/*
 * Shows a screen, built in code, with an app's name and a download button. The app's details come
 * as a serializable CommonAdDownloadInfo in the launching intent. Tapping the button hands the
 * URL, name and package to ZhikeDownloadManager's instance and then closes the screen.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import strings.support.codec.StringDecoder;

/**
 * Asks the user before a launch's app is downloaded with its notification: its name and a download button.
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CommonAdDownloadInfo info = (CommonAdDownloadInfo) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Without the info there is nothing to show or download, so the activity closes at once,
        // and the return stops the layout from being built.
        if (info == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(info.getAppName());
        layout.addView(name);
        Button download = new Button(this);
        download.setText(R.string.sceneadsdk_confirm_download);
        download.setOnClickListener(v -> {
            ZhikeDownloadManager.getInstance(this).download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), false);
            // The screen closes once the download is handed over, so each tap starts one download
            // and then leaves.
            finish();
        });
        layout.addView(download);
        setContentView(layout);
    }
}
