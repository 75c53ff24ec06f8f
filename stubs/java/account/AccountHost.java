/*
 * Stand-in for the account SDK's host interface (account.AccountHost): what the app hands the
 * account SDK — the API host, its context, a network callback and its settings.
 */
package account;

import android.content.Context;

public interface AccountHost {
    /** The API host, with scheme and port, or a bare host name (then https). */
    String getAppKey();

    Context getContext();

    com.bytedance.sdk.account.c_2 getAccountCallback();

    com.bytedance.sdk.account.b_2 getAccountConfig();

    boolean isAgreementAccepted();

    boolean isTestEnvironment();
}
