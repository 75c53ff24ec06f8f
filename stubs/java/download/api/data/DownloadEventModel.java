/*
 * Stand-in for a downloader event (download.api.data.DownloadEventModel): label (click,
 * download_start, download_finish, download_failed), tag, task id, the task's extra value, and
 * extra JSON ({"extra":{"fail_status":N}} on failures; -4 = the user cancelled).
 */
package download.api.data;

import org.json.JSONObject;

public class DownloadEventModel {
    private final String label;
    private final String tag;
    private final long id;
    private final long extValue;
    private final JSONObject extJson;

    public DownloadEventModel(String label, String tag, long id, long extValue, JSONObject extJson) {
        this.label = label;
        this.tag = tag;
        this.id = id;
        this.extValue = extValue;
        this.extJson = extJson;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public long getId() {
        return id;
    }

    public long getExtValue() {
        return extValue;
    }

    public JSONObject getExtJson() {
        return extJson;
    }
}
