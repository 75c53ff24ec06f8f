/*
 * Runs the two feedback network calls: fetchQuestions issues a GET for the list of question types,
 * and submitFeedback issues a POST of the user's feedback. Each call wraps the caller's callback
 * handler and result object in a task built on the inherited ApiClient task types, then schedules
 * it. The task asks buildParams for its request fields and passes the parsed JSON to handleArray
 * or handleObject. The service holds only the application context, through a weak reference, so it
 * does not pin an activity.
 */
package app.feedback.net;

import android.content.Context;

import app.data.AppData;
import app.feedback.model.FeedbackQuestions;
import app.feedback.model.FeedbackRequest;
import app.net.api.ApiClient;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.CallbackHandler;

import sdk.login.api.ApiUrls;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackService extends ApiClient {

    private WeakReference<Context> context;

    public FeedbackService(Context context) {
        // Taking the application context means the weak reference points at a process-wide object
        // rather than the caller's activity.
        this.context = new WeakReference<Context>(context.getApplicationContext());
    }

    public void fetchQuestions(CallbackHandler callbackHandler, FeedbackQuestions feedbackQuestions) {
        // If the weak reference has been cleared, get returns null and the task receives a null
        // context.
        new QuestionsTask(this.context.get(), callbackHandler, ApiUrls.FEEDBACK_TYPE_PATH, feedbackQuestions).schedule();
    }

    public void submitFeedback(CallbackHandler callbackHandler, FeedbackRequest feedbackRequest) {
        new SubmitTask(this.context.get(), callbackHandler,
                ApiUrls.FEEDBACK_CREATE_THREAD_PATH, feedbackRequest).schedule();
    }

    private class QuestionsTask extends GetApiTask<FeedbackQuestions> {

        QuestionsTask(Context context, CallbackHandler callbackHandler, String url, FeedbackQuestions data) {
            super(context, callbackHandler, url, data);
        }

        @Override
        protected Map<String, String> buildParams(FeedbackQuestions data) {
            Map<String, String> params = new HashMap<>();
            // The question list is keyed only by the local app id; no user identity is sent with
            // this request.
            params.put("app_id", LightGameSdk.getTtAppId().getLocalAppId());
            return params;
        }

        @Override
        protected void handleArray(JSONArray data, FeedbackQuestions apiResult) throws Exception {
            // The reply payload is a JSON array, so its parsed strings go straight into the
            // caller's FeedbackQuestions object.
            apiResult.parseQuestions(data);
        }

    }

    private class SubmitTask extends PostApiTask<FeedbackRequest> {

        protected SubmitTask(Context context, CallbackHandler callbackHandler, String url, FeedbackRequest data) {
            super(context, callbackHandler, url, data);
        }

        @Override
        protected Map<String, String> buildParams(FeedbackRequest feedbackRequest) {
            Map<String, String> params = new HashMap<>();
            params.put("app_id", LightGameSdk.getTtAppId().getLocalAppId());
            // The user is identified by the last open id and the account id from AppData, sent as
            // open_id and login_token alongside the type name and content.
            params.put("open_id", AppData.getInstance().getLastOpenId());
            params.put("login_token", AppData.getInstance().getAccountId());
            params.put("feedback_type_name", feedbackRequest.feedbackType);
            params.put("content", feedbackRequest.content);
            return params;
        }

        @Override
        protected void handleObject(JSONObject respData, FeedbackRequest feedbackRequest) throws Exception {
            // do nothing
        }

    }
}
