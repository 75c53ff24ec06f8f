/*
 * Plays a high-quality video described by a GameSDKOption.VideoShareConfig and lets the user share
 * it to Douyin or cancel. newInstance packs the config and type into arguments, and onCreate
 * unpacks them into path and videoId. onCreateView inflates the layout and joins player and
 * controller, and onViewCreated binds the cover, attaches click listeners and starts playback. A
 * share tap calls shareToDouyin, which either finishes with success or starts Douyin
 * authorization. handleMsg repeats that check after a successful login message. Both the share and
 * the cancel outcome leave through finishWithResult.
 */
package com.ss.union.sdk.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.GameSDKOption;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.video.VideoController;
import com.ss.union.sdk.video.VideoLifecycleManager;
import com.ss.union.sdk.video.VideoPlayer;
import com.ss.union.sdk.video.fragment.HiQCancelClickListener;
import com.ss.union.sdk.video.fragment.HiQDouyinAuthCallback;
import com.ss.union.sdk.video.fragment.HiQPreviewLayoutListener;
import com.ss.union.sdk.video.fragment.HiQShareClickListener;

import sdk.core.base.image.ImageLoader;
import app.login.model.UserLoginRequest;
import lib.light.game.account.common.stat.AnalyticsReporter;
import net.jalvovia.ApiException;
import app.login.LoginManager;
import lib.light.game.sdk.share.report.VideoShareReporter;

/**
 * 高质量视频预览界面
 */
