/*
 * Stand-in for the OAID SDK (com.bun.miitmdid.core.MdidSdkHelper). No device here offers an OAID:
 * the listener hears "not supported" (no supplier) and the result is 1008612 (device not
 * supported), or 1008615 when JLibrary was not loaded first.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        if (!JLibrary.loaded) {
            return 1008615;
        }
        listener.OnSupport(false, null);
        return 1008612;
    }
}
