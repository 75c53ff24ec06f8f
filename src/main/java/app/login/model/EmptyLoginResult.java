/*
 * Login result with no extra fields and type code 0; its constructor is protected.
 */
package app.login.model;

public class EmptyLoginResult extends LoginResult {
    protected EmptyLoginResult() {
        super(0);
    }
}
