/*
 * Singleton front for the push SDK behind the IPushService interface. init reads the push
 * parameters, sets the debug-log switch, starts BDPush, and registers forwarders that pass SDK
 * arrivals and clicks to a PushDispatcher. In the main process it also starts PushBootstrap; in a
 * sub-process it reports a push_request analytics event instead. App listeners are wrapped so that
 * each event is posted as a runnable to the main thread executor before it reaches them. Badge and
 * notification-permission calls go straight to BDPush or NotificationManagerCompat.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.bytedance.push.BDPush;
import com.ss.union.gamecommon.util.PackageInfoUtils;
import com.ss.union.gamecommon.util.ProcessUtils;
import com.ss.union.sdk.push.callback.IPushService;
import com.ss.union.sdk.push.callback.OnNotificationClickListener;
import com.ss.union.sdk.push.callback.OnPushMessageArriveListener;

import app.account.PushBootstrap;
import push.message.PushParamsEntity;
import app.ui.MainThreadExecutor;

import lib.light.game.account.common.stat.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

public class PushService implements IPushService {

    /**
     * Set from the push params in init; before init, and whenever it is false, logDebug and
     * logError print nothing.
     */
    private static boolean debugEnabled;

    /**
     * Package-visible so the forwarders can reach it; it is shared between the SDK callbacks and
     * the listener setters.
     */
    PushDispatcher dispatcher = new PushDispatcher();

    public static void logDebug(String log) {
        if (!debugEnabled)
            return;
        Log.d("LG_Push", log);
    }

    @Override
    public void enableRedBadgeWithDefaultStrategy(Context context, boolean enable) {
        BDPush.getService().enableRedBadgeWithDefaultStrategy(context, enable);
    }

    @Override
    public boolean notificationPermissionEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public void setOnPushArriveListener(OnPushMessageArriveListener onPushMessageArriveListener) {
        // Wrapping the listener before handing it over means any stored arrival replayed by the
        // dispatcher is also posted to the main thread.
        dispatcher.setArriveListener(new ArriveListenerWrapper(onPushMessageArriveListener));
    }

    @Override
    public void setOnPushClickListener(OnNotificationClickListener onNotificationClickListener) {
        // As with arrivals, a click the dispatcher stored before registration is replayed through
        // the wrapper and so runs on the main thread.
        dispatcher.setClickListener(new ClickListenerWrapper(onNotificationClickListener));
    }

    @Override
    public void setRedBadgeNumber(Context context, int number) {
        BDPush.getService().setRedBadgeNumber(context, number);
    }

    @Override
    public void startLaunchActivity(Context context) {
        dispatcher.startLaunchActivity(context);
    }

    private PushService() {
    }

    public static PushService getInstance() {
        return PushService.InstanceHolder.INSTANCE;
    }

    /**
     * Errors are silenced as well when debugging is off.
     */
    public static void logError(String log) {
        if (!debugEnabled)
            return;
        Log.e("LG_Push", log);
    }

    private void registerPushListeners() {
        // Called only after BDPush has initialised without throwing, so a failed init leaves no
        // forwarders registered.
        BDPush.getService().setOnPushClickListener(new PushClickForwarder(this));
        BDPush.getService().setOnPushArriveListener(new PushArriveForwarder(this));
    }

    public void init(Application application) {
        PushParamsEntity paramsEntity = new PushParamsEntity(application);
        debugEnabled = paramsEntity.isDebugger;
        // Uses Log.d directly, so the debug value is printed even when debug logging is off.
        Log.d("LG_Push", "push Debug value : " + debugEnabled);
        logDebug(paramsEntity.toString());
        //缺少 push 参数时无法初始化 PushSDK
        if (!paramsEntity.hasPushParams) {
            logError("no push params error...");
            return;
        }
        initPush(application, paramsEntity.decryptionAppId, paramsEntity
                .channel, paramsEntity.isDebugger);
        // PushBootstrap runs only outside sub-processes; a sub-process only reports the
        // push_request event.
        if (!ProcessUtils.isSubProcess(application)) {
            PushBootstrap.start(application, paramsEntity
                    .decryptionAppId, paramsEntity.channel, paramsEntity.enablePlaySession);
        } else {
            //埋点：上报 push_request
            String pushRequest = PackageInfoUtils.getPushRequest(application, application.getPackageName());
            // The value read from the package info is sent under the push_request key of the
            // ohayoo_sdk_push event.
            Map<String, String> param = new HashMap<>();
            param.put("push_request", pushRequest);
            AnalyticsReporter.reportEvent("ohayoo_sdk_push", param);
        }
    }

    private void initPush(Application application, String decryptAppId, String channel,
                          boolean isDebugger) {
        try {
            // A non-numeric decrypted app id makes parseInt throw NumberFormatException; the catch
            // below logs it and push stays uninitialised.
            BDPush.initOnApplication(application, Integer.parseInt(decryptAppId), channel,
                    isDebugger, "https://push-host.example");
            registerPushListeners();
            logDebug("init Push Sdk finish...");
        } catch (Exception e) {
            logError("Init Push Sdk Error..." + e.getMessage());
        }
    }

    /**
     * Wraps the app's arrive listener so delivery happens on the main thread; the delegate may be
     * null, in which case the runnable does nothing.
     */
    static class ArriveListenerWrapper implements OnPushMessageArriveListener {

        OnPushMessageArriveListener delegate;

        public ArriveListenerWrapper(OnPushMessageArriveListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPushArrive(final Context context, final int from, final String title, final String text, final String imgUrl, final String openUrl, final long msgId) {
            // Returns immediately; the app listener runs later, from the posted ArriveRunnable.
            MainThreadExecutor.getInstance().post(
                    new ArriveRunnable(this, context, from, title, text, imgUrl, openUrl, msgId));
        }

    }

    static class ClickListenerWrapper implements OnNotificationClickListener {

        OnNotificationClickListener delegate;

        public ClickListenerWrapper(OnNotificationClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onNotificationClick(final Context context, final int from, final String title, final String text, final String imgUrl, final Uri uri, final long msgId) {
            // Returns immediately; the app listener runs later, from the posted ClickRunnable.
            MainThreadExecutor.getInstance().post(
                    new ClickRunnable(this, context, from, title, text, imgUrl, uri, msgId));
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static PushService INSTANCE = new PushService();
    }
}
