/*
 * Checks a typed phone number against the pattern of its area code and configures the grouping and
 * length of the phone input. The area decides everything: +886, +852 and +853 have their own
 * rules, and every other code, unknown ones included, falls back to the mainland pattern.
 */
package com.ss.union.gamecommon.util;

import android.text.InputFilter;

import com.ss.union.login.sdk.model.CountryCode;
import com.ss.union.sdk.views.LGFormattedEditText;

import java.util.regex.Pattern;

/**
 * Phone number rules per area code. A null area is mainland China (+86), the page's default.
 */
public class PhoneUtils {
    /**
     * Eleven digits starting with 1, e.g. 13800000000; spaces or a plus sign make the check fail.
     */
    private static final Pattern MAINLAND = Pattern.compile("^1[0-9]{10}$");
    // Taiwan mobiles are 9 digits after +886, often typed with the domestic leading 0.
    private static final Pattern TAIWAN = Pattern.compile("^0?9[0-9]{8}$");
    // Hong Kong and Macau numbers have 8 digits.
    private static final Pattern EIGHT_DIGITS = Pattern.compile("^[0-9]{8}$");

    private static String areaOf(CountryCode area) {
        return area == null ? "+86" : area.code;
    }

    public static boolean isValidPhone(CountryCode area, String phone) {
        if (phone == null) {
            return false;
        }
        switch (areaOf(area)) {
            case "+886":
                return TAIWAN.matcher(phone).matches();
            case "+852":
            case "+853":
                return EIGHT_DIGITS.matcher(phone).matches();
            default:
                // Every area not listed above, not only +86, is checked as a mainland number.
                return MAINLAND.matcher(phone).matches();
        }
    }

    /**
     * Only Taiwan numbers may carry the domestic prefix that is dropped after the area code.
     */
    public static boolean needsFormat(CountryCode area) {
        return "+886".equals(areaOf(area));
    }

    /**
     * Drops one leading 0 only, so "0912345678" becomes "912345678"; a null phone throws
     * NullPointerException.
     */
    public static String format(String phone) {
        return phone.startsWith("0") ? phone.substring(1) : phone;
    }

    /**
     * Mainland numbers show as 3-4-4, the other areas in groups of three; 13 characters hold the
     * longest number with its spaces.
     */
    public static void setupPhoneInput(LGFormattedEditText input, CountryCode area) {
        // A mainland number takes 11 digits plus 2 group spaces, exactly the 13 characters the
        // filter allows.
        input.setFormatStyle("+86".equals(areaOf(area)) ? "344" : "333333333333333333");
        // The cap counts spaces too, and it is the same 13 characters for every area.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
    }
}
