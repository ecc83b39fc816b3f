package app.notification3

/**
 * Sent through NotificationCenter when the cached datafile has changed; it carries no data.
 */
class NotificationEvent
