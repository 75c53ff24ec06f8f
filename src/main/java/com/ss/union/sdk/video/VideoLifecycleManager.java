/*
 * A process-wide singleton that pauses the registered player when the page stops and resumes it
 * when the page starts again. A weak reference keeps it from holding the player alive after its
 * page is gone.
 */
package com.ss.union.sdk.video;

import java.lang.ref.WeakReference;

/**
 * Resumes and pauses the current player with its page.
 */
public class VideoLifecycleManager {
    private static final VideoLifecycleManager INSTANCE = new VideoLifecycleManager();
    private WeakReference<VideoPlayer> current;
    /**
     * Set only when stop paused a playing video, so start never resumes a video the player paused
     * with a tap; setCurrent clears it for each new player.
     */
    private boolean pausedByStop;

    public static VideoLifecycleManager getInstance() {
        return INSTANCE;
    }

    void setCurrent(VideoPlayer player) {
        current = new WeakReference<>(player);
        pausedByStop = false;
    }

    public void start() {
        VideoPlayer player = current == null ? null : current.get();
        // Example: the user pauses, then the page stops and starts; stop saw nothing playing, the
        // flag stays false, and the video stays paused.
        if (player != null && pausedByStop) {
            pausedByStop = false;
            player.start();
        }
    }

    public void stop() {
        VideoPlayer player = current == null ? null : current.get();
        if (player != null && player.isPlaying()) {
            pausedByStop = true;
            player.pause();
        }
    }
}
