/*
 * Shows a queue of announcements one at a time in a WebView window, with current indexing the list
 * passed in the arguments. showAnnouncement records the show time, sets the title and download
 * button, reports window_show and loads the url. dismissWindow advances the index and either shows
 * the next entry or finishes the activity. The loading and failure views follow the showLoading
 * and loadFailed flags, which the WebViewClient updates as pages finish or fail. Click listeners
 * call back into the package-private fields and methods.
 */
package com.ss.union.login.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.JsBridge;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.model.AnnounceInfo;

import java.util.ArrayList;

import app.data.AppData;
import app.download.DownloadManager;
import lib.light.game.account.common.stat.AnalyticsReporter;
import light.game.sdk.app.announce.store.AnnounceRecordStore;

/**
 * 公告窗口：依次展示过滤后的公告，关闭最后一条时结束页面
 */
public class AnnouncementFragment extends AbsMobileFragment {
    static final String TAG = "AnnouncementFragment";

    /**
     * Never null after onCreate. An absent or empty list makes the first showAnnouncement finish
     * the activity at once.
     */
    private ArrayList<AnnounceInfo> announceInfos;
    /**
     * Index of the shown entry. It only grows, and equals the list size once the last entry is
     * closed.
     */
    private int current;
    /** The announcement the next report is about. */
    private AnnounceInfo reportedInfo;

    WebView webView;
    ImageView agreeIcon;
    /**
     * Toggled through the agree icon. If true at dismissal, the closed entry is recorded as closed
     * today.
     */
    boolean agreed;
    /**
     * showLoading and loadFailed set the loading and failure views before each load. The web
     * client clears showLoading when a page finishes and sets loadFailed on a main frame error.
     */
    boolean showLoading;
    boolean loadFailed;

