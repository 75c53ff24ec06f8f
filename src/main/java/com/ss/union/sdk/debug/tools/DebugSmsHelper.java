/*
 * Both checks are static and stateless. A phone counts as a debug number only while SandboxUtil
 * reports the sandbox, and a code counts only if it is exactly four digits.
 */
package com.ss.union.sdk.debug.tools;

import android.text.TextUtils;

import com.ss.union.gamecommon.util.SandboxUtil;

import java.util.regex.Pattern;

/**
 * In the sandbox no SMS is sent: a number typed there is a debug number, and its code goes to the
 * game server's pre-auth login instead of the account SDK.
 */
public class DebugSmsHelper {
    /**
     * Example: "0421" matches, while "421", "04210" and "04a1" do not; matches() needs the whole
     * string to fit.
     */
    private static final Pattern CODE = Pattern.compile("^[0-9]{4}$");

    public static boolean isDebugRemark(String phone) {
        // Any non-empty text qualifies, with no check of its format, so outside the sandbox this
        // is always false.
        return SandboxUtil.isSandbox() && !TextUtils.isEmpty(phone);
    }

    /**
     * A debug code has the four digits of the code boxes.
     */
    public static boolean isDebugCode(String code) {
        return code != null && CODE.matcher(code).matches();
    }
}
