/*
 * Stand-in for the AppLog OAID callback (com.bytedance.applog.d_2) and its answer d_2.a_2, whose
 * field a is the OAID.
 */
package com.bytedance.applog;

public interface d_2 {
    void a(a_2 oaid);

    class a_2 {
        public String a;
    }
}
