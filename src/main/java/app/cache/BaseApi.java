/*
 * Base for one JSON HTTP call whose outcome goes into a Result subclass. attach() gives the object
 * to the shared static factory, which schedules a task whose run calls start(). performRequest()
 * then builds a fresh result with createResult(), checks the context and network, sends GET or
 * POST, and parses a body carrying "message" and "data". dispatch() passes the result to
 * onSuccess() on the running thread and posts it to the main looper, where PostDataTask hands it
 * to the callback. cancel() drops the callback before cancelling the call, so results posted
 * afterwards reach no callback.
 */
package app.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.account.PriorityTask;
import app.cache.api.CacheCall;
import app.cache.api.CallFactory;
import app.cache.api.Cancelable;
import app.cache.api.Startable;
import app.cache.callback.ResultCallback;
import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.UrlBuilder;
import net.jalvovia.BasicNameValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseApi<R extends Result> implements CacheCall, Startable {

    /**
     * One factory serves every instance; with DefaultCallFactory each newCall schedules the task
     * at once.
     */
    private static CallFactory factory = new DefaultCallFactory();

    /**
     * 请求是否成功
     */
    private boolean finished;

    protected R result;

    /**
     * Handle from attach(); it stays null until then, which cancel() tolerates.
     */
    private Cancelable call;

    /**
     * Held weakly; once it is cleared, doRequest stops with code -18 before any network work.
     */
    protected WeakReference<Context> context;
    protected Request request;
    protected String url;
    /**
     * Body text of the last request; it becomes null when the method is neither "get" nor "post",
     * because then nothing is sent.
     */
    protected String rawResponse = "";
    /**
     * Package-visible so PostDataTask can read it at delivery time; detach() nulls it.
     */
    ResultCallback<R> callback;

    public BaseApi(Context context, Request request, ResultCallback<R> callback) {
        this.context = new WeakReference<>(context);
        this.url = request.url;
        this.request = request;
        this.callback = callback;
    }

    public final void attach() {
        call = factory.newCall(this);
    }

    /**
     * Only stops delivery: a running request still completes and onSuccess still fires.
     */
    public void detach() {
        callback = null;
    }

    /**
     * Any throwable from doRequest, including JSON parse and parseData failures, becomes a failed
     * result. The code comes from NetworkUtils.getErrorCode and errorMessage from the throwable;
     * message is replaced only for network errors. succeeded ends false because finished was reset
     * first.
     */
    public R performRequest() {
        finished = false;
        result = createResult();
        try {
            finished = doRequest();
        } catch (Throwable t) {
            t.printStackTrace();
            result.code = NetworkUtils.getErrorCode(context.get(), t);
            result.errorMessage = t.getMessage();
            if (NetworkUtils.isNetworkError(result.code)) {
                result.message = networkErrorMessage();
            }
        }
        result.succeeded = finished;
        return result;
    }

    /**
     * Scheduled unit that runs its owner's start(); its cancel() is inherited from PriorityTask.
     */
    static class DisposableTask extends PriorityTask implements Cancelable {

        private Startable owner;

        @Override
        public void run() {
            owner.start();
        }

        DisposableTask(Startable owner) {
            this.owner = owner;
        }
    }

    private void postResult(R result) {
        new Handler(Looper.getMainLooper()).post(new PostDataTask(this, result));
    }

    private void dispatch() {
        // performRequest returns the result whether or not it succeeded, so onSuccess also
        // receives failed results and can tell them apart by succeeded.
        R result = performRequest();
        if (result != null) {
            onSuccess(result);
            postResult(result);
        }
    }

    @Override
    public void start() {
        dispatch();
    }

    @Override
    public void cancel() {
        detach();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * @return 请求是否成功
     */
    private boolean doRequest() throws Exception {
        // Checks run in order: context, network, send, empty body, JSON. The method match is
        // case-sensitive, so "GET" or "put" sends nothing and leaves content null.
        if (context.get() == null) {
            result.code = -18;
            return false;
        }

        if (NetworkUtils.getNetworkType(context.get()) == NetworkUtils.NetworkType.NONE) {
            result.code = -12;
            result.message = ResourceManager.getInstance().getString("ss_error_no_network");
            return false;
        }

        String content = null;
        if ("get".equals(request.method)) {
            content = getRequest(url, request.params);
        } else if ("post".equals(request.method)) {
            content = postRequest(url, request.params);
        }
        rawResponse = content;
        if (StringUtils.isEmpty(content)) {
            result.code = -18;
            return false;
        }

        // Non-JSON text throws here, and performRequest turns it into a failed result.
        JSONObject json = new JSONObject(content);
        JSONObject data = extractData(json);
        String message = json.optString("message");
        // A missing or empty "message" fails without touching code, leaving whatever createResult
        // set.
        if (!TextUtils.isEmpty(message)) {
            return handleResponse(json, data, message);
        } else {
            return false;
        }
    }

    /**
     * Object data is returned as it is. An array is wrapped as {"data":[...]}, so parseData gets
     * an object either way: {"data":[1,2]} yields {"data":[1,2]}. A missing key, JSON null or a
     * scalar gives null.
     */
    private JSONObject extractData(JSONObject json) {
        Object data;
        JSONObject wrapper = null;
        if (json != null && json.has("data")) {
            try {
                data = json.opt("data");
                if (data == null) {
                    return null;
                } else if (data instanceof JSONObject) {
                    return (JSONObject) data;
                } else if (data instanceof JSONArray) {
                    JSONArray arr = (JSONArray) data;
                    wrapper = new JSONObject();
                    wrapper.put("data", arr);
                    return wrapper;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return wrapper;
        }
        return null;
    }

    private boolean handleResponse(JSONObject json, JSONObject data, String message) throws Exception {
        // Only the exact text "success" counts; "Success" or "ok" goes to handleError.
        if (!"success".equals(message)) {
            handleError(message, json, data);
            return false;
        } else {
            if (data != null) {
                parseData(json, data);
            }

            // Runs even when data is null; a false return turns the success into code -9999.
            if (!verifySign(data, result)) {
                result.code = -9999;
                result.message = "校验data的sign失败";
                return false;
            }

            return true;
        }
    }

    protected boolean verifySign(JSONObject data, R result) {
        return true;
    }

    /**
     * Starts from the top-level "status" (default -1) and message, then lets data override. Both
     * messages become data's "error_msg", or "" if it is absent, and "error_code" wins over
     * "code". Example: status 3 with data {"code":7} gives code 7 and message "".
     */
    private void handleError(String message, JSONObject json, JSONObject data) {
        result.code = json.optInt("status", -1);
        result.message = message;

        if (data != null) {
            result.errorMessage = data.optString("error_msg", "");
            result.message = data.optString("error_msg", "");
            if (data.has("error_code")) {    // 使用error_code作为错误码
                result.code = data.optInt("error_code", result.code);
            } else if (data.has("code")) {   // 使用code作为错误码
                result.code = data.optInt("code", result.code);
            }
        }

        onErrorData(json, data);
    }

    /**
     * Called after the error fields are set; data may be null.
     */
    protected abstract void onErrorData(JSONObject json, JSONObject data);

    protected abstract R createResult();

    public abstract void onSuccess(R result);

    protected String networkErrorMessage() {
        return "网络错误";
    }

    protected abstract void parseData(JSONObject json, JSONObject data) throws Exception;

    /**
     * post方式请求
     *
     * @param url    url地址
     * @param params 参数
     * @return 服务器返回JSON
     */
    private final String postRequest(String url, Map<String, String> params
    ) throws Exception {
        // Entries with an empty key or value are dropped; null params give an empty list.
        List<BasicNameValue> nvp = new ArrayList<BasicNameValue>();

        if (params != null) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    nvp.add(new BasicNameValue(entry.getKey(), entry.getValue()));
                }
            }
        }

        return NetworkUtils.executePost(url, nvp);
    }

    /**
     * get方式请求
     *
     * @param urlReq url地址
     * @param params 参数
     * @return 服务器返回JSON
     */
    private final String getRequest(String urlReq,
                                    Map<String, String> params) throws Exception {
        UrlBuilder req = new UrlBuilder(urlReq);
        if (params != null && !params.isEmpty()) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    req.addParam(entry.getKey(), entry.getValue());
                }
            }
        }
        return NetworkUtils.executeGet(204 * 1024, req.toString());
    }
}
