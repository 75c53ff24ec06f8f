/*
 * Measures text for length limits in which a Chinese character takes two units, and finds where to
 * cut a text so it fits.
 */
package com.ss.union.gamecommon.util;

/**
 * Display length of a text: a CJK character (U+4E00–U+9FA5) counts 2, any other character 1.
 */
public class TextLengthUtils {

    private static int widthOf(char c) {
        return c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
    }

    public static int getCharLength(CharSequence text) {
        int length = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                length += widthOf(text.charAt(i));
            }
        }
        return length;
    }

    /**
     * End index of the longest start of text whose length is at most maxLength.
     */
    public static int getCutIndex(CharSequence text, int maxLength) {
        int length = 0;
        // A null text throws, and a maxLength below 1 gives a cut at 0.
        for (int i = 0; i < text.length(); i++) {
            length += widthOf(text.charAt(i));
            if (length > maxLength) {
                // Returns the index of the character that overflows: for "ab中" with maxLength 3,
                // the length runs 1, 2, 4, so the cut is at 2.
                return i;
            }
        }
        return text.length();
    }
}
