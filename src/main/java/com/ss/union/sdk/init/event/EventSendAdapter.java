/*
 * Bridges OkHttp call results to an optional EventCallback: network failures map to onFailure, and
 * every HTTP response, whatever its status code, maps to onSuccess.
 */
package com.ss.union.sdk.init.event;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

class EventSendAdapter implements Callback {

    final EventLogger.EventCallback listener;
    final EventLogger logger;

    EventSendAdapter(EventLogger logger, EventLogger.EventCallback listener) {
        this.logger = logger;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is never read, so the response is closed at once to release its connection.
        response.close();
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
