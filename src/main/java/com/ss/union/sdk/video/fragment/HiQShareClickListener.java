/*
 * Handles a tap on the share button of the high-quality preview. It logs the click. Without a
 * network it shows a toast; with one it calls shareToDouyin.
 */
package com.ss.union.sdk.video.fragment;

import android.view.View;

import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.gamecommon.util.NetworkUtils;

import lib.light.game.account.common.stat.AnalyticsReporter;

/*
 * 点击分享按钮回调，调用抖音登录
 * */
class HiQShareClickListener implements View.OnClickListener {

    final HiQVideoPreviewFragment fragment;

    HiQShareClickListener(HiQVideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME", "click_button", "share_button_video_preview_window");
        // The network check comes before any Douyin call, so offline taps never start
        // authorization.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            ToastUtils.show(fragment.getActivity(), "请连接网络后再分享");
        } else {
            fragment.shareToDouyin();
        }
    }
}
