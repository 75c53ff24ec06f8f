/*
 * Links two entry points through one static flag. Once start() has set it, init() does nothing.
 * init() starts PushService on the application context by itself only when autoStart is true. So
 * the order matters: start() must run before init() for init() to step aside.
 */
package app.account;

import android.app.Application;
import android.content.Context;

import app.push.PushService;

/**
 * Starts push once per process: start() runs when push is set up from
 * GameSdk.initApplication (main process); init() runs at SDK init and sets push up itself when
 * the game did not and auto start is on.
 */
public class PushBootstrap {
    private static volatile boolean started;

    public static synchronized void start(Application application, String appId, String channel, boolean enablePlaySession) {
        // The flag is set under the class lock. init() reads it without the lock, which works
        // because the field is volatile.
        started = true;
        PushService.logDebug("push started in " + application.getPackageName() + ", appId:" + appId
                + ", channel:" + channel + ", playSession:" + enablePlaySession);
    }

    public static void init(Context context, String appId, String channel, boolean autoStart) {
        if (started || !autoStart) {
            return;
        }
        PushService.logDebug("push not set up by the app, starting with appId:" + appId + ", channel:" + channel);
        PushService.getInstance().init((Application) context.getApplicationContext());
    }
}
