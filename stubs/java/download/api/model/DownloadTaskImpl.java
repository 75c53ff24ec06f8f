/*
 * Stand-in for the downloader's task value (download.api.model.DownloadTaskImpl) and builder.
 */
package download.api.model;

public class DownloadTaskImpl implements DownloadTask {
    private long id;
    private String downloadUrl;
    private String packageName;
    private String appName;
    private String logExtra;
    private long extraValue;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public static class Builder {
        private final DownloadTaskImpl task = new DownloadTaskImpl();

        public Builder setId(long id) {
            task.id = id;
            return this;
        }

        public Builder setDownloadUrl(String url) {
            task.downloadUrl = url;
            return this;
        }

        public Builder setPackageName(String packageName) {
            task.packageName = packageName;
            return this;
        }

        public Builder setAppName(String appName) {
            task.appName = appName;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            task.logExtra = logExtra;
            return this;
        }

        public Builder setExtraValue(long value) {
            task.extraValue = value;
            return this;
        }

        public DownloadTaskImpl build() {
            return task;
        }
    }
}
