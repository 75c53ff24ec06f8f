package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.BrowserFragment;
import com.ss.union.login.sdk.fragment.LoginSelectFragment;
import com.ss.union.login.sdk.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.login.api.ApiUrls;
import stub.server.GameServer;

/** Issue 7: auto and guest login, the login window and its results to the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends LoginTestSupport {

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    @Test
    public void silentFirstStartLogsInAsGuest() throws Exception {
        startSdk(1);
        awaitResult();

        assertEquals(Integer.valueOf(1), userTypes.get(0));
        User user = users.get(0);
        assertEquals("GUEST", user.loginType);
        assertEquals(server.accounts.get(user.userId).token, user.token);
    }

    @Test
    public void secondStartLogsTheSameAccountInWithItsStoredToken() throws Exception {
        startSdk(1);
        awaitResult();
        User first = users.get(0);
        server.accounts.get(first.userId).nickname = "player";
        clearResults();

        restartProcess();
        startSdk(1);
        awaitResult();

        assertEquals(first.userId, users.get(0).userId);
        assertEquals(Integer.valueOf(1), userTypes.get(0));
        assertTrue(server.requests.toString().contains("auto_login"));
    }

    @Test
    public void windowModeGuestButtonLogsIn() throws Exception {
        startSdk(2);
        MobileActivity window = awaitMobileActivity();
        assertTrue(page(window) instanceof LoginSelectFragment);
        // the guest of this device already chose a nickname
        GameServer.Account guest = new GameServer.Account();
        guest.userId = "900001";
        guest.openId = "open_900001";
        guest.token = "guest-token";
        guest.loginType = "GUEST";
        guest.nickname = "player";
        guest.deviceId = com.bytedance.applog.a_2.f();
        server.accounts.put(guest.userId, guest);

        click(window, "visitor_login_btn");
        awaitResult();

        assertTrue(window.isFinishing());
        assertEquals(Integer.valueOf(1), userTypes.get(0));
        assertEquals("900001", users.get(0).userId);
    }

    @Test
    public void closingTheLoginWindowReportsTheCancel() throws Exception {
        startSdk(2);
        MobileActivity window = awaitMobileActivity();

        window.onBackPressed();
        awaitResult();

        assertTrue(users.isEmpty());
        assertEquals(-1004, errors.get(0).getErrorCode());
        assertEquals(Integer.valueOf(1), errorTypes.get(0));
    }

    @Test
    public void agreementLinkOpensTheWebPage() throws Exception {
        startSdk(2);
        MobileActivity window = awaitMobileActivity();

        click(window, "btn_user_agreement");
        await(() -> page(window) instanceof BrowserFragment);

        assertEquals(ApiUrls.getDealUrl(), page(window).getArguments().getString("extra_url"));
    }

    @Test
    public void refusedTokenOpensTheLoginWindow() throws Exception {
        startSdk(1);
        awaitResult();
        clearResults();

        resetSdk();
        startSdk(1);
        MobileActivity window = awaitMobileActivity();

        assertTrue(page(window) instanceof LoginSelectFragment);
        assertTrue(users.isEmpty());
    }
}
