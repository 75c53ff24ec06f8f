/*
 * Robolectric tests that drive the SDK's login window against a test server and check which user,
 * login type and result type reach the game. Each test resets the SDK, starts it, waits for the
 * first result, and clears recorded results. It then requests a login, switch or bind and clicks
 * buttons by view id name. users, userTypes, errors and errorTypes hold what the game received in
 * order, so after clearResults index 0 is the outcome of the action under test. The assertions
 * expect type 1 for login, 3 for switch and 2 for bind.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGLoginBySmsCodeFragment;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.login.sdk.fragment.SwitchAccountFragment;
import com.ss.union.login.sdk.fragment.SwitchSmsLoginFragment;
import com.ss.union.login.sdk.fragment.SwitchUserWarningFragment;
import com.ss.union.login.sdk.fragment.VisitorBindFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalSwitchFragment;
import com.ss.union.sdk.login.activity.TTLoginEntryActivity;
import com.ss.union.sdk.login.activity.TikTokLoginEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppData;
import stub.server.GameServer;

/** Open-platform login, switching the account, binding the guest account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends LoginTestSupport {

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    private static String did() {
        // Device id reported by AppLog; the open-platform identities below are derived from it.
        return com.bytedance.applog.AppLog.getDid();
    }

    /** The server account of this device's test identity on an open platform. */
    private static GameServer.Account platformAccount(String userId, String platform, String loginType) {
        GameServer.Account account = account(userId, loginType);
        // For platform p the id is p, a colon, p again, an underscore and the device id, so it
        // matches the identity this device presents on that platform.
        account.platformId = platform + ":" + platform + "_" + did();
        return account;
    }

    /** A phone account was logged in before: the SDK starts and logs it in silently. */
    private void startWithRememberedPhone() throws Exception {
        // A phone login is remembered, so the silent start logs in user 600001, the account the
        // switch test later returns to.
        GameServer.Account phone = account("600001", "APP_CLOUD_MOBILE");
        phone.mobile = "+86-13800000001";
        rememberAccount(phone);
        startSdk(1);
        awaitResult();
    }

    @Test
    public void toutiaoLoginGivesTheStandInIdentitysAccount() throws Exception {
        startSdk(1);
        awaitResult();
        clearResults();
        GameSdk.requestLogin(game);
        MobileActivity window = awaitMobileActivity();
        // Called for its effect of setting up account 700001 for this device's identity; the
        // returned account is not kept.
        platformAccount("700001", "toutiao", "TOUTIAO_AUTH");

        click(window, "tt_login_btn");
        // The button opens the platform's login entry activity. The test only waits for it to
        // start, and the result then arrives without further clicks.
        awaitStarted(TTLoginEntryActivity.class);
        awaitResult();

        assertEquals("700001", users.get(0).userId);
        // Type 1 marks a result of requestLogin.
        assertEquals(Integer.valueOf(1), userTypes.get(0));
    }

    @Test
    public void switchMovesToAnotherAccountAndBackToThePhoneInOneTap() throws Exception {
        startWithRememberedPhone();
        assertEquals("600001", users.get(0).userId);
        platformAccount("600002", "douyin", "DOUYIN_AUTH");
        clearResults();

        GameSdk.requestSwitchAccount(game);
        MobileActivity window = awaitMobileActivity();
        // A logged-in phone user gets SwitchAccountFragment first, unlike the guest test below,
        // which starts on the warning page.
        assertTrue(page(window) instanceof SwitchAccountFragment);
        click(window, "dy_login_btn");
        awaitStarted(TikTokLoginEntryActivity.class);
        awaitResult();
        assertEquals("600002", users.get(0).userId);
        // Type 3 marks a result of requestSwitchAccount.
        assertEquals(Integer.valueOf(3), userTypes.get(0));
        clearResults();

        // Second switch: on the SMS page one tap on btn_login logs back into the remembered phone
        // account, with no number or code typed.
        GameSdk.requestSwitchAccount(game);
        window = awaitMobileActivity();
        click(window, "sms_login_btn");
        // An effectively final copy for the lambda, needed because window was reassigned just
        // above.
        MobileActivity switchWindow = window;
        await(() -> page(switchWindow) instanceof SwitchSmsLoginFragment);
        click(window, "btn_login");
        awaitResult();

        assertEquals("600001", users.get(0).userId);
        assertEquals(Integer.valueOf(3), userTypes.get(0));
    }

    /** Without one-key keys the one-key page gives way to the phone page at once. */
    @Test
    public void aGuestWithoutOneKeyKeysSwitchesToAPhoneAccount() throws Exception {
        startSdk(1);
        awaitResult();
        // Sets up the phone account the guest will switch into.
        LoginPhoneJobTest.phoneAccount("600003", "+86-13800000003");
        clearResults();

        GameSdk.requestSwitchAccount(game);
        MobileActivity window = awaitMobileActivity();
        // A guest who switches is shown the warning page first, and btn_switch moves on to the
        // phone page.
        assertTrue(page(window) instanceof SwitchUserWarningFragment);
        click(window, "btn_switch");
        await(() -> page(window) instanceof NormalSwitchFragment);
        LoginPhoneJobTest.sendCode(window, "13800000003");
        // lastCode reads back the code the server generated for that number, so the test enters it
        // as a user would.
        LoginPhoneJobTest.typeCode(window, server.lastCode("+86-13800000003"));
        awaitResult();

        assertEquals("600003", users.get(0).userId);
        assertEquals(Integer.valueOf(3), userTypes.get(0));
    }

    @Test
    public void closingTheSwitchWindowReportsTheCancel() throws Exception {
        startWithRememberedPhone();
        clearResults();

        GameSdk.requestSwitchAccount(game);
        click(awaitMobileActivity(), "btn_close");
        awaitResult();

        assertTrue(users.isEmpty());
        // -1004 is the code of LoginErrorCode.CANCEL_SWITCH, and type 3 ties the cancel to the
        // switch request.
        assertEquals(-1004, errors.get(0).getErrorCode());
        assertEquals(Integer.valueOf(3), errorTypes.get(0));
    }

    @Test
    public void bindingTheGuestKeepsItsUserId() throws Exception {
        startSdk(1);
        awaitResult();
        String guestId = users.get(0).userId;
        server.accounts.get(guestId).nickname = "player";
        clearResults();

        GameSdk.requestBindAccount(game);
        MobileActivity window = awaitMobileActivity();
        assertTrue(page(window) instanceof VisitorBindFragment);
        click(window, "dy_bind_btn");
        awaitStarted(TikTokLoginEntryActivity.class);
        awaitResult();

        // Binding upgrades the same account: the user id stays while the login type becomes the
        // bound platform's.
        assertEquals(guestId, users.get(0).userId);
        assertEquals("DOUYIN_AUTH", users.get(0).loginType);
        assertEquals(Integer.valueOf(2), userTypes.get(0));
    }

    /** A guest logged in silently binds the phone number with the code the server sent; returns the guest's id. */
    private String bindGuestToPhone(String phone) throws Exception {
        startSdk(1);
        awaitResult();
        String guestId = users.get(0).userId;
        server.accounts.get(guestId).nickname = "player";
        clearResults();

        GameSdk.requestBindAccount(game);
        MobileActivity window = awaitMobileActivity();
        click(window, "sms_bind_btn");
        await(() -> page(window) instanceof LGLoginBySmsCodeFragment);
        ((EditText) window.findViewById(R.id.tt_sms_login_phone_input)).setText(phone);
        // Pressing enter requests a code. Once the code page appears the code is typed in, and no
        // submit click is needed before the result.
        click(window, "tt_sms_login_enter_btn");
        await(() -> page(window) instanceof LGSmsCodeFragment);
        ((EditText) window.findViewById(R.id.lg_input_verify_code_edit_text)).setText(server.lastCode("+86-" + phone));
        awaitResult();
        return guestId;
    }

    @Test
    public void bindingTheGuestToAPhoneKeepsItsUserId() throws Exception {
        String guestId = bindGuestToPhone("13800000002");

        assertEquals(guestId, users.get(0).userId);
        assertEquals(Integer.valueOf(2), userTypes.get(0));
        // The guest's server record now carries the number in +86- form.
        assertEquals("+86-13800000002", server.accounts.get(guestId).mobile);
    }

    @Test
    public void bindingTheGuestToAPhoneOfAnotherAccountGivesTheServersErrorAndKeepsTheGuest() throws Exception {
        // Another account already owns this number, so the server rejects the bind with error
        // 1051.
        account("600003", "APP_CLOUD_MOBILE").mobile = "+86-13800000003";
        String guestId = bindGuestToPhone("13800000003");

        assertTrue(users.isEmpty());
        assertEquals(1051, errors.get(0).getErrorCode());
        assertEquals("already bound to another account", errors.get(0).getErrorMessage());
        assertEquals(Integer.valueOf(2), errorTypes.get(0));
        GameServer.Account guest = server.accounts.get(guestId);
        // After the failed bind the SDK's stored identity is still the guest's: its token, open id
        // and GUEST login type.
        assertEquals(guest.token, AppData.getInstance().getAccountId());
        assertEquals(guest.openId, AppData.getInstance().getLastOpenId());
        assertEquals("GUEST", AppData.getInstance().getLoginType());
    }

    @Test
    public void closingTheBindWindowReportsTheCancel() throws Exception {
        startSdk(1);
        awaitResult();
        clearResults();

        GameSdk.requestBindAccount(game);
        click(awaitMobileActivity(), "btn_close");
        awaitResult();

        // A closed bind window reports the same -1004 cancel code, with type 2 for bind.
        assertEquals(-1004, errors.get(0).getErrorCode());
        assertEquals(Integer.valueOf(2), errorTypes.get(0));
    }
}