public class HiQVideoPreviewFragment extends AbsMobileFragment implements
        HandlerSupport.MessageCallback {
    /**
     * Package-visible so HiQPreviewLayoutListener can read its height and resize it after the
     * first layout.
     */
    VideoPlayer videoPlayer;

    VideoController videoController;

    ImageView closeButton;

    /**
     * Also resized by the layout listener, which checks it for null.
     */
    LinearLayout shareButton;

    /**
     * Copied from shareConfig.path. It stays null when no config was passed, and it is sent back
     * in the result intent.
     */
    String path;

    /**
     * Read from the type argument; Bundle.getInt gives 0 when the key is missing. It is passed to
     * the player and returned in the result.
     */
    int type;

    /**
     * newInstance never sets config_change, so this is false unless a caller adds it, and the
     * window_show event then fires.
     */
    boolean configChange;

    private boolean loaded;

    /**
     * Captured once in onCreate. The layout listener uses it to decide whether the share button is
     * resized too.
     */
    int orientation;

    /**
     * Taken from shareConfig.videoId, or 0 without a config. It is given to the player and
     * returned as video_id.
     */
    int videoId;

    GameSDKOption.VideoShareConfig shareConfig;


    /**
     * Loads the cover image into the controller's cover view and reports the video. The report
     * sends index + 1, so index 0 is reported as 1. It needs videoController, so it must run after
     * onCreateView. Nothing happens when shareConfig is null.
     */
    private void bindShareConfig() {
        if (shareConfig != null) {
            ImageLoader.with(this)
                    .load(shareConfig.coverUrl)
                    .into(videoController.getCoverView());

            VideoShareReporter.getInstance(getActivity().getApplicationContext())
                    .report(shareConfig.videoId, shareConfig.index + 1);
        }
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    /**
     * When hasRequiredScopes() is true the activity finishes with success at once, and the empty
     * ApiException is never read. Otherwise Douyin authorization starts. After a what-10 login
     * message handleMsg calls this again, and if scopes are still missing, authorization starts
     * again.
     */
    final void shareToDouyin() {
        if (hasRequiredScopes()) {
            finishWithResult(true, new ApiException());
        } else {
            authorizeDouyin();
        }
    }

    private void authorizeDouyin() {
        AnalyticsReporter.report("Light_GAME",
                "good_video_share_douyin_auth",
                "call_douyin_auth");

        // The callback keeps this fragment, so a success can call loginPresenter and a failure can
        // toast on its activity.
        LoginManager.getInstance().loginWithDouyin(getActivity(), new HiQDouyinAuthCallback(this));
    }


    @Override
    public void handleMsg(Message msg) {
        // Messages with no object, or those that arrive after the fragment has left its activity,
        // are dropped. This keeps the toast and finish paths from getting a null activity.
        if (msg.obj == null || getActivity() == null) {
            return;
        }
        switch (msg.what) {
            // what 10 counts as a login success: the result is logged and the share check runs
            // again.
            case 10:
                if (msg.obj instanceof UserLoginRequest) {
                    AnalyticsReporter.report("Light_GAME",
                            "good_video_share_douyin_auth",
                            "douyin_auth_result",
                            "success");
                    shareToDouyin();
                }
                break;
            // what 11 counts as a login failure: its errorCode is logged and its message is
            // toasted, and the window stays open.
            case 11:
                if (msg.obj instanceof UserLoginRequest) {
                    UserLoginRequest loginResult = (UserLoginRequest) msg.obj;
                    AnalyticsReporter.report("Light_GAME",
                            "good_video_share_douyin_auth",
                            "douyin_auth_result",
                            "fail",
                            loginResult.errorCode);

                    ToastUtils.show(getActivity(), loginResult.message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Read once here, not on later configuration changes, because onConfigurationChanged only
        // calls super.
        orientation = getResources().getConfiguration().orientation;
        if (args != null) {
            type = args.getInt("type");
            configChange = args.getBoolean("config_change");
            if (!configChange) {
                AnalyticsReporter.report("Light_GAME", "window_show", "good_video_preview_window");
            }
            shareConfig = args.getParcelable("hq_video");
            // Without a config, path stays null and videoId stays 0, so playback gets a null path.
            if(shareConfig != null){
                path = shareConfig.path;
                videoId = shareConfig.videoId;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance()
                .getIdentifier("layout", "lg_hiq_video_preview"), container, false);
        videoPlayer = view.findViewById(ResourceManager.getInstance()
                .getIdentifier("id", "video_player"));
        // The listener is registered before the first layout pass, so it fires once the player has
        // a real height.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new HiQPreviewLayoutListener(this));

        closeButton = view.findViewById(ResourceManager.getInstance()
                .getIdentifier("id", "image_close"));

        shareButton = view.findViewById(ResourceManager.getInstance()
                .getIdentifier("id", "share"));

        videoController = new VideoController(getActivity());

        videoPlayer.setType(type);
        videoPlayer.setVideoID(videoId);
        videoPlayer.setController(videoController);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // VideoLifecycleManager is a shared singleton, and its start and stop follow this
        // fragment's visibility.
        VideoLifecycleManager.getInstance().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        VideoLifecycleManager.getInstance().stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs here, not in onCreate, because it needs the controller made in onCreateView.
        bindShareConfig();
        shareButton.setOnClickListener(new HiQShareClickListener(this));
        closeButton.setOnClickListener(new HiQCancelClickListener(this));
        // The path is set before start, because start plays whatever path the player holds.
        videoPlayer.setVideoPath(path, null);
        videoPlayer.start();
    }

    /**
     * Does nothing when the fragment is detached or the activity is already finishing, so a second
     * tap cannot overwrite the result. Both outcomes return RESULT_OK, and callers tell them apart
     * by result_code. e is read only on failure, where it must not be null.
     */
    void finishWithResult(boolean success, ApiException e) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent resultIntent = new Intent();
            if (success) {
                resultIntent.putExtra("result_code", "dy_share_success");
            } else {
                resultIntent.putExtra("result_code", "dy_share_fail");
                resultIntent.putExtra("error_msg", e.getErrorMessage());
                resultIntent.putExtra("error_code", e.getCode());
            }
            resultIntent.putExtra("video_id", videoId);
            resultIntent.putExtra("path", path);
            resultIntent.putExtra("type", type);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    /**
     * config may be null; onCreate then leaves path null and videoId 0. config_change is not set
     * here.
     */
    public static HiQVideoPreviewFragment newInstance(int type, GameSDKOption.VideoShareConfig config) {
        Bundle args = new Bundle();
        HiQVideoPreviewFragment fragment = new HiQVideoPreviewFragment();
        args.putParcelable("hq_video", config);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
