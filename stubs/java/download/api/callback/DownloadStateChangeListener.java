/*
 * Stand-in for the downloader's global state listener (download.api.callback.DownloadStateChangeListener):
 * told of every download's state change (running, finished, failed, cancelled), on the main thread.
 */
package download.api.callback;

import e.g.a.c.a.d.f_2;

public interface DownloadStateChangeListener {
    void onStateChanged(f_2 info);
}
