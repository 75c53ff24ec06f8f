/*
 * Robolectric tests for announcements shown after SDK init and for the script bridge in the
 * announcement page's WebView. setUp puts notices 11 and 12 on the test server. The tests check
 * that the notices show in order and stay away on the next start, also after being closed for the
 * day. They come back once the stored day marker is an earlier day. The bridge tests feed a
 * fetch-queue answer through the WebViewClient and read the javascript: URL the page is given in
 * reply.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.AnnouncementFragment;

import light.game.sdk.app.announce.store.AnnounceRecordStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Notices after init, shown once; the page's script bridge. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobTest extends UiTestSupport {

    @Before
    public void setUp() throws Exception {
        resetSdk();
        addNotices();
    }

    private static void addNotices() throws Exception {
        // Both notice pages are served by the test server itself.
        server.notices.add(new JSONObject().put("id", 11).put("title", "first").put("url", server.baseUrl() + "/notice/11"));
        server.notices.add(new JSONObject().put("id", 12).put("title", "second").put("url", server.baseUrl() + "/notice/12"));
    }

    private int noticeQueries() {
        int n = 0;
        for (String request : server.requests) {
            // Counts requests that hit the notice endpoint, so the next-start check knows init has
            // actually asked for notices.
            n += request.contains("light_game_notices") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void noticesShowAfterInitAndNotOnTheNextStart() throws Exception {
        startSdk(1);
        MobileActivity window = awaitMobileActivity();
        AnnouncementFragment notice = (AnnouncementFragment) page(window);
        assertEquals(11, notice.getAnnounceInfo().id);

        click(window, "lg_announce_close");
        assertEquals(12, notice.getAnnounceInfo().id);
        click(window, "lg_announce_close");
        // Closing the last notice finishes the window.
        assertTrue(window.isFinishing());

        assertFalse(shownOnTheNextStart());
    }

    /** The next start: a new process, the same notices on the server. */
    private boolean shownOnTheNextStart() throws Exception {
        // A fresh SDK start, with the notices added again so the server offers the same two.
        resetSdk();
        addNotices();
        startedPage(MobileActivity.PAGE_ANNOUNCEMENT);
        startSdk(1);
        // Waits until notices were queried once, then sleeps and idles the main looper so that any
        // page start caused by the answer has happened before it is checked.
        await(() -> noticeQueries() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return startedPage(MobileActivity.PAGE_ANNOUNCEMENT);
    }

    /** "今日不再提示" keeps a notice shown every 2 hours away for the rest of the day. */
    @Test
    public void noticeClosedWithTheToggleOnComesBackOnlyTheNextDay() throws Exception {
        startSdk(1);
        MobileActivity window = awaitMobileActivity();
        // Turns on the don't-show-today toggle before closing both notices, so each close writes
        // the closed-day marker.
        click(window, "lg_announce_agree_icon");
        click(window, "lg_announce_close");
        click(window, "lg_announce_close");
        assertTrue(window.isFinishing());

        // three hours later the same day: the rate alone would show them again
        AnnounceRecordStore records = AnnounceRecordStore.get(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"11", "12"}) {
            // Moves each last-show time back 3 hours, 10,800,000 ms, past the 2-hour interval, so
            // only the closed-day marker can keep the notices away.
            records.setShowTime(id, records.getShowTime(id) - 3 * 3600 * 1000L);
        }
        assertFalse(shownOnTheNextStart());

        // the next day
        RuntimeEnvironment.getApplication().getSharedPreferences("lg_announce_record", 0).edit()
                .putString("closed_day_11", "20000101").putString("closed_day_12", "20000101").commit();
        assertTrue(shownOnTheNextStart());
    }

    @Test
    public void pageScriptCallReachesTheBridgeAndItsAnswerComesBack() throws Exception {
        startSdk(1);
        MobileActivity window = awaitMobileActivity();
        page(window);
        WebView web = view(window, "lg_announce_webview");
        ShadowWebView shadow = shadowOf(web);
        // The bridge object the page reaches is registered under the name game_js_obj.
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("game_js_obj");

        // The dispatch URL asks the native side for the page's message queue; after idling, the
        // bridge has answered by loading the _fetchQueue script.
        assertTrue(bridge.reportLocalEvent("bytedance://dispatch_message/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue();void(0);", shadow.getLastLoadedUrl());

        JSONArray queue = new JSONArray().put(new JSONObject().put("__msg_type", "call")
                .put("__callback_id", "cb1").put("func", "getAnnounceID").put("params", new JSONObject()));
        // The page's answer is the queue as JSON, Base64-encoded without line wraps and appended
        // after SCENE_FETCHQUEUE&, sent as a URL the WebViewClient intercepts.
        String answer = "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        // true means the client consumed the URL instead of letting the WebView navigate to it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, answer));
        shadowOf(Looper.getMainLooper()).idle();

        String reply = shadow.getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:ToutiaoJSBridge._handleMessageFromToutiao("));
        // The reply echoes cb1 and answers getAnnounceID with the shown notice's id, 11.
        assertTrue(reply, reply.contains("\"__callback_id\":\"cb1\"") && reply.contains("\"announce_id\":11"));
    }

    /** A call without a callback id still runs; appInfo answers the game's version. */
    @Test
    public void pageCallWithoutCallbackIdRunsAndAppInfoGivesTheVersion() throws Exception {
        // Sets the host app's versionName in Robolectric's package manager before startSdk, so it
        // is in place when the SDK reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.5.1";
        startSdk(1);
        MobileActivity window = awaitMobileActivity();
        page(window);
        WebView web = view(window, "lg_announce_webview");
        ShadowWebView shadow = shadowOf(web);

        // Two calls in one queue: toast has no callback id and must still run, and appInfo has cb2
        // and must be answered.
        JSONArray queue = new JSONArray()
                .put(new JSONObject().put("__msg_type", "call").put("func", "toast").put("params", new JSONObject().put("text", "saved")))
                .put(new JSONObject().put("__msg_type", "call").put("__callback_id", "cb2").put("func", "appInfo").put("params", new JSONObject()));
        String answer = "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, answer));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        String reply = shadow.getLastLoadedUrl();
        // The reply to cb2 carries the versionName set above as appVersion.
        assertTrue(reply, reply.contains("\"__callback_id\":\"cb2\"") && reply.contains("\"appVersion\":\"2.5.1\""));
    }
}
