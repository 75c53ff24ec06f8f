/*
 * A small image button is placed straight into the activity window's content and hidden at first,
 * and the user can drag it around the screen. Each move event shifts it by the finger's step,
 * clamps it to the screen width and to the screen height minus the status bar (both read in
 * onMeasure), and records the new edges in left, top, right and bottom. Once applyFixedPosition
 * sets boundsSet, the layout override reuses those edges, so a later parent layout pass does not
 * snap the button back. On release, a small total movement sets the clicked flag, and
 * ShowViewRunnable makes the button visible when it runs.
 */
package com.ss.union.sdk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.union.game.sdk.R;
import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.UIUtils;
import sdk.core.base.image.ImageLoader;
import light.game.sdk.common.util.app.display.DensityUtils;

public class DragBackView extends ImageView implements CallbackHandler.MessageHandler {


    private Context context;

    /**
     * Refreshed on every measure pass; these are the far limits a drag may reach.
     */
    private int screenHeight;
    private int screenWidth;
    // view 的宽高
    private int width;
    private int height;
    // view 四边的位置
    private int top;
    private int left;
    private int right;
    private int bottom;

    /**
     * Finger position inside the view at ACTION_DOWN. The view follows the finger, so on each move
     * the difference from this point is the step since the last relayout, not since the press.
     */
    private float downX;
    private float downY;
    /**
     * Sum of every move step, including steps too small to move the view; only used for the click
     * test on ACTION_UP.
     */
    private float totalDx;
    private float totalDy;
    /**
     * Set only by applyFixedPosition; after that, layout ignores the bounds the parent passes in.
     */
    private boolean boundsSet = false;

    public DragBackView(Context context, AttributeSet attrs, String url) {
        super(context, attrs);
        this.context = context;
        // 初始化隐藏
        setVisibility(View.GONE);
        initView(url);
    }


    public int getStatusBarHeight() {
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return this.getResources().getDimensionPixelSize(resourceId);
    }


    /**
     * The drag step below passes the same values it has just stored, so dragging still works while
     * the bounds are pinned.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        if(boundsSet) {
            super.layout(left, top, right, bottom);
        } else {
            super.layout(l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is cached so a drag can derive right and bottom from a new left and top.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        screenWidth = UIUtils.getScreenWidth(context);
        screenHeight = UIUtils.getScreenHeight(context, false) - getStatusBarHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler runs first so pressed state and the click listener still work;
        // returning true below keeps MOVE and UP events arriving.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;

                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:  // 移动

                // Example: pressed at x=20 in the view, the finger is now at x=32, so changeX=12
                // and the view moves right by 12. After the relayout the finger is again near x=20
                // relative to the view.
                float changeX = event.getX() - downX;
                float changeY = event.getY() - downY;

                totalDy += changeY;
                totalDx += changeX;

                // 5为容错像素
                if (Math.abs(changeX) > 5 || Math.abs(changeY) > 5) {
                    int newLeft = (int) (getLeft() + changeX);
                    int newRight = newLeft + width;
                    int newTop = (int) (getTop() + changeY);
                    int newBottom = newTop + height;

                    // 到达边界则不再向外扩展
                    if (newLeft < 0) {
                        newLeft = 0;
                        newRight = newLeft + width;
                    } else if (newRight > screenWidth) {
                        newRight = screenWidth;
                        newLeft = newRight - width;
                    }
                    if (newTop < 0) {
                        newTop = 0;
                        newBottom = newTop + height;
                    } else if (newBottom > screenHeight) {
                        newBottom = screenHeight;
                        newTop = newBottom - height;
                    }
                    // 记录当前位置
                    left = newLeft;
                    top = newTop;
                    right = newRight;
                    bottom = newBottom;

                    layout(newLeft, newTop, newRight, newBottom);
                }

                break;
            case MotionEvent.ACTION_UP:
                // 计算移动长度
                clicked = Math.abs(totalDy) + Math.abs(totalDx) < 6; // 保证还有一定的容错距离，不能知识简单的前后两次点击相等，才视为单击事件
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        return true;
    }


    public void setmBackClick(OnBackClickListener mBackClick) {
        this.backClickListener = mBackClick;
    }

    /**
     * Package-visible state read by the helper classes; ShowViewRunnable checks shouldShow and
     * clears hidden.
     */
    OnBackClickListener backClickListener;
    boolean clicked = false;
    boolean shouldShow = false;
    public boolean hidden = false;


    /**
     * Needs an Activity context because of the cast below. The button is a 40dp square anchored
     * bottom-right with 65dp and 16dp margins, and the url goes to the click listener.
     */
    private void initView(String url) {

        if (context == null) {
            return;
        }
        // 头部 外部按钮
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 40),
                DensityUtils.dpToPx(context, 40));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.bottomMargin = DensityUtils.dpToPx(context, 65);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 16);
        this.setLayoutParams(layoutParams);
        setScaleType(ScaleType.CENTER_CROP);
        ImageLoader.with(context).load(Integer.valueOf(R.drawable.lg_ic_webview_micro_main_back)).into(this);
        ((Activity) context).getWindow().addContentView(this, layoutParams);
        setOnClickListener(new BackViewClickListener(this, url));
    }

    /**
     * Cancels a pending show and drops the handler.
     */
    public void release(){
        handler.removeCallbacks(showRunnable);
        handler=null;
    }

    private CallbackHandler handler = new CallbackHandler(this);

    private Runnable showRunnable = new ShowViewRunnable(this);

    @Override
    public void handleMsg(Message msg) {
    }

    public interface OnBackClickListener {
        void onClick();
    }


    /**
     * This only pins the view once a drag has recorded a position; otherwise it keeps the parent's
     * layout.
     */
    public void applyFixedPosition() {
        if(left > 0 || top > 0 || right > 0 || bottom > 0) {
            boundsSet = true;
            layout(left, top, right, bottom);
        }
    }
}
