package app.login.listener;

import sdk.login.api.ApiException;

/**
 * Real-name result: setFlags reports whether the identity is verified and whether the player is
 * adult; handleLoginType receives the error (e.g. -1004 when the player closed the form).
 */
public interface FlagsCallback {
    void setFlags(boolean verified, boolean adult);
    void handleLoginType(ApiException accountError);
}
