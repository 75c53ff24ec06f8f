/*
 * Each getInstance call returns a new helper bound to one activity. setEnabled must come before
 * apply, because apply reads the flag when it runs and the flag starts false.
 */
package lib.game.core.common.web.view.client.helper;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Prepares a WebView of an activity's page: when enabled, DOM storage, the web database and the
 * HTTP cache are on and the window is hardware accelerated; when disabled, nothing is cached.
 */
public class WebViewHelper {

    private final Activity activity;
    private boolean enabled;

    private WebViewHelper(Activity activity) {
        this.activity = activity;
    }

    public static WebViewHelper getInstance(Activity activity) {
        return new WebViewHelper(activity);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(enabled);
        settings.setDatabaseEnabled(enabled);
        // LOAD_DEFAULT uses cached pages as the HTTP headers allow, while LOAD_NO_CACHE always
        // goes to the network.
        settings.setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // Hardware acceleration is only ever switched on here. Applying with the flag off does not
        // clear a flag set by an earlier apply.
        if (enabled && activity != null && activity.getWindow() != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }
}
