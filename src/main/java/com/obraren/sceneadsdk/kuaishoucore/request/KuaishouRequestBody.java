package com.obraren.sceneadsdk.kuaishoucore.request;

import java.util.List;

/**
 * A server bid request: the app id and the code ids (postId) to bid for.
 */
public class KuaishouRequestBody {
    public String appId;
    public List<RequestItem> items;

    public static class RequestItem {
        public String postId;
    }
}
