/*
 * Base class for login outcomes. It holds the server error code, message, user id, ticket, session
 * key and a type code that each subclass fixes (0 or -1 in these subclasses). Its methods sort the
 * error code into account, token-required and third-party cases.
 */
package app.login.model;

import android.text.TextUtils;

public abstract class LoginResult {
    public int errorCode;

    public String message;
    public String userId;
    public String ticket;
    public String sessionKey;
    public int typeCode;

    /**
     * Each login type pairs an int code with the string that toLoginTypeName compares against.
     */
    public enum LoginType {
        LOGIN_TYPE_PHONE(0, "MOBILE_PHONE"),
        LOGIN_TYPE_GUEST(1, "GUEST"),
        LOGIN_TYPE_TT(2, "TOUTIAO_AUTH"),
        LOGIN_TYPE_DY(3, "DOUYIN_AUTH"),
        LOGIN_TYPE_CLOUD_PHONE(4, "APP_CLOUD_MOBILE");

        final int code;
        final String value;

        LoginType(int code, String value) {
            this.code = code;
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public LoginResult(int typeCode) {
        this.typeCode = typeCode;
    }

    // Error codes strictly between 1100 and 1199 are account errors
    public boolean isAccountError() {
        int i = this.errorCode;
        return i > 1100 && i < 1199;
    }

    /**
     * True only for 1101 to 1103 with a non-empty userId, so 1102 with a null userId gives false.
     */
    public boolean isTokenRequired() {
        int i;
        return (((i = this.errorCode) == 1101) || i == 1102 || i == 1103) && !TextUtils.isEmpty(this.userId);
    }

    /**
     * Codes 1104 and 1105 also fall inside the account-error range.
     */
    public boolean isThirdPartyError() {
        int i = this.errorCode;
        return i == 1104 || i == 1105;
    }
}
