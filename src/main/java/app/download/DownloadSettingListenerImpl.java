/*
 * Each get() goes straight to manager.buildDownloadSettings(). Nothing is cached in this class, so
 * every call builds the settings again.
 */
package app.download;

import download.api.callback.DownloadSettingListener;

import org.json.JSONObject;

/**
 * The downloader's settings come from the manager's buildDownloadSettings().
 */
class DownloadSettingListenerImpl implements DownloadSettingListener {
    final DownloadManager manager;

    DownloadSettingListenerImpl(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public JSONObject get() {
        return manager.buildDownloadSettings();
    }
}
