package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGLoginBySmsCodeFragment;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.GameServer;

/** Phone number and SMS code login from the login window. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneJobTest extends LoginTestSupport {

    @Before
    public void setUp() throws Exception {
        resetSdk();
        com.bytedance.bdturing.g.setPasses(true);
        com.bytedance.sdk.account.m.a.c_2.setSimPhone(null);
    }

    /** A phone account that has a nickname and a verified real name. */
    static GameServer.Account phoneAccount(String userId, String mobile) {
        GameServer.Account a = account(userId, "MOBILE_PHONE");
        a.mobile = mobile;
        a.verified = true;
        a.adult = true;
        return a;
    }

    /** The login window; without a SIM card its one-key page gives way to the phone page. */
    static MobileActivity openPhonePage() throws Exception {
        MobileActivity window = awaitMobileActivity();
        await(() -> page(window) instanceof NormalLoginFragment);
        return window;
    }

    /** Taps after the pages' 500 ms click guard. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    MobileActivity openOlderPhonePage() throws Exception {
        GameSdk.requestLogin(game);
        MobileActivity window = awaitMobileActivity();
        tap(view(window, "sms_login_btn"));
        await(() -> page(window) instanceof LGLoginBySmsCodeFragment);
        return window;
    }

    static void sendCodeOnOlderPage(MobileActivity window, String number) throws Exception {
        ((TextView) view(window, "tt_sms_login_phone_input")).setText(number);
        tap(view(window, "tt_sms_login_enter_btn"));
        await(() -> page(window) instanceof LGSmsCodeFragment);
    }

    static void sendCode(MobileActivity window, String number) throws Exception {
        ((TextView) view(window, "lg_et_input_phone")).setText(number);
        tap(view(window, "lg_btn_next"));
        await(() -> page(window) instanceof LGSmsCodeFragment);
    }

    /** The text of the last toast, plain or in the SDK's own toast layout. */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            View text = toast.getView().findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_common_toast_content"));
            if (text instanceof TextView) {
                return ((TextView) text).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void typeCode(MobileActivity window, String code) {
        ((TextView) view(window, "lg_input_verify_code_edit_text")).setText(code);
    }

    @Test
    public void theRightCodeLogsThatPhonesAccountIn() throws Exception {
        phoneAccount("200001", "+86-13800000001");
        startSdk(2);
        MobileActivity window = openPhonePage();
        sendCode(window, "13800000001");
        typeCode(window, server.lastCode("+86-13800000001"));
        awaitResult();

        assertTrue(window.isFinishing());
        assertEquals(Integer.valueOf(1), userTypes.get(0));
        assertEquals("200001", users.get(0).userId);

        // a second login with that number, from the login window the game asks for: its phone
        // button leads to the older phone page
        clearResults();
        MobileActivity again = openOlderPhonePage();
        sendCodeOnOlderPage(again, "13800000001");
        typeCode(again, server.lastCode("+86-13800000001"));
        awaitResult();

        assertEquals("200001", users.get(0).userId);
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStays() throws Exception {
        startSdk(2);
        MobileActivity window = openPhonePage();
        sendCode(window, "13800000002");
        typeCode(window, "0000");
        await(() -> "wrong code".equals(latestToast()));

        assertTrue(page(window) instanceof LGSmsCodeFragment);
        assertTrue(users.isEmpty());
        assertEquals("", ((TextView) view(window, "lg_input_verify_code_edit_text")).getText().toString());

        // resend waits for the countdown
        TextView resend = (TextView) view(window, "lg_sms_code_resend_btn");
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("[0-9]+\u79d2\u540e\u91cd\u65b0\u53d1\u9001"));
    }

    @Test
    public void pickingHongKongSendsThatArea() throws Exception {
        startSdk(2);
        MobileActivity window = openPhonePage();
        tap(view(window, "lg_btn_input_phone_select"));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) view(window, "lg_ll_area_select_root");
        tap(rows.getChildAt(2));
        await(() -> page(window) instanceof NormalLoginFragment && !page(window).isHidden());

        assertEquals("+852", ((TextView) view(window, "lg_tv_phone_area")).getText().toString());
        sendCode(window, "51234567");
        assertNotNull(server.lastCode("+852-51234567"));
    }

    @Test
    public void askingAgainTooSoonPassesTheSliderAndResends() throws Exception {
        startSdk(2);
        MobileActivity window = openPhonePage();
        sendCode(window, "13800000003");

        // a second window asks for the same number within the wait: the account SDK wants the
        // slider first, and once it is passed the code is sent again
        MobileActivity again = openOlderPhonePage();
        sendCodeOnOlderPage(again, "13800000003");

        assertEquals(2, sendCodeRequests());
    }

    static int sendCodeRequests() {
        int n = 0;
        for (String request : server.requests) {
            if (request.contains("/oauth/send_code/v2/")) {
                n++;
            }
        }
        return n;
    }
}
