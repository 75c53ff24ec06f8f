/*
 * Callbacks that follow an app download started from an ad. Active, paused and failed carry total
 * and current bytes, finished carries only the total, installed carries only the names, and onIdle
 * carries nothing.
 */
package ad.reward.listener;

public interface DownloadListener {
    void onDownloadActive(long totalBytes, long currBytes, String fileName,
                          String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                          String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                          String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);

    void onIdle();
}
