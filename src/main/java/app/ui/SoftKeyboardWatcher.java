/*
 * Infers soft keyboard visibility from changes in the window's visible frame height. On each
 * global layout it compares the new height with the last one and reports jumps of more than 200
 * pixels as the keyboard showing or hiding. attach registers the watcher on the activity's decor
 * view at once, and unregister removes it.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardCallback {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private Activity activity;
    private Rect visibleFrame = new Rect();
    private boolean keyboardShown;
    private View decorView;

    private KeyboardCallback listener;

    private int lastHeight;
    private int lastOrientation;

    private SoftKeyboardWatcher(Activity activity) {
        this.activity = activity;
        keyboardShown = false;
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void setListener(KeyboardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int orientation = activity.getResources().getConfiguration().orientation;
        int visibleFrameHeight = visibleFrame.height();
        // On the first layout nothing is recorded yet, so it only stores the baseline height and
        // orientation.
        if (lastHeight == 0 || lastOrientation == 0) {
            lastHeight = visibleFrameHeight;
            lastOrientation = orientation;
            return;
        }
        if (lastHeight == visibleFrameHeight) {
            return;
        } else if (lastOrientation != orientation) {
            lastHeight = visibleFrameHeight;
            lastOrientation = orientation;
            return;
        }
        // Example: a drop from 1800 to 1100 gives 700, which is over 200, so onKeyboardShown(700)
        // is called; rising back to 1800 then calls onKeyboardHidden(700).
        if (lastHeight - visibleFrameHeight > 200) {
            keyboardShown = true;
            if (listener != null) {
                listener.onKeyboardShown(lastHeight - visibleFrameHeight);
            }
            lastHeight = visibleFrameHeight;
        } else if (visibleFrameHeight - lastHeight > 200) {
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyboardHidden(visibleFrameHeight - lastHeight);
            }
            lastHeight = visibleFrameHeight;
        } else {
            lastHeight = visibleFrameHeight;
        }
    }

    /**
     * Must be called to stop callbacks; until then the watcher stays registered.
     */
    public void unregister() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public static SoftKeyboardWatcher attach(Activity activity, KeyboardCallback callback) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(callback);
        return watcher;
    }
}
