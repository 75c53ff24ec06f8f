/*
 * Stand-in for the downloader's settings source (download.api.callback.DownloadSettingListener):
 * the app's downloader settings as JSON.
 */
package download.api.callback;

import org.json.JSONObject;

public interface DownloadSettingListener {
    JSONObject get();
}
