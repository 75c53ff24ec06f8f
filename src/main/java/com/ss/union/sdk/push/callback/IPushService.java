/*
 * Push functions the game calls: red badge strategy and count, notification permission state, the
 * two listeners for message arrival and click, and opening the launch activity.
 */
package com.ss.union.sdk.push.callback;

import android.content.Context;

/**
 * Push functions offered to the game (PushService.getInstance()).
 */
public interface IPushService {
    void enableRedBadgeWithDefaultStrategy(Context context, boolean enable);

    boolean notificationPermissionEnable(Context context);

    void setOnPushArriveListener(OnPushMessageArriveListener listener);

    void setOnPushClickListener(OnNotificationClickListener listener);

    void setRedBadgeNumber(Context context, int number);

    void startLaunchActivity(Context context);
}
