/*
 * Stand-in for the push SDK's notification-click listener (com.bytedance.push.OnPushClickListener).
 */
package com.bytedance.push;

import android.content.Context;

public interface OnPushClickListener {
    void onPushClick(Context context, int from, PushBody body);
}
