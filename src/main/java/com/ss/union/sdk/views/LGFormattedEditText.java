/*
 * Keeps the shown text grouped as the user types. A TextWatcher strips all spaces, regroups the
 * rest with format, and writes the result back while the formatting flag blocks the nested
 * callback. Each digit of the format style is one group length.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that groups what is typed with spaces, e.g. format style "344" shows "123 4567 8901".
 * Without a format style the text is left as typed. getRealText gives the text without the spaces.
 */
public class LGFormattedEditText extends EditText {
    private String formatStyle;
    /**
     * True only while the watcher writes its own result, so the afterTextChanged call that write
     * triggers returns at once instead of recursing.
     */
    private boolean formatting;

    public LGFormattedEditText(Context context) {
        this(context, null);
    }

    public LGFormattedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LGFormattedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new FormatWatcher());
    }

    /**
     * Each digit is the length of one group; the text is regrouped at once.
     */
    public void setFormatStyle(String formatStyle) {
        this.formatStyle = formatStyle;
        // Feeding the space-free text back through setText runs the watcher, which regroups it
        // under the new style.
        setText(getRealText());
    }

    public String getRealText() {
        return getText().toString().replace(" ", "");
    }

    String format(String raw) {
        if (formatStyle == null || formatStyle.isEmpty()) {
            return raw;
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        // Example: style "344" and raw "12345678901" give "123", " 4567" and " 8901". The loop
        // stops early once the raw text runs out, so "12345" gives "123 45".
        for (int i = 0; i < formatStyle.length() && pos < raw.length(); i++) {
            int end = Math.min(raw.length(), pos + Character.digit(formatStyle.charAt(i), 10));
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(raw, pos, end);
            pos = end;
        }
        // Characters beyond the last group stay in it.
        out.append(raw.substring(pos));
        return out.toString();
    }

    private class FormatWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                return;
            }
            // Spaces are stripped before the comparison, so with no format style a typed space
            // makes the texts differ and is removed.
            String formatted = format(s.toString().replace(" ", ""));
            if (!formatted.equals(s.toString())) {
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                // The caret goes to the end after a rewrite, because inserted or removed spaces
                // would leave it in the wrong place.
                setSelection(s.length());
            }
        }
    }
}
