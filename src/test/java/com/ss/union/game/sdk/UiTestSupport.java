/*
 * Helpers that the UI tests use to let main-thread time pass and to check which SDK window page
 * was started.
 */
package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ss.union.login.sdk.activity.MobileActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers for the SDK's own windows: their views, started pages, and time passing on the main thread. */
abstract class UiTestSupport extends LoginTestSupport {

    /** Lets animations and delayed tasks of the main thread run. */
    static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the SDK window was started on the page since the last call. */
    static boolean startedPage(int page) {
        Intent intent;
        boolean found = false;
        // Drains every started intent, so the next call sees only newer ones. found is set if any
        // intent targets MobileActivity with a matching page extra; a missing extra counts as page
        // 0.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found |= MobileActivity.class.getName().equals(intent.getComponent().getClassName())
                    && intent.getIntExtra("page", 0) == page;
        }
        return found;
    }
}
