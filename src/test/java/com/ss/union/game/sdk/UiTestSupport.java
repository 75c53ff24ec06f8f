package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.activity.MobileActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers for the SDK's own windows: the page shown, its views, clicks, and started activities. */
abstract class UiTestSupport extends LoginTestSupport {

    static Fragment page(MobileActivity window) {
        shadowOf(Looper.getMainLooper()).idle();
        return window.getSupportFragmentManager().findFragmentById(
                ResourceManager.getInstance().getIdentifier("id", "fragment_container"));
    }

    static <T extends View> T view(MobileActivity window, String id) {
        return window.findViewById(ResourceManager.getInstance().getIdentifier("id", id));
    }

    static void click(MobileActivity window, String id) {
        view(window, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed tasks of the main thread run. */
    static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether an activity of the class was started since the last call. */
    static boolean started(Class<?> activity) {
        Intent intent;
        boolean found = false;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found |= activity.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }
}
