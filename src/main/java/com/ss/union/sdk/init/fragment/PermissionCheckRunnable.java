/*
 * Wraps the permission fragment's startPermissionRequest in a Runnable, so the request can be
 * posted or run later.
 */
package com.ss.union.sdk.init.fragment;

class PermissionCheckRunnable implements Runnable {

    final PermissionFragment permissionFragment;

    PermissionCheckRunnable(PermissionFragment permissionFragment) {
        this.permissionFragment = permissionFragment;
    }

    @Override
    public void run() {
        permissionFragment.startPermissionRequest();
    }
}
