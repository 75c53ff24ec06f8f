/*
 * Callback that receives a failure's integer code and message text.
 */
package app.login.listener;

public interface FailureCallback {
    void onFailure(int code, String message);
}
