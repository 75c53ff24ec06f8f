package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.sdk.base.dialog.MainDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppData;
import stub.server.GameServer;

/** The nickname dialog after a login whose account has no nickname. */
@RunWith(RobolectricTestRunner.class)
public class NicknameJobTest extends LoginTestSupport {
    private MobileActivity window;
    private GameServer.Account account;

    @Before
    public void setUp() throws Exception {
        resetSdk();
        com.bytedance.sdk.account.m.a.c_2.setSimPhone(null);
        account = LoginPhoneJobTest.phoneAccount("400001", "+86-13800004444");
        account.nickname = "";
        startSdk(2);
        window = LoginPhoneJobTest.openPhonePage();
        LoginPhoneJobTest.sendCode(window, "13800004444");
        LoginPhoneJobTest.typeCode(window, server.lastCode("+86-13800004444"));
        await(() -> view("lg_input_nick_et") != null);
    }

    private MainDialog dialog() {
        return (MainDialog) window.getFragmentManager().findFragmentByTag("lg_dialog");
    }

    private View view(String id) {
        return dialogView(window, id);
    }

    @Test
    public void aRandomNameIsConfirmedAndReachesTheGame() throws Exception {
        assertTrue(users.isEmpty());
        LoginPhoneJobTest.tap(view("lg_nick_name_random_btn"));
        await(() -> ((TextView) view("lg_input_nick_et")).getText().length() > 0);
        String name = ((TextView) view("lg_input_nick_et")).getText().toString();

        LoginPhoneJobTest.tap(view("lg_nick_name_confirm"));
        awaitResult();

        assertEquals(name, users.get(0).nickname);
        assertEquals("400001", users.get(0).userId);
        // stored on the server, so later logins return it
        assertEquals(name, account.nickname);
    }

    @Test
    public void aNameTheServerRefusesShowsItsErrorAndIsNotKept() throws Exception {
        ((TextView) view("lg_input_nick_et")).setText("newname");
        // the server no longer knows the session's token
        account.token = "token_expired";
        LoginPhoneJobTest.tap(view("lg_nick_name_confirm"));
        await(() -> "token invalid".equals(LoginPhoneJobTest.latestToast()));

        assertNotNull(dialog());
        assertTrue(users.isEmpty());
        assertEquals("", account.nickname);
        assertEquals("", AppData.getInstance().getUser().nickname);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        ((TextView) view("lg_input_nick_et")).setText("");
        LoginPhoneJobTest.tap(view("lg_nick_name_confirm"));

        assertEquals(ResourceManager.getInstance().getString("lg_nick_warning"), LoginPhoneJobTest.latestToast());
        assertNotNull(dialog());
        assertTrue(users.isEmpty());
        assertEquals("", account.nickname);
    }
}
