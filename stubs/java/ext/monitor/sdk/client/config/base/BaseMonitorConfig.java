/*
 * Stand-in for the network monitor's settings (ext.monitor.sdk.client.config.base.BaseMonitorConfig),
 * which the app subclasses.
 */
package ext.monitor.sdk.client.config.base;

import android.content.Context;

public abstract class BaseMonitorConfig {
    public abstract Context getContext();

    public abstract String getAppId();

    public abstract String[] getReportHosts();

    public abstract boolean isEnabled();

    public abstract int getVersionCode();
}
