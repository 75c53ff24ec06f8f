/*
 * Defines a non-draggable delete target pinned at the bottom centre of the screen;
 * BuoyManager.showDeleteTips builds and attaches it. Its two state methods swap the background and
 * the delete icon, both looked up by resource name, between a hit look and an unhit look.
 */
package com.ss.union.vapp.buoy;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.gamecommon.util.ResourceManager;

import ext.game.base.ui.context.ActivityHolder;

public class FloatDeleteTips extends BaseFloatView {

    private View hideTipsView;
    private ImageView deleteIcon;

    @Override
    protected void init(BuoyConfig config) {
        super.init(config);
        // Turns dragging off right after the base init, so touches never move this view.
        setDraggable(false);
    }

    @Override
    protected void createView() {
        // Inflates with ActivityHolder's activity rather than the config's, and does not attach to
        // layout; the view is added to layout only after both references are stored.
        View view = LayoutInflater.from(ActivityHolder.get())
                .inflate(ResourceManager.getInstance().getLayoutId("lg_float_ball_hide_tips"), layout, false);
        hideTipsView = view;
        deleteIcon = (ImageView) hideTipsView.findViewById(ResourceManager.getInstance().getIdentifier("id", "lg_float_ball_delete_iv"));
        layout.addView(view);
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        // BOTTOM | CENTER gravity with zero offsets places the tips at the bottom centre. These
        // values are set after super.onCreated, so they override any position set earlier.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
    }

    // 记录靠近控件，靠近后则更换删除背景以及删除图标
    protected void showHitState() {
        int background = ResourceManager.getInstance().getIdentifier("drawable", "lg_float_hide_tips_bg_hit");
        // getIdentifier returns 0 for a missing resource. A missing background ends the method and
        // leaves the icon unchanged as well, while a missing icon still keeps the new background.
        if (background == 0) return;
        Context context = hideTipsView.getContext();
        hideTipsView.setBackground(ContextCompat.getDrawable(context, background));
        int img = ResourceManager.getInstance().getIdentifier("drawable", "lg_float_ball_delete_open");
        if (img == 0) return;
        deleteIcon.setImageResource(img);
    }

    // 远离控件，远离后则更换删除背景以及删除图标
    protected void showUnhitState() {
        int background = ResourceManager.getInstance().getIdentifier("drawable", "lg_float_hide_tips_bg_unhit");
        // Same early-return order as showHitState: a missing unhit background leaves both the
        // background and the icon as they were.
        if (background == 0) return;
        Context context = hideTipsView.getContext();
        hideTipsView.setBackground(ContextCompat.getDrawable(context, background));
        int img = ResourceManager.getInstance().getIdentifier("drawable", "lg_float_ball_delete_close");
        if (img == 0) return;
        deleteIcon.setImageResource(img);
    }
}
