/*
 * Supplies the account library with its host settings. The app key comes from ApiHostConfig, the
 * context from the global SDK accessor, and each callback request gets a new AccountCallbackImpl.
 * It reports the agreement as accepted, no test environment and no account settings.
 */
package app.data;

import android.content.Context;

import account.AccountHost;
import app.account.ApiHostConfig;

import com.ss.union.game.sdk.LightGameSdk;

class SdkHostImpl implements AccountHost {
    final SdkInitBase owner;

    SdkHostImpl(SdkInitBase initBase) {
        owner = initBase;
    }

    @Override
    public String getAppKey() {
        return ApiHostConfig.getApiHost();
    }

    @Override
    public Context getContext() {
        return LightGameSdk.getTtAppId().getContext();
    }

    @Override
    public com.bytedance.sdk.account.AccountCallback getAccountCallback() {
        return new AccountCallbackImpl(this);
    }

    @Override
    public com.bytedance.sdk.account.AccountSettings getAccountConfig() {
        return null;
    }

    @Override
    public boolean isAgreementAccepted() {
        return true;
    }

    @Override
    public boolean isTestEnvironment() {
        return false;
    }
}
