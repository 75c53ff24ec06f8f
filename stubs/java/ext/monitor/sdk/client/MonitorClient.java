/*
 * Stand-in for the network monitor client (ext.monitor.sdk.client.MonitorClient). It has no url
 * rewrite rules, so replaceUrl gives the url back; it accepts the config, responses and errors it
 * is given. Nothing is sent anywhere.
 */
package ext.monitor.sdk.client;

import ext.monitor.sdk.client.config.base.BaseMonitorConfig;

import sdk.monitor.event.MonitorEvent;
import sdk.monitor.event.MonitorResponseEvent;

public class MonitorClient {
    private static final MonitorClient instance = new MonitorClient();

    protected MonitorClient() {
    }

    public static MonitorClient getInstance() {
        return instance;
    }

    public void init(BaseMonitorConfig monitorConfig) {
    }

    public String replaceUrl(String key, String url) {
        return url;
    }

    public void reportResponse(String key, MonitorEvent event, MonitorResponseEvent response) {
    }

    public void reportError(String key, MonitorEvent event, Throwable error) {
    }
}
