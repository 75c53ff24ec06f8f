/*
 * Contract for checking that every given runtime permission is held, with a shared default
 * implementation exposed as INSTANCE.
 */
package app.permission;

import android.content.Context;

import lib.game.core.common.permission.check.impl.PermissionHolder;

public interface PermissionChecker {
    PermissionChecker INSTANCE = new PermissionHolder();

    boolean check(Context context, String... permissions);
}
