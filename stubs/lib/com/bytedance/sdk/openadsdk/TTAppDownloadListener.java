// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAppDownloadListener): progress of
// the app download behind a download ad. The placeholder ads are never download ads, so nothing
// calls it.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
