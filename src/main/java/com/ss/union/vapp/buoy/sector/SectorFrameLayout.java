/*
 * Fan menu that shows or hides the sibling views around one main view. setMainView must be called
 * first, with a view that already sits inside its row, because every other method reads mainView's
 * parent. Clicking the main view calls reset, which toggles between expand and collapse and
 * reports the change to the state listener.
 */
package com.ss.union.vapp.buoy.sector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fan menu: the main view opens and folds the other items of its row. The row opens toward the
 * side away from the edge the ball sits at.
 */
public class SectorFrameLayout extends FrameLayout {

    public interface StateListener {
        void onExpand();

        void onCollapse();
    }

    private View mainView;
    private boolean expanded;
    private StateListener stateListener;

    public SectorFrameLayout(Context context) {
        super(context);
    }

    public SectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainView(View view) {
        // Installs a click listener on the main view, replacing any listener it had.
        mainView = view;
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        // A new main view starts with all of its siblings gone.
        showItems(false);
    }

    /** Right: the ball is at the right edge, so the main view goes last and the row opens left. */
    public void setDirectionRight(boolean right) {
        ViewGroup row = (ViewGroup) mainView.getParent();
        row.removeView(mainView);
        // Example with three children and right true: after the removal two remain, so the main
        // view is added at index 2, the end of the row.
        row.addView(mainView, right ? row.getChildCount() : 0);
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void expand() {
        expanded = true;
        showItems(true);
        // Reported once the opened row has been laid out, not inside the call.
        post(new Runnable() {
            @Override
            public void run() {
                // The flag is checked again because reset may fold the menu before the posted
                // runnable runs, and in that case onExpand is skipped.
                if (expanded && stateListener != null) {
                    stateListener.onExpand();
                }
            }
        });
    }

    /** Folds an open menu, opens a folded one. */
    public void reset() {
        // Folded calls expand and returns. Open folds and reports onCollapse at once, while
        // onExpand waits for the post.
        if (!expanded) {
            expand();
            return;
        }
        expanded = false;
        showItems(false);
        if (stateListener != null) {
            stateListener.onCollapse();
        }
    }

    private void showItems(boolean show) {
        ViewGroup row = (ViewGroup) mainView.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child != mainView) {
                // GONE rather than INVISIBLE, so folded items take no space in the row.
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }
}
