/*
 * Exercises login from the game's side under Robolectric. Each test resets the SDK and seeds the
 * server object or a stored account. It then starts the SDK in silent mode (1) or window mode (2)
 * and waits until the listener lists from LoginTestSupport hold a user or an error. Window-mode
 * tests go through awaitLoginWindow, which waits for the phone page and outlasts its click guard
 * before any click. The refusal tests count the guest-login requests the server recorded, which
 * pins the retry to exactly one.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.BrowserFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.login.onekey.impl.OneKeyLoginFragment;
import com.ss.union.login.sdk.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.login.api.ApiUrls;
import stub.server.GameServer;

/** Auto and guest login, the login window and its results to the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends LoginTestSupport {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; every test below seeds its own accounts and server answers after
        // this call.
        resetSdk();
    }

    @Test
    public void silentFirstStartLogsInAsGuest() throws Exception {
        startSdk(1);
        awaitResult();

        // With no stored account, silent mode must give login type 1 and a GUEST user. That user's
        // token must equal the one the server holds for the new account, so the token came from
        // the server's answer.
        assertEquals(Integer.valueOf(1), userTypes.get(0));
        User user = users.get(0);
        assertEquals("GUEST", user.loginType);
        assertEquals(server.accounts.get(user.userId).token, user.token);
    }

    /** The server refuses every guest login of this app with 10012 (app id mismatch). */
    private static void refuseGuestLogins() {
        // A fixed body under the guest-login path gives every later guest login this answer. The
        // window test calls this only after the window is up, so only the button's login is
        // refused.
        server.files.put("/game_sdk/light_game/guest_login",
                "{\"message\":\"error\",\"data\":{\"error_code\":10012,\"error_msg\":\"app id mismatch\"}}".getBytes());
    }

    private static int guestLogins() {
        // Counts under the server's lock so the list is read consistently while requests may be
        // added. Only exact matches of the guest-login path count.
        synchronized (server) {
            return java.util.Collections.frequency(server.requests, "/game_sdk/light_game/guest_login");
        }
    }

    /** 10012 is retried once, then the game hears of it. */
    @Test
    public void silentGuestLoginRefusedWith10012IsRetriedOnceThenReported() throws Exception {
        refuseGuestLogins();
        startSdk(1);
        awaitResult();

        assertTrue(users.isEmpty());
        assertEquals(10012, errors.get(0).getErrorCode());
        // Two requests: the first refusal plus one retry, after which the game gets 10012 and no
        // user.
        assertEquals(2, guestLogins());
    }

    @Test
    public void laterStartLogsTheStoredAccountInWithItsToken() throws Exception {
        // A stored account makes this a later start: the SDK must use auto_login with the stored
        // token and never guest_login.
        rememberAccount(account("500001", "GUEST"));

        startSdk(1);
        awaitResult();

        assertEquals("500001", users.get(0).userId);
        assertEquals(Integer.valueOf(1), userTypes.get(0));
        assertTrue(server.requests.toString().contains("auto_login"));
        assertTrue(!server.requests.toString().contains("guest_login"));
    }

    @Test
    public void nicknameChosenAfterTheAutoLoginReachesTheGame() throws Exception {
        GameServer.Account account = account("500003", "GUEST");
        // The empty nickname puts the nickname dialog between the auto login and the game's
        // callback, so the result is awaited only after the confirm tap.
        account.nickname = "";
        rememberAccount(account);

        startSdk(1);
        await(() -> dialogView(game, "lg_input_nick_et") != null);
        ((TextView) dialogView(game, "lg_input_nick_et")).setText("Hero");
        LoginPhoneJobTest.tap(dialogView(game, "lg_nick_name_confirm"));
        awaitResult();

        assertEquals("Hero", users.get(0).nickname);
        // The server's own account object changed too, so the name was sent to the server and not
        // only handed to the game.
        assertEquals("Hero", account.nickname);
    }

    /** Window mode: page 9, one-key login; without a SIM card it hands over to the phone page. */
    private MobileActivity awaitLoginWindow() throws Exception {
        MobileActivity window = awaitMobileActivity();
        await(() -> page(window) instanceof NormalLoginFragment);
        // the page ignores clicks in its first 500 ms
        Thread.sleep(600);
        return window;
    }

    @Test
    public void windowModeGuestButtonLogsIn() throws Exception {
        startSdk(2);
        MobileActivity window = awaitLoginWindow();
        // the guest of this device already chose a nickname
        account("900001", "GUEST").deviceId = com.bytedance.applog.AppLog.getDid();

        click(window, "lg_login_visitor_view");
        awaitResult();

        // The window finishing, together with type 1 and user 900001, shows the guest button both
        // logged in and closed the window.
        assertTrue(window.isFinishing());
        assertEquals(Integer.valueOf(1), userTypes.get(0));
        assertEquals("900001", users.get(0).userId);
    }

    /** The guest button's 10012 is retried once, not again and again. */
    @Test
    public void windowModeGuestLoginRefusedWith10012IsRetriedOnce() throws Exception {
        startSdk(2);
        MobileActivity window = awaitLoginWindow();
        // Refusals start only after the window is open, so nothing before the button's login is
        // refused.
        refuseGuestLogins();

        click(window, "lg_login_visitor_view");
        await(() -> guestLogins() >= 2);
        // the second answer is handled; a third request would be on its way by now
        Thread.sleep(500);
        // Idling the main looper between the two waits runs whatever the second refusal posted
        // there. Any retry it would start then has the second half-second to reach the server
        // before the count.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);

        assertEquals(2, guestLogins());
        assertTrue(users.isEmpty());
    }

    @Test
    public void closingTheLoginWindowReportsTheCancel() throws Exception {
        startSdk(2);
        MobileActivity window = awaitLoginWindow();

        // Closing reports through onRequestLogin: error -1004 with login type 1, and no user.
        click(window, "lg_btn_close");
        awaitResult();

        assertTrue(users.isEmpty());
        assertEquals(-1004, errors.get(0).getErrorCode());
        assertEquals(Integer.valueOf(1), errorTypes.get(0));
    }

    @Test
    public void agreementLinkOpensTheWebPage() throws Exception {
        startSdk(2);
        MobileActivity window = awaitLoginWindow();

        click(window, "lg_tv_login_user_agreement");
        await(() -> page(window) instanceof BrowserFragment);

        // The browser page receives its address through the extra_url argument, which must be
        // ApiUrls' agreement URL.
        assertEquals(ApiUrls.getDealUrl(), page(window).getArguments().getString("extra_url"));
    }

    /** The page's script bridge stays with the site it was opened on. */
    @Test
    public void agreementPageLinkToAnotherSiteOpensInTheBrowser() throws Exception {
        startSdk(2);
        MobileActivity window = awaitLoginWindow();
        click(window, "lg_tv_login_user_agreement");
        await(() -> page(window) instanceof BrowserFragment);
        WebView web = view(window, "ss_webview");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // False lets the WebView load the clause URL itself. True for another site means the page
        // handed the link off, which the next started ACTION_VIEW intent for that exact URL
        // confirms.
        assertFalse(client.shouldOverrideUrlLoading(web, ApiUrls.getClauseUrl()));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/help"));
        Intent intent = shadowOf(window).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/help", intent.getDataString());
    }

    @Test
    public void refusedTokenOpensTheLoginWindow() throws Exception {
        rememberAccount(account("500002", "GUEST"));
        // The account stays stored but the server no longer knows it, so the stored token is
        // refused. The SDK must then open the login window instead of reporting a user; either
        // login page is accepted.
        server.accounts.remove("500002");

        startSdk(1);
        MobileActivity window = awaitMobileActivity();

        assertTrue(page(window) instanceof OneKeyLoginFragment || page(window) instanceof NormalLoginFragment);
        assertTrue(users.isEmpty());
    }
}
