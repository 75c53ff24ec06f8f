/*
 * Holder for a nickname and a uid; the bind response path fills only nickname.
 */
package app.login.result;

public class NicknameResult {
    public String nickname;
    public String uid;
}
