/*
 * A VideoView with the controller overlay stacked above it. setVideoPath registers this view with
 * VideoLifecycleManager as the current player. start and pause drive the VideoView and tell the
 * controller so the cover follows playback. Playback loops once the media is prepared.
 */
package com.ss.union.sdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * Plays one local video in a loop under its controller's cover; follows the page's start and stop
 * through VideoLifecycleManager.
 */
public class VideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener {
    private final VideoView videoView;
    private VideoController controller;
    private int type;
    private int videoId;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setController(VideoController controller) {
        // Only one controller is kept: the previous one is removed before the new one is attached
        // and added.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.attach(this);
        // Added after the VideoView in the constructor, so it draws on top and gets taps first.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        // A null path leaves the current source unchanged.
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path), headers);
        }
        // Registers even when path is null, replacing any earlier player and clearing the stop
        // flag.
        VideoLifecycleManager.getInstance().setCurrent(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoID(int videoId) {
        this.videoId = videoId;
    }

    public void start() {
        videoView.start();
        if (controller != null) {
            // Reports playing right after calling start, without waiting for the VideoView to
            // confirm it.
            controller.onPlayStateChanged(true);
        }
    }

    public void pause() {
        videoView.pause();
        if (controller != null) {
            controller.onPlayStateChanged(false);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Looping is set on each prepare, so every new source loops too.
        mp.setLooping(true);
    }
}
