// Stand-in for the Kuaishou ad SDK's AdInfo, which can't be had here: the advertiser's info inside an ad.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public String appName;
    public String adDescription;
}
