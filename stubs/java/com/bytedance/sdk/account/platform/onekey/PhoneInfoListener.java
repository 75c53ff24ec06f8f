/*
 * Stand-in for the one-key login's number listener: onSuccess gets a Bundle with "security_phone"
 * and "net_type", onError the failure.
 */
package com.bytedance.sdk.account.platform.onekey;

import android.os.Bundle;

public interface PhoneInfoListener {
    void onSuccess(Bundle info);

    void onError(OneKeyError error);
}
