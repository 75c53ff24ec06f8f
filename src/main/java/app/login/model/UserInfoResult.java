/*
 * Login result that carries a fetched user, with type code -1.
 */
package app.login.model;

import com.ss.union.login.sdk.model.User;

public class UserInfoResult extends LoginResult {
    public User user;

    public UserInfoResult() {
        super(-1);
    }
}
