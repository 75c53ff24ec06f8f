/*
 * A verification-code input uses one EditText to take the keystrokes and lays a row of CodeView
 * boxes over it to show one character each. applyOptions must come first: it sets the length,
 * builds the EditText (limited to that length, text size 0) and then the boxes, whose first update
 * reads the EditText's text, so that order is required. The text-watcher, editor-action, click,
 * long-click and focus listeners are separate classes that are handed this view. focusInput takes
 * focus and, when the keyboard heuristic says the keyboard is down, posts ShowKeyboardRunnable
 * after 500 ms.
 */
package com.ss.union.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceManager;

import java.lang.reflect.Field;

public class VerifyCodeEditText extends RelativeLayout {
    /**
     * Package-visible so the listener helper classes in this package can reach them.
     */
    OnTextEditorStartListener onTextEditorStartListener;
    OnInputCompleteListener onInputCompleteListener;
    OnKeyboardWillShowListener onKeyboardWillShowListener;
    EditText editText;
    OnTextFinishListener onTextFinishListener;
    private Context context;

    /**
     * Replaced by Options.codeLengthOption in applyOptions.
     */
    int codeLength = 4;//设置验证码的位数
    //验证码的输入框的父布局
    private LinearLayout codeContainer;
    /**
     * One box per code character, indexed in input order.
     */
    CodeView[] codeViews;

    // 获取输入的验证码
    public String getVerifyCodeText() {
        // Returns an empty string before applyOptions has created the EditText.
        return editText != null ? editText.getText().toString().trim() : "";
    }

    @Override
    public void setOnCreateContextMenuListener(OnCreateContextMenuListener listener) {
        super.setOnCreateContextMenuListener(listener);
    }

