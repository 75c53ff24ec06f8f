/*
 * Result object for the feedback question list: parseQuestions builds a fresh list from a JSON
 * array, replacing any earlier list, and getQuestions returns null until it has run.
 */
package app.feedback.model;

import app.net.api.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedbackQuestions extends ApiResult {

    private List<String> questions;

    public List<String> getQuestions() {
        return questions;
    }

    public void parseQuestions(JSONArray arr) {
        questions = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            questions.add(arr.optString(i));
        }
    }

}
