/*
 * Stand-in for the one-key login's number listener (com.bytedance.sdk.account.m.b.a_2):
 * a = Bundle with "security_phone" and "net_type", b = failed.
 */
package com.bytedance.sdk.account.m.b;

import android.os.Bundle;

public interface a_2 {
    void a(Bundle info);

    void b(b_2 error);
}
