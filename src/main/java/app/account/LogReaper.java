/*
 * Runs one daemon thread that takes ReapTasks from a blocking queue, builds each body against a
 * snapshot of a shared JSON header, and posts it as JSON to the log path. The update methods
 * change that header from other threads. They and run() all lock on the header object, so a body
 * never sees an update half applied. Nothing is sent until start() has been called. stop() sets
 * the flag and interrupts the thread, which may be blocked in take().
 */
package app.account;

import android.content.Context;

import com.ss.union.gamecommon.util.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.login.api.ApiUrls;

import org.json.JSONObject;

/**
 * Drains the reap queue on its own thread and posts each task, with a copy of the log header, to
 * the log server. A task that fails to send is dropped.
 */
class LogReaper implements Runnable {
    private final JSONObject header;
    private final BlockingQueue<ReapTask> queue;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * volatile so that the loop on the worker thread sees a stop() made from another thread.
     */
    private volatile boolean stopped;
    private Thread thread;

    LogReaper(Context context, JSONObject header, BlockingQueue<ReapTask> queue) {
        this.header = header;
        this.queue = queue;
    }

    void start() {
        thread = new Thread(this, "LogReaper");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        stopped = true;
        if (thread != null) {
            // Interrupting wakes a take() that is waiting, and its InterruptedException ends
            // run(). The flag alone would only be seen after the next task arrives.
            thread.interrupt();
        }
    }

    void updateDid(String did) {
        synchronized (header) {
            try {
                header.put("device_id", did);
            } catch (Exception ignored) {
            }
        }
    }

    void updateIds(String did, String iid) {
        synchronized (header) {
            try {
                header.put("bd_did", did);
                header.put("install_id", iid);
            } catch (Exception ignored) {
            }
        }
    }

    void updateHeader(Map<String, Object> values) {
        // A null map changes nothing. An entry whose put throws, for example a NaN or infinite
        // double, is skipped while the other entries still go in.
        if (values == null) {
            return;
        }
        synchronized (header) {
            Iterator<Map.Entry<String, Object>> iterator = values.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                try {
                    header.put(entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                ReapTask task = queue.take();
                JSONObject body;
                synchronized (header) {
                    // The header is copied through its JSON text while the lock is held, so each
                    // task gets its own header and later updates cannot alter a body already
                    // built.
                    body = task.toBody(new JSONObject(header.toString()));
                }
                Request request = new Request.Builder().url(ApiUrls.LOG_PATH)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                        .build();
                // The status code is never checked and the response is only closed, so a non-2xx
                // answer counts as sent.
                Response response = client.newCall(request).execute();
                response.close();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // Any failure other than an interrupt, whether building the body or the network
                // call, is logged here and the loop moves on to the next task.
                LogUtil.error("LGAppLog", "send log failed: " + e);
            }
        }
    }
}
