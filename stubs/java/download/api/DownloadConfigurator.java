/*
 * Stand-in for the downloader's settings (download.api.DownloadConfigurator). The downloader
 * stand-in shows no dialogs or notifications: the UI, policy and notification hooks are kept as
 * given; the event logger and the state listeners are told of every download.
 */
package download.api;

import com.ss.android.socialbase.downloader.downloader.DownloaderConfig;

import download.api.callback.DownloadSettingListener;
import download.api.callback.DownloadStateChangeListener;
import download.api.callback.EventLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadConfigurator {
    private final List<DownloadStateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
    private volatile EventLogger eventLogger;
    /**
     * These hooks and policies are only stored and never read in this stub, so no dialogs,
     * notifications or download policies take effect, unlike the real downloader, which applies
     * them.
     */
    private DownloadSettingListener settingListener;
    private Object notificationHandler;
    private Object uiFactory;
    private Object backgroundNotificationConfig;
    private Object notificationConfig;
    private Object dialogPolicy;
    private Object finishDialogPolicy;
    private Object wifiPolicy;
    private Object fileLimitPolicy;
    private Object textProvider;
    private String fileProviderAuthority;
    private DownloaderConfig downloaderConfig;

    public DownloadConfigurator setDownloadSettingListener(DownloadSettingListener listener) {
        settingListener = listener;
        return this;
    }

    public DownloadConfigurator setNotificationHandler(Object handler) {
        notificationHandler = handler;
        return this;
    }

    public DownloadConfigurator setUiFactory(Object factory) {
        uiFactory = factory;
        return this;
    }

    public DownloadConfigurator setBackgroundNotificationConfig(Object config) {
        backgroundNotificationConfig = config;
        return this;
    }

    public DownloadConfigurator setNotificationConfig(Object config) {
        notificationConfig = config;
        return this;
    }

    public DownloadConfigurator setDialogPolicy(Object policy) {
        dialogPolicy = policy;
        return this;
    }

    public DownloadConfigurator setFinishDialogPolicy(Object policy) {
        finishDialogPolicy = policy;
        return this;
    }

    public DownloadConfigurator setWifiPolicy(Object policy) {
        wifiPolicy = policy;
        return this;
    }

    public DownloadConfigurator setFileLimitPolicy(Object policy) {
        fileLimitPolicy = policy;
        return this;
    }

    public DownloadConfigurator setTextProvider(Object provider) {
        textProvider = provider;
        return this;
    }

    public DownloadConfigurator setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    public DownloadConfigurator setDownloaderConfig(DownloaderConfig config) {
        downloaderConfig = config;
        return this;
    }

    public DownloadConfigurator addStatusChangeListener(DownloadStateChangeListener listener) {
        stateListeners.add(listener);
        return this;
    }

    public DownloadConfigurator setEventLogger(EventLogger logger) {
        eventLogger = logger;
        return this;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public List<DownloadStateChangeListener> getStateListeners() {
        return stateListeners;
    }
}
