/*
 * Receives a verification result, or a failure code and message instead.
 */
package game.sdk.anti.callback;

public interface VerifyCallback {

    void onVerified(boolean validated, boolean isAdult);

    void onFail(int code, String message);
}
