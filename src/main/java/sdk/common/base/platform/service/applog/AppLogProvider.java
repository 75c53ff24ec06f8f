/*
 * Lazily creates one AppLogManager per process, built from the context the SDK holds, and returns
 * it to every caller. The method is synchronized on the class, so concurrent first calls still
 * create a single instance. Once set, the manager is never replaced.
 */
package sdk.common.base.platform.service.applog;

import com.ss.union.game.sdk.LightGameSdk;

import app.account.AccountConfig;
import app.account.AppLogManager;

/**
 * Holds the one AppLogManager of the process; it is created on first use.
 */
public class AppLogProvider {

    private static AppLogManager sManager;

    public static synchronized AppLogManager getManager(AccountConfig config) {
        if (sManager == null) {
            sManager = new AppLogManager(LightGameSdk.getTtAppId().getContext()) {
            };
        }
        return sManager;
    }
}
