/*
 * Holds floating-view content, reports orientation changes and turns drags that start on a child
 * into drags of the whole container. It takes over a gesture once the finger moves past 8 dp from
 * the down point, then replays the saved down event to TouchProxy before the current one. This way
 * the proxy sees a whole down-move-up sequence. While touch is disabled, both touch methods use
 * plain FrameLayout handling.
 */
package com.ss.union.vapp.buoy;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NoScrollFrameLayout extends FrameLayout {
    private boolean touchEnabled = true;
    private TouchProxy touchProxy;
    /**
     * Last seen configuration, compared with each new one so only orientation changes are
     * reported.
     */
    private Configuration configuration;
    private List<OrientationListener> orientationListeners = new ArrayList<>();
    /**
     * Copy of ACTION_DOWN kept until onTouchEvent forwards it or the gesture ends, because after
     * an interception this view's onTouchEvent never sees the original down. If no child takes the
     * down, onTouchEvent gets it directly right after the copy, so the proxy records the same
     * point twice.
     */
    private MotionEvent downEvent;
    private int downX;
    private int downY;

    public NoScrollFrameLayout(Context context) {
        this(context, null);
    }

    public NoScrollFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps a copy of the starting configuration: the resources update theirs in place.
        configuration = new Configuration(context.getResources().getConfiguration());
    }

    public void addOrientationListener(OrientationListener listener) {
        orientationListeners.add(listener);
    }

    public void removeOrientationListener(OrientationListener listener) {
        orientationListeners.remove(listener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other configuration changes update the stored copy without notifying listeners.
        if (configuration.orientation != newConfig.orientation) {
            for (OrientationListener listener : orientationListeners) {
                listener.onOrientationChanged(newConfig.orientation);
            }
        }
        configuration = new Configuration(newConfig);
    }

    public void setTouchProxy(TouchProxy touchProxy) {
        this.touchProxy = touchProxy;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates, because the window itself moves during a drag and
            // view-relative ones would shift under the finger.
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
            downEvent = MotionEvent.obtain(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            int touchSlop = com.ss.union.gamecommon.util.UIUtils.dp2px(getContext(), 8.0f);
            // E.g. at density 3 the slop is 24 px, so a 25 px move takes the gesture away from the
            // child.
            if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
               return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Dropped so a tap handled by a child leaves no stale down for the next gesture.
            downEvent = null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (downEvent != null) {
            // setTouchProxy must have been called before touches arrive while touch is
            // enabled.
            touchProxy.handleTouch(this, downEvent);
            // Cleared after the replay so only the first onTouchEvent of a gesture forwards it.
            downEvent = null;
        }
        touchProxy.handleTouch(this, event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
