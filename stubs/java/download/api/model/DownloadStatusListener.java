/*
 * Stand-in for the downloader's status listener (download.api.model.DownloadStatusListener;
 * obfuscated e.g.a.c.a.b.d_2). Called on the main thread; percent is 0..100 (0 while the size is
 * unknown).
 */
package download.api.model;

import e.g.a.c.a.b.a_2;
import e.g.a.c.a.b.c_2;

public interface DownloadStatusListener {
    void onIdle();

    void onDownloadStart(c_2 task, a_2 config);

    void onDownloadActive(DownloadInfo info, int percent);

    void onDownloadPaused(DownloadInfo info, int percent);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadFinished(DownloadInfo info);

    void onInstalled(DownloadInfo info);
}
