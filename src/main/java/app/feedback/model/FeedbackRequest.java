/*
 * Carries the feedback type name and text that the submit request sends as form parameters.
 */
package app.feedback.model;

import app.net.api.ApiResult;

public class FeedbackRequest extends ApiResult {
    public String feedbackType;
    public String content;
}
