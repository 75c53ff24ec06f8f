/*
 * Receives notification clicks from the BDPush SDK, logs the current process name in debug mode,
 * and passes the body's fields to the service's PushDispatcher with the open URL parsed into a
 * Uri.
 */
package app.push;

import android.content.Context;
import android.net.Uri;

import com.bytedance.push.OnPushClickListener;
import com.bytedance.push.PushBody;
import com.ss.union.gamecommon.util.ProcessUtils;

class PushClickForwarder implements OnPushClickListener {

    final PushService service;

    PushClickForwarder(PushService service) {
        this.service = service;
    }

    @Override
    public void onPushClick(Context context, int type, PushBody pushBody) {
        String currentProcess = ProcessUtils.getProcessName(context);
        PushService.logDebug("current process : " + currentProcess);
        if (pushBody != null) {
            // A missing open_url becomes an empty string, so Uri.parse always receives a non-null
            // argument and the listener gets an empty Uri instead of null.
            String url = pushBody.open_url == null ? "" : pushBody.open_url;
            service.dispatcher.dispatchClick(context, type, pushBody.title, pushBody.text, pushBody.imageUrl,
                    Uri.parse(url), pushBody.id);
        }
    }
}
