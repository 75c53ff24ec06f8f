/*
 * Plain holder for the fields that push messages share; the constructor stores each argument as
 * given, with no checks.
 */
package push.message;

import android.content.Context;

/** 推送基类 */
public class PushEntity {
  public Context context;
  public int from;
  public String title;
  public String text;
  public String imgUrl;
  public long msgId;

  public PushEntity(Context context, int from, String title, String text, String imgUrl, long msgId) {
    this.context = context;
    this.from = from;
    this.title = title;
    this.text = text;
    this.imgUrl = imgUrl;
    this.msgId = msgId;
  }
}
