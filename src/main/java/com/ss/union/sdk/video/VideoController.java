/*
 * A full-size cover image over the player's video that hides while playback runs.
 * VideoPlayer.setController adds it on top of the video and calls attach, and the player reports
 * each start and pause through onPlayStateChanged. A tap on the overlay toggles play and pause.
 */
package com.ss.union.sdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Overlay of the player: the cover (thumbnail or cover image) while paused; a tap plays or pauses.
 */
public class VideoController extends FrameLayout implements View.OnClickListener {
    private final ImageView coverView;
    private VideoPlayer player;

    public VideoController(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added as the only child and filling the overlay, so a tap anywhere reaches this view's
        // own click listener.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    void attach(VideoPlayer player) {
        this.player = player;
    }

    public void setThumbnail(Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
    }

    public ImageView getCoverView() {
        return coverView;
    }

    void onPlayStateChanged(boolean playing) {
        // Hidden with GONE while playing, so the cover takes no layout space and the video
        // underneath shows.
        coverView.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps before attach do nothing.
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }
}
