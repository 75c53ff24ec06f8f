/*
 * Covers the real-name form reached from its select page. The form is opened in two ways: when the
 * game asks through GameSdk.requestRealName, and after a guest login when the server config
 * requires verification. Each test logs in the device guest (server account 900001), walks the
 * pages with openForm and fill, and then checks what reached flagsCallback and the account stored
 * on the stub server. PlayTimeJobTest reuses openForm, fill and MINOR_ID.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;
import com.ss.union.login.sdk.fragment.LgLoginRealNameSelectFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.GameServer;

/** The real-name form, its select page, and the game's own real-name request. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest extends RealNameTestSupport {
    /**
     * The assertions show the server treats the first number as an adult and the second as a
     * minor. Both are 18 characters long.
     */
    static final String ADULT_ID = "110101199001011234";
    static final String MINOR_ID = "11010120150101123X";

    @Before
    public void setUp() throws Exception {
        resetRealName();
        server.timeMillis = at(10, 0);
    }

    /** From the select page the player goes on to the form. */
    static MobileActivity openForm(MobileActivity window) throws Exception {
        await(() -> page(window) instanceof LgLoginRealNameSelectFragment);
        click(window, "lg_sdk_common_weakness_btn");
        await(() -> page(window) instanceof LGRealNameAuthFragment);
        return window;
    }

    /**
     * The submit button's enabled state follows these fields, as the length test shows.
     */
    static void fill(MobileActivity window, String name, String idNumber) {
        ((EditText) view(window, "lg_rl_name_et")).setText(name);
        ((EditText) view(window, "lg_rl_card_et")).setText(idNumber);
    }

    @Test
    public void gameRequestedCheckOfAnAdultReportsVerifiedAndAdult() throws Exception {
        deviceGuest(false, false);
        login();

        GameSdk.requestRealName(game, flagsCallback);
        MobileActivity window = openForm(awaitMobileActivity());
        fill(window, "张三", ADULT_ID);
        click(window, "lg_submit_fl");
        await(() -> !flags.isEmpty());

        // Each flags entry is {verified, adult}; the window finishes once the check succeeds.
        assertArrayEquals(new boolean[]{true, true}, flags.get(0));
        assertTrue(window.isFinishing());
        GameServer.Account account = server.accounts.get("900001");
        assertTrue(account.verified && account.adult);
    }

    @Test
    public void closingTheGameRequestedCheckReportsTheCancel() throws Exception {
        deviceGuest(false, false);
        login();

        GameSdk.requestRealName(game, flagsCallback);
        MobileActivity window = awaitMobileActivity();
        await(() -> page(window) instanceof LgLoginRealNameSelectFragment);
        // Closing the select page reports error -1004 through handleLoginType, sends no flags and
        // finishes the window.
        click(window, "lg_sdk_common_dialog_iv_close");

        assertEquals(1, flagErrors.size());
        assertEquals(-1004, flagErrors.get(0).getErrorCode());
        assertTrue(flags.isEmpty());
        assertTrue(window.isFinishing());
    }

    @Test
    public void minorVerifiedAfterLoginGoesOnToThePlayTimeCheck() throws Exception {
        // real_name_required in the server config makes the select page follow the visitor login
        // without a game request.
        antiAddiConfig("real_name_required", true);
        deviceGuest(false, false);
        startSdk(2);
        GameSdk.setRealNameCallback(flagsCallback);
        MobileActivity window = awaitMobileActivity();
        await(() -> page(window) instanceof NormalLoginFragment);
        // the login page ignores clicks in its first 500 ms
        Thread.sleep(600);
        click(window, "lg_login_visitor_view");

        openForm(window);
        fill(window, "李四", MINOR_ID);
        click(window, "lg_submit_fl");
        await(() -> !flags.isEmpty() && window.isFinishing());

        assertArrayEquals(new boolean[]{true, false}, flags.get(0));
        String requests;
        // the play-time count that follows may be asking the server right now
        synchronized (server) {
            requests = server.requests.toString();
        }
        // identify_validate must be requested before anti_addiction_info, which shows the
        // play-time check starts only after verification.
        assertTrue(requests.indexOf("anti_addiction_info") > requests.indexOf("identify_validate"));
        GameServer.Account account = server.accounts.get("900001");
        assertTrue(account.verified);
        assertFalse(account.adult);
    }

    @Test
    public void idNumberOfTheWrongLengthKeepsSubmitDisabled() throws Exception {
        deviceGuest(false, false);
        login();

        GameSdk.requestRealName(game, flagsCallback);
        MobileActivity window = openForm(awaitMobileActivity());
        // 16 and 19 characters both keep submit disabled, and the 19-character input also shows
        // the card error text. The 18-character ADULT_ID enables submit.
        fill(window, "张三", "1101011990010112");
        assertFalse(view(window, "lg_submit_fl").isEnabled());
        fill(window, "张三", "1101011990010112345");
        assertFalse(view(window, "lg_submit_fl").isEnabled());
        assertEquals(View.VISIBLE, view(window, "lg_card_error_tv").getVisibility());
        fill(window, "张三", ADULT_ID);
        assertTrue(view(window, "lg_submit_fl").isEnabled());
    }
}
