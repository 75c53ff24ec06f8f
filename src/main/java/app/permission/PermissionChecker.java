package app.permission;

import android.content.Context;

/**
 * Varargs, so callers may check one permission or several in a single call.
 */
public interface PermissionChecker {

    boolean check(Context context, String... permissions);
}
