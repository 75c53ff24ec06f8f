/*
 * Two static helpers for the nickname step: a null-tolerant check of the user's needNickname flag,
 * and a mapping from login result type to the dialog entry key.
 */
package gamesdk.union.core.login.account.view.dialog.nickname;

import com.ss.union.login.sdk.model.User;

/**
 * Whether the nickname dialog follows a login, and which entry it reports.
 */
public class NicknameChecker {

    /**
     * The server's login answer says so (need_nickname).
     */
    public static boolean needsNickname(User user) {
        return user != null && user.needNickname;
    }

    /**
     * Maps a login result code to the UpdateNickNameFragment entry key.
     */
    public static String getNicknameTitle(String resultType) {
        if ("switch_account".equals(resultType)) {
            return "switch_to_phone";
        }
        if ("visitor_bind".equals(resultType)) {
            return "visitor_bind";
        }
        // Any other value, null included, falls through to nick_name_login. Calling equals on the
        // literals keeps a null resultType from throwing.
        return "nick_name_login";
    }
}
