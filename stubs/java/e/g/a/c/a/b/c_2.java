/*
 * Stand-in for the downloader's task type as its listeners see it (e.g.a.c.a.b.c_2); the task
 * itself is download.api.model.DownloadTask.
 */
package e.g.a.c.a.b;

public interface c_2 {
    String getDownloadUrl();
}
