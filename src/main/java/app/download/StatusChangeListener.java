package app.download;

import app.download.task.RemoveTaskRunnable;
import app.download.task.SaveMd5Task;
import e.g.a.c.a.d.f_2;

import download.api.callback.DownloadStateChangeListener;

/**
 * Keeps the MD5 of each finished download and, with isRemove, drops its task.
 */
class StatusChangeListener implements DownloadStateChangeListener {
    final DownloadManager manager;
    final boolean isRemove;

    StatusChangeListener(DownloadManager manager, boolean isRemove) {
        this.manager = manager;
        this.isRemove = isRemove;
    }

    @Override
    public void onStateChanged(f_2 info) {
        if (info.getStatus() != f_2.FINISHED) {
            return;
        }
        new SaveMd5Task(manager, info.getSavePath(), info).run();
        if (isRemove) {
            new RemoveTaskRunnable(manager, info.getId()).run();
        }
    }
}
