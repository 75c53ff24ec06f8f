package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.login.sdk.model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.login.listener.FlagsCallback;
import game.sdk.anti.callback.GameTimeCallback;
import sdk.login.api.ApiException;
import stub.server.GameServer;
import zenvario.event.AntiAddiEvent;

/** Real-name and play-time tests: a silent guest login of a device the server knows, at a chosen server time. */
abstract class RealNameTestSupport extends LoginTestSupport {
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

    static void resetRealName() throws Exception {
        resetSdk();
        Field instance = Class.forName("zenvario.RealNameManager").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().getSharedPreferences("applog_stand_in", 0).edit()
                .putString("device_id", DEVICE_ID).putString("install_id", "9876543210987654321").commit();
    }

    /** Today at hour:minute in this device's time zone. */
    static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The guest account the server has for this device. */
    static GameServer.Account deviceGuest(boolean verified, boolean adult) {
        GameServer.Account guest = account("900001", "GUEST");
        guest.deviceId = DEVICE_ID;
        guest.verified = verified;
        guest.adult = adult;
        return guest;
    }

    static void zenvaRioConfig(String key, Object value) throws Exception {
        JSONObject section = server.config.optJSONObject("zenva_rio_config");
        if (section == null) {
            section = new JSONObject();
            server.config.put("zenva_rio_config", section);
        }
        section.put(key, value);
    }

    User login() throws Exception {
        startSdk(1);
        GameSdk.setGameTimeCallback(gameTimeCallback);
        awaitResult();
        return users.get(0);
    }

    /** Waits until the play-time answer for this login was handled. */
    static void awaitPlayTime() throws Exception {
        await(() -> server.requests.contains("/game_sdk/light_game/anti_addiction_info"));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (AntiAddiEvent event : events) {
            codes.add(event.getCode());
        }
        return codes;
    }
}
