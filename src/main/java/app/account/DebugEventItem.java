/*
 * Holds one raw JSON event and the time it was taken, for DebugEventTask to send.
 */
package app.account;

import org.json.JSONArray;

class DebugEventItem {
    JSONArray json;
    long timestamp;
}
