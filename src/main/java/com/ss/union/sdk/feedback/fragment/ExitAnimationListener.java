/*
 * Runs when the closing animation ends, or at once when none plays, and hands the feedback outcome
 * back to the host activity before finishing it. A missing type or content marks a cancel; a
 * successful submission carries both, and they are copied into the result intent.
 */
package com.ss.union.sdk.feedback.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import com.ss.union.gamecommon.util.ResourceManager;

class ExitAnimationListener implements Animation.AnimationListener {
    final LGUserFeedbackFragment fragment;
    final String feedbackType;
    final String feedbackContent;

    ExitAnimationListener(LGUserFeedbackFragment fragment, String feedbackType, String feedbackContent) {
        this.fragment = fragment;
        this.feedbackType = feedbackType;
        this.feedbackContent = feedbackContent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result_code", "activity_result_user_feedback");

        // Either value null, as after a back press or an outside tap, counts as a cancel and
        // reports error code -1004 with the cancel message.
        if (this.feedbackType == null || this.feedbackContent == null) {
            resultIntent.putExtra("error_code", -1004);
            resultIntent.putExtra( "error_msg",
                    ResourceManager.getInstance().getString("lg_user_feedback_submit_result_cancel"));
        } else {
            resultIntent.putExtra("error_code", 0);
            resultIntent.putExtra("error_msg",
                    ResourceManager.getInstance().getString("lg_user_feedback_submit_result_success"));
            resultIntent.putExtra("user_feedback_type", this.feedbackType);
            resultIntent.putExtra("user_feedback_content", this.feedbackContent);
        }

        // The result code is RESULT_OK in both branches, so callers tell success from cancel only
        // by the error_code extra.
        this.fragment.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.fragment.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
