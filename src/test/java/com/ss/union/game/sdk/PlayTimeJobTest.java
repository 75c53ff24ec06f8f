/*
 * Drives the play-time limiter end to end. Each test sets the stub server's clock and the device
 * guest's state, logs in silently, and waits with awaitPlayTime until the play-time answer has
 * been handled. It then moves the main looper's clock with pass and reads the codes that
 * gameTimeCallback collected, in order. The limit-screen tests instead follow MobileActivity pages
 * and click through them.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.AntiAddiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stub.server.GameServer;

/** Play-time countdown, reminders, time up, 22:00 curfew, limit screens. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeJobTest extends RealNameTestSupport {

    @Before
    public void setUp() throws Exception {
        resetRealName();
        // A 10:00 start keeps the 22:00 curfew far from every countdown unless a test moves the
        // clock itself.
        server.timeMillis = at(10, 0);
    }

    @Test
    public void minorIsRemindedAt30And15MinutesAndTimeIsUpAtZero() throws Exception {
        // With 31 minutes left, 62 s leaves 29:58 and crosses the 30-minute mark. Fifteen more
        // minutes leaves 14:58 and crosses the 15-minute mark. A further 15 passes zero, so -5001
        // follows the two -5005 events.
        deviceGuest(true, false).remainingMinutes = 31;
        login();
        awaitPlayTime();

        pass(Duration.ofSeconds(62));
        assertEquals(Collections.singletonList(-5005), codes());
        assertEquals(30, events.get(0).remindSeconds);
        pass(Duration.ofMinutes(15));
        assertEquals(Arrays.asList(-5005, -5005), codes());
        assertEquals(15, events.get(1).remindSeconds);
        pass(Duration.ofMinutes(15));
        assertEquals(Arrays.asList(-5005, -5005, -5001), codes());
    }

    @Test
    public void curfewComesAt22() throws Exception {
        // Starting at 21:59 with 90 minutes left, no reminder is near. 30 s stays short of 22:00,
        // and 35 s more passes it, so -5002 is the only code.
        server.timeMillis = at(21, 59);
        deviceGuest(true, false).remainingMinutes = 90;
        login();
        awaitPlayTime();

        pass(Duration.ofSeconds(30));
        assertTrue(events.isEmpty());
        pass(Duration.ofSeconds(35));
        assertEquals(Collections.singletonList(-5002), codes());
    }

    @Test
    public void insideTheCurfewTheLimitScreenShowsAndItsConfirmReachesTheGame() throws Exception {
        // 22:30 is inside the curfew, so the login opens the limit page instead of starting a
        // countdown.
        server.timeMillis = at(22, 30);
        deviceGuest(true, false).remainingMinutes = 90;
        login();
        MobileActivity window = awaitMobileActivity();
        await(() -> page(window) instanceof AntiAddiFragment);

        // The confirm button hands -5002 to the game with expired set and finishes the window.
        click(window, "lg_anti_addi_confirm");
        assertEquals(Collections.singletonList(-5002), codes());
        assertTrue(events.get(0).expired);
        assertTrue(window.isFinishing());
    }

    @Test
    public void minorVerifiedThroughTheGameGetsTheCurfewScreenWhenTheGameStartsAtNight() throws Exception {
        GameServer.Account player = account("600001", "APP_CLOUD_MOBILE");
        rememberAccount(player);
        login();
        GameSdk.requestRealName(game, flagsCallback);
        MobileActivity form = RealNameJobTest.openForm(awaitMobileActivity());
        RealNameJobTest.fill(form, "李四", RealNameJobTest.MINOR_ID);
        click(form, "lg_submit_fl");
        await(() -> !flags.isEmpty());

        // the next start of the game, at night: the stored player is logged in again
        resetRealName();
        server.accounts.put(player.userId, player);
        server.timeMillis = at(22, 40);
        startSdk(1);
        MobileActivity window = awaitMobileActivity();
        await(() -> page(window) != null);
        assertTrue(page(window) instanceof AntiAddiFragment);
        // The limit page opened for this night-time start must carry flow_type 201 in its
        // arguments.
        assertEquals(201, page(window).getArguments().getInt("flow_type"));
    }

    /**
     * Replaces the process list that the shadowed ActivityManager reports with one entry for this
     * app. That entry is marked foreground or cached, so the SDK's foreground check sees the
     * chosen state.
     */
    private static void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void timeInTheBackgroundDoesNotCount() throws Exception {
        deviceGuest(true, false).remainingMinutes = 31;
        // A plain activity whose pause/stop and start/resume give the lifecycle signals that go
        // with each foreground switch.
        ActivityController<android.app.Activity> controller = Robolectric.buildActivity(android.app.Activity.class).setup();
        setForeground(true);
        login();
        awaitPlayTime();
        pass(Duration.ofSeconds(30));

        setForeground(false);
        controller.pause().stop();
        // If the 20 background minutes counted, the 30:30 left would drop past both marks; no
        // events shows they are skipped.
        pass(Duration.ofMinutes(20));
        assertTrue(events.isEmpty());

        setForeground(true);
        controller.start().resume();
        // Only 60 s of foreground time are needed to go from 31:00 to 30:00. Here 30 + 25 = 55 s
        // stays short of that, and 10 s more reaches 65 s and crosses it.
        pass(Duration.ofSeconds(25));
        assertTrue(events.isEmpty());
        pass(Duration.ofSeconds(10));
        assertEquals(Collections.singletonList(-5005), codes());
    }

    @Test
    public void guestPast60MinutesGetsTheGuestTimeUp() throws Exception {
        // An unverified guest gets no remainingMinutes here. Its two -5005 reminders come within
        // 59 minutes, and -5004 comes once 60 minutes have passed.
        deviceGuest(false, false);
        login();
        awaitPlayTime();

        pass(Duration.ofMinutes(59));
        assertEquals(Arrays.asList(-5005, -5005), codes());
        pass(Duration.ofMinutes(2));
        assertEquals(Arrays.asList(-5005, -5005, -5004), codes());
    }
}
