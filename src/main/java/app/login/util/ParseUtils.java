/*
 * Lenient string helpers: parseInt gives 0 for null, empty or non-numeric text such as "12a", and
 * nullToEmpty turns null into "".
 */
package app.login.util;

import android.text.TextUtils;

public class ParseUtils {

    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
