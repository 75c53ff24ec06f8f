/*
 * Creates two process-wide event trackers. One uses the host app's ID and version; the other uses
 * the SDK's own ID, version and package, and its events carry the host app ID in a host_appid
 * header.
 */
package app.data;

import android.content.Context;

import light.game.sdk.common.util.app.display.DensityUtils;
import tracker.EventTracker;

public class AnalyticsInitializer {
    private static boolean initialized;
    private static EventTracker adSdk;
    private static EventTracker analyticsSdk;

    /**
     * appId receives the ap app ID from SdkInitBase.
     */
    public static void init(Context context, String appId) {
        // Creation runs again whenever either tracker is still null, so a failed creation is
        // retried on the next call.
        if (!initialized || analyticsSdk == null || adSdk == null) {
            initialized = true;
            analyticsSdk = EventTracker.create(context.getApplicationContext(), appId, DensityUtils.getVersionCode(), DensityUtils.getVersionName());
            adSdk = EventTracker.createWithPackage(context.getApplicationContext(), "YOUR_APP_ID", 1672L, "1.6.7.2", "com.ss.union");
            adSdk.setHeader("host_appid", appId);
        }
    }
}
