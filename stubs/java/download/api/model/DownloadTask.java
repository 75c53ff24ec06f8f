/*
 * Stand-in for the downloader's task (download.api.model.DownloadTask).
 */
package download.api.model;

public interface DownloadTask {
    long getId();

    String getDownloadUrl();

    String getPackageName();

    String getAppName();

    String getLogExtra();

    long getExtraValue();
}
