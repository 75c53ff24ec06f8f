/*
 * Stand-in for the downloader's event sink (download.api.callback.EventLogger), also taken by the
 * ad SDK's settings.
 */
package download.api.callback;

import download.api.data.DownloadEventModel;

public interface EventLogger {
    void onEvent(DownloadEventModel event);
}
