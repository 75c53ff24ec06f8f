/*
 * Stand-in for the downloader's status listener under its obfuscated name (e.g.a.c.a.b.d_2): the
 * same listener as download.api.model.DownloadStatusListener.
 */
package e.g.a.c.a.b;

import download.api.model.DownloadStatusListener;

public interface d_2 extends DownloadStatusListener {
}