    // 为验证码的输入框添加完成时的回调
    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        onInputCompleteListener = listener;
    }

    // 为输入软键盘时的回调
    public void setOnKeyboardWillShowListener(OnKeyboardWillShowListener listener) {
        onKeyboardWillShowListener = listener;
    }

    // 为验证码的输入框添加开始输入时的回调
    public void setOnTextEditorStartListener(OnTextEditorStartListener listener) {
        onTextEditorStartListener = listener;
    }

    // 为验证码的输入框添加完成时的回调
    public void setOnTextFinishListener(OnTextFinishListener listener) {
        onTextFinishListener = listener;
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    /**
     * Rounds to the nearest pixel, for example 3dp at density 2.625 gives 7.875+0.5=8.375, which
     * becomes 8.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * The container is added after the EditText, so it is drawn above it and only the boxes are
     * seen. Each box has width 0 and weight 1, so the boxes share the width left after the n-1
     * gaps equally; all boxes share one Style and one LayoutParams object.
     */
    private void initCodeViews(Options options) {
        codeContainer = new LinearLayout(context);
        codeContainer.setBackgroundColor(options.backgroundColor);
        RelativeLayout.LayoutParams containerParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        codeContainer.setLayoutParams(containerParams);
        codeContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(codeContainer);
        codeViews = new CodeView[codeLength];
        CodeView.Style style = new CodeView.Style();
        style.setFocusColor(options.focusColor);
        style.setCursorVisible(options.cursorVisible);
        style.setCursorColor(options.cursorColor);
        style.setBoxColor(options.boxColor);
        style.setBoxVisible(options.boxVisible);
        style.setGravity(options.gravity);
        style.setTextColor(options.textColor);
        style.setInputType(options.inputType);
        style.setErrorColor(options.errorColor);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams gapParams =
                new LinearLayout.LayoutParams(dpToPx(context, options.dividerWidth), ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < codeViews.length; i++) {
            codeViews[i] = new CodeView(context);
            codeViews[i].applyStyle(style);
            codeContainer.addView(codeViews[i], layoutParams);
            // A gap follows every box except the last, for example 4 boxes with 3 gaps.
            if (i < codeViews.length - 1) {
                View gapView = new View(context);
                gapView.setBackgroundColor(Color.TRANSPARENT);
                codeContainer.addView(gapView, gapParams);
            }
        }
        updateCodeViews(editText.getText());
    }

    /**
     * Order matters: the EditText's length filter and the box count both read codeLength, and
     * initCodeViews reads the EditText's text.
     */
    public void applyOptions(Options options) {
        codeLength = options.codeLengthOption;
        setupEditText(options.backgroundColor, options.inputType);
        initCodeViews(options);
    }

    private void setupEditText(int backgroundColor, int inputType) {
        editText = new EditText(context);
        editText.setId(ResourceManager.getInstance().getResourceId("id", "lg_input_verify_code_edit_text"));
        try {
            // This sets TextView's private cursor drawable by reflection; if the field is missing
            // the error is printed and setup goes on.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText,
                    ResourceManager.getInstance().getResourceId("drawable", "lg_verify_code_cursor_bg")); // 通过反射设置光标样式
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        editText.setCursorVisible(false);
        editText.setBackgroundColor(backgroundColor);
        editText.setTextSize(0);// 文字大小设为0，编辑框只用于接收输入
        editText.setInputType(inputType);
        // Caps the text at codeLength, so updateCodeViews never sees more characters than there
        // are boxes.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(codeLength)});
        // Stops the full-screen extract editor from showing the raw text in landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.addTextChangedListener(new VerifyCodeTextWatcher(this));
        editText.setOnEditorActionListener(new VerifyCodeEditorActionListener(this));
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // FILL_PARENT is the same as MATCH_PARENT.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(editText, layoutParams);
        editText.setOnLongClickListener(new VerifyCodeLongClickListener(this));
        editText.setOnClickListener(new VerifyCodeClickListener(this));
        editText.setOnFocusChangeListener(new VerifyCodeFocusChangeListener(this));
    }

    /**
     * Resets the boxes to their empty state with the cursor in the first box; it needs
     * applyOptions first.
     */
    public void clear() {
        editText.setText("");
        for (int i = 0; i < codeLength; i++) {
            codeViews[i].clearCode();
            if (i == 0) {
                codeViews[i].showCursor();
            }
        }
    }

    /**
     * Example with codeLength 4 and "12": boxes 0 and 1 show the digits, box 2 shows the cursor
     * and box 3 is cleared. At full length no box shows the cursor, and empty text puts the cursor
     * in box 0.
     */
    public void updateCodeViews(Editable editable) {
        if (editable.length() > 0) {
            int len = editable.length();
            for (int i = 0; i < codeLength; i++) {
                if (i < len) {
                    char value = editable.charAt(i);
                    codeViews[i].setText(String.valueOf(value));
                } else if (i == len) {
                    codeViews[i].showCursor();
                } else {
                    codeViews[i].clearCode();
                }
            }
        } else {
            for (int i = 0; i < codeLength; i++) {
                codeViews[i].clearCode();
                if (i == 0) {
                    codeViews[i].showCursor();
                }
            }
        }
    }

    /**
     * Both listeners get the same code, finish first and then complete; a null listener is
     * skipped.
     */
    void notifyFinished(String code) {
        if (onTextFinishListener != null) {
            onTextFinishListener.onTextFinish(code);
        }
        if (onInputCompleteListener != null) {
            onInputCompleteListener.onInputComplete(code);
        }
    }

    /**
     * Does nothing before applyOptions, and the cast needs the view to sit in an Activity.
     */
    public void focusInput() {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (!KeyboardUtils.isKeyboardShowing((Activity) getContext())) {
            postDelayed(new ShowKeyboardRunnable(this), 500);
        }
    }

    /**
     * Builder of display settings; each setter returns this for chaining. With the defaults the
     * cursor is off, the boxes are on, the gap is 0dp and the background is transparent.
     */
    public static class Options {
        private boolean cursorVisible;
        private boolean boxVisible = true;
        private int focusColor = Color.rgb(51, 119, 255);
        private int gravity = Gravity.CENTER;
        private int textColor = Color.rgb(20, 31, 51);
        private int boxColor = Color.rgb(237, 237, 240);
        private int cursorColor = Color.rgb(51, 119, 255);
        private int errorColor = Color.rgb(255, 91, 76);
        private int codeLengthOption = 4;
        private int backgroundColor = 0x00000000;
        private int dividerWidth;
        private int inputType = 18;

        public Options setCursorVisible(boolean visible) {
            cursorVisible = visible;
            return this;
        }

        public Options setBoxVisible(boolean visible) {
            boxVisible = visible;
            return this;
        }

        public Options setFocusColor(int focusColor) {
            this.focusColor = focusColor;
            return this;
        }

        public Options setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public Options setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Options setCursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public Options setDividerWidth(int dividerWidth) {
            this.dividerWidth = dividerWidth;
            return this;
        }

        public Options setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Options setBoxColor(int boxColor) {
            this.boxColor = boxColor;
            return this;
        }

        public Options setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Stored apart from the view's codeLength and copied in only by applyOptions.
         */
        public Options setCodeLength(int codeLength) {
            this.codeLengthOption = codeLength;
            return this;
        }

    }

    /**
     * Receives the code from notifyFinished, before OnInputCompleteListener.
     */
    public interface OnTextFinishListener {
        void onTextFinish(String code);
    }

    public interface OnTextEditorStartListener {
        void onStart();
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String code);
    }

    public interface OnKeyboardWillShowListener {
        void onKeyboardWillShow();
    }

}
