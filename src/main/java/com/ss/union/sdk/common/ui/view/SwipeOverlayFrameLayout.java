/*
 * Turns a rightward, mostly horizontal drag into one onSwipeBack call. onInterceptTouchEvent
 * records where the touch went down and takes the gesture from the children once the finger moves
 * right past the touch slop. onTouchEvent then checks the release point. Without a listener, both
 * methods fall back to plain FrameLayout handling.
 */
package com.ss.union.sdk.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame that reports a swipe to the right (the "go back" gesture) to its listener.
 */
public class SwipeOverlayFrameLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onSwipeBack();
    }

    private OnSwipeListener swipeListener;
    private float downX;
    private float downY;
    /**
     * System touch slop in pixels, scaled for the screen density; a rightward move no longer than
     * this is never intercepted.
     */
    private final int touchSlop;

    public SwipeOverlayFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeListener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: slop 24, dx 30 and dy 10 give 30 > 24 and 30 > 20, so the gesture is
            // intercepted; with dy 20 it stays with the children.
            float dx = ev.getX() - downX;
            // A mostly horizontal move to the right takes the gesture from the children.
            return dx > touchSlop && dx > 2 * Math.abs(ev.getY() - downY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A release counts only past a quarter of this frame's width, e.g. more than 270 px on
            // a 1080 px frame, with the same two-to-one ratio against vertical travel.
            if (dx > getWidth() / 4f && dx > 2 * Math.abs(event.getY() - downY)) {
                swipeListener.onSwipeBack();
            }
        }
        // Consuming every event, the down included, keeps the rest of the gesture coming here so
        // the up can be checked.
        return true;
    }
}
