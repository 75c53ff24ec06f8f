/*
 * Stand-in for the downloader's event settings (download.api.model.DownloadEventConfig): the tags
 * its events carry and which events are reported.
 */
package download.api.model;

public class DownloadEventConfig {
    String clickButtonTag;
    String clickStartTag;
    String clickPauseTag;
    String clickContinueTag;
    String clickInstallTag;
    String clickOpenTag;
    String downloadFailedTag;
    boolean eventEnabled;
    boolean downloadEventEnabled;
    boolean installEventEnabled;

    public boolean isEventEnabled() {
        return eventEnabled;
    }

    public boolean isDownloadEventEnabled() {
        return eventEnabled && downloadEventEnabled;
    }

    /** The tag of a click event. */
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    /** The tag of a download event. */
    public String getDownloadTag(boolean failed) {
        return failed ? downloadFailedTag : clickStartTag;
    }

    public static class Builder {
        private final DownloadEventConfig config = new DownloadEventConfig();

        public Builder setClickButtonTag(String tag) {
            config.clickButtonTag = tag;
            return this;
        }

        public Builder setClickStartTag(String tag) {
            config.clickStartTag = tag;
            return this;
        }

        public Builder setClickPauseTag(String tag) {
            config.clickPauseTag = tag;
            return this;
        }

        public Builder setClickContinueTag(String tag) {
            config.clickContinueTag = tag;
            return this;
        }

        public Builder setClickInstallTag(String tag) {
            config.clickInstallTag = tag;
            return this;
        }

        public Builder setClickOpenTag(String tag) {
            config.clickOpenTag = tag;
            return this;
        }

        public Builder setDownloadFailedTag(String tag) {
            config.downloadFailedTag = tag;
            return this;
        }

        public Builder setEventEnabled(boolean enabled) {
            config.eventEnabled = enabled;
            return this;
        }

        public Builder setDownloadEventEnabled(boolean enabled) {
            config.downloadEventEnabled = enabled;
            return this;
        }

        public Builder setInstallEventEnabled(boolean enabled) {
            config.installEventEnabled = enabled;
            return this;
        }

        public DownloadEventConfig build() {
            return config;
        }
    }
}
