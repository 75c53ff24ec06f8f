/*
 * Collects dialog arguments in a Bundle and shows them as a MainDialog. The "flow_type" integer
 * set in the constructor is what FragmentFactory later reads to pick the fragment, and the
 * optional callback travels separately as the dialog's extra data. Setters chain by returning this
 * and only write Bundle keys, so show comes last.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.ss.union.sdk.base.dialog.MainDialog;

public class DialogBuilder {
    public enum AnimationType {
        DEFAULT(0),
        TOP(1),
        LEFT(2),
        RIGHT(3),
        BOTTOM(4),
        NONE(5);

        /**
         * Written into the Bundle under "flow_animation" as this int, not as the enum.
         */
        public int code;

        AnimationType(int code) {
            this.code = code;
        }
    }

    private Bundle args;

    private Object callback;

    DialogBuilder(int type) {
        args = new Bundle();
        args.putInt("flow_type", type);
        // Every dialog starts with the status bar flag set to true, and no setter clears it.
        args.putBoolean("bundle_status_bar_status", true);
    }

    DialogBuilder useTransparentBackground() {
        args.putBoolean("bundle_transparent_background", true);
        return this;
    }

    DialogBuilder useAdjustResize() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    DialogBuilder setAnimation(AnimationType animation) {
        // A null animation leaves the key as it was rather than clearing it.
        if (animation != null) {
            args.putInt("flow_animation", animation.code);
        }
        return this;
    }

    DialogBuilder setBooleanArg(String key, boolean val) {
        args.putBoolean(key, val);
        return this;
    }

    DialogBuilder setStringArg(String key, String val) {
        args.putString(key, val);
        return this;
    }

    DialogBuilder setCallback(Object callback) {
        this.callback = callback;
        return this;
    }

    DialogBuilder setSoftInputMode(int mode) {
        args.putInt("bundle_window_soft_input_mode", mode);
        return this;
    }

    public MainDialog show(Activity activity) {
        // The constructor always writes flow_type, so the -1 case only arises when -1 was passed
        // in; that case and a null activity both return null without showing anything.
        if (activity == null || args.getInt("flow_type", -1) == -1) {
            return null;
        }

        MainDialog mainDialog = new MainDialog();
        mainDialog.setExtraData(callback);
        mainDialog.setArguments(args);
        mainDialog.show(activity.getFragmentManager(), "lg_dialog");
        return mainDialog;
    }
}
