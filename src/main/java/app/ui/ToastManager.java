/*
 * Shows one custom toast at a time through a lazily created singleton. show runs showNow directly
 * on the main thread and otherwise posts it through MainThreadExecutor. showNow cancels the
 * previous toast, inflates the default layout when no view is given, and displays the toast with
 * the params' gravity, offsets and duration. Every failure is swallowed, so a toast may silently
 * not appear.
 */
package app.ui;

import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ext.game.base.ui.context.ActivityHolder;
import com.ss.union.gamecommon.util.ResourceManager;

public class ToastManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private volatile static ToastManager instance;

    private Toast toast;

    private ToastManager() {

    }

    /**
     * The text is applied only to the inflated default layout; a view supplied by the caller is
     * shown as it is, and the text is ignored.
     */
    private void inflateView(ToastParams params) {
        if (params.view == null) {
            params.view = View.inflate(ActivityHolder.getContext(), ResourceManager.getInstance().getLayoutId("lg_common_toast"), null);
            TextView tv = params.view.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_common_toast_content"));
            tv.setText(params.text);
        }
    }

    public void showText(String key) {
        // key is a resource name that ResourceManager resolves to text before the toast is shown.
        showMessage(ResourceManager.getInstance().getString(key));
    }

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    private void showNow(ToastParams params) {
        // Null params, or empty text without a custom view, shows nothing.
        if (params == null || (TextUtils.isEmpty(params.text) && params.view == null)) {
            return;
        }
        // Cancelling first keeps only the newest toast on screen.
        cancelToast();
        try {
            inflateView(params);
            if (params.view == null) {
                return;
            }

            toast = new Toast(ActivityHolder.getContext());
            toast.setView(params.view);
            toast.setGravity(params.gravity, params.xOffset, params.yOffset);
            toast.setDuration(params.duration);
            toast.show();
        } catch (Throwable t) {
            // do nothing
        }
    }

    public void showMessage(String message) {
        ToastParams params = new ToastParams();
        params.setText(message);
        show(params);
    }


    public void show(final ToastParams params) {
        // When called off the main thread, the toast appears only once the main looper runs the
        // posted task.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showNow(params);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showNow(params);
                }
            });
        }
    }

    private void cancelToast() {
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Only text and view have setters, so gravity stays centred, the offsets stay zero and the
     * duration stays short.
     */
    public static class ToastParams {
        private String text;
        private View view;
        private int gravity = Gravity.CENTER;
        private int xOffset = 0;
        private int yOffset = 0;
        private int duration = Toast.LENGTH_SHORT;

        public ToastParams() {
        }

        public ToastParams setText(String text) {
            this.text = text;
            return this;
        }

        public ToastParams setView(View view) {
            this.view = view;
            return this;
        }
    }
}
