package app.login.listener;

import sdk.login.api.ApiException;

/**
 * setFlags reports email and phone presence; handleLoginType receives the account error.
 */
public interface FlagsCallback {
    void setFlags(boolean hasEmail, boolean hasPhone);
    void handleLoginType(ApiException accountError);
}
