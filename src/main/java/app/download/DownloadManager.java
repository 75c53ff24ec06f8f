/*
 * Manages app downloads started from game listings and reports their lifecycle events. One
 * instance, created with the application context, configures the shared Downloader with policy, UI
 * and notification hooks. startDownload builds a DownloadTask keyed by game ID and binds it;
 * download and cancelDownload later look that task up, and return without acting if there is none.
 * download also saves a DownloadEvent record, which onDownloadEvent finds by the event's ID to add
 * recommendation and position fields to its report. init installs DownloadEventLogger on the ad
 * config and the downloader.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import app.common.report.DownloadRecordStore;
import app.common.report.GameEventReporter;
import app.permission.PermissionChecker;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.sdk.debug.LightGameLogger;

import download.api.DownloadConfigurator;
import download.api.callback.DownloadSettingListener;
import download.api.data.DownloadDialogParams;
import download.api.data.DownloadEventModel;
import download.api.model.DownloadEventConfig;
import download.api.model.DownloadStatusListener;
import download.api.model.DownloadTask;
import download.api.model.DownloadTaskImpl;
import ext.game.base.ui.context.ActivityHolder;
import download.core.Downloader;

import lib.light.game.account.common.stat.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏资源下载的管理类，包括初始化和下载
 */
public class DownloadManager {
    private static DownloadManager instance;
    //downloadTask中包含真正下载需要的信息
    private Map<Long, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * Always the application context, because getInstance passes that in.
     */
    private Context context;

    private DownloadManager(Context context) {
        this.context = context;

    }

    private Downloader getDownloader() {
        return Downloader.getInstance(context.getApplicationContext());
    }

    /**
     * Tags for each user action and for failure, with click, download and install events all
     * enabled. download builds a fresh config on every call.
     */
    private DownloadEventConfig buildDownloadConfig() {
        DownloadEventConfig.Builder builder = new DownloadEventConfig.Builder();
        builder.setClickButtonTag("click_button");
        builder.setClickStartTag("click_start");
        builder.setClickPauseTag("click_pause");
        builder.setClickContinueTag("click_continue");
        builder.setClickInstallTag("click_install");
        builder.setClickOpenTag("click_open");
        builder.setDownloadFailedTag("download_failed");
        builder.setEventEnabled(true);
        builder.setDownloadEventEnabled(true);
        builder.setInstallEventEnabled(true);
        return builder.build();
    }

    /**
     * Hands every policy, UI and notification hook a reference to this manager. The FileProvider
     * authority is the package name plus ".TTSSFileProvider", e.g. "a.b.TTSSFileProvider", and
     * must match the provider authority declared in the manifest. Finished downloads get their MD5
     * kept and their task dropped.
     */
    private void initDownloader() {
        // Uses context directly, while other calls use getApplicationContext. The two are the same
        // object here because the stored context is already the application context.
        DownloadConfigurator builder = Downloader.getInstance(context).getConfigurator();
        builder.setDownloadSettingListener(createDownloadSettingListener());
        builder.setNotificationHandler(new NotificationHandler(this));
        builder.setUiFactory(new DownloadUiFactory(this));
        builder.setBackgroundNotificationConfig(new BackgroundNotificationConfig(this));
        builder.setNotificationConfig(new NotificationConfig(this));
        builder.setDialogPolicy(new DownloadDialogPolicy(this));
        builder.setFinishDialogPolicy(new FinishDialogPolicy(this));
        builder.setWifiPolicy(new WifiPolicy(this));
        builder.setFileLimitPolicy(new FileLimitPolicy(this));
        builder.setFileProviderAuthority(context.getPackageName() + ".TTSSFileProvider");
        builder.setTextProvider(new DownloadTextProvider(this));
        com.ss.android.socialbase.downloader.downloader.DownloaderConfig notifyConfig =
                new com.ss.android.socialbase.downloader.downloader.DownloaderConfig(context);
        notifyConfig.setNotificationCustomizer(new NotificationCustomizer());
        builder.setDownloaderConfig(notifyConfig);
        registerStatusListener(context, true);
    }

    private DownloadSettingListener createDownloadSettingListener(){
        return  new DownloadSettingListenerImpl(this);
    }


    /**
     * Builds a fresh object on each call. download_notification_config is stored as a JSON-encoded
     * string, not a nested object, so a reader must parse it a second time. A JSONException is
     * logged and the partly filled object is still returned.
     */
    final JSONObject buildDownloadSettings() {
        JSONObject downloadConfig = new JSONObject();
        try {
            downloadConfig.put("download_notification_config",
                "{\"min_resume_failed_interval_time\":10000,"
                    + "\"min_resume_uninstall_interval_time\":10000,"
                    + "\"max_resume_failed_notification_show_count\":3,"
                    + "\"max_resume_uninstall_notification_show_count\":3}");
            downloadConfig.put("hook", 1);
            downloadConfig.put("check_hijack", 1);
            downloadConfig.put("need_backup", 1);
            downloadConfig.put("is_enable_start_install_again", 0);
            downloadConfig.put("next_install_min_interval", 10000);
        } catch (JSONException e) {
            LightGameLogger.logError("LightGameLog","JSONException:"+e.getMessage());
        }
        return downloadConfig;
    }


