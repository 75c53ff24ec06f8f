/*
 * A stateless PermissionChecker, exposed as one shared static instance, that hands each
 * single-permission test to PermissionUtils.
 */
package lib.game.core.common.permission.check.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import app.permission.PermissionChecker;
import com.ss.union.gamecommon.util.PermissionUtils;

/**
 * The runtime-permission checker: true only when every permission asked for is granted.
 * The static shouldShowRationale tells whether a refused permission may still be asked for with
 * the system dialog.
 */
public class PermissionHolder implements PermissionChecker {
    public static final PermissionChecker checker = new PermissionHolder();

    public static boolean shouldShowRationale(Activity activity, String permission) {
        // ActivityCompat returns false both before the first request and after the user has
        // refused with don't ask again, so this result alone does not tell those two cases apart.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public boolean check(Context context, String... permissions) {
        // Asking for no permissions counts as not granted.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
