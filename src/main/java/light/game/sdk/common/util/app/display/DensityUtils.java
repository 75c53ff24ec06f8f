/*
 * Static helpers for the SDK's UI: dp-to-pixel conversion with the display density, dialogs with
 * the right cancel behaviour, and string resources for negative local error codes looked up by
 * name. It also caches the host app's version. The version fields are filled only by init, so
 * getVersionCode and getVersionName return 0 and null until init has run once.
 */
package light.game.sdk.common.util.app.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ss.union.gamecommon.util.ResourceManager;

/**
 * Small UI and app helpers: dp conversion, the SDK's dialogs, the text for a local error code and
 * the host app's version.
 */
public class DensityUtils {

    private static long versionCode;
    private static String versionName;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 10dp at density 2.75 is 27.5, plus 0.5 gives 28, not 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the host app's version once; without package info the version stays 0 and null.
     */
    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode of PackageInfo is widened into the long field.
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static long getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * A forced login must not be dismissed, so its dialogs are not cancelable.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, boolean forceLogin) {
        return new AlertDialog.Builder(context).setCancelable(!forceLogin);
    }

    public static ProgressDialog createLoadingDialog(Activity activity, boolean cancelable) {
        // Only cancelability is set here; message, style and show() are left to the caller.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * String resource for the local error codes: -12 no network, -18 failed request, -24 expired
     * session; any other code gets the generic text.
     */
    public static int getErrorStringRes(int errorCode) {
        String name;
        switch (errorCode) {
            case -12:
                name = "lg_error_network_unavailable";
                break;
            case -18:
                name = "lg_error_request_failed";
                break;
            case -24:
                name = "lg_error_session_expired";
                break;
            default:
                name = "lg_error_unknown";
                break;
        }
        // Resolved by resource type and name at run time rather than through R. For example, code
        // 5 falls to the default branch and resolves lg_error_unknown.
        return ResourceManager.getInstance().getIdentifier("string", name);
    }
}
