/*
 * Declares an empty marker interface that event types opt into by implementing it.
 */
package app.route.events

interface Loggable {
}
