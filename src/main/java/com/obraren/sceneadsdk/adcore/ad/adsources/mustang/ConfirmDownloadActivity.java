/*
 * Shows a minimal confirmation page for an AdPlanDto passed as a Serializable intent extra. The
 * page is a vertical layout with the app's name and a download button, which hands the plan to
 * this package's DownloadManager and closes the page.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import sdk.strings.codec.StringDecoder;

/**
 * Asks the user before an ad plan's app is downloaded: its name and a download button.
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sender must put the plan under this same key, or the cast gives null.
        final AdPlanDto adPlanDto = (AdPlanDto) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Without a plan or its download info there is nothing to name or download. The Activity
        // closes at once, and the return stops onCreate from building views.
        if (adPlanDto == null || adPlanDto.getCommonAdDownloadInfo() == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(adPlanDto.getCommonAdDownloadInfo().getAppName());
        layout.addView(name);
        Button download = new Button(this);
        download.setText(R.string.sceneadsdk_confirm_download);
        // enqueue only queues a system download, so the finish() that follows does not stop it.
        download.setOnClickListener(v -> {
            DownloadManager.getInstance(this).enqueue(adPlanDto);
            finish();
        });
        layout.addView(download);
        setContentView(layout);
    }
}
