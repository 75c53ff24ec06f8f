/*
 * Checked exception holding an API error code and message; getMessage() stays null because the
 * message is not passed to Exception, so read getErrorMessage().
 */
package sdk.login.api;

public class ApiException extends Exception {
    private int errorCode;
    private String errorMessage;

    public ApiException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
