/*
 * Stand-in for the AppLog OAID callback (com.bytedance.applog.OaidCallback) and its answer
 * OaidCallback.Oaid, whose field id is the OAID.
 */
package com.bytedance.applog;

public interface OaidCallback {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
