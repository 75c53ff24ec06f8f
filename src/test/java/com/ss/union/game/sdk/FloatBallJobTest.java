package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;


/** Issue 16: the floating ball, its snap to the edge and the ad voucher in a reward scene. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest extends UiTestSupport {
    private int rewards;

    @Before
    public void setUp() throws Exception {
        resetSdk();
        agreedBefore();
        game = startGame();
        GameSdk.setLoginListener(listener);
        GameSdk.init(game, configBuilder(new JSONObject().put("appID", "10001"), 1)
                .setEnableSafeMode(true)
                .build());
        GameSdk.setCallback(() -> new ArrayList<String>());
        awaitResult();
    }

    /** The platform gives the logged-in player this many vouchers; the SDK reads them as after a login. */
    private void vouchers(final int count) throws InterruptedException {
        // the refresh after the login has been answered first
        await(() -> server.requests.contains("/game_sdk/light_game/vplatform/userInfo"));
        Thread.sleep(300);
        runFor(100);
        server.accounts.get(users.get(0).userId).vouchers = count;
        VAppUtils.requestAccountBind(game);
        await(() -> VAppUtils.getAdCount() == count);
    }

    private NoScrollFrameLayout ball() {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof NoScrollFrameLayout) {
                return (NoScrollFrameLayout) view;
            }
        }
        throw new AssertionError("no ball");
    }

    private static View find(View root, String id) {
        return root.findViewById(ResourceManager.getInstance().getIdentifier("id", id));
    }

    @Test
    public void ballSnapsToTheNearerEdgeAfterADrag() throws Exception {
        GameSdk.showFloatBall(game, 0, 0);
        runFor(100);
        NoScrollFrameLayout ball = ball();
        int startX = ((WindowManager.LayoutParams) ball.getLayoutParams()).x;
        assertTrue(startX > 160);

        long down = SystemClock.uptimeMillis();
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
        GameSdk.showAdVoucher(game, () -> rewards++);
        runFor(200);
        View ball = ball();
        assertEquals(View.VISIBLE, find(ball, "lg_v_sector_layout").getVisibility());

        find(ball, "lg_iv_ad_volume_use").performClick();
        await(() -> rewards == 1);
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
}
