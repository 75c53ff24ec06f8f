/*
 * Tests the floating ball, a NoScrollFrameLayout the SDK adds to the game's window manager, which
 * ball() finds through the shadow window manager. start() builds a config with appID 10001, the
 * chosen login mode and safe mode enabled. vouchers() sets the logged-in account's voucher count
 * on the server and waits until VAppUtils has cached it. Tests show the ball, open a reward scene
 * with showAdVoucher and a counter callback, then check view visibility, rewards and the voucher
 * counts on both sides.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.vapp.VAppUtils;
import com.ss.union.vapp.buoy.NoScrollFrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;


import stub.server.GameServer;


/** The floating ball, its snap to the edge and the ad voucher in a reward scene, logged in or on the device. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest extends UiTestSupport {
    /**
     * Incremented by the reward callback passed to showAdVoucher; each use of a voucher should add
     * exactly one.
     */
    private int rewards;

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    /** The game starts with the platform on; login mode 1 logs in, -1 plays on the device. */
    private void start(int loginMode) throws Exception {
        startSdk(configBuilder(new JSONObject().put("appID", "10001"), loginMode).setEnableSafeMode(true).build());
    }

    /** The platform gives the logged-in player this many vouchers; the SDK reads them as after a login. */
    private void vouchers(final int count) throws Exception {
        start(1);
        awaitResult();
        // the refresh after the login has been answered first
        await(() -> server.requests.contains("/game_sdk/light_game/vplatform/userInfo"));
        // The sleep and runFor let the answer to the login's own refresh be applied first.
        // Otherwise it could arrive later and overwrite the count set below.
        Thread.sleep(300);
        runFor(100);
        server.accounts.get(users.get(0).userId).vouchers = count;
        VAppUtils.requestAccountUserInfo(game);
        // requestAccountUserInfo makes the SDK read the new count; await ends when the cached
        // value matches it.
        await(() -> VAppUtils.getAdCount() == count);
    }

    private NoScrollFrameLayout ball() {
        // Returns the first NoScrollFrameLayout among the views added to the window manager, and
        // throws if the ball was never added.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof NoScrollFrameLayout) {
                return (NoScrollFrameLayout) view;
            }
        }
        throw new AssertionError("no ball");
    }

    private static View find(View root, String id) {
        // Looks the id up by name through the SDK's ResourceManager, so the views are found by
        // their resource names.
        return root.findViewById(ResourceManager.getInstance().getIdentifier("id", id));
    }

    @Test
    public void ballSnapsToTheNearerEdgeAfterADrag() throws Exception {
        start(1);
        awaitResult();
        GameSdk.showFloatBall(game, 0, 0);
        runFor(100);
        NoScrollFrameLayout ball = ball();
        int startX = ((WindowManager.LayoutParams) ball.getLayoutParams()).x;
        // The ball starts on the right side, so a drag to the left is a real move across the
        // screen.
        assertTrue(startX > 160);

        long down = SystemClock.uptimeMillis();
        // Drags from x 300 to x 100 in steps 10 ms apart and releases at 100. That point is nearer
        // the left edge, so after the 500 ms animation the ball rests at x 8.
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 150, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 200, 160, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 100, 170, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 100, 170, 0));
        runFor(500);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(8, params.x);
    }

    @Test
    public void useVoucherConsumesOneAndRewards() throws Exception {
        vouchers(2);
        GameSdk.showFloatBall(game, 0, 0);
        runFor(100);
        // With vouchers available, the reward scene opens the sector menu, whose visibility is
        // checked next. With none, it stays GONE, as the next test shows.
        GameSdk.showAdVoucher(game, () -> rewards++);
        runFor(200);
        View ball = ball();
        assertEquals(View.VISIBLE, find(ball, "lg_v_sector_layout").getVisibility());

        find(ball, "lg_iv_ad_volume_use").performClick();
        await(() -> rewards == 1);
        // Using a voucher consumes one both on the server (2 to 1) and in the cached count.
        assertEquals(1, server.accounts.get(users.get(0).userId).vouchers);
        assertEquals(1, VAppUtils.getAdCount());
    }

    @Test
    public void noVoucherKeepsTheMenuClosed() throws Exception {
        vouchers(0);
        GameSdk.showFloatBall(game, 0, 0);
        runFor(100);
        GameSdk.showAdVoucher(game, () -> rewards++);
        runFor(200);
        assertEquals(View.GONE, find(ball(), "lg_v_sector_layout").getVisibility());
        assertEquals(0, rewards);
    }

    @Test
    public void firstVoucherSceneShowsTheUseTip() throws Exception {
        vouchers(3);
        GameSdk.showFloatBall(game, 0, 0);
        runFor(100);
        GameSdk.showAdVoucher(game, () -> rewards++);
        runFor(200);
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        // The tip may sit in any window the SDK added, so every window view is searched for the
        // tip layout.
        assertTrue(windows.getViews().stream().anyMatch(v -> find(v, "lg_v_use_ad_tips_ll") != null));
    }

    @Test
    public void deviceModeGetsThePlatformInfoAfterInit() throws Exception {
        // a fresh process: the analytics hands its device id over only after init has asked for it
        clear("com.bytedance.applog.AppLog", "deviceId");
        // This device id matches the DEVICE account below, so device mode (-1) resolves to account
        // 900002, with its two vouchers, once init has asked for the id.
        RuntimeEnvironment.getApplication().getSharedPreferences("applog_stand_in", 0).edit()
                .putString("device_id", "1234567890123456789").putString("install_id", "1").commit();
        GameServer.Account device = account("900002", "DEVICE");
        device.deviceId = "1234567890123456789";
        device.vouchers = 2;
        start(-1);
        await(() -> VAppUtils.getAdCount() == 2);
        GameSdk.showFloatBall(game, 0, 0);
        runFor(100);
        find(ball(), "lg_iv_ball").performClick();
        // Tapping the ball icon starts the platform page, whose URL carries the device account's
        // user id in the args bundle.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/game_sdk/fe/platform?user=900002",
                page.getBundleExtra("args").getString("extra_url"));

        GameSdk.showAdVoucher(game, () -> rewards++);
        runFor(200);
        find(ball(), "lg_iv_ad_volume_use").performClick();
        await(() -> rewards == 1);
        assertEquals(1, device.vouchers);
    }

    @Test
    public void ballMovesToTheNewRightEdgeWhenTheScreenTurns() throws Exception {
        Bundle settings = new Bundle();
        settings.putString("enable_float_ball_auto_orientation_rotate", "true");
        // The auto-rotate flag is set in the application's meta-data before start, so the SDK sees
        // it when the ball is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = settings;
        start(1);
        awaitResult();
        GameSdk.showFloatBall(game, 0, 0);
        runFor(100);
        NoScrollFrameLayout ball = ball();
        int portraitX = ((WindowManager.LayoutParams) ball.getLayoutParams()).x;

        RuntimeEnvironment.setQualifiers("+land");
        // Switches to landscape and passes the new configuration to the ball. After the 300 ms
        // move, the ball sits at the wider screen's right edge, a larger x than in portrait.
        ball.dispatchConfigurationChanged(game.getResources().getConfiguration());
        runFor(300);
        assertTrue(((WindowManager.LayoutParams) ball.getLayoutParams()).x > portraitX);
    }
}
