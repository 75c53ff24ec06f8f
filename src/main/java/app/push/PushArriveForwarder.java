/*
 * Receives push arrivals from the BDPush SDK, logs the current process name in debug mode, and
 * passes the body's fields to the service's PushDispatcher.
 */
package app.push;

import android.content.Context;

import com.bytedance.push.OnPushArriveListener;
import com.bytedance.push.PushBody;
import com.ss.union.gamecommon.util.ProcessUtils;

class PushArriveForwarder implements OnPushArriveListener {

    final PushService service;

    PushArriveForwarder(PushService service) {
        this.service = service;
    }

    @Override
    public void onPushArrive(Context context, int type, PushBody pushBody) {
        String currentProcess = ProcessUtils.getProcessName(context);
        PushService.logDebug("current process : " + currentProcess);
        // A null body is logged but otherwise ignored.
        if (pushBody != null) {
            service.dispatcher.dispatchArrive(context, type, pushBody.title, pushBody.text,
                    pushBody.imageUrl, pushBody.open_url, pushBody.id);
        }
    }
}
