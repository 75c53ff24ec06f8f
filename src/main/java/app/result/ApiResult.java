/*
 * Base result holding a numeric code and an optional message. getMessage prefers a message that
 * was set explicitly and otherwise maps the code to a built-in text, falling back to the generic
 * system-error text for unknown codes.
 */
package app.result;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiResult {

    private int code;
    private String message = null;
    /**
     * Protected, so subclasses can add or override code-to-text entries after this constructor
     * fills the defaults.
     */
    protected Map<Integer, String> messages = new HashMap<>();

    public ApiResult() {
        messages.put(0, "成功");
        messages.put(-1004, "您好，您已取消操作");
        messages.put(-202, "系统错误，请稍后再试");
        messages.put(-203, "参数错误");
        messages.put(-204, "SDK还未初始化完成");
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public String getMessage() {
        // A null or empty message counts as unset; for example, code -203 with no message yields
        // the parameter-error text, and code 7 yields the system-error text.
        if (TextUtils.isEmpty(message)) {
            return messages.get(code) == null ?
                    "系统错误，请稍后再试" : messages.get(code);
        } else {
            return message;
        }
    }

}
