/*
 * Routes push clicks and arrivals to the app's listeners, holding one event of each kind until a
 * listener is registered. When no listener is set, dispatchClick stores the click and opens the
 * app's launch activity, while dispatchArrive only stores the arrival. The matching setter
 * delivers any stored event at once and clears it. Each slot keeps only the most recent event, so
 * an earlier undelivered one is overwritten and lost.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.sdk.push.callback.OnNotificationClickListener;
import com.ss.union.sdk.push.callback.OnPushMessageArriveListener;

import push.message.ArrivePushEntity;
import push.message.ClickPushEntity;

public class PushDispatcher {

    private ClickPushEntity pendingClick;
    private ArrivePushEntity pendingArrive;

    private OnNotificationClickListener clickListener;
    private OnPushMessageArriveListener arriveListener;

    public void dispatchClick(Context context, int from, String title, String text, String imgUrl
            , Uri uri, long msgId) {
        if (clickListener != null) {
            clickListener.onNotificationClick(context, from, title, text, imgUrl, uri, msgId);
        } else {
            PushService.logDebug("onNotificationClickListener is null...");
            pendingClick = new ClickPushEntity(context, from, title, text, imgUrl, msgId, uri);
            // Opening the launch activity brings the app forward; the stored click is delivered
            // when setClickListener is next called.
            startLaunchActivity(context);
        }
    }

    public void setClickListener(OnNotificationClickListener clickListener) {
        this.clickListener = clickListener;
        // A stored click goes to the new listener immediately and is then discarded, so it is
        // handed over at most once.
        if (pendingClick != null) {
            PushService.logDebug("current notificationClickEntity = " + pendingClick.toString());
            this.clickListener.onNotificationClick(pendingClick.context, pendingClick.from,
                    pendingClick.title, pendingClick.text, pendingClick.imgUrl, pendingClick.uri,
                    pendingClick.msgId);
            pendingClick = null;
        }
    }

    public void dispatchArrive(Context context, int from, String title, String text, String imgUrl
            , String openUrl, long msgId) {
        if (arriveListener != null) {
            arriveListener.onPushArrive(context, from, title, text, imgUrl, openUrl, msgId);
        } else {
            PushService.logDebug("onPushMessageArriveListener is null , wait to process stickyEvent... ");
            // Unlike clicks, an arrival with no listener does not start any activity; it waits in
            // the slot.
            pendingArrive = new ArrivePushEntity(context, from, title, text, imgUrl, msgId, openUrl);
        }
    }

    public void setArriveListener(OnPushMessageArriveListener arriveListener) {
        this.arriveListener = arriveListener;
        // A stored arrival goes to the new listener immediately and is then discarded, so it is
        // handed over at most once.
        if (pendingArrive != null) {
            PushService.logDebug("current pushArriveEntity = " + pendingArrive.toString());
            this.arriveListener.onPushArrive(pendingArrive.context, pendingArrive.from, pendingArrive.title,
                    pendingArrive.text, pendingArrive.imgUrl, pendingArrive.openUrl, pendingArrive.msgId);
            pendingArrive = null;
        }
    }

    /**
     * Failures while starting the activity are logged rather than thrown; buildLaunchIntent
     * returns null when the package has no launch intent.
     */
    public void startLaunchActivity(Context context) {
        try {
            Intent intent = buildLaunchIntent(context, context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            PushService.logError("startLaunchActivity error : " + e);
        }
    }

    private Intent buildLaunchIntent(Context context, String packageName) {
        Intent intent = null;
        try {
            intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return null;
            }
            // The launcher category is added when missing, so the intent matches the app's
            // launcher entry.
            if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            // Clearing the package keeps the intent's component but removes the separate package
            // restriction.
            intent.setPackage(null);
            // NEW_TASK is needed because the context here may not be an Activity, for example the
            // context handed over by the push SDK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
        }
        return intent;
    }
}
