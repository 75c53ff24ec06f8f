/*
 * Stand-in for the downloader (download.core.Downloader): downloads a task's url for real through
 * OkHttp into the app's download folder (external files "Download", else files/downloads), named
 * after the url's last path segment; the bytes go to NAME.part, renamed when complete, deleted on
 * failure or cancel (an HTTP error status is a failure).
 * bind() registers a listener for a task and starts it (once per url); startAction() is a click
 * on the task: it starts it if idle and reports the events its settings enable. unbind() cancels.
 * Listeners hear start / progress (percent) / finish / fail on the main thread; the configurator's
 * event logger and state listeners are told too.
 */
package download.core;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import download.api.DownloadConfigurator;
import download.api.callback.DownloadStateChangeListener;
import download.api.callback.EventLogger;
import download.api.data.DownloadEventModel;
import download.api.model.DownloadEventConfig;
import download.api.model.DownloadInfo;
import download.api.model.DownloadStatusListener;
import download.api.model.DownloadTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Downloader {
    private static Downloader instance;
    private final Context context;
    private final DownloadConfigurator configurator = new DownloadConfigurator();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Job> jobs = new HashMap<>();

    private class Job {
        final DownloadTask task;
        final List<DownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
        final DownloadInfo info;
        DownloadEventConfig eventConfig;
        Call call;
        volatile boolean canceled;

        Job(DownloadTask task, File file) {
            this.task = task;
            info = new DownloadInfo(task.getId(), task.getDownloadUrl(), file.getPath());
        }
    }

    private Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    public DownloadConfigurator getConfigurator() {
        return configurator;
    }

    public synchronized void bind(Context ctx, int id, DownloadStatusListener listener, DownloadTask task) {
        Job job = jobs.get(task.getDownloadUrl());
        if (job == null) {
            job = new Job(task, targetFile(task));
            jobs.put(task.getDownloadUrl(), job);
        }
        if (listener != null) {
            job.listeners.add(listener);
        }
        start(job);
    }

    public synchronized void startAction(String url, long id, int action, DownloadEventConfig eventConfig, Object extra) {
        Job job = jobs.get(url);
        if (job == null) {
            return;
        }
        job.eventConfig = eventConfig;
        if (eventConfig != null && eventConfig.isEventEnabled()) {
            event(job, "click", eventConfig.getClickButtonTag(), null);
        }
        start(job);
    }

    /** Cancels the download of url and forgets its listeners. */
    public synchronized void unbind(String url, int id) {
        Job job = jobs.remove(url);
        if (job == null) {
            return;
        }
        if (job.info.getStatus() == DownloadInfo.RUNNING) {
            job.canceled = true;
            job.info.update(DownloadInfo.CANCELED, job.info.getCurrentBytes(), job.info.getTotalBytes());
            job.call.cancel();
            downloadEvent(job, true, -4);
            changed(job);
        }
        for (final DownloadStatusListener l : job.listeners) {
            main.post(l::onIdle);
        }
    }

    private File targetFile(DownloadTask task) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "downloads");
        }
        String path = android.net.Uri.parse(task.getDownloadUrl()).getLastPathSegment();
        return new File(dir, path == null || path.isEmpty() ? "download-" + task.getId() : path);
    }

    private void start(final Job job) {
        int status = job.info.getStatus();
        if (status == DownloadInfo.RUNNING || status == DownloadInfo.FINISHED) {
            return;
        }
        job.info.update(DownloadInfo.RUNNING, 0, -1);
        job.call = client.newCall(new Request.Builder().url(job.task.getDownloadUrl()).build());
        for (final DownloadStatusListener l : job.listeners) {
            main.post(() -> l.onDownloadStart(job.task, job.eventConfig));
        }
        downloadEvent(job, false, 0);
        changed(job);
        final Call call = job.call;
        Thread thread = new Thread(() -> run(job, call), "downloader");
        thread.setDaemon(true);
        thread.start();
    }

    private void run(final Job job, Call call) {
        File file = new File(job.info.getSavePath());
        File part = new File(file.getPath() + ".part");
        int failStatus = 0;
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                failStatus = response.code();
            } else {
                file.getParentFile().mkdirs();
                long total = body.contentLength();
                long done = 0;
                int percent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        job.info.update(DownloadInfo.RUNNING, done, total);
                        int now = total > 0 ? (int) (done * 100 / total) : 0;
                        if (now != percent) {
                            percent = now;
                            final int p = now;
                            for (final DownloadStatusListener l : job.listeners) {
                                main.post(() -> l.onDownloadActive(job.info, p));
                            }
                        }
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                finish(job, done);
                return;
            }
        } catch (IOException e) {
            failStatus = -1;
        }
        part.delete();
        fail(job, failStatus);
    }

    private synchronized void finish(final Job job, long size) {
        job.info.update(DownloadInfo.FINISHED, size, size);
        for (final DownloadStatusListener l : job.listeners) {
            main.post(() -> l.onDownloadFinished(job.info));
        }
        if (job.eventConfig != null && job.eventConfig.isDownloadEventEnabled()) {
            event(job, "download_finish", job.eventConfig.getDownloadTag(false), null);
        }
        changed(job);
    }

    private synchronized void fail(final Job job, int failStatus) {
        if (job.canceled) {
            return;
        }
        job.info.update(DownloadInfo.FAILED, job.info.getCurrentBytes(), job.info.getTotalBytes());
        for (final DownloadStatusListener l : job.listeners) {
            main.post(() -> l.onDownloadFailed(job.info));
        }
        downloadEvent(job, true, failStatus);
        changed(job);
    }

    private void downloadEvent(Job job, boolean failed, int failStatus) {
        if (job.eventConfig == null || !job.eventConfig.isDownloadEventEnabled()) {
            return;
        }
        JSONObject ext = null;
        if (failed) {
            try {
                ext = new JSONObject().put("extra", new JSONObject().put("fail_status", failStatus));
            } catch (JSONException ignored) {
            }
        }
        event(job, failed ? "download_failed" : "download_start", job.eventConfig.getDownloadTag(failed), ext);
    }

    private void event(Job job, String label, String tag, JSONObject ext) {
        final EventLogger logger = configurator.getEventLogger();
        if (logger == null) {
            return;
        }
        final DownloadEventModel model = new DownloadEventModel(label, tag == null ? "" : tag,
                job.task.getId(), job.task.getExtraValue(), ext);
        main.post(() -> logger.onEvent(model));
    }

    private void changed(final Job job) {
        for (final DownloadStateChangeListener l : configurator.getStateListeners()) {
            main.post(() -> l.onStateChanged(job.info));
        }
    }
}
