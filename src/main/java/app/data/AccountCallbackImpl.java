/*
 * Sends the account library's HTTP requests through the shared HttpClient. executeGet first adds
 * the common params to the URL, executePost sends its map as name-value pairs, and getErrorCode
 * gives 0 for every throwable.
 */
package app.data;

import android.content.Context;

import com.ss.union.gamecommon.util.CommonParamsUtil;

import net.jalvovia.BasicNameValue;
import net.jalvovia.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AccountCallbackImpl implements com.bytedance.sdk.account.AccountCallback {

    final SdkHostImpl host;

    @Override
    public int getErrorCode(Context context, Throwable t) {
        return 0;
    }

    AccountCallbackImpl(SdkHostImpl sdkHost) {
        host = sdkHost;
    }

    @Override
    public String executeGet(int flags, String url) throws Exception {
        // Goes through HttpClient.post with a null body, after CommonParamsUtil has added the
        // common params to the URL.
        return HttpClient.getInstance().post(CommonParamsUtil.addCommonParams(url, true, false), null);
    }

    @Override
    public String executePost(int flag, String url, Map<String, String> params) throws Exception {
        List<BasicNameValue> pairs = new ArrayList<>();
        // A null or empty map leaves the pair list empty, and the request is still sent.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new BasicNameValue(entry.getKey(), entry.getValue()));
            }
        }
        // The URL is used as given; unlike executeGet, no common params are added here.
        return HttpClient.getInstance().postParams(url, pairs);
    }
}
