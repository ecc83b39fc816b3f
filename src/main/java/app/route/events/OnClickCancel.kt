/*
 * Stateless cancel-click event; being an object, every use is the same instance.
 */
package app.route.events

object OnClickCancel: HomeEvent, Event2
