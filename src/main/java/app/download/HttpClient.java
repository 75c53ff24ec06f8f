/*
 * Small blocking HTTP helpers built on OkHttp: a client factory, a GET and a form POST, each
 * handing the response body text to an HttpCallback. Both requests execute synchronously on the
 * calling thread, so Android requires them to run off the main thread. Neither checks the status
 * code, so the body of an error response also goes to onResponse.
 */
package app.download;

import download.api.callback.HttpCallback;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    /**
     * Builds a new client on every call, with 60-second connect and read timeouts and retry on
     * connection failure. The write timeout keeps OkHttp's default.
     */
    public static OkHttpClient createClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);

        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * Uses a default OkHttpClient, not createClient(), so those timeouts and retry do not apply. An
     * IOException propagates without calling the callback; a missing response or body gives
     * onError(null).
     */
    public static void get(String url, HttpCallback callback) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Response response;
        response = client.newCall(builder.build()).execute();
        String res = "";
        if(response != null && response.body() != null){
            // string() reads the whole body into memory and closes it.
            res = response.body().string();
            callback.onResponse(res);
        }else{
            callback.onError(null);
        }
    }

    public static void postForm(String url, Map<String, Object> params, HttpCallback callback) throws IOException {
        // A null map is replaced with an empty one, which sends a POST with an empty form.
        params = params == null ? new HashMap<String, Object>() : params;
        OkHttpClient client = createClient();
        FormBody.Builder formBuilder = new FormBody.Builder();

        Set<Entry<String, Object>> entries = params.entrySet();
        for (Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            // Each value is cast to String, so a non-String value throws ClassCastException before
            // any request is sent. Null values become empty strings.
            formBuilder.add(entry.getKey(),value == null ? "" : (String) value);
        }
        FormBody form = formBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(form);
        Response response;
        // Unlike get, this uses createClient's timeouts and retry. An IOException propagates
        // without calling the callback.
        response = client.newCall(builder.build()).execute();
        String res = "";
        if(response != null && response.body() != null){
            res = response.body().string();
            callback.onResponse(res);
        }else{
            callback.onError(null);
        }
    }

}
