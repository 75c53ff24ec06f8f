/*
 * Shared setup for the real-name and play-time tests. resetRealName ends an earlier test's flows
 * and seeds the device id in the applog_stand_in preferences. deviceGuest prepares the server's
 * guest account for that id, and login starts the SDK, sets the game-time callback and makes sure
 * the config answer is handled before the login's. The callbacks gather everything the SDK reports
 * into events, flags and flagErrors, which tests read after moving the clock with pass.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.login.sdk.model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.login.listener.FlagsCallback;
import net.jalvovia.HttpClient;
import okhttp3.Dispatcher;
import game.sdk.anti.callback.GameTimeCallback;
import sdk.login.api.ApiException;
import stub.server.GameServer;
import game.sdk.anti.RealNameManager;
import game.sdk.anti.event.AntiAddiEvent;

/** Real-name and play-time tests: a silent guest login of a device the server knows, at a chosen server time. */
abstract class RealNameTestSupport extends LoginTestSupport {
    /**
     * Must match the device_id written in resetRealName, so that the server links the silent guest
     * login to the account from deviceGuest.
     */
    static final String DEVICE_ID = "1234567890123456789";

    final List<AntiAddiEvent> events = new ArrayList<>();
    final List<boolean[]> flags = new ArrayList<>();
    final List<ApiException> flagErrors = new ArrayList<>();

    final GameTimeCallback gameTimeCallback = new GameTimeCallback() {
        @Override
        public void onGameTimeLoaded(AntiAddiEvent event) {
            events.add(event);
        }
    };

    final FlagsCallback flagsCallback = new FlagsCallback() {
        @Override
        public void setFlags(boolean verified, boolean adult) {
            flags.add(new boolean[]{verified, adult});
        }

        @Override
        public void handleLoginType(ApiException accountError) {
            flagErrors.add(accountError);
        }
    };

    /**
     * The steps run in a fixed order. Pending answers are awaited and handled first, and the old
     * manager's state is refreshed. Only then are the SDK reset and the singleton cleared, so the
     * next test builds a fresh RealNameManager.
     */
    static void resetRealName() throws Exception {
        // answers still on their way to an earlier test's flows reach them first; then their timers stop
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idle();
        // The singleton field is reached by reflection so that it can be read and set to null.
        Field instance = RealNameManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((RealNameManager) instance.get(null)).refreshRealNameState();
        }
        resetSdk();
        instance.set(null, null);
        // commit writes the ids synchronously, so they are in place before the next startSdk reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("applog_stand_in", 0).edit()
                .putString("device_id", DEVICE_ID).putString("install_id", "9876543210987654321").commit();
    }

    /** Today at hour:minute in this device's time zone. */
    static long at(int hour, int minute) {
        // Keeps today's date in the default time zone and replaces only the time of day; at(22,
        // 30) gives today at 22:30:00.000.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The guest account the server has for this device. */
    static GameServer.Account deviceGuest(boolean verified, boolean adult) {
        // 900001 is the id that tests later look up in server.accounts.
        GameServer.Account guest = account("900001", "GUEST");
        guest.deviceId = DEVICE_ID;
        guest.verified = verified;
        guest.adult = adult;
        return guest;
    }

    static void antiAddiConfig(String key, Object value) throws Exception {
        // The section is created on first use, so repeated calls add keys to the same object.
        JSONObject section = server.config.optJSONObject("zenva_rio_config");
        if (section == null) {
            section = new JSONObject();
            server.config.put("zenva_rio_config", section);
        }
        section.put(key, value);
    }

    /**
     * awaitConfigFirst runs before awaitResult, so the config answer cannot arm its later
     * re-check, and users.get(0) is this login's user.
     */
    User login() throws Exception {
        startSdk(1);
        GameSdk.setGameTimeCallback(gameTimeCallback);
        awaitConfigFirst();
        awaitResult();
        return users.get(0);
    }

    /**
     * The init's config request goes out before the login's and is answered first here: the main thread runs
     * on only while no request is on its way. (A config answer handled after the login arms a real-name
     * re-check in 10 minutes that restarts the count from the server's remaining time.)
     */
    static void awaitConfigFirst() throws InterruptedException {
        Dispatcher http = HttpClient.getInstance().getClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        // Loops until the config request has been seen and no call is running; after 10 s of wall
        // time the assertTrue fails the test.
        while (!server.requests.contains("/game_sdk/config") || http.runningCallsCount() > 0) {
            assertTrue("config request", System.currentTimeMillis() < end);
            // A main-thread task runs only while the dispatcher is empty. A task that sends the
            // login request therefore cannot run while the config answer is still on its way.
            if (http.runningCallsCount() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                // Otherwise the loop sleeps and moves the system clock 5 ms, so that delayed tasks
                // also become due.
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
        }
    }

    /** Waits until no request of the SDK is on its way. */
    static void awaitRequests() throws InterruptedException {
        Dispatcher http = HttpClient.getInstance().getClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (http.runningCallsCount() > 0) {
            assertTrue("requests still running", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Waits until the play-time answer for this login was handled. */
    static void awaitPlayTime() throws Exception {
        // Seeing the request only proves it was sent. Ten rounds of 20 ms sleep and an idle (about
        // 200 ms) give the answer time to arrive and be handled.
        await(() -> server.requests.contains("/game_sdk/light_game/anti_addiction_info"));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void pass(Duration time) {
        // idleFor moves the looper clock forward and runs every task due within that span, so
        // minute-long timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        // Codes keep the order in which the callback received the events.
        for (AntiAddiEvent event : events) {
            codes.add(event.getCode());
        }
        return codes;
    }
}