    /**
     * Records where a download was triggered; download saves it and onDownloadEvent reads it back.
     * A recId or noticeId of -1, or an empty position or packageName, is left out of reports.
     */
    public static class DownloadEvent{
       public long viewToken;
       public long recId;
       public long gameId;
       public long noticeId;
       public String position;
       public String packageName;

    public DownloadEvent() {
    }

    DownloadEvent(long viewToken, long recId, long gameId, long noticeId, String position, String packageName) {
        this.viewToken = viewToken;
        this.recId = recId;
        this.gameId = gameId;
        this.noticeId = noticeId;
        this.position = position;
        this.packageName = packageName;
    }
}


    /**
     * The id is the game ID, and logExtra receives whatever startDownload was given as fileName.
     */
    private DownloadTask createDownloadTask(long id,String url,
                                               String packageName,
                                               String appName,
                                               String logExtra) {
        DownloadTaskImpl.Builder builder= new DownloadTaskImpl.Builder();
        builder.setId(id);
        builder.setLogExtra(logExtra);
        builder.setDownloadUrl(url);
        builder.setPackageName(packageName);
        builder.setAppName(appName);
        // 标记由本管理器创建的任务，事件上报时据此过滤
        builder.setExtraValue(100001L);

        return builder.build();
    }

    /**
     * The first caller's context wins; later calls ignore their argument. Synchronized so two
     * threads cannot both create the instance. Creating it sets up the downloader's hooks.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
            instance.initDownloader();
        }
        return instance;
    }

    /**
     * Runs downloader setup again on every call while ActivityHolder has no context.
     */
    public static DownloadManager getInstance() {
        if (ActivityHolder.getContext() == null) {
            instance.initDownloader();
        }
        return instance;
    }

