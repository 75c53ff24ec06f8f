package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.login.onekey.impl.OneKeyLoginFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.OneKeyParams;

/** One-key carrier login in the login window, and its fallback to the phone page. */
@RunWith(RobolectricTestRunner.class)
public class LoginOneKeyJobTest extends LoginTestSupport {

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    /** The game configures the carriers' keys; the device's SIM is the stand-in's setting. */
    void startSdkWithSim(String sim) throws Exception {
        com.bytedance.sdk.account.m.a.c_2.setSimPhone(sim);
        startSdk(configBuilder(new JSONObject().put("appID", "10001"), 2)
                .setOneKeyConfig(new OneKeyParams().setFirstPair("cm_app_id", "300001")
                        .setSecondPair("cu_app_id", "400001").setThirdPair("ct_app_id", "500001"))
                .build());
    }

    @Test
    public void confirmingTheMaskedNumberLogsThatPhonesAccountIn() throws Exception {
        LoginPhoneJobTest.phoneAccount("300001", "+86-13800001111");
        startSdkWithSim("13800001111");
        MobileActivity window = awaitMobileActivity();
        await(() -> page(window) instanceof OneKeyLoginFragment
                && "138****1111".equals(((TextView) view(window, "tv_lg_login_phone")).getText().toString()));

        LoginPhoneJobTest.tap(view(window, "btn_lg_onekey_login"));
        awaitResult();

        assertTrue(window.isFinishing());
        assertEquals(Integer.valueOf(1), userTypes.get(0));
        // the same account the SMS login gives for that number
        assertEquals("300001", users.get(0).userId);
    }
}
