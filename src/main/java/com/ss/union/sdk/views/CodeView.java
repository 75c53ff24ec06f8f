/*
 * Draws one box of a code input: a character or dot, a blinking cursor, or empty. A Style set
 * through applyStyle supplies every colour and flag. The box outline is a GradientDrawable whose
 * stroke colour marks the state: focus colour with text or cursor, box colour when empty. setText,
 * showCursor and clearCode each fully reset the box, so callers can switch states in any order.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One box of VerifyCodeEditText: a character, a blinking cursor with the focus colour, or empty
 * with the box colour. Password input types show a dot instead of the character.
 */
public class CodeView extends FrameLayout {
    private final TextView textView;
    private final View cursorView;
    /**
     * The same drawable is kept and re-stroked for every state change, and it serves as the
     * background only when boxVisible is set.
     */
    private final GradientDrawable boxDrawable = new GradientDrawable();
    /**
     * Until applyStyle runs, a default Style gives zero colours, which draw as transparent.
     */
    private Style style = new Style();

    public CodeView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cursorView = new View(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Cursor is 2 dp by 20 dp, rounded: at density 3 that is (int) 6.5 = 6 px wide and (int)
        // 60.5 = 60 px tall.
        LayoutParams cursorParams = new LayoutParams((int) (2 * density + 0.5F), (int) (20 * density + 0.5F));
        cursorParams.gravity = Gravity.CENTER;
        addView(cursorView, cursorParams);
        cursorView.setVisibility(GONE);
    }

    public void applyStyle(Style style) {
        this.style = style;
        textView.setGravity(style.gravity);
        textView.setTextColor(style.textColor);
        cursorView.setBackgroundColor(style.cursorColor);
        // Colour 0 makes the fill transparent, so only the stroke draws.
        boxDrawable.setColor(0);
        setBackground(style.boxVisible ? boxDrawable : null);
        setBoxColor(style.boxColor);
    }

    public void setText(String text) {
        hideCursor();
        // isPassword reads the style's input type, so it only works after applyStyle has set the
        // style.
        textView.setText(isPassword() ? "\u2022" : text);
        setBoxColor(style.focusColor);
    }

    /**
     * Empties the text first so the cursor shows alone. With cursorVisible false, the box still
     * takes the focus colour but shows no cursor.
     */
    public void showCursor() {
        textView.setText("");
        setBoxColor(style.focusColor);
        if (style.cursorVisible) {
            cursorView.setVisibility(VISIBLE);
            // Fades 1 to 0 over 500 ms and back, repeating until hideCursor clears the animation.
            AlphaAnimation blink = new AlphaAnimation(1f, 0f);
            blink.setDuration(500);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            cursorView.startAnimation(blink);
        }
    }

    public void clearCode() {
        hideCursor();
        textView.setText("");
        setBoxColor(style.boxColor);
    }

    private void hideCursor() {
        cursorView.clearAnimation();
        cursorView.setVisibility(GONE);
    }

    private void setBoxColor(int color) {
        // Stroke width is one dp rounded to whole pixels, e.g. 3 px at density 3 and 1 px at
        // density 1.
        boxDrawable.setStroke((int) (getResources().getDisplayMetrics().density + 0.5F), color);
    }

    private boolean isPassword() {
        // Only the variation bits are compared, so a number password and a text password both hide
        // the character.
        int variation = style.inputType & InputType.TYPE_MASK_VARIATION;
        return variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    /**
     * Plain holder of the box settings. Changes to it reach a CodeView only when it is passed to
     * applyStyle, which applies the colours, gravity and background at that moment.
     */
    public static class Style {
        private int focusColor;
        private boolean cursorVisible;
        private int cursorColor;
        private int boxColor;
        private boolean boxVisible = true;
        private int gravity = Gravity.CENTER;
        private int textColor;
        private int inputType;
        private int errorColor;

        public void setFocusColor(int focusColor) {
            this.focusColor = focusColor;
        }

        public void setCursorVisible(boolean cursorVisible) {
            this.cursorVisible = cursorVisible;
        }

        public void setCursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
        }

        public void setBoxColor(int boxColor) {
            this.boxColor = boxColor;
        }

        public void setBoxVisible(boolean boxVisible) {
            this.boxVisible = boxVisible;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public void setErrorColor(int errorColor) {
            this.errorColor = errorColor;
        }
    }
}