    /**
     * Returns null for null params. A custom view takes priority: it is shown in a non-cancelable
     * dialog without buttons, and the title, message and button texts are ignored. Otherwise a
     * themed dialog is built with positive, negative and cancel listeners.
     */
    private static Dialog createConfirmDialog(DownloadDialogParams params) {
        if (params == null) {
            return null;
        }
        if (params.customView != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(params.context).create();
            alertDialog.setView(params.customView);
            alertDialog.setCancelable(false);
            alertDialog.show();
            return alertDialog;
        }

        // API 21 and later use the TTDownload style, and older releases use TTDownloadOld. Both
        // are looked up by resource name.
        int downloadsFullScreenApkConfirmDialogStyle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                ResourceManager.getInstance().getResourceId("style", "Theme.Dialog.TTDownload")
                : ResourceManager.getInstance().getResourceId("style", "Theme.Dialog.TTDownloadOld");
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context, downloadsFullScreenApkConfirmDialogStyle)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, new DialogPositiveListener(params))
                .setNegativeButton(params.negativeText, new DialogNegativeListener(params))
                .setOnCancelListener(new DialogCancelListener(params));

        Drawable drawable = params.icon;
        if (drawable != null) {
            builder.setIcon(drawable);
        }
        AlertDialog alertDialog = builder.show();
        // Set on the shown dialog because AlertDialog.Builder has no setter for canceling on an
        // outside touch.
        alertDialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        return alertDialog;
    }



    /**
     * Each call adds one more StatusChangeListener, with isRemove passed through unchanged.
     */
    public void registerStatusListener(Context context, boolean isRemove) {
        Downloader.getInstance(context.getApplicationContext()).getConfigurator()
                .addStatusChangeListener(new StatusChangeListener(this,isRemove));
    }


    /**
     * 游戏资源的下载
     */
    public void startDownload(Context context, long gameId, String downloadUrl, String packageName, String appname, String fileName, DownloadStatusListener downloadListener) {
        LightGameLogger.logInfo("LightGameLog","bind downloadID:"+gameId+"，downloadUrl："+downloadUrl+",packageName :"+packageName+",appnamne:"+appname);

        //downloadTask中包含真正下载需要的信息
        DownloadTask downloadTask  = createDownloadTask(gameId,downloadUrl,packageName,appname,fileName);
        // A later call for the same game ID replaces the earlier task, and this map is what
        // download and cancelDownload read. bind gets gameId cast to int, so only its low 32 bits
        // are used: 4294967297 binds as 1.
        downloadTasks.put(gameId, downloadTask);
        //下载任务
        getDownloader().bind(context,(int)gameId,downloadListener,downloadTask);
    }

    /**
     * A finished or removed download's task is dropped.
     */
    public void removeTask(long gameId) {
        downloadTasks.remove(gameId);
    }

    public void cancelDownload(long gameId) {
        // Without a task stored by startDownload for this ID, nothing happens.
        DownloadTask task = downloadTasks.get(gameId);
        if (task == null) {
            return;
        }
        getDownloader().unbind(task.getDownloadUrl(),0);
    }

    public void download(Activity activity,final long viewToken, long gameId, long recID, long noticeID, String position, String packageName) {
        LightGameLogger.logInfo("LightGameLog","download()"
            + "viewToken"+viewToken+",gameID:"+gameId+",recID:"+recID+",noticeID:"+noticeID+",position:"+position+",packageName:"+packageName);

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions must be granted before anything is recorded or started.
        // Otherwise the permissions are requested, and DownloadPermissionCallback receives every
        // argument of this call.
        if (PermissionChecker.INSTANCE.check(activity, permissions)) {
            // Saved before the task lookup, so the record is kept even when there is no task and
            // nothing starts.
            DownloadRecordStore.getInstance(LightGameSdk.getTtAppId().getContext()).save(new DownloadEvent(viewToken, recID, gameId, noticeID, position, packageName));
            DownloadEventConfig downloadConfig = buildDownloadConfig();
            DownloadTask task = downloadTasks.get(gameId);
            if (task == null)
                return;
            // The action is keyed by the task's URL, with viewToken passed as the ID.
            getDownloader().startAction(task.getDownloadUrl(), viewToken, 2, downloadConfig, null);

        } else {
            LightGameSdk.getTtAppId().requestPermissions(permissions, new DownloadPermissionCallback(this,activity,viewToken,gameId,recID,noticeID,position,packageName));
        }

    }
    /**
     * A null config returns before the downloader's logger is set as well. Each of the two targets
     * gets its own DownloadEventLogger, and both point at this manager.
     */
    public void init(TTAdConfig adConfig){
        if(adConfig == null){
            return;

        }
        adConfig.setTTDownloadEventLogger(new DownloadEventLogger(this));
        getDownloader().getConfigurator().setEventLogger(new DownloadEventLogger(this));
    }




    /**
     * Drops an event if its label is not in AnalyticsReporter.reportLabels, if it lacks the extra
     * value set in createDownloadTask, or if no DownloadEvent is saved for its ID. The rest are
     * reported through GameEventReporter.
     */
    void onDownloadEvent(DownloadEventModel eventModel){
        DownloadEvent downloadEvent;
        JSONObject jsonObject;
        try {
            String tag = eventModel.getLabel();
            if (!AnalyticsReporter.reportLabels.contains(tag)) {
                return;
            }
            // 只处理本管理器创建的下载任务
            if (eventModel.getExtValue() != 100001L) {
                return;
            }
            jsonObject = new JSONObject();
            // Default position. It is replaced by the record's position when that is non-empty,
            // and by download_notification when the event tag matches further down.
            jsonObject.put("position","video_window");
            downloadEvent = DownloadRecordStore.getInstance(LightGameSdk.getTtAppId().getContext()).find(eventModel.getId());
            LightGameLogger.logInfo("LightGameLog","eventModel:label:"+eventModel.getLabel());
            String eventName;
            if(downloadEvent == null)
                return;
            // Only two cases rename the label: click becomes click_item, and download_failed with
            // fail_status -4 becomes click_delete with position download_notification. Every other
            // label, including those listed here, passes through as the event name.
            switch (eventModel.getLabel()){
                case "click":
                 eventName = "click_item";break;
                case "download_finish":
                    eventName = "download_finish";break;
                case "install_finish":
                    eventName = "install_finish";break;
                case "download_failed":
                    int status = getFailStatus(eventModel);
                    if (status != -4){
                        eventName = tag;
                        break;
                    }
                    downloadEvent.position = "download_notification";
                    eventName = "click_delete";
                    break;
                case "install_window_show":
                    eventName = "install_window_show";break;
                default:
                    eventName = tag;
                    break;
            }
            // -1 means absent, so the field is left out.
            if(downloadEvent.recId != -1){
                jsonObject.put("rec_id",downloadEvent.recId);
            }
            if(downloadEvent.noticeId != -1){
                jsonObject.put("notice_id",downloadEvent.noticeId);
            }
            if(!TextUtils.isEmpty(downloadEvent.position)){
                jsonObject.put("position",downloadEvent.position);
            }
            if(!TextUtils.isEmpty(downloadEvent.packageName)){
                jsonObject.put("rec_package_name",downloadEvent.packageName);
            }
            // Checked last, so it overrides any position set above. getTag() is dereferenced
            // without a check, and only JSONException is caught here.
            if(eventModel.getTag().equals("download_notificaion")){

                jsonObject.put("position",  "download_notification");
            }
            // Reported under the record's gameId, not the event's ID.
            GameEventReporter.report("Light_GAME", eventName,downloadEvent.gameId,jsonObject);
        } catch (JSONException e) {
            LightGameLogger.logError("LightGameLog","JSONException:"+e.getMessage());        }

    }

    /**
     * Returns Integer.MAX_VALUE when the ext JSON or its "extra" object is missing. optInt gives 0
     * when fail_status is absent, so both cases count as ordinary failures and never match -4.
     */
    private int getFailStatus(DownloadEventModel eventModel){

        JSONObject extraObject = eventModel.getExtJson();
        if(extraObject == null)
             return Integer.MAX_VALUE;
        JSONObject jsonObject = extraObject.optJSONObject("extra");
        if(jsonObject == null)
            return  Integer.MAX_VALUE;

        return jsonObject.optInt("fail_status");
    }

}
