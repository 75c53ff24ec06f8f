/*
 * Holds a clicked push message: the shared push fields plus the Uri of the click. toString lists
 * every field for logging.
 */
package push.message;

import android.content.Context;
import android.net.Uri;

/** 推送点击实体 */
public class ClickPushEntity extends PushEntity {
  /**
   * Stored exactly as passed to the constructor.
   */
  public Uri uri;

  public ClickPushEntity(
      Context context,
      int from,
      String title,
      String text,
      String imgUrl,
      long msgId,
      Uri uri) {
    super(context, from, title, text, imgUrl, msgId);
    this.uri = uri;
  }

  @Override
  public String toString() {
    return "NotificationClickEntity{"
        + "uri="
        + uri
        + ", context="
        + context
        + ", from="
        + from
        + ", title='"
        + title
        + '\''
        + ", text='"
        + text
        + '\''
        + ", imgUrl='"
        + imgUrl
        + '\''
        + ", msgId="
        + msgId
        + '}';
  }
}
