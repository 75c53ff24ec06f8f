/*
 * Receives either a logged-in user or an error, each with an integer login type.
 */
package app.login.listener;

import com.ss.union.login.sdk.model.User;

import sdk.login.api.ApiException;

public interface LoginListener {
    void onUserLogin(User user, int loginType);
    void onRequestLogin(ApiException accountError, int loginType);
}
