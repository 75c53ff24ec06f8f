/*
 * Stand-in for the download engine's settings (com.ss.android.socialbase.downloader.downloader.r):
 * the context and the app's notification customizer.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class r {
    public final Context context;
    public Object notificationCustomizer;

    public r(Context context) {
        this.context = context;
    }

    public r a(Object customizer) {
        notificationCustomizer = customizer;
        return this;
    }
}
