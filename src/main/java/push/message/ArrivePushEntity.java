/*
 * Holds a received push message: the shared push fields plus a URL to open. toString lists every
 * field, including the context, for logging.
 */
package push.message;

import android.content.Context;

/** 推送到达实体 */
public class ArrivePushEntity extends PushEntity {
  /**
   * Stored exactly as passed to the constructor.
   */
  public String openUrl;

  public ArrivePushEntity(
      Context context,
      int from,
      String title,
      String text,
      String imgUrl,
      long msgId,
      String openUrl) {
    super(context, from, title, text, imgUrl, msgId);
    this.openUrl = openUrl;
  }

  @Override
  public String toString() {
    return "PushArriveEntity{"
        + "openUrl='"
        + openUrl
        + '\''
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
