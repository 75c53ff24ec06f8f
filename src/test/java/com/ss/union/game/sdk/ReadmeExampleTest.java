/*
 * Runs the example game activity through the SDK's first-run screens. startGame launches
 * GameActivity, whose onCreate builds an AccountConfig and calls GameSdk.init. The test then
 * agrees on the privacy-policy InitActivity and grants the permissions on the next InitActivity.
 * Finally it waits until the runWhenInitialized callback has set sdkReady, and the printed lines
 * record each screen the SDK showed.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.ss.union.sdk.init.InitActivity;

import app.account.AccountConfig;
import app.account.model.PrivacyDate;
import app.login.listener.SimpleCallback;

/**
 * Runs the README's example game against the stand-in game server and prints what the SDK showed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest extends InitTestSupport {

    /** The README's example, as a game writes it. */
    public static class GameActivity extends Activity {
        /**
         * Set by the runWhenInitialized callback and polled by the test through await.
         */
        boolean sdkReady;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The app-id string: Base64 of the JSON with the game's ids.
            String appId = Base64.encodeToString(
                    "{\"appID\":\"10001\",\"ap_appID\":\"20001\"}".getBytes(), Base64.NO_WRAP);
            AccountConfig config = new AccountConfig.Builder()
                    .setAppId(appId)
                    .setChannel("my_channel")
                    .setAppName("My Game")
                    .setAppCompanyName("My Company")
                    .setCompanyRegisterAddress("1 Example Street")
                    .setPrivacyTime(new PrivacyDate(2024, 1, 1), new PrivacyDate(2024, 12, 31))
                    .setLoginMode(1)
                    .build();
            GameSdk.init(this, config);
            // Registered right after init, so the callback runs once initialization completes and
            // the agree and grant steps are done.
            GameSdk.runWhenInitialized(new SimpleCallback() {
                @Override
                public void execute() {
                    sdkReady = true;
                }
            });
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    @Test
    public void exampleGameReachesInitialized() throws Exception {
        final GameActivity example = startGame(GameActivity.class);

        // The first InitActivity must hold the privacy-policy fragment; clicking agree opens the
        // next InitActivity.
        ActivityController<InitActivity> policy = awaitInitActivity();
        assertTrue(shown(policy, "PrivacyPolicyFragment") != null);
        System.out.println("SDK showed: privacy policy screen; clicking agree");
        click(policy, R.id.lg_privacy_policy_agree);

        ActivityController<InitActivity> permissions = awaitInitActivity();
        System.out.println("SDK showed: permission screen; granting the permissions");
        // Granting every requested permission is the last step before the callback can fire.
        answerRequestedPermissions(permissions, true);

        await(() -> example.sdkReady);
        System.out.println("SDK initialized: " + GameSdk.isInitialized() + ", device id: "
                + com.bytedance.applog.AppLog.getDid());
        assertTrue(GameSdk.isInitialized());
    }
}
