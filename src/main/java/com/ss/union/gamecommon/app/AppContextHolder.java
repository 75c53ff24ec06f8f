/*
 * A static slot for one AppContextProvider, where register overwrites any earlier provider. The
 * nested interface pairs supplying a context with setting up the SDK core from one.
 */
package com.ss.union.gamecommon.app;

import android.content.Context;

/**
 * Holds the provider of the SDK's application context once the SDK core is set up.
 */
public class AppContextHolder {
    private static AppContextProvider provider;

    public static void register(AppContextProvider contextProvider) {
        provider = contextProvider;
    }

    public interface AppContextProvider {
        Context getContext();

        void initSdkCore(Context context);
    }
}
