/*
 * Checks how push arrivals and notification clicks travel from the BDPush service into the
 * listeners a game sets on PushService. HostApp plays the game's Application and serves the
 * light_game_* strings through a Resources subclass, so GameSdk.initApplication finds its
 * settings. Each test builds a fresh HostApp, injects a message or a click, and idles the main
 * looper so that posted deliveries run. body builds PushBody values whose fields are compared on
 * the listener side.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.bytedance.push.BDPush;
import com.bytedance.push.PushBody;
import com.ss.union.sdk.push.callback.OnNotificationClickListener;
import com.ss.union.sdk.push.callback.OnPushMessageArriveListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push.PushService;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** The game's Application with the host strings its README asks for. */
    static class HostApp extends Application {
        /**
         * Built once from the base context's assets, metrics and configuration, but it resolves
         * only the string names given to the constructor.
         */
        final Resources resources;

        HostApp(Context base, final Map<String, String> strings) {
            attachBaseContext(base);
            Resources r = base.getResources();
            resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                // The list fixes an order, so each name gets a stable id equal to 0x7f990000 plus
                // its index.
                final List<String> names = new ArrayList<>(strings.keySet());

                @Override
                public int getIdentifier(String name, String defType, String defPackage) {
                    // Only a "string" lookup of a known name gets an id; every other lookup
                    // returns 0, which Resources treats as not found. With four names, the third
                    // one gets 0x7f990002.
                    return "string".equals(defType) && names.contains(name) ? 0x7f990000 + names.indexOf(name) : 0;
                }

                @Override
                public String getString(int id) {
                    // Reverses getIdentifier: 0x7f990002 minus the base gives index 2, and that
                    // name's value is returned. An id not made by getIdentifier falls outside the
                    // list, and names.get throws.
                    return strings.get(names.get(id - 0x7f990000));
                }
            };
        }

        @Override
        public Context getApplicationContext() {
            // Returning itself keeps SDK code that goes through getApplicationContext on these
            // resources instead of the base application's.
            return this;
        }

        @Override
        public Resources getResources() {
            return resources;
        }
    }

    /**
     * Each entry holds one callback's arguments in parameter order, so a test can index them as
     * arrays.
     */
    final List<Object[]> arrived = new ArrayList<>();
    final List<Object[]> clicked = new ArrayList<>();

    private HostApp initHostApp() throws Exception {
        Map<String, String> strings = new HashMap<>();
        // The app-id resource is Base64 of a JSON object with both ids. NO_WRAP keeps the encoded
        // value on one line.
        String appId = new JSONObject().put("appID", "10001").put("ap_appID", "20001").toString();
        strings.put("light_game_appId", Base64.encodeToString(appId.getBytes("UTF-8"), Base64.NO_WRAP));
        strings.put("light_game_channel", "test");
        strings.put("light_game_PushIsDebug", "true");
        strings.put("light_game_AppLogEnablePlaySession", "false");
        HostApp app = new HostApp(RuntimeEnvironment.getApplication(), strings);
        // initApplication must come after the strings are in place, because it reads them through
        // the overridden getResources.
        GameSdk.initApplication(app);
        return app;
    }

    private static PushBody body(long id, String title) {
        PushBody body = new PushBody();
        body.id = id;
        body.title = title;
        body.text = "text of " + title;
        body.imageUrl = "https://img.example/" + id + ".png";
        body.open_url = "lgsdk://open/" + id;
        return body;
    }

    @Test
    public void arrivalIsHeldUntilTheGameSetsItsListenerThenDeliveredLive() throws Exception {
        HostApp app = initHostApp();
        // With no listener set yet, injectArrive still accepts the message (it returns true), and
        // the idle delivers it to nobody.
        assertTrue(BDPush.getService().injectArrive(app, 1, body(7, "held")));
        shadowOf(Looper.getMainLooper()).idle();

        PushService.getInstance().setOnPushArriveListener(new OnPushMessageArriveListener() {
            @Override
            public void onPushArrive(Context context, int from, String title, String text, String imgUrl, String openUrl, long msgId) {
                arrived.add(new Object[]{from, title, text, imgUrl, openUrl, msgId});
            }
        });
        // Setting the listener hands over the held message; the idle lets that posted delivery run
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, arrived.size());
        assertEquals("held", arrived.get(0)[1]);

        BDPush.getService().injectArrive(app, 2, body(8, "live"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, arrived.size());
        Object[] live = arrived.get(1);
        // The from value 2 passes through unchanged, and every PushBody field reaches its matching
        // listener parameter.
        assertEquals(2, live[0]);
        assertEquals("live", live[1]);
        assertEquals("text of live", live[2]);
        assertEquals("https://img.example/8.png", live[3]);
        assertEquals("lgsdk://open/8", live[4]);
        assertEquals(8L, live[5]);
    }

    @Test
    public void notificationClickReachesTheClickListenerWithTheOpenUrl() throws Exception {
        HostApp app = initHostApp();
        PushService.getInstance().setOnPushClickListener(new OnNotificationClickListener() {
            @Override
            public void onNotificationClick(Context context, int from, String title, String text, String imgUrl, Uri uri, long msgId) {
                clicked.add(new Object[]{title, uri, msgId});
            }
        });
        // A click carries the body's open_url to the listener already parsed as a Uri.
        BDPush.getService().injectClick(app, 1, body(9, "tap"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicked.size());
        assertEquals("tap", clicked.get(0)[0]);
        assertEquals(Uri.parse("lgsdk://open/9"), clicked.get(0)[1]);
        assertEquals(9L, clicked.get(0)[2]);
    }
}
