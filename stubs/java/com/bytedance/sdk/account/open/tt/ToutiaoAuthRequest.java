/*
 * Stand-in for the news-app open SDK's authorization request: the scope, the state and the class
 * name of the activity that receives the answer.
 */
package com.bytedance.sdk.account.open.tt;

public class ToutiaoAuthRequest {
    public String scope;
    public String state;
    public String callerActivity;
}
