/*
 * Login result that carries a nickname, with the type code chosen by the caller.
 */
package app.login.model;

public class CodeResponse extends LoginResult {
    public String nickname;

    public CodeResponse(int typeCode) {
        super(typeCode);
    }
}
