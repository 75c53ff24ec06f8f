package app.login.model;

import com.ss.union.login.sdk.model.User;

/**
 * Starts with typeCode -1; user stays null until set after construction.
 */
public class TokenLoginRequest extends LoginResult {
    public String password;
    public String account;
    public String token;
    public User user;

    public TokenLoginRequest(String account, String password, String token) {
        super(-1);
        this.password = password;
        this.account = account;
        this.token = token;
    }
}
