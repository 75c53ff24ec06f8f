/*
 * Plain fields of one analytics event, which EventTask turns field by field into the JSON item it
 * posts.
 */
package app.account;

/**
 * One analytics event; id is the row the event store gave it.
 */
class EventItem {
    String category;
    String tag;
    String label;
    long value;
    long extValue;
    String extra;
    long timestamp;
    boolean isBackground;
    long id;
}
