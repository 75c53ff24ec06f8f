/*
 * Stand-in for a network monitor response record (sdk.monitor.event.MonitorResponseEvent): status
 * code and headers.
 */
package sdk.monitor.event;

import java.util.Map;

public class MonitorResponseEvent {
    public final int code;
    public final Map<String, String> headers;

    public MonitorResponseEvent(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
    }
}
