/*
 * Checks the start-up flow run by GameSdk.init: the privacy consent screen, the warning shown
 * after declining, the permission screen, and the queued runWhenInitialized callback. init()
 * starts the SDK with the standard config and registers a callback that records "ready". Tests
 * then inspect the InitActivity intent the SDK starts and drive it through InitTestSupport's click
 * and permission helpers.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ss.union.sdk.init.InitActivity;

import java.util.ArrayList;
import java.util.List;

import app.login.listener.NamesProvider;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest extends InitTestSupport {
    /**
     * Holds "ready" only once init has completed and run its queued callbacks.
     */
    private final List<String> ran = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    private void init(Activity game) throws Exception {
        GameSdk.init(game, config());
        GameSdk.runWhenInitialized(() -> ran.add("ready"));
    }

    @Test
    public void agreedBeforeSkipsTheConsentScreen() throws Exception {
        agreedBefore();
        init(startGame());

        ActivityController<InitActivity> first = awaitInitActivity();
        // Stored consent yields flow type 22, the same value the offline test expects when the
        // privacy fetch fails.
        assertEquals(22, first.getIntent().getIntExtra("flow_type", -1));
    }

    @Test
    public void declineShowsTheWarningScreen() throws Exception {
        init(startGame());
        ActivityController<InitActivity> policy = awaitInitActivity();

        // Declining shows the warning fragment while the activity stays open and init stays
        // incomplete.
        click(policy, R.id.lg_privacy_policy_deny);

        assertNotNull(shown(policy, "PrivacyPolicyWaringFragment"));
        assertFalse(policy.get().isFinishing());
        assertFalse(GameSdk.isInitialized());
    }

    @Test
    public void offlinePrivacyFetchGoesOnWithoutConsent() throws Exception {
        server.failAll = true;
        init(startGame());

        ActivityController<InitActivity> first = awaitInitActivity();
        assertEquals(22, first.getIntent().getIntExtra("flow_type", -1));
    }

    @Test
    public void emptyPermissionListInitializesWithoutScreens() throws Exception {
        agreedBefore();
        init(startGame());
        // An empty permission-name list, supplied after init has begun, lets init finish without a
        // permission screen and run the queued callback.
        GameSdk.setCallback(new NamesProvider() {
            @Override
            public List<String> getNames() {
                return new ArrayList<>();
            }
        });

        await(GameSdk::isInitialized);
        assertTrue(ran.contains("ready"));
    }

    @Test
    public void permissionDeniedOnceOffersToAskAgain() throws Exception {
        agreedBefore();
        init(startGame());
        ActivityController<InitActivity> screen = awaitInitActivity();
        // The rationale flag is set before denying, so the screen offers to ask again. Clicking
        // allow then makes a new request, which is a different object from the first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerRequestedPermissions(screen, false);
        Object firstRequest = shadowOf(screen.get()).getLastRequestedPermission();

        TextView allow = screen.get().findViewById(R.id.lg_request_permission_allow);
        assertEquals(screen.get().getString(R.string.lg_request_permission_allow), allow.getText().toString());
        allow.performClick();
        assertNotSame(firstRequest, shadowOf(screen.get()).getLastRequestedPermission());
    }
}
