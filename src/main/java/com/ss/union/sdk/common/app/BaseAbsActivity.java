package com.ss.union.sdk.common.app;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the SDK's own activities.
 */
public class BaseAbsActivity extends FragmentActivity {
}
