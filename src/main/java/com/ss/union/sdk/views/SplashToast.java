/*
 * A welcome banner is shown as a separate window over the activity for three seconds; it neither
 * takes touches nor focus. The private constructor does all the work, so show is the only entry:
 * it inflates the layout, picks an animated or a static logo and a slogan from whether app data is
 * ready, adds the view through the WindowManager, and sends itself message 1 after 3000 ms.
 * handleMessage removes the view on that message, and reset clears the references on both the
 * success and the failure path.
 */
package com.ss.union.sdk.views;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.AppData;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.UIUtils;
import com.ss.union.sdk.debug.LightGameLogger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashToast implements Handler.Callback {
    private WindowManager windowManager;
    private View toastView;
    private Handler handler;
    private WindowManager.LayoutParams layoutParams;


    /**
     * Any exception here (a missing resource id, a gif decode error, a failed addView) is logged
     * and the references are cleared. The delayed close is sent only after addView succeeds, since
     * it comes later in the same try.
     */
    private SplashToast(final Activity context) {
        try {
            windowManager = context.getWindowManager();
            toastView = LayoutInflater.from(context).inflate(ResourceManager.getInstance().getResourceId("layout", "lg_splash_toast"), null);
            LinearLayout llToast = toastView.findViewById(ResourceManager.getInstance().getResourceId("id", "lg_ll_toast"));
            GifImageView gifView = toastView.findViewById(ResourceManager.getInstance().getResourceId("id", "gif_view"));
            ImageView commonLogo = toastView.findViewById(ResourceManager.getInstance().getResourceId("id", "common_logo"));
            TextView welcomeSlogan = toastView.findViewById(ResourceManager.getInstance().getResourceId("id", "welcome_slogan"));
            // Ready data selects the animated gif; otherwise the static logo is shown, and each
            // branch sets its own slogan.
            if (AppData.getInstance().isDataReady()) {
                gifView.setVisibility(View.VISIBLE);
                commonLogo.setVisibility(View.GONE);
                GifDrawable gifDrawable =
                        new GifDrawable(context.getResources(), ResourceManager.getInstance().getResourceId("drawable", "lg_splash"));
                gifView.setImageDrawable(gifDrawable);
                welcomeSlogan.setText("欢迎来到Playhub");
            } else {
                gifView.setVisibility(View.GONE);
                commonLogo.setVisibility(View.VISIBLE);
                welcomeSlogan.setText("欢迎进入游戏世界");
            }
            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(context, 294),
                    UIUtils.dp2px(context, 48));
            llToast.setLayoutParams(llParams);
            initLayoutParams(context);
            // A Handler built this way binds to the calling thread's looper, so show must be
            // called on a looper thread.
            handler = new Handler(this);
            LightGameLogger.logInfo("LightGameLog", "fun_account 帐号",
                    "addView-- mWdm =" + windowManager + " mToastView=" + toastView);
            windowManager.addView(toastView, layoutParams);
            // What 1 is the only message handleMessage acts on.
            handler.sendEmptyMessageDelayed(1, 3 * 1000);
            LightGameLogger.logInfo("LightGameLog", "fun_account 帐号", "send delay message");
        } catch (Exception e) {
            LightGameLogger.logInfo("LightGameLog", "fun_account 帐号",
                    "splash occur problem--" + Log.getStackTraceString(e));
            reset();
        }
    }


    /**
     * The instance is not kept, so callers cannot close the banner early.
     */
    public static void show(Activity context) {
        new SplashToast(context);
    }

    private void initLayoutParams(Activity ctx) {
        // Not touchable, so touches pass through to the activity below; not focusable, so input
        // focus stays there; the screen is kept on while the banner is up. It sits at the top
        // center, 48dp down.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = ResourceManager.getInstance().getResourceId("style", "SplashToast");
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        layoutParams.y = UIUtils.dp2px(ctx, 48);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Other message codes are ignored but still reported as handled.
        if (message.what == 1) {
            try {
                // After reset both fields are null, so this branch only logs.
                if (windowManager != null && toastView != null) {
                    LightGameLogger.logInfo("LightGameLog", "fun_account 帐号",
                            "receive close message--" + message.what + " mWdm =" + windowManager + " mToastView=" + toastView);
                    // Removed synchronously before the references are dropped.
                    windowManager.removeViewImmediate(toastView);
                    reset();
                } else {
                    LightGameLogger.logInfo("LightGameLog", "fun_account 帐号", "mWdm is null or mToastView is null");
                }
            } catch (Exception e) {
                LightGameLogger.logInfo("LightGameLog", "fun_account 帐号", "remove exception--" +
                        Log.getStackTraceString(e));
                reset();
            }
        }
        return true;
    }

    private void reset() {
        windowManager = null;
        toastView = null;
        layoutParams = null;
    }
}
