/*
 * Stand-in for the downloader's download info (download.api.model.DownloadInfo): task id, url,
 * file, state and bytes so far.
 */
package download.api.model;

public class DownloadInfo {
    public static final int IDLE = 0;
    public static final int RUNNING = 1;
    public static final int FINISHED = 2;
    public static final int FAILED = 3;
    public static final int CANCELED = 4;

    private final long id;
    private final String url;
    private final String savePath;
    volatile int status;
    volatile long currentBytes;
    volatile long totalBytes = -1;

    public DownloadInfo(long id, String url, String savePath) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /** -1 while unknown. */
    public long getTotalBytes() {
        return totalBytes;
    }

    public void update(int newStatus, long current, long total) {
        status = newStatus;
        currentBytes = current;
        totalBytes = total;
    }
}
