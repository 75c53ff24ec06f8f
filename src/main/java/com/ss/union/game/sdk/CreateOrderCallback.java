/*
 * Receives the create_order answer on the network thread. Success data becomes a CreateOrderResult
 * that is sent to the owner's handler. Every error, whether from the network, a non-success
 * message or a parse failure, goes through onError. onError posts the game's callback on the main
 * thread with payWay put in front of the message.
 */
package com.ss.union.game.sdk;

import android.app.Activity;

import net.jalvovia.ApiCallback;
import net.jalvovia.ApiException;

import app.login.listener.ErrorCallback;
import app.ui.MainThreadExecutor;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Answer of create_order: a created order is posted as -1002, which opens the pay page; a refused
 * one goes straight to the game's callback.
 */
class CreateOrderCallback implements ApiCallback {
    final LightGameSdk owner;
    final WeakReference<Activity> activityRef;
    final String payWay;
    final ErrorCallback callback;

    CreateOrderCallback(LightGameSdk owner, Activity activity, String payWay, ErrorCallback callback) {
        this.owner = owner;
        // A weak reference, so that a pending request does not keep the activity alive.
        this.activityRef = new WeakReference<>(activity);
        this.payWay = payWay;
        this.callback = callback;
    }

    @Override
    public void onError(final ApiException e) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // For example, payWay "wx" and the error message "timeout" give "wx---timeout".
                callback.onError(e.getCode(), payWay + "---" + e.getErrorMessage());
            }
        });
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getJSONObject throws when data is absent. The catch then turns that into error 102,
            // even when the answer was not a success.
            JSONObject data = json.getJSONObject("data");
            // When message is not success, the server's error_code and error_msg from data are
            // passed on, as 0 and an empty string when missing.
            if (!"success".equals(json.optString("message"))) {
                onError(new ApiException(data.optInt("error_code"), data.optString("error_msg")));
                return;
            }
            LightGameSdk.CreateOrderResult order = new LightGameSdk.CreateOrderResult();
            order.orderId = data.getString("order_no");
            order.orderUrl = data.getString("order_url");
            order.payWay = payWay;
            order.activityRef = activityRef;
            order.payCallbackRef = new WeakReference<>(callback);
            // Sent to owner's handler with what set to -1002, so it is handled on that handler's
            // thread. The game's callback is only weakly held in the result.
            owner.mHandler.obtainMessage(-1002, order).sendToTarget();
        } catch (Exception e) {
            // A missing order_no or order_url also ends up here, reported as error 102.
            onError(new ApiException(102, "创建订单结果解析出错:" + e.getMessage()));
        }
    }
}
