/*
 * Wraps one shared OkHttpClient, with 15-second connect, read and write timeouts and two
 * interceptors. It exposes blocking and asynchronous form requests and a multipart video upload.
 * Requests are built by buildRequest or the upload builder. Blocking calls then use execute() with
 * readBody, and asynchronous ones use enqueue with answerTo. readBody is the one place that closes
 * each response and turns non-2xx statuses into ApiException; answerTo adds the JSON envelope
 * check on top. Whether a request is a GET or a POST depends only on whether the parameter list is
 * null.
 */
package net.jalvovia;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's API client. Requests with parameters are form POSTs, those without are GETs. Every
 * request passes through FormParamsInterceptor (common parameters) and GzipInterceptor.
 */
public class HttpClient {

    /**
     * volatile so the double-checked getInstance publishes a fully built client to other threads.
     */
    private static volatile HttpClient instance;

    private final OkHttpClient client;

    private HttpClient() {
        // Interceptors run in the order added. FormParamsInterceptor sees each request before
        // GzipInterceptor, and responses pass GzipInterceptor first on the way back.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new FormParamsInterceptor())
                .addInterceptor(new GzipInterceptor())
                .build();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Calls made on this client directly get the same timeouts and interceptors as those built
     * here.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Pairs with a null value are left out.
     */
    public static FormBody buildFormBody(List<BasicNameValue> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (BasicNameValue param : params) {
                // A null pair or null value is skipped instead of reaching FormBody.Builder.add. A
                // null or empty list yields an empty form body.
                if (param != null && param.getValue() != null) {
                    builder.add(param.getName(), param.getValue());
                }
            }
        }
        return builder.build();
    }

    private static Request buildRequest(String url, List<BasicNameValue> params) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null list gives a GET. Any list, even an empty one, gives a POST, which is why post
        // and postParams substitute an empty list for null.
        if (params != null) {
            builder.post(buildFormBody(params));
        }
        return builder.build();
    }

    /**
     * Asynchronous; the answer goes to the callback as answerTo says.
     */
    public void request(String url, List<BasicNameValue> params, final ApiCallback callback) {
        Request request;
        // Request.Builder.url throws IllegalArgumentException for a URL that is not valid http or
        // https. Catching it reports the failure with -1 through the callback, on the caller's
        // thread rather than the HTTP thread, before anything is enqueued.
        try {
            request = buildRequest(url, params);
        } catch (IllegalArgumentException e) {
            callback.onError(new ApiException(-1, e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(answerTo(callback));
    }

    /**
     * Blocking; call it off the main thread. A status other than 2xx throws ApiException.
     */
    public String request(String url, List<BasicNameValue> params) throws IOException {
        // Unlike the asynchronous overload, a malformed URL throws IllegalArgumentException
        // straight to the caller. The body is returned without the "success" envelope check.
        return readBody(client.newCall(buildRequest(url, params)).execute());
    }

    /**
     * Blocking form POST of one pair, or of an empty form when param is null.
     */
    public String post(String url, BasicNameValue param) throws IOException {
        // An empty list rather than null keeps this a POST, so post(url, null) sends an empty
        // form, never a GET.
        List<BasicNameValue> params = param == null
                ? Collections.<BasicNameValue>emptyList() : Collections.singletonList(param);
        return request(url, params);
    }

    /**
     * Blocking form POST; a null list posts an empty form.
     */
    public String postParams(String url, List<BasicNameValue> params) throws IOException {
        return request(url, params == null ? Collections.<BasicNameValue>emptyList() : params);
    }

    /**
     * Asynchronous multipart upload of a video file with its type (and video_id when given). A
     * "success" answer goes to onSuccess; an error answer, with the server's code, to onError.
     */
    public void uploadVideo(Context context, String url, String videoPath, int type, String videoId,
                            final ApiCallback callback) {
        // The substitution keeps null out of the File constructor. A path that is not an existing
        // regular file is reported with -1 through the callback, on the caller's thread, before
        // any network work.
        File file = new File(videoPath == null ? "" : videoPath);
        if (!file.isFile()) {
            callback.onError(new ApiException(-1, "video file not found: " + videoPath));
            return;
        }
        // The video part is always declared video/mp4, and its filename is the file's own name
        // without the directory.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("video", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));
        // With a null videoId the part is left out, and the server receives only type and video.
        if (videoId != null) {
            builder.addFormDataPart("video_id", videoId);
        }
        Request request;
        try {
            // A malformed URL is caught here and reported with -1, as in the form request path.
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (IllegalArgumentException e) {
            callback.onError(new ApiException(-1, e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(answerTo(callback));
    }

    /**
     * A "success" answer goes to onSuccess; the server's error envelope goes to onError with its
     * error_code and error_msg, any other status with that status, a network failure or a body
     * that is not JSON with -1. Both are called on the HTTP thread.
     */
    private static Callback answerTo(final ApiCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancelled calls arrive here. The code is -1,
                // and the message may be null.
                callback.onError(new ApiException(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                JSONObject json;
                try {
                    // readBody throws ApiException with the HTTP status for non-2xx answers. That
                    // exception is caught first so the status survives, while a JSON parse error
                    // or other read failure falls to the generic -1 branch.
                    body = readBody(response);
                    json = new JSONObject(body);
                } catch (ApiException e) {
                    callback.onError(e);
                    return;
                } catch (Exception e) {
                    callback.onError(new ApiException(-1, e.getMessage()));
                    return;
                }
                // Success is decided by the envelope's message field equalling "success", not by
                // the HTTP status alone. onSuccess gets the raw body text, which the caller parses
                // itself. For example,
                // {"message":"error","data":{"error_code":1051,"error_msg":"already bound to
                // another account"}} leads to onError with 1051 and that text.
                if ("success".equals(json.optString("message"))) {
                    callback.onSuccess(body);
                } else {
                    JSONObject data = json.optJSONObject("data");
                    // Without a data object the code is -1 and the whole body becomes the message.
                    // With data but no error_code the code is also -1, and a missing error_msg
                    // gives an empty string.
                    callback.onError(new ApiException(data == null ? -1 : data.optInt("error_code", -1),
                            data == null ? body : data.optString("error_msg")));
                }
            }
        };
    }

    /**
     * The body is read before the status check, so an error response is drained too. close in
     * finally releases the response on every path, including the throw. A missing body reads as an
     * empty string.
     */
    private static String readBody(Response response) throws IOException {
        try {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), response.message());
            }
            return text;
        } finally {
            response.close();
        }
    }
}
