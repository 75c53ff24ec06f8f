/*
 * Handles a tap on the share button of the record preview. First it copies the video into the
 * share path when the file exists and storage permissions are held. Then it logs the click.
 * Finally it either toasts that there is no network or calls shareToDouyin.
 */
package com.ss.union.sdk.video.fragment;

import android.view.View;

import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.gamecommon.util.NetworkUtils;

import com.ss.union.gamecommon.util.FileUtils;
import lib.light.game.account.common.stat.AnalyticsReporter;

/*
 * 点击分享按钮回调，复制视频后调用抖音登录
 * */
class ShareClickListener implements View.OnClickListener {

    final VideoPreviewFragment fragment;

    ShareClickListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The copy runs synchronously inside the click and before the network check, so it happens
        // even when the tap ends in the offline toast. It is skipped without both storage
        // permissions.
        if(FileUtils.isExist(fragment.path) && fragment.hasStoragePermissions(fragment.getActivity())){
            fragment.copyVideoToShareDir();
        }
        AnalyticsReporter.report("Light_GAME", "click_button", "share_button_record_preview_window");
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            ToastUtils.show(fragment.getActivity(), "请连接网络后再分享");
        } else {
            // A failed copy does not stop this call; copyVideoToShareDir only logs errors.
            fragment.shareToDouyin();
        }
    }
}
