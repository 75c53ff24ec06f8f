/*
 * Login result for a third-party login that holds the enum login type and the resulting user, with
 * type code -1.
 */
package app.login.model;

import com.ss.union.login.sdk.model.User;

public class ThirdPartyLoginRequest extends LoginResult {
    public LoginType loginType;
    public User user;

    public ThirdPartyLoginRequest(LoginType loginType) {
        super(-1);
        this.loginType = loginType;
    }
}
