/*
 * Forwards each download progress event from the SDK's TTAppDownloadListener to the app's own
 * DownloadListener. The arguments pass through unchanged and in the same order, with no filtering
 * or state kept between calls.
 */
package ad.reward.impl;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import ad.reward.listener.DownloadListener;

class AppDownloadAdapter implements TTAppDownloadListener {

    final RewardVideoAdImpl ad;
    /**
     * Must be non-null, because every callback dereferences it without a check.
     */
    final DownloadListener listener;


    AppDownloadAdapter(RewardVideoAdImpl ad, DownloadListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        listener.onDownloadActive(totalBytes, currBytes, fileName, appName);
    }

    @Override public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        listener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
    }

    /**
     * Finished and installed events carry no current byte count. Finished passes only the total,
     * and installed passes only the names.
     */
    @Override public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        listener.onDownloadFinished(totalBytes, fileName, appName);
    }

    @Override public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        listener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
    }

    @Override public void onIdle() {
        listener.onIdle();
    }

    @Override public void onInstalled(String fileName, String appName) {
        listener.onInstalled( fileName, appName);
    }
}
