/*
 * Callback that reports a failure as an integer code and a message.
 */
package app.login.listener;

public interface ErrorCallback {
    void onError(int code, String message);
}
