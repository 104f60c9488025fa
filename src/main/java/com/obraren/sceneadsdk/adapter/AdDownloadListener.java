package com.obraren.sceneadsdk.adapter;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Listens to the download of a CSJ app ad for its loader. The SDK here downloads no apps (see its
 * stand-in), so there is nothing to hear.
 */
public class AdDownloadListener implements TTAppDownloadListener {

    public AdDownloadListener(BaseCsjAdLoader loader) {
    }
}
