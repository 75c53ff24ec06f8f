/*
 * Runs itself as a Runnable on a main-looper Handler. resume and start post it at once, and each
 * run reports the remaining time and reposts itself after a second while time remains. pause
 * removes pending runs, and removing before posting in resume keeps at most one run pending.
 */
package gamesdk.core.lib.login.api.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Resend countdown on the main thread. The remaining seconds are counted from the time the code
 * was sent, so a paused countdown catches up when it resumes. The listener gets the remaining
 * seconds once a second, and a last tick of 0 or less when the time is up.
 */
public class CountdownTimer implements Runnable {

    public interface CountdownListener {
        void onTick(long remaining);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountdownListener listener;
    private long startTime;
    private int seconds;

    /**
     * Nothing ticks until resume or start.
     */
    public CountdownTimer(long startTime, int seconds, CountdownListener listener) {
        this.startTime = startTime;
        this.seconds = seconds;
        this.listener = listener;
    }

    /**
     * Counts again from startTime (ms), for seconds.
     */
    public void start(long startTime, int seconds) {
        this.startTime = startTime;
        this.seconds = seconds;
        resume();
    }

    public void resume() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void pause() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // For example, a startTime 10 s ago with seconds 60 gives 60 - 10 = 50. Integer division
        // drops the partial second, so 10.9 s elapsed still gives 50.
        long remaining = seconds - (System.currentTimeMillis() - startTime) / 1000;
        listener.onTick(remaining);
        if (remaining > 0) {
            handler.postDelayed(this, 1000);
        }
    }
}
