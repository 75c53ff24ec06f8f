/*
 * Subclasses each build the JSON body that is posted for one queued item.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work for LogReaper: the body sent for it under the reaper's current header.
 */
abstract class ReapTask {
    abstract JSONObject toBody(JSONObject header) throws JSONException;
}
