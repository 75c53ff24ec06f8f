/*
 * Contract through which a host supplies app identity, version, package and an Android Context,
 * and receives name-value item lists with a flag.
 */
package app.account;

import android.content.Context;

import net.jalvovia.BasicNameValue;

import java.util.List;

public interface ConfigProvider {
    void dispatchItems(List<BasicNameValue> list,boolean flag);
    String getAppKey();
    Context getContext();
    String getVersionName();
    int getVersionCode();
    String getPackageName();
}
