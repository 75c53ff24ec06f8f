/*
 * Carries one API call's outcome: code, message, log id and server time.
 */
package app.net.api;

public class ApiResult {
    public int code;
    public String message;
    public String logId;
    public long serverTimestamp;
}
