/*
 * Turns raw touch events into down and up callbacks, drag deltas and clicks for one view. A
 * gesture stays in STATE_STOP until the finger leaves the system touch slop around the down point;
 * from then on each move reports the change since the previous event. A release within 1000 ms
 * with no drag counts as a click through performClick.
 */
package com.ss.union.vapp.buoy;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchProxy {
    private TouchListener listener;
    private TouchState state = TouchState.STATE_STOP;
    /**
     * lastX and lastY hold the previously reported point, and downX and downY hold the gesture's
     * start.
     */
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;

    private enum TouchState {
        STATE_MOVE,
        STATE_STOP,
    }

    public TouchProxy(TouchListener touchListener) {
        this.listener = touchListener;
    }

    public boolean handleTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(view.getContext())
                        .getScaledTouchSlop();
                // Inside the slop while still stopped, the event is swallowed and lastX is kept,
                // so the first delta covers the whole distance from the down point. E.g. down at x
                // 100 with slop 24: a move to 110 is swallowed, and a move to 130 starts the drag
                // with dx 30.
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    if (state == TouchState.STATE_STOP) {
                        return true;
                    }
                } else {
                    // Once moving, the state stays MOVE, so later moves back inside the slop still
                    // report drags.
                    if (state != TouchState.STATE_MOVE) {
                        state = TouchState.STATE_MOVE;
                    }
                }
                if (listener != null && state == TouchState.STATE_MOVE) {
                    listener.onDrag(x, y, x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_DOWN:
                // Both pairs are reset so drag deltas start from the down point.
                lastX = downX = x;
                lastY = downY = y;
                if (listener != null) {
                    listener.onTouchDown(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(x, y);
                }
                // onTouchUp runs before the click decision; a tap held 1000 ms or longer does not
                // click.
                if (state != TouchState.STATE_MOVE) {
                    if (event.getEventTime() - event.getDownTime() < 1000L) {
                        view.performClick();
                    }
                }
                state = TouchState.STATE_STOP;
                break;
        }
        // Returns true for every action, including ones not handled above.
        return true;
    }

    public interface TouchListener {
        /**
         * 拖动回调
         *
         * @param x  当前x坐标
         * @param y  当前y坐标
         * @param dx x方向位移
         * @param dy y方向位移
         */
        void onDrag(int x, int y, int dx, int dy);

        /**
         * touch down回调
         *
         * @param x x坐标
         * @param y y坐标
         */
        void onTouchDown(int x, int y);

        /**
         * touch up回调
         *
         * @param x x坐标
         * @param y y坐标
         */
        void onTouchUp(int x, int y);
    }
}
