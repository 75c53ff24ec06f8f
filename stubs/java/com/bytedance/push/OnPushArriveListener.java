/*
 * Stand-in for the push SDK's arrival listener (com.bytedance.push.OnPushArriveListener).
 */
package com.bytedance.push;

import android.content.Context;

public interface OnPushArriveListener {
    void onPushArrive(Context context, int from, PushBody body);
}
