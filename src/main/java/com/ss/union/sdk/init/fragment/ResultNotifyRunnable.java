/*
 * Reads the fragment's granted and denied lists when it runs, not when it is built, so it passes
 * on whatever the fragment holds at that moment.
 */
package com.ss.union.sdk.init.fragment;

/**
 * Posted from PermissionFragment.onDestroy: hands the recorded lists to the pending callback.
 */
class ResultNotifyRunnable implements Runnable {

    final PermissionFragment permissionFragment;

    ResultNotifyRunnable(PermissionFragment permissionFragment) {
        this.permissionFragment = permissionFragment;
    }

    @Override
    public void run() {
        PermissionFragment.notifyCallback(permissionFragment.grantedPermissions, permissionFragment.deniedPermissions);
    }
}
