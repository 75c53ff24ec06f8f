/*
 * Stand-in for the downloader's event settings as its listeners see them (e.g.a.c.a.b.a_2); the
 * settings themselves are download.api.model.DownloadEventConfig.
 */
package e.g.a.c.a.b;

public interface a_2 {
    boolean isEventEnabled();
}
