/*
 * Stand-in for the ad SDK's init settings (com.bytedance.sdk.openadsdk.TTAdConfig) and builder,
 * with the download event logger the app hooks in.
 */
package com.bytedance.sdk.openadsdk;

import download.api.callback.EventLogger;

/**
 * The settings have no getters here, so nothing reads them back; the SDK's TTAdConfig exposes
 * getters such as getAppId().
 */
public class TTAdConfig {
    private String appId;
    private String appName;
    private boolean paid;
    private boolean supportMultiProcess;
    private boolean useTextureView;
    private boolean debug;
    private boolean allowShowPageWhenScreenLock;
    private boolean allowShowNotify;
    private boolean asyncInit;
    private int titleBarTheme;
    private String data;
    private String keywords;
    private int[] directDownloadNetworkType;
    private TTCustomController customController;
    private EventLogger downloadEventLogger;

    public void setTTDownloadEventLogger(EventLogger logger) {
        downloadEventLogger = logger;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder paid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder asyncInit(boolean async) {
            config.asyncInit = async;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder keywords(String keywords) {
            config.keywords = keywords;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        /**
         * Returns the builder's own config, so later setter calls still change it; the SDK's
         * builder makes a new TTAdConfig in build().
         */
        public TTAdConfig build() {
            return config;
        }
    }
}
