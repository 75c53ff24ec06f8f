/*
 * Drives the draggable floating ball window and its ad-volume sector menu. Touch callbacks move
 * the window params, then onTouchUp snaps the ball to the nearer side with animateTo. onSnapEnd
 * then saves the position through BallPositionStore and either schedules docking in ad mode or an
 * auto-hide after 2 seconds. tryShowAdVolume enters an ad mode through expand, which shifts the
 * window so the sector fits and counts each showing per day in preferences. collapse returns to
 * NORMAL, shifts the window back and re-adds the ball after 100 ms. All delayed tasks share one
 * handler, and expand and collapse clear every pending callback on it.
 */
package com.ss.union.vapp.buoy;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.union.gamecommon.util.ConfigUtils;
import com.ss.union.gamecommon.util.PrefsHelper;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.UIUtils;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.vapp.VAppLog;
import com.ss.union.vapp.VAppUtils;
import com.ss.union.vapp.buoy.sector.SectorFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import ad.reward.listener.SimpleCallback;
import sdk.core.base.image.ImageLoader;

public class FloatBall extends BaseFloatView implements OrientationListener {

    Runnable snapTask = new SnapToEdgeTask(this);
    // 广告模式的相关变量
    SimpleCallback adCallback;  // 广告结果回调
    SectorFrameLayout sectorLayout = null; // 用来展示广告悬浮窗
    ImageView volumeStateIcon = null; // 广告音效状态图标
    Runnable autoHideTask = new AutoHideTask(this);
    /**
     * expand chooses one of the two ad modes and collapse sets NORMAL again; isAdMode treats both
     * ad modes alike.
     */
    DisplayMode mode = DisplayMode.NORMAL;
    /**
     * Created in init and set to null in destroy; the touch callbacks pass each down, drag and up
     * event to it after the base handling.
     */
    private FloatViewCallback<FloatBall> dragger;
    boolean adShowing;
    private boolean autoRotate; // 控制是否会自动旋转
    View usageAnchor; // 使用广告的按钮
    private View useTipsView; // 使用广告的提示，做成悬浮窗口，手动定位展示在usageAnchor上
    private View vappVolumeView;
    boolean redDotEnabled = true; // 控制是否可以显示小红点
    ImageView ballIcon; // 展开或收起气球的按钮
    private int dailyShowCount; // 悬浮球每天已经展示的次数

    /**
     * Finds each child by resource name, so it must run after createView has inflated the ball
     * layout into layout. The sector gets its main view here, before any expand uses it.
     */
    protected void bindViews() {
        sectorLayout = (SectorFrameLayout) layout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_v_sector_layout"));
        volumeStateIcon = (ImageView) layout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_iv_ad_volume_state"));
        View mainView = layout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_v_sector_main_menu"));
        sectorLayout.setMainView(mainView);
        ballIcon = (ImageView) layout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_iv_ball"));
        usageAnchor = layout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_iv_ad_volume_use"));
        vappVolumeView = layout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_iv_ad_volume_vapp"));
        // 点击气球，可以展开或收起
        ballIcon.setOnClickListener(new BallClickListener(this));
        // When no icon URL is configured, the icon keeps whatever the inflated layout gave it.
        loadBallIcon();
    }

    protected int getMaxX() {
        // 往右拖拽控制在：屏幕宽度 - 控件宽度 - 间距
        return screenWidth - layout.getMeasuredWidth() - DisplayUtil.dpToPx(8f);
    }

    protected int getMinX() {
        // 往左拖拽控制在: 间距
        return DisplayUtil.dpToPx(8);
    }

    protected void initDailyCount() {
        dailyShowCount = loadDailyCount();
    }

    // 更新展开之后，扇形框的展开方向，选右边，则往右展开，否则往左展开
    final void updateSectorDirection() {
        if (isOnRightSide()) {
            sectorLayout.setDirectionRight(true);
        } else {
            sectorLayout.setDirectionRight(false);
        }
    }

    // 判断气球是否在右边，如果是右边则扇形框往右展开
    private boolean isOnRightSide() {
        // Compares the window's left x, not its centre, with half the screen width. On a 1080 px
        // screen, x = 541 counts as right and x = 540 as left.
        return layoutParams.x > screenWidth / 2;
    }

