package com.ss.union.game.sdk;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ss.union.sdk.init.InitActivity;

@RunWith(RobolectricTestRunner.class)
public class TmpCoreProbeTest extends InitTestSupport {
    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    @Test
    public void probe() throws Exception {
        GameSdk.init(startGame(), config());
        // the fetch answers false: permission screen comes first
        ActivityController<InitActivity> perm = awaitInitActivity();
        assertEquals(22, perm.getIntent().getIntExtra("flow_type", -1));
        grantRequestedPermissions(perm);
        await(GameSdk::isInitialized);
        System.out.println("PROBE initialized");

        Intent policyIntent = new Intent(RuntimeEnvironment.getApplication(), InitActivity.class).putExtra("flow_type", 21);
        ActivityController<InitActivity> policy = Robolectric.buildActivity(InitActivity.class, policyIntent).setup();
        assertNotNull(shown(policy, "PrivacyPolicyFragment"));
        click(policy, R.id.lg_privacy_policy_deny);
        assertNotNull(shown(policy, "PrivacyPolicyWaringFragment"));
        System.out.println("PROBE warning shown");
        click(policy, R.id.lg_request_permission_waring_agree);
        assertNotNull(shown(policy, "PrivacyPolicyFragment"));
        click(policy, R.id.lg_privacy_policy_agree);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("lg_init_config", 0).getBoolean("key_is_agree_privacy_policy", false));
        System.out.println("PROBE agreed saved");
    }
}
