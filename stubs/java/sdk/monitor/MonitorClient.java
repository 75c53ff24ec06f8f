/*
 * Stand-in for the network monitor client under the package name the request layer uses
 * (sdk.monitor.MonitorClient): the same single client as ext.monitor.sdk.client.MonitorClient.
 */
package sdk.monitor;

public class MonitorClient extends ext.monitor.sdk.client.MonitorClient {
}
