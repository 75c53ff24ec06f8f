/*
 * Login result that holds a guest id and a login type, with type code 0.
 */
package app.login.model;

public class AccountLoginRequest extends LoginResult {
    public String guestId;
    public LoginType loginType;

    protected AccountLoginRequest() {
        super(0);
    }
}
