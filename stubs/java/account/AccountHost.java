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

    com.bytedance.sdk.account.AccountCallback getAccountCallback();

    com.bytedance.sdk.account.AccountSettings getAccountConfig();

    boolean isAgreementAccepted();

    boolean isTestEnvironment();
}
