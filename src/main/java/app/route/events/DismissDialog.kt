/*
 * A stateless singleton that implements HomeEvent, Event2 and Loggable at once.
 */
package app.route.events

object DismissDialog : HomeEvent, Event2, Loggable
