/*
 * Handles a tap on the close button of the high-quality video preview window. It logs a click
 * event, then ends the host activity through HiQVideoPreviewFragment.finishWithResult with a
 * failure result.
 */
package com.ss.union.sdk.video.fragment;

import android.view.View;

import lib.light.game.account.common.stat.AnalyticsReporter;
import net.jalvovia.ApiException;

/*
 * 点击取消按钮回调，关闭Activity
 * */
class HiQCancelClickListener implements View.OnClickListener {
    final HiQVideoPreviewFragment fragment;

    HiQCancelClickListener(HiQVideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.report("Light_GAME",
                "click_button",
                "cancel_button_video_preview_window");
        // Because success is false, code -2 and this message go into the result intent as
        // error_code and error_msg.
        fragment.finishWithResult(false, new ApiException(-2, "您已取消分享"));
    }
}
