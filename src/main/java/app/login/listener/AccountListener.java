/*
 * Listener that receives an access and refresh token pair, or an account error.
 */
package app.login.listener;

import sdk.login.api.ApiException;

public interface AccountListener {
    void onTokens(String accessToken, String refreshToken);
    void onUserResult(ApiException ex);
}
