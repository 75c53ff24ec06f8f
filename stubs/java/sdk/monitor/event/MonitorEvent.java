/*
 * Stand-in for a network monitor event (sdk.monitor.event.MonitorEvent): the url asked.
 */
package sdk.monitor.event;

public class MonitorEvent {
    public final String url;
    public final long time = System.currentTimeMillis();

    public MonitorEvent(String url) {
        this.url = url;
    }
}
