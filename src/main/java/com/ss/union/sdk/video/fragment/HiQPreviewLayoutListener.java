/*
 * Runs once, after the first layout of the high-quality preview's player. It sets the player's
 * width from its measured height so the frame is 9:16. In portrait it also gives the share button
 * that same width.
 */
package com.ss.union.sdk.video.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/*
* 界面布局完成后按高度调整视频宽度
* */
class HiQPreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HiQVideoPreviewFragment fragment;

    HiQPreviewLayoutListener(HiQVideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself first, so later layout passes never resize again.
                // Below API 16 only the older-named removal method exists.
                fragment.videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                fragment.videoPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            int videoPlayerHeight = fragment.videoPlayer.getHeight();
            ViewGroup.LayoutParams vLp = fragment.videoPlayer.getLayoutParams();
            // The math is done in float and then truncated. For example, a height of 1000 px gives
            // 562.5, which is stored as 562.
            vLp.width = (int) (videoPlayerHeight * 9.0f / 16.0f);
            // In landscape the share button keeps its inflated width. The null check covers a
            // layout that has no share view.
            if (fragment.orientation == Configuration.ORIENTATION_PORTRAIT && fragment.shareButton != null) {
                ViewGroup.LayoutParams bLp = fragment.shareButton.getLayoutParams();
                bLp.width = vLp.width;
                fragment.shareButton.setLayoutParams(bLp);
            }
            fragment.videoPlayer.setLayoutParams(vLp);
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the player keeps whatever size layout
            // gave it.
            e.printStackTrace();
        }
    }
}
