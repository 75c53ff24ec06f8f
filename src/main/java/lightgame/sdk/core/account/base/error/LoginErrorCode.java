/*
 * Pairs a failure with a fixed numeric code and text. CANCEL_SWITCH carries -1004, the code the
 * tests expect when the switch or bind window is closed.
 */
package lightgame.sdk.core.account.base.error;

/**
 * 登录窗口返回给游戏的错误码
 */
public enum LoginErrorCode {
    CANCEL_SWITCH(-1004, "用户取消切换帐号");

    private final int code;
    private final String message;

    LoginErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
