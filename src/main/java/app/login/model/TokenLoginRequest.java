/*
 * Login result for a token login that carries the account id, the login type as a string, the did
 * value and the resulting user; its type code is -1.
 */
package app.login.model;

import com.ss.union.login.sdk.model.User;

public class TokenLoginRequest extends LoginResult {
    public String loginType;
    public String accountId;
    public String did;
    public User user;

    public TokenLoginRequest(String accountId, String loginType, String did) {
        super(-1);
        this.loginType = loginType;
        this.accountId = accountId;
        this.did = did;
    }
}