    private TextView titleView;
    private View loadingView;
    private View loadFailView;
    private View downloadButton;
    private JsBridge jsBridge;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // An unchecked cast of the list stored under announce_list by MobileActivity.start.
            announceInfos = (ArrayList<AnnounceInfo>) args.getSerializable("announce_list");
        }
        if (announceInfos == null) {
            announceInfos = new ArrayList<>();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResourceManager res = ResourceManager.getInstance();
        View view = inflater.inflate(res.getIdentifier("layout", "lg_announcement_layout"), container, false);
        webView = (WebView) view.findViewById(res.getIdentifier("id", "lg_announce_webview"));
        titleView = (TextView) view.findViewById(res.getIdentifier("id", "lg_announce_title"));
        agreeIcon = (ImageView) view.findViewById(res.getIdentifier("id", "lg_announce_agree_icon"));
        loadingView = view.findViewById(res.getIdentifier("id", "lg_announce_loading"));
        loadFailView = view.findViewById(res.getIdentifier("id", "ll_loading_fail"));
        downloadButton = view.findViewById(res.getIdentifier("id", "lg_announce_no_download"));

        view.findViewById(res.getIdentifier("id", "lg_announce_close")).setOnClickListener(new AnnouncementCloseClickListener(this));
        view.findViewById(res.getIdentifier("id", "lg_announce_mask")).setOnClickListener(new AnnouncementDismissClickListener(this));
        view.findViewById(res.getIdentifier("id", "lg_announce_window")).setOnClickListener(new AnnouncementWindowClickListener(this));
        view.findViewById(res.getIdentifier("id", "btn_reload")).setOnClickListener(new AnnouncementReloadClickListener(this));
        downloadButton.setOnClickListener(new AnnouncementDownloadClickListener(this));
        agreeIcon.setOnClickListener(new AgreementToggleClickListener(this));

        // JavaScript must be on for the bridge, which the page reaches under the name game_js_obj.
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = AppData.getInstance().newJsBridge(getActivity());
        jsBridge.setWebView(webView);
        jsBridge.setFragment(this);
        webView.addJavascriptInterface(jsBridge, "game_js_obj");
        webView.setWebViewClient(new AnnouncementWebViewClient());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because showAnnouncement needs getActivity for the
        // record store and for finishing.
        showAnnouncement();
    }

    public AnnounceInfo getAnnounceInfo() {
        // Returns null once current passes the end; every caller treats null as the end of the
        // queue.
        return current < announceInfos.size() ? announceInfos.get(current) : null;
    }

    private void showAnnouncement() {
        AnnounceInfo info = getAnnounceInfo();
        if (info == null) {
            finishPage();
            return;
        }
        // The show time is stored under the id as a string before anything else, so an entry whose
        // page fails to load still counts as shown.
        AnnounceRecordStore.get(getActivity()).setShowTime("" + info.id, System.currentTimeMillis());
        titleView.setText(info.title);
        boolean update = info.type == AnnounceInfo.AnnounceType.UPDATE_VERSION.value;
        downloadButton.setVisibility(update ? View.VISIBLE : View.GONE);
        reportedInfo = info;
        reportAction("window_show");
        // Each new entry starts as loading and not failed, clearing flags left over from the
        // previous entry.
        showLoading = true;
        loadFailed = false;
        loadAnnouncement();
    }

    /**
     * With an empty url only the two status views are updated, and the WebView is left untouched.
     */
    void loadAnnouncement() {
        AnnounceInfo info = getAnnounceInfo();
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        loadFailView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        if (info != null && !TextUtils.isEmpty(info.url)) {
            webView.loadUrl(info.url);
        }
    }

    void handleWindowClick() {
        AnnounceInfo info = getAnnounceInfo();
        Activity activity = getActivity();
        // Without a jump url a click does nothing, whatever the announcement type.
        if (info == null || activity == null || TextUtils.isEmpty(info.jumpUrl)) {
            return;
        }
        // 更新公告下载新版本，其他公告打开跳转链接
        if (info.type == AnnounceInfo.AnnounceType.UPDATE_VERSION.value) {
            // The downloaded file is named after the title; for example, the title Update gives
            // Update.apk.
            DownloadManager.getInstance(activity).startDownload(activity, info.id, info.jumpUrl,
                    activity.getPackageName(), info.title, info.title + ".apk", new AnnouncementDownloadListener(this));
            return;
        }
        try {
            // Starting an activity can throw when no installed app handles the url; that failure
            // is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.jumpUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes the current announcement and shows the next one, or ends the page after the last. */
    void dismissWindow() {
        // The closed entry is captured before current moves, so the closed-today record and the
        // final reportedInfo refer to it, not to the next entry.
        AnnounceInfo closed = getAnnounceInfo();
        if (agreed && closed != null) {
            AnnounceRecordStore.get(getActivity()).setClosedToday("" + closed.id);
        }
        current++;
        if (current < announceInfos.size()) {
            showAnnouncement();
        } else {
            finishPage();
        }
        reportedInfo = closed;
    }

    private void finishPage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    void reportAction(String action) {
        // The id comes from reportedInfo, so window_show carries the shown entry and reports after
        // a dismissal carry the closed one.
        AnalyticsReporter.report("Light_GAME", "announcement", action, reportedInfo == null ? "" : "" + reportedInfo.id);
    }

    void reportActionWithExtra(String action, String extra) {
        AnalyticsReporter.report("Light_GAME", "announcement", action, extra);
    }

    class AnnouncementWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Urls the bridge accepts are handled in the app and never loaded; all others load
            // normally in the WebView.
            Uri uri = Uri.parse(url);
            if (jsBridge.isAllowedUri(uri)) {
                jsBridge.handleUri(uri);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also fires after a failed load, so the WebView is shown and probed
            // only when no main frame error was seen.
            showLoading = false;
            loadingView.setVisibility(View.GONE);
            if (!loadFailed) {
                webView.setVisibility(View.VISIBLE);
                // JsValueCallback receives the typeof result, a string that tells whether the page
                // defines ToutiaoJSBridge.
                webView.evaluateJavascript("typeof ToutiaoJSBridge", new JsValueCallback(AnnouncementFragment.this));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed main page shows the failure view; failures of images or scripts are
            // ignored.
            if (request.isForMainFrame()) {
                loadFailed = true;
                webView.setVisibility(View.INVISIBLE);
                loadFailView.setVisibility(View.VISIBLE);
            }
        }
    }
}
