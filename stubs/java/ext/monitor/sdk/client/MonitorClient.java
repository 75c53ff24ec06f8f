/*
 * Stand-in for the network monitor client (ext.monitor.sdk.client.MonitorClient; the SDK also
 * reaches it as sdk.monitor.MonitorClient). It has no url rewrite rules, so replaceUrl gives the
 * url back; it records the responses and errors it is given while its config is enabled (none
 * before init). Nothing is sent anywhere.
 */
package ext.monitor.sdk.client;

import ext.monitor.sdk.client.config.base.BaseMonitorConfig;

import sdk.monitor.event.MonitorEvent;
import sdk.monitor.event.MonitorResponseEvent;

import java.util.ArrayList;
import java.util.List;

public class MonitorClient {
    private static final sdk.monitor.MonitorClient instance = new sdk.monitor.MonitorClient();
    private BaseMonitorConfig config;
    private final List<Object[]> records = new ArrayList<>();

    protected MonitorClient() {
    }

    public static sdk.monitor.MonitorClient getInstance() {
        return instance;
    }

    public synchronized void init(BaseMonitorConfig monitorConfig) {
        config = monitorConfig;
    }

    public String replaceUrl(String key, String url) {
        return url;
    }

    public synchronized void reportResponse(String key, MonitorEvent event, MonitorResponseEvent response) {
        if (config != null && config.isEnabled()) {
            records.add(new Object[]{key, event, response});
        }
    }

    public synchronized void reportError(String key, MonitorEvent event, Throwable error) {
        if (config != null && config.isEnabled()) {
            records.add(new Object[]{key, event, error});
        }
    }
}
