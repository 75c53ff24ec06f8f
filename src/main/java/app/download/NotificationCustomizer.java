package app.download;

/**
 * The download engine's notification customization; the engine keeps it with its settings.
 */
class NotificationCustomizer {
}
