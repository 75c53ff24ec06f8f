/*
 * A Handler subclass that forwards every message to a weakly held MessageCallback on the handler's
 * looper. Callback and MessageHandler add nothing to MessageCallback, and any of the three types
 * can be passed to the constructors.
 */
package com.ss.union.gamecommon.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that hands each message to its owner's handleMsg. The owner is held weakly, so a
 * pending message does not keep a closed screen alive; messages for a collected owner are dropped.
 */
public class CallbackHandler extends Handler {

    public interface MessageCallback {
        void handleMsg(Message msg);
    }

    public interface Callback extends MessageCallback {
    }

    public interface MessageHandler extends MessageCallback {
    }

    private final WeakReference<MessageCallback> owner;

    public CallbackHandler(MessageCallback owner) {
        // With no looper given, the handler binds to the calling thread's looper, which must exist
        // or the constructor throws.
        super();
        this.owner = new WeakReference<>(owner);
    }

    public CallbackHandler(Looper looper, MessageCallback owner) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = owner.get();
        // The owner must be held strongly somewhere else; if only this handler refers to it, it
        // can be collected and messages then stop without error.
        if (callback != null && msg != null) {
            callback.handleMsg(msg);
        }
    }
}
