/*
 * Stand-in for the download engine's settings
 * (com.ss.android.socialbase.downloader.downloader.DownloaderConfig): the context and the app's
 * notification customizer.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class DownloaderConfig {
    public final Context context;
    public Object notificationCustomizer;

    public DownloaderConfig(Context context) {
        this.context = context;
    }

    public DownloaderConfig setNotificationCustomizer(Object customizer) {
        notificationCustomizer = customizer;
        return this;
    }
}
