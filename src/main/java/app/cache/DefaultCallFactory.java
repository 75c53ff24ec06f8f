/*
 * Wraps each task in a DisposableTask and schedules it at once, so attaching starts the request.
 */
package app.cache;

import app.cache.api.CallFactory;
import app.cache.api.Cancelable;
import app.cache.api.Startable;

final class DefaultCallFactory implements CallFactory {

    @Override
    public Cancelable newCall(Startable task) {
        final BaseApi.DisposableTask call = new BaseApi.DisposableTask(task);
        call.schedule();
        return call;
    }
}
