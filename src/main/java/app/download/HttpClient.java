package app.download;

import download.api.callback.HttpCallback;

import game.net.FormBody;
import game.net.NetClient;
import game.net.Request;
import game.net.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    /**
     * Shared settings: 60-second connect and read timeouts, with retry on failure.
     */
    public static NetClient createClient(){
        NetClient.Builder builder = new NetClient.Builder();
        builder.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.setReadTimeout(60000, TimeUnit.MILLISECONDS);

        builder.setRetryOnFailure(true);
        return builder.build();
    }

    /**
     * Uses a default NetClient, not createClient(), so those timeouts and retry do not apply. An
     * IOException propagates without calling the callback; a missing response or body gives
     * onError(null).
     */
    public static void get(String url, HttpCallback callback) throws IOException {
        NetClient client = new NetClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Response response;
        response = client.newCall(builder.build()).execute();
        String res = "";
        if(response != null && response.body() != null){
            res = response.body().string();
            callback.onResponse(res);
        }else{
            callback.onError(null);
        }
    }

    /**
     * Null params send an empty form. Values must be Strings or null; null is sent as "", and any
     * other type throws ClassCastException.
     */
    public static void postForm(String url, Map<String, Object> params, HttpCallback callback) throws IOException {
        params = params == null ? new HashMap<String, Object>() : params;
        NetClient client = createClient();
        FormBody.Builder formBuilder = new FormBody.Builder();

        Set<Entry<String, Object>> entries = params.entrySet();
        for (Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            formBuilder.add(entry.getKey(),value == null ? "" : (String) value);
        }
        FormBody form = formBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(form);
        Response response;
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
