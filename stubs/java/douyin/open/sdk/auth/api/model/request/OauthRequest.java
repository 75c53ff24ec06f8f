/*
 * Stand-in for the video-app open SDK's authorization request
 * (douyin.open.sdk.auth.api.model.request.OauthRequest).
 */
package douyin.open.sdk.auth.api.model.request;

public class OauthRequest {
    public String scope;
    public String state;
    /** Class name of the activity that receives the answer. */
    public String callerEntry;
}