    // 从网络加载气球图标
    private void loadBallIcon() {
        String iconUrl = VAppUtils.getBallIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(activity).load(iconUrl)
                    .placeholder(ResourceManager.getInstance().getDrawableId("lg_float_ball_bg"))
                    .error(ResourceManager.getInstance().getDrawableId("lg_float_ball_bg"))
                    .circleCrop()
                    .into(ballIcon);
        }
    }

    /**
     * 尝试加载广告音量按钮
     *
     * @param activity 上下文
     * @param callback 广告结果回调
     */
    public void tryShowAdVolume(Context activity, SimpleCallback callback) {
        VAppLog.logInfo(getLogTag(), "tryShowAdVolumeInRewardVideoScene ");
        // Both early returns leave adCallback and the mode unchanged.
        if (isAdMode()) {
            VAppLog.logInfo(getLogTag(), "已经是广告模式了");
            return;
        }
        int adCount = VAppUtils.getAdCount();
        // 判断广告数量是否大于0
        if (adCount <= 0) {
            VAppLog.logError(getLogTag(), "广告卷数量 <=0,return");
            return;
        }
        // The callback is kept until collapse sets it to null.
        adCallback = callback;
        expand();
    }

    // 判断今天展示的次数是否没超过2次
    private boolean isUnderDailyLimit() {
        // expand increments the count before it checks it. The first expand of a day makes it 1
        // and the second 2, so both open expanded; from the third (3) the sector shows collapsed.
        return dailyShowCount <= 2;
    }

    // 1. 如果在右边，则显示左边红点
    // 2. 如果在左边，则显示右边红点
    // 3. 如果不允许显示红点，则整个红点隐藏
    final void updateRedDots() {
        // Both dots are looked up inside sectorLayout on every call. When dots are allowed, the
        // visible dot is the one on the side facing the screen centre.
        View left = sectorLayout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_red_dot_left"));
        View right = sectorLayout.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_red_dot_right"));
        if (!redDotEnabled) {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        } else if (isOnRightSide()) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
        } else {
            left.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
        }
    }

    // 自增一下当天的展示次数
    private void incrementDailyCount() {
        // The in-memory count rises even if the write fails. Clearing the named preferences before
        // the put leaves only today's key, so earlier days' counts are dropped.
        dailyShowCount++;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            PrefsHelper.getByName("lg_float_ball_sp").clear();
            PrefsHelper.getByName("lg_float_ball_sp").putInt(dateStr, dailyShowCount);
        } catch (Exception e) {
        }
    }

    // 读取本地缓存中，今天展示的次数
    private int loadDailyCount() {
        int count = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            // If today's key is missing the count is 0, so it starts again on each new calendar
            // day; any exception also gives 0.
            count = PrefsHelper.getByName("lg_float_ball_sp").getInt(dateStr, 0);
        } catch (Exception e) {
        }
        return count;
    }

    final boolean isAdMode() {
        return mode == DisplayMode.AD_COLLAPSE_MODE || mode == DisplayMode.AD_EXPAND_MODE;
    }

    // 展示点击图标提示用户使用广告
    final void showUseTips() {
        try {
            // Removes any earlier tips window first, so repeated calls never stack tips windows.
            hideUseTips();
            // 加载视图
            int layoutForUseTips = ResourceManager.getInstance().getLayoutId("lg_float_ad_use_tips");
            useTipsView = LayoutInflater.from(activity).inflate(layoutForUseTips, null);
            View view = useTipsView.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_v_use_ad_tips_ll"));
            // 当展示在右边时，背景更换成对应方向的箭头
            if (isOnRightSide()) {
                view.setBackgroundResource(ResourceManager.getInstance().getDrawableId("lg_v_ad_use_tips_bg_right"));
                view.setPadding(0, 0, 0, 0);
            }
            // 设置控件宽高
            int tipsWidth = UIUtils.dp2px(activity, 180);
            int tipsHeight = UIUtils.dp2px(activity, 48);

            // 计算展示的x，y轴位置
            int x;
            int y;
            int[] locations = new int[2];
            usageAnchor.getLocationOnScreen(locations);
            int viewX = locations[0];
            int viewY = locations[1];

            // 锚点视图宽度
            int viewWidth = usageAnchor.getWidth();
            // 在右边时与锚点视图右侧对齐
            if (isOnRightSide()) {
                // Example at density 3, so the tips are 540 px wide: an anchor at x 900 with width
                // 60 gives x = 900 + 60 - 540 = 420, lining up the tips' right edge with the
                // anchor's right edge.
                x = viewX + viewWidth - tipsWidth;
            } else {
                x = viewX;
            }
            int margin = UIUtils.dp2px(activity, 5);
            // Places the tips above the anchor with a 5 dp gap: y = anchorTop - 48 dp - 5 dp.
            y = viewY - tipsHeight - margin;
            // 设置layout params
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.x = x;
            params.y = y;
            // START | TOP gravity makes x and y offsets from the screen's top-left corner, in the
            // same frame as getLocationOnScreen.
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = tipsWidth;
            params.height = tipsHeight;
            params.format = PixelFormat.RGBA_8888;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // NOT_FOCUSABLE keeps key focus on the activity window, and NO_LIMITS lets the tips
            // extend past the screen edge.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // 添加到window上
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.addView(useTipsView, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void hideUseTips() {
        try {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // useTipsView is cleared only after removeView succeeds; if removal throws, the
            // reference is kept.
            if (wm != null && useTipsView != null) {
                wm.removeView(useTipsView);
                useTipsView = null;
            }
        } catch (Throwable e) {
        }
    }

    public void expand() {
        // 重置透明度
        layoutParams.alpha = 1;
        // 自增展示次数
        incrementDailyCount();
        // 更新悬浮球展示的方向
        updateSectorDirection();
        // 停止位移动画
        cancelAnimator();
        // 移除自动贴边任务
        handler.removeCallbacksAndMessages(null);
        // 当前为展示广告模式
        mode = DisplayMode.AD_EXPAND_MODE;
        // 隐藏气球展开按钮
        ballIcon.setVisibility(View.GONE);
        // 将扇形按钮设置为可见
        sectorLayout.setVisibility(View.VISIBLE);
        // 设置扇形按钮中的广告音效开启状态图标
        volumeStateIcon.setImageResource(ResourceManager.getInstance().getDrawableId("lg_float_ad_volume_open"));
        // 判断隐藏小红点
        if (isUnderDailyLimit()) {
            // 展示状态为展开模式
            mode = DisplayMode.AD_EXPAND_MODE;
            // 隐藏小红点
            redDotEnabled = false;
            // 扇形按钮收起或展开为背景图片
            sectorLayout.expand();
        } else {
            // 展示状态为收起模式
            mode = DisplayMode.AD_COLLAPSE_MODE;
            // 去除浮动window上的layout
            detach();
            // 设置按钮背景为空
            sectorLayout.setBackground(null);
            redDotEnabled = true;
        }
        // 更新小红点图标的位置，在左边或右边
        updateRedDots();
        // 设置扇形按钮收起展开监听，改变对应广告音效小人图标状态
        sectorLayout.setStateListener(new SectorStateListener(this));
        // 设置扇形按钮中的广告音效状态图标点击事件
        volumeStateIcon.setOnClickListener(new VolumeStateClickListener(this));
        // 设置悬浮窗的位置，在屏幕的左边或右边
        layoutParams.x = layoutParams.x > screenWidth / 2 ? getRightEdgeX() : getLeftEdgeX();
        // 设置悬浮窗上定位的y偏移
        layoutParams.y -= UIUtils.dp2px(sectorLayout.getContext(), 58);
        // 判断扇形layout是否已经attach到window上
        if (layout.isAttachedToWindow()) {
            // updateView applies the new params only when the layout is attached; otherwise
            // ShowThenCollapseTask runs 100 ms later on the shared handler.
            updateView();
        } else {
            // 如果还没添加上，则100ms后，改变显示样式
            handler.postDelayed(new ShowThenCollapseTask(this), 100);
        }
        // 设置使用广告视图点击事件
        usageAnchor.setOnClickListener(new ConsumeClickListener(this));
        // 设置关闭按钮点击事件
        vappVolumeView.setOnClickListener(new VappClickListener(this));
    }

    public void collapse() {
        // 当前是否为广告音效
        if (!isAdMode()) return;
        // 隐藏点击图标提示用户使用广告
        hideUseTips();
        // 停止位移动画
        cancelAnimator();
        // 重置扇形框
        resetSectorState();
        // 移除动画，自动贴边任务
        handler.removeCallbacksAndMessages(null);
        // 展示状态为正常状态，不展示广告音效
        mode = DisplayMode.NORMAL;
        // 隐藏扇形广告音效按钮
        sectorLayout.setVisibility(View.GONE);
        // 隐藏气球图标，因为接下里要显示气球图标
        ballIcon.setVisibility(View.GONE);
        // 调整气球（x,y）轴位置，适应正常状态下的气球位置
        layoutParams.x += UIUtils.dp2px(sectorLayout.getContext(), 56);
        layoutParams.y += UIUtils.dp2px(sectorLayout.getContext(), 58);
        // 去除添加在window上的layout，此处是扇形layout
        detach();
        // 100ms后，尝试添加气球
        handler.postDelayed(new ShowAndSnapTask(this), 100);
        // 清空广告回调
        adCallback = null;
    }

    private void restorePosition() {
        int x = BallPositionStore.getPosX();
        int y = BallPositionStore.getPosY();
        VAppLog.logInfo(getLogTag(), "restoreXYState mSaveLastX: " + x + ",mSaveLastY: " + y);
        // 有缓存，直接使用
        if (isValidY(y)) {// 检查y
            layoutParams.x = x;
            layoutParams.y = y;
            // Compares the ball's centre with the screen middle. With a width of 150 on a 1080
            // screen the threshold is 465, so a stored x of 500 snaps to getMaxX.
            boolean isNearRight = (layoutParams.x > (screenWidth / 2 - layout.getMeasuredWidth() / 2));
            if (isNearRight) {
                layoutParams.x = getMaxX();
            } else {
                layoutParams.x = getMinX();
            }
            layoutParams.x = Math.min(getMaxX(), layoutParams.x);
            layoutParams.x = Math.max(getMinX(), layoutParams.x);
        } else if (host != null) {
            // 本地无缓存，读取之前配置的位置信息
            boolean validConfigX = host.posX > 0 && host.posX < getScreenWidth(activity);
            boolean validConfigY = host.posY > 0 && host.posY < getScreenHeight(activity);
            if (validConfigX && validConfigY) {
                layoutParams.x = host.posX;
                layoutParams.y = host.posY;
            }
        }
    }

    final void openVappActivity() {
        try {
            // Opens the configured H5 page in MobileActivity; a failure is only printed.
            String url = VAppUtils.getH5Url();
            MobileActivity.start(activity, url, "", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 广告模式，标签需要往右边隐藏一部分，正常模式下，气球全部显示在屏幕内部
    private int getRightEdgeX() {
        if (isAdMode()) {
            // Ad-mode edges use fixed dp offsets, while normal-mode edges use the layout's current
            // width.
            return screenWidth - UIUtils.dp2px(layout.getContext(), 106);
        } else {
            return screenWidth - layout.getWidth() - UIUtils.dp2px(layout.getContext(), 8);
        }
    }

    // 广告模式，标签需要往左边隐藏一部分，正常模式下，气球全部显示在屏幕内部
    private int getLeftEdgeX() {
        if (isAdMode()) {
            return -UIUtils.dp2px(layout.getContext(), 48);
        } else {
            return UIUtils.dp2px(layout.getContext(), 8);
        }
    }

    // 粗略判断是否超出是屏幕边缘
    final boolean isOutOfBounds() {
        return layoutParams.x < getLeftEdgeX() || layoutParams.x > getRightEdgeX();
    }

    // 当超出屏幕限制后，直接调整到边上
    final void clampToEdge() {
        // Only one side can apply, because the left edge is always below the right edge for the
        // same mode.
        boolean bLeft = layoutParams.x < getLeftEdgeX();
        boolean bRight = layoutParams.x > getRightEdgeX();
        boolean needAdjust = false;
        if (bLeft) {
            layoutParams.x = getLeftEdgeX();
            needAdjust = true;
        } else if (bRight) {
            layoutParams.x = getRightEdgeX();
            needAdjust = true;
        }
        // updateView runs only when x actually changed, so a touch inside the edges sends no
        // window update.
        if (needAdjust) {
            updateView();
        }
    }

    private void applyTouchFlags() {
        // Clearing FULLSCREEN and setting LAYOUT_IN_SCREEN makes window coordinates relative to
        // the whole screen rather than the area inside the system bars.
        layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    // 重置布局及扇形框的状态
    private void resetSectorState() {
        // Turns touch on for the layout again and returns the sector to its initial state before
        // it is hidden.
        layout.setTouchEnabled(true);
        sectorLayout.reset();
    }

    private void loadAutoRotateConfig() {
        Object autoRotateVal = ConfigUtils.getValue(activity, "enable_float_ball_auto_orientation_rotate");
        // Only the exact string "true" turns rotation on; a missing value or any other text leaves
        // autoRotate false.
        if (autoRotateVal != null && TextUtils.equals("true", autoRotateVal.toString())) {
            autoRotate = true;
        }
    }

    // y轴位置是否在屏幕内
    private boolean isValidY(int y) {
        // Both bounds are exclusive, so y = 0 counts as invalid.
        return y > 0 && y < screenHeight;
    }

    enum DisplayMode {
        NORMAL, AD_EXPAND_MODE, AD_COLLAPSE_MODE
    }

    @Override
    public void destroy() {
        // The orientation listener is removed first, so no rotation callback reaches the ball
        // while it is being torn down.
        layout.removeOrientationListener(this);
        super.destroy();
        FloatManager.getInstance().clear();
        dragger = null;
    }

    @Override
    protected void attach() {
        super.attach();
        // Every attach schedules an auto-hide 2 s later; onTouchDown cancels it and onSnapEnd
        // schedules it again.
        handler.postDelayed(autoHideTask, 2000);
    }

    @Override
    protected void createView() {
        // The view is inflated without attaching it to layout and then added to it; bindViews
        // needs those views, and initDailyCount reads today's stored count.
        View v = LayoutInflater.from(activity).inflate(ResourceManager.getInstance().getLayoutId("lg_float_ball_layout"), layout, false);
        layout.addView(v);
        bindViews();
        initDailyCount();
    }

    @Override
    public void onTouchDown(int x, int y) {
        VAppLog.logInfo(getLogTag(), "onDown   x: " + layoutParams.x + ",y: " + layoutParams.y);
        // Cancels the pending auto-hide and returns the ball to full opacity, so a hidden or faded
        // ball reacts as soon as it is touched.
        if (autoHideTask != null) {
            handler.removeCallbacks(autoHideTask);
        }
        // 重置透明度
        layoutParams.alpha = 1;
        // 当超出屏幕时，判断是否恢复
        clampToEdge();
        super.onTouchDown(x, y);
        // 显示要删除的标签以及进行恢复初始状态
        dragger.onTouchDown(this);
    }

    @Override
    protected void init(BuoyConfig config) {
        super.init(config);
        // 管理该对象，包括设置，获取，移除对象
        FloatManager.getInstance().setView(this);
        dragger = new FloatOverlapCallback(activity);
        // 设置控件监听
        layout.addOrientationListener(this);

        // 加载是否自动旋转配置
        loadAutoRotateConfig();
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        // 恢复悬浮球的位置
        restorePosition();
        applyTouchFlags();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (!autoRotate) {
            VAppLog.logInfo("悬浮球不会自动旋转，返回");
            return;
        }
        VAppLog.logInfo("悬浮球开始自动旋转");
        // The reposition is delayed 200 ms on the shared handler, so expand and collapse also
        // cancel it when they clear the handler.
        handler.postDelayed(new InitPositionTask(this), 200);
    }

    @Override
    public void onDrag(int x, int y, int dx, int dy) { // 悬浮球随手移动
        VAppLog.logInfo(getLogTag(), "onMove   x: " + layoutParams.x + ",y: " + layoutParams.y);
        super.onDrag(x, y, dx, dy);
        // NO_LIMITS is cleared while dragging, and onTouchUp sets it again.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragger.onDrag(this);
    }

    @Override
    public void onTouchUp(int x, int y) {
        super.onTouchUp(x, y);
        VAppLog.logInfo(getLogTag(), "onUp   x: " + layoutParams.x + ",y: " + layoutParams.y);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        applyTouchFlags();
        // 设置悬浮球的对齐，在右边或左边
        if (layoutParams.x > screenWidth / 2) {
            animateTo(getRightEdgeX()).addListener(new RightSnapListener(this));
        } else {
            animateTo(getLeftEdgeX()).addListener(new LeftSnapListener(this));
        }
        dragger.onTouchUp(this);
    }

    /**
     * After the snap to an edge: keeps the position, then docks (ad mode) or auto-hides after 2s.
     */
    void onSnapEnd() {
        // These are the values restorePosition reads back the next time the ball is created.
        BallPositionStore.setPosX(layoutParams.x);
        BallPositionStore.setPosY(layoutParams.y);
        updateSectorDirection();
        if (isAdMode()) {
            updateRedDots();
            scheduleAutoDock();
        } else {
            // Recreates the task if it is missing, because onTouchDown only cancels it when it is
            // non-null.
            if (autoHideTask == null) {
                autoHideTask = new AutoHideTask(this);
            }
            handler.postDelayed(autoHideTask, 2000);
        }
    }

}
