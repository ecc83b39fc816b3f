/*
 * Like ResumeNavigation, a stateless object that implements HomeEvent, Event2 and Loggable.
 */
package app.route.events

object StopNavigation : HomeEvent, Event2, Loggable
