/*
 * Stand-in for a push message (com.bytedance.push.PushBody).
 */
package com.bytedance.push;

public class PushBody {
    public long id;
    public String title;
    public String text;
    public String imageUrl;
    public String open_url;
}
