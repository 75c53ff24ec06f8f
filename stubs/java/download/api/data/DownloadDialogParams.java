/*
 * Stand-in for the downloader's dialog request (download.api.data.DownloadDialogParams): what a
 * confirm dialog shows.
 */
package download.api.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DownloadDialogParams {
    public Context context;
    public View customView;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public Drawable icon;
    public boolean canceledOnTouchOutside;
}
