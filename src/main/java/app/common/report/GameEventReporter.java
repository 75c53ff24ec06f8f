/*
 * Sends a download event to AnalyticsReporter with tag and label null and value 0. params must not
 * be null, because its text is taken without a check.
 */
package app.common.report;

import lib.light.game.account.common.stat.AnalyticsReporter;

import org.json.JSONObject;

/**
 * Game download events: the game id goes as ext_value, the event's details as extra.
 */
public class GameEventReporter {

    public static void report(String category, String event, long gameId, JSONObject params) {
        AnalyticsReporter.report(category, event, null, null, 0, gameId, params.toString());
    }
}
