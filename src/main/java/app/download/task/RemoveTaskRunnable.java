/*
 * Removes a single download task, identified by the id given at construction, through the
 * DownloadManager singleton when run.
 */
package app.download.task;

import app.download.DownloadManager;

public class RemoveTaskRunnable implements Runnable {

    final DownloadManager manager;
    final long taskId;

    public RemoveTaskRunnable(DownloadManager manager, long id) {
        this.manager = manager;
        taskId = id;
    }

    @Override
    public void run() {
        DownloadManager.getInstance().removeTask(taskId);
    }

}
