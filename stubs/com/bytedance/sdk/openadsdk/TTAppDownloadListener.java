// Stand-in for the CSJ (Pangle) ad SDK's TTAppDownloadListener, which can't be had here (see README,
// Stand-ins). The stand-in's ads download no apps, so it reports nothing.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
