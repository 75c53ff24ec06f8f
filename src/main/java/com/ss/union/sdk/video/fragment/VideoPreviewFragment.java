/*
 * Plays a recorded video file and lets the user share it to Douyin or cancel. newInstance stores
 * the path and type in arguments, and onCreate reads them back. onCreateView inflates the layout
 * and joins player and controller, and onViewCreated sets the thumbnail, attaches click listeners
 * and starts playback. A share tap may first copy the file to the share path, then calls
 * shareToDouyin, which either finishes with success or starts Douyin authorization. handleMsg
 * repeats that check after a successful login message. Results reach the host activity through
 * finishWithResult.
 */
package com.ss.union.sdk.video.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.PermissionUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.ToastUtils;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.video.VideoController;
import com.ss.union.sdk.video.VideoLifecycleManager;
import com.ss.union.sdk.video.VideoPlayer;
import com.ss.union.sdk.videoshare.service.VideoShareService;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import lib.light.game.sdk.util.media.ThumbnailUtil;
import app.login.model.UserLoginRequest;
import lib.light.game.account.common.stat.AnalyticsReporter;
import net.jalvovia.ApiException;
import app.login.LoginManager;

import java.io.File;
import java.io.IOException;

public class VideoPreviewFragment extends AbsMobileFragment implements
        HandlerSupport.MessageCallback {

    /**
     * Package-visible so PreviewLayoutListener can read its height and resize it after the first
     * layout.
     */
    VideoPlayer videoPlayer;

    VideoController videoController;

    ImageView closeButton;

    /**
     * Also resized by the layout listener, which checks it for null.
     */
    LinearLayout shareButton;

    /**
     * The recorded file from the path argument. It is played, copied by ShareClickListener, and
     * returned in the result intent.
     */
    String path;

    /**
     * Bundle.getInt gives 0 when the type key is missing. The value is returned unchanged in the
     * result intent.
     */
    int type;

    /**
     * newInstance never sets config_change, so this is false unless a caller adds it, and the
     * window_show event then fires.
     */
    boolean configChange;

    private boolean loaded;

    /**
     * Captured once in onCreate. It picks the 9:16 or 16:9 width in PreviewLayoutListener.
     */
    int orientation;

    /**
     * Kept in a field after loadThumbnail so the bitmap outlives that method; it stays null when
     * no frame could be loaded.
     */
    Bitmap thumbnail;


    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @TargetApi(16)
    boolean hasStoragePermissions(Activity activity) {
        return PermissionUtils.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Copies the file at path to VideoShareService.getSharePath(). Any failure is only logged, and
     * the share flow goes on either way.
     */
    final void copyVideoToShareDir() {
        String sharePath = VideoShareService.getSharePath();
        BufferedSink sink = null;
        BufferedSource source = null;
        try {
            File shareFile = new File(sharePath);
            // The source is opened before the sink, so a missing input file fails before the share
            // file is created.
            source = Okio.buffer(Okio.source(new File(path)));
            sink = Okio.buffer(Okio.sink(shareFile));
            sink.writeAll(source);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed separately, so a close failure on the sink still lets the
            // source close.
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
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
                "quick_share_douyin_auth",
                "call_douyin_auth");

        // The callback keeps this fragment, so a success can call loginPresenter and a failure can
        // toast on its activity.
        LoginManager.getInstance().loginWithDouyin(getActivity(), new DouyinAuthCallback(this));
    }


    @Override
    public void handleMsg(Message msg) {
        Log.e("HiQVideoPreviewFragment", "handleMsg: ");
        // Messages with no object are ignored, since both branches need a UserLoginRequest.
        if (msg.obj == null) {
            return;
        }
        switch (msg.what) {
            // what 10 counts as a login success: the result is logged and the share check runs
            // again.
            case 10:
                if (msg.obj instanceof UserLoginRequest) {
                    AnalyticsReporter.report("Light_GAME",
                            "quick_share_douyin_auth",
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
                            "quick_share_douyin_auth",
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
                AnalyticsReporter.report("Light_GAME", "window_show", "record_screen_preview_window");
            }
            path = args.getString("path");
        }
    }

    /**
     * Decodes a frame from the video file synchronously and shows it on the controller. An empty
     * path or a null bitmap leaves the controller without a thumbnail. It must run after
     * onCreateView, which creates videoController.
     */
    private void loadThumbnail() {
        if (!TextUtils.isEmpty(path)) {
            thumbnail = ThumbnailUtil.load(path).bitmap;
            if (thumbnail != null) {
                videoController.setThumbnail(thumbnail);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("HiQVideoPreviewFragment", "onCreateView: ");
        View view = inflater.inflate(ResourceManager.getInstance()
                .getIdentifier("layout", "lg_video_preview"), container, false);
        videoPlayer = view.findViewById(ResourceManager.getInstance()
                .getIdentifier("id", "video_player"));
        // The listener is registered before the first layout pass, so it fires once the player has
        // a real height.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));

        closeButton = view.findViewById(ResourceManager.getInstance()
                .getIdentifier("id", "image_close"));

        shareButton = view.findViewById(ResourceManager.getInstance()
                .getIdentifier("id", "share"));

        videoController = new VideoController(getActivity());

        videoPlayer.setController(videoController);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("HiQVideoPreviewFragment", "onPause: ");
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
        // The thumbnail is loaded before playback starts and runs on the calling thread.
        loadThumbnail();
        shareButton.setOnClickListener(new ShareClickListener(this));
        closeButton.setOnClickListener(new CancelClickListener(this));
        // The path is set before start, because start plays whatever path the player holds.
        videoPlayer.setVideoPath(path, null);
        videoPlayer.start();
    }

    /**
     * Does nothing when the fragment is detached or the activity is already finishing, so a second
     * tap cannot overwrite the result. Both outcomes return RESULT_OK, and callers tell them apart
     * by result_code. e is read only on failure, where it must not be null. Unlike the
     * high-quality screen, no video_id is returned.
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
            resultIntent.putExtra("path", path);
            resultIntent.putExtra("type", type);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    /**
     * videoPath becomes the path argument read in onCreate. config_change is not set here, so the
     * window_show event fires.
     */
    public static VideoPreviewFragment newInstance(String videoPath, int type) {
        Bundle args = new Bundle();
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        args.putString("path", videoPath);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
