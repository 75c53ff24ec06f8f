/*
 * Login result that pairs an enum login type with the resulting user; its type code is -1.
 */
package app.login.model;

import com.ss.union.login.sdk.model.User;

public class UserLoginRequest extends LoginResult {
    public LoginType loginType;
    public User user;

    public UserLoginRequest(LoginType loginType) {
        super(-1);
        this.loginType = loginType;
    }
}
