/*
 * Base dialog fragment that configures its window, inflates a subclass layout and runs a fixed
 * setup sequence. onCreateView first applies window settings from overridable hooks: no title,
 * transparent background, optional fullscreen, soft input, gravity, size and dim. It then inflates
 * getLayoutId. onActivityCreated runs initData, bindEvents, initViews and loadData when
 * isDataReady holds, and dismisses otherwise. The isShown flag, set by show and cleared on
 * dismissal, stops the same instance being shown twice.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    private Context context;
    private boolean isShown = false;
    /**
     * Optional hook called from onDismiss with the dismissed dialog; null means no callback.
     */
    protected DismissListener dismissCallback;

    @Override
    public void dismiss() {
        // Routed to dismissAllowingStateLoss so dismissing after the host has saved its state does
        // not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Errors from the framework dismiss are swallowed so that isShown is still reset
            // below.
            super.dismissAllowingStateLoss();
        } catch (Throwable t) {
        }
        isShown = false;
    }

    protected abstract int getLayoutId();

    protected boolean isDialogCancelable() {
        return false;
    }

    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    protected abstract boolean isDataReady();

    protected void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // requestFeature must run before the dialog has content, which is why setupWindow is
        // called from onCreateView before inflation.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (isFullScreen()) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // On Android P and above, content also extends into the display cutout's short edges
            // and under a translucent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialogWindow.setAttributes(layoutParams);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        int softInputMode = getSoftInputMode();
        // The default of -1 leaves the window's soft input mode unchanged. Only ADJUST_RESIZE
        // attaches the insets listener, and only on API 20 and above.
        if (softInputMode != -1) {
            dialogWindow.setSoftInputMode(softInputMode);
            if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                View decorView = dialogWindow.getDecorView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    decorView.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(this, decorView));
                }
            }
        }
        dialogWindow.setGravity(getGravity());
        dialogWindow.setWindowAnimations(getAnimationStyle());
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.setCancelable(isDialogCancelable());
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The defaults of -1 equal ViewGroup.LayoutParams.MATCH_PARENT, so the window fills both
        // dimensions unless a subclass overrides them.
        lp.width = getWindowWidth();
        lp.height = getWindowHeight();
        if (isDimDisabled()) {
            lp.dimAmount = 0.0f;
        } else {
            // Values outside 0..1, including the default -1, keep the window's existing dim; e.g.
            // 0.5 is applied as is, while 1.5 is ignored.
            float dimAmount = getDimAmount();
            if (dimAmount >= 0.0f && dimAmount <= 1.0f) {
                lp.dimAmount = dimAmount;
            }
        }
        dialogWindow.setAttributes(lp);
    }

    protected int getAnimationStyle() {
        return 0;
    }

    protected int getWindowWidth() {
        return -1;
    }

    protected int getWindowHeight() {
        return -1;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isDimDisabled() {
        return false;
    }

    protected float getDimAmount() {
        return -1.0f;
    }

    protected boolean isFullScreen() {
        return true;
    }

    protected boolean handleBackKey() {
        return false;
    }

    protected int getSoftInputMode() {
        return -1;
    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void bindEvents();

    protected abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only when data is ready; otherwise the dialog dismisses itself before any
        // subclass initialisation.
        if (isDataReady()) {
            initData();
            bindEvents();
            initViews();
            loadData();
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window errors are only printed, so the layout still inflates and the dialog can still
        // show.
        try {
            setupWindow();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        contentView = inflater.inflate(getLayoutId(), container, false);
        context = contentView.getContext();
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears isShown so the same instance can be shown again.
        super.onDismiss(dialog);
        isShown = false;
        if (dismissCallback != null) {
            dismissCallback.onDismissed(dialog);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Blocks a second show until onDismiss, dismissAllowingStateLoss or a failed show
            // clears the flag.
            if (!isShown) {
                isShown = true;
                super.show(manager, tag);
            }
        } catch (Throwable t) {
            isShown = false;
            t.printStackTrace();
        }
    }

    public interface DismissListener {
        void onDismissed(DialogInterface dialog);
    }
}
