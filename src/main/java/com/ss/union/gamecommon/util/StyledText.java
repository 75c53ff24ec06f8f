/*
 * Wraps a text in a SpannableString so colour and clickable spans can be laid on by index, then
 * handed to a view through build.
 */
package com.ss.union.gamecommon.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Colours and click spans over ranges of one text. A range outside the text is ignored.
 */
public class StyledText {
    private final SpannableString text;

    private StyledText(String text) {
        // A null text becomes empty, where every range fails the check.
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static StyledText of(String text) {
        return new StyledText(text);
    }

    private boolean inRange(int start, int end) {
        // End is exclusive and an empty range is refused: for "abc", (0, 3) passes, while (1, 1)
        // and (2, 4) do not.
        return start >= 0 && start < end && end <= text.length();
    }

    public void setColor(int color, int start, int end) {
        if (inRange(start, end)) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
            text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setClickSpan(ClickableSpan span, int start, int end) {
        if (inRange(start, end)) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public CharSequence build() {
        // Returns the live text, so spans set after build still show in what was returned.
        return text;
    }
}
