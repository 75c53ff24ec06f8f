/*
 * Runs once, after the first layout of the record preview's player. It sets the player's width
 * from its measured height: 9:16 in portrait, 16:9 otherwise. The share button is given the same
 * width in every orientation.
 */
package com.ss.union.sdk.video.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/*
 * 界面布局完成后按高度和屏幕方向调整视频宽度
 * */
class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoPreviewFragment fragment;

    PreviewLayoutListener(VideoPreviewFragment fragment) {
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
            ViewGroup.LayoutParams params = fragment.videoPlayer.getLayoutParams();
            int videoPlayerHeight = fragment.videoPlayer.getHeight();

            // Example: a height of 1600 px in portrait gives 900. A height of 900 px in landscape
            // gives 1600. Fractions are truncated by the int cast.
            int w = (int) (fragment.orientation == Configuration.ORIENTATION_PORTRAIT ?
                    videoPlayerHeight * 9.0f / 16.0f : videoPlayerHeight * 16.0f / 9.0f);
            params.width = w;

            Log.e("HiQVideoPreviewFragment", "onGlobalLayout: actual_width-"+params.width);
            // The null check covers a layout that has no share view. When it exists it matches the
            // video width, as in both orientations.
            if(fragment.shareButton != null){
                ViewGroup.LayoutParams bLp = fragment.shareButton.getLayoutParams();
                bLp.width = w;
                fragment.shareButton.setLayoutParams(bLp);
            }
            fragment.videoPlayer.setLayoutParams(params);
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the player keeps whatever size layout
            // gave it.
            e.printStackTrace();
        }
    }
}
