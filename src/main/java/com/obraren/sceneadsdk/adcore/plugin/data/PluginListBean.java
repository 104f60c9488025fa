package com.obraren.sceneadsdk.adcore.plugin.data;

import lombok.Data;

/**
 * A plugin of the backend's plugin list: where its file is and the md5 the file must have.
 */
@Data
public class PluginListBean {

    private String url;
    private String md5;
}
