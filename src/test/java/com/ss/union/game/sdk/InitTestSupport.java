/*
 * Shared base for the init tests: one stub GameServer for the whole run, reflection that clears
 * SDK singletons between tests, a polling await that advances the Robolectric main looper, and
 * helpers that drive InitActivity as Android would. The game activity is paused under the screen
 * and resumed when the screen finishes. Tests call resetSdk first, then startGame and
 * GameSdk.init, then awaitInitActivity, click or answerRequestedPermissions. settle runs after
 * each test so late answers land before the next reset.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.ss.union.sdk.init.InitActivity;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.account.AccountConfig;
import app.account.model.PrivacyDate;
import stub.server.GameServer;

/** Runs the SDK's init the way a game starts it, with fresh SDK state for each test. */
abstract class InitTestSupport {
    /**
     * Started once and shared by every test, which is why resetSdk resets it first.
     */
    static final GameServer server = GameServer.start();

    /**
     * Each cleared field is a static singleton, so the next test builds fresh instances. A class
     * or field name that no longer exists throws here and fails the setup.
     */
    static void resetSdk() throws Exception {
        server.reset();
        clear("com.ss.union.game.sdk.GameSdkInitializer", "instance");
        clear("com.ss.union.game.sdk.LightGameSdk", "sInstance");
        clear("com.ss.union.game.sdk.SdkSettings", "instance");
        clear("com.ss.union.sdk.init.event.EventLogger", "instance");
        clear("com.ss.union.gamecommon.app.ActivityStackManager", "instance");
        clear("sdk.common.base.platform.service.applog.AppLogProvider", "sManager");
        clear("com.ss.union.sdk.init.fragment.PermissionFragment", "pendingCallback");
        clear("com.bytedance.sdk.account.platform.onekey.OneKeyLoginSdk", "service");
        // Answers still under way from an earlier test find settings of this test's app.
        SdkSettings.init(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getSharedPreferences("game_applog_stats", 0));
        Field initialized = GameSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // initialized is reset to false and pendingListeners to a new list, so callbacks queued by
        // an earlier test never run in this one.
        initialized.set(null, false);
        Field pending = GameSdk.class.getDeclaredField("pendingListeners");
        pending.setAccessible(true);
        pending.set(null, new ArrayList<>());
    }

    /** Answers still on their way (the auto login after init, play-time queries) arrive before the next test resets the SDK. */
    @After
    public void settle() throws Exception {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works only for static fields, since it sets the value with a null target.
     */
    static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static AccountConfig config() throws Exception {
        // The ids JSON is {"appID":"10001","ap_appID":"20001"}, with login mode 1.
        return configBuilder(new JSONObject().put("appID", "10001").put("ap_appID", "20001"), 1).build();
    }

    /** A game's config with the given ids (encoded as the app-id string) and login mode. */
    static AccountConfig.Builder configBuilder(JSONObject ids, int loginMode) throws Exception {
        // The ids JSON is Base64-encoded without line breaks and passed as the app id.
        return new AccountConfig.Builder()
                .setAppId(Base64.encodeToString(ids.toString().getBytes("UTF-8"), Base64.NO_WRAP))
                .setChannel("test")
                .setAppName("Test Game")
                .setAppCompanyName("Test Company")
                .setCompanyRegisterAddress("Test Street 1")
                .setPrivacyTime(new PrivacyDate(2020, 1, 1), new PrivacyDate(2020, 1, 2))
                .setLoginMode(loginMode);
    }

    /**
     * Stores the consent flag as though the player had agreed in an earlier run.
     */
    static void agreedBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("lg_init_config", 0).edit()
                .putBoolean("key_is_agree_privacy_policy", true).commit();
    }

    interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 10 s. Each round advances the main looper by 100 ms and sleeps 20 ms of real
     * time, so server answers on other threads can arrive. The final idle runs tasks posted as the
     * condition became true. fail throws, which ends the loop on timeout.
     */
    static void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next InitActivity the SDK started, brought up the way Android would. */
    static ActivityController<InitActivity> awaitInitActivity() throws InterruptedException {
        // A one-element array lets the lambda hand the intent out.
        final Intent[] next = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Skips started intents for other activities; getNextStartedActivity consumes them, so
            // they are dropped.
            while (intent != null && !InitActivity.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        assertNotNull(next[0]);
        // The SDK screen is see-through: the game underneath is paused, not stopped.
        game.pause();
        // setup runs create, start and resume on the SDK screen.
        return Robolectric.buildActivity(InitActivity.class, next[0]).setup();
    }

    static Fragment shown(ActivityController<InitActivity> controller, String tag) {
        // Idling first commits pending fragment transactions, so the lookup by tag sees the
        // current screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a view of the screen; a click that finishes the activity ends it as Android would. */
    static void click(ActivityController<InitActivity> controller, int viewId) {
        controller.get().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        endIfFinishing(controller);
    }

    /** A finished SDK screen: the game underneath comes back before the screen is destroyed. */
    private static void endIfFinishing(ActivityController<InitActivity> controller) {
        if (controller.get().isFinishing()) {
            controller.pause();
            game.resume();
            controller.stop().destroy();
        }
    }

    /** Answers the system permission dialog the permission screen asked for: all granted, or all denied. */
    static String[] answerRequestedPermissions(ActivityController<InitActivity> controller, boolean granted) throws InterruptedException {
        final Fragment[] fragment = new Fragment[1];
        // Waits until the permission fragment is attached and a permission request has actually
        // been made.
        await(() -> (fragment[0] = shown(controller, "PermissionFragment")) != null
                && shadowOf(controller.get()).getLastRequestedPermission() != null);
        String[] requested = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[requested.length];
        if (granted) {
            // Granting in the shadow application makes later permission checks return granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested);
        }
        for (int i = 0; i < results.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Calls the fragment's result handler directly with request code 10086 and the chosen
        // results, as the system dialog's answer would.
        fragment[0].onRequestPermissionsResult(10086, requested, results);
        shadowOf(Looper.getMainLooper()).idle();
        endIfFinishing(controller);
        return requested;
    }

    /**
     * Controller of the most recently started game activity, paused and resumed around SDK
     * screens; it is null until startGame runs.
     */
    static ActivityController<? extends Activity> game;

    static Activity startGame() {
        return startGame(Activity.class);
    }

    static <T extends Activity> T startGame(Class<T> activityClass) {
        // setup runs create, start and resume, so the game is in the foreground when init begins.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        game = controller;
        return controller.get();
    }
}
