/*
 * Wraps one view with chainable helpers for setting text, setting a click listener and
 * underlining; the text helpers do nothing unless the view is a TextView.
 */
package app.ui;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceManager;

public class ViewHelper {
    private View view;

    public ViewHelper(View view) {
        this.view = view;
    }

    public ViewHelper setText(String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHelper setTextByResName(String resName) {
        // The name is looked up as a string resource id, which setTextRes then resolves through
        // the view's own context.
        int resId = ResourceManager.getInstance().getResourceId("string", resName);
        setTextRes(resId);
        return this;
    }

    public <T extends View> T getView() {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (T) view;
    }

    public ViewHelper setTextRes(int resId) {
        return setText(view.getContext().getString(resId));
    }

    public ViewHelper setOnClick(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHelper underline() {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // setFlags replaces the paint's whole flag set, so anti-aliasing has to be switched on
            // again on the next line.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            textView.getPaint().setAntiAlias(true);
        }
        return this;
    }
}
