/*
 * Stand-in for the downloader's task (download.api.model.DownloadTask).
 */
package download.api.model;

import e.g.a.c.a.b.c_2;

public interface DownloadTask extends c_2 {
    long getId();

    String getPackageName();

    String getAppName();

    String getLogExtra();

    long getExtraValue();
}
