/*
 * Stand-in for the news-app open SDK's authorization request (com.bytedance.sdk.account.b.c.c_2):
 * h = scope, e = state, d = class name of the activity that receives the answer.
 */
package com.bytedance.sdk.account.b.c;

public class c_2 {
    public String h;
    public String e;
    public String d;
}
