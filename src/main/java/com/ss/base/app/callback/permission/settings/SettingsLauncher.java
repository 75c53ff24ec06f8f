/*
 * Builds an intent for the system details page of the fragment's own package and starts it for a
 * result.
 */
package com.ss.base.app.callback.permission.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Opens the system page of this app's details, where the user can grant permissions; the result
 * comes back to the fragment under the given request code.
 */
public class SettingsLauncher {
    public static void launch(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package uri points the page at this app. getActivity() must not be null, so the
        // fragment has to be attached when this is called.
        intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivityForResult(intent, requestCode);
    }
}
