/*
 * Stateless done-click singleton event, also tagged with the Loggable marker interface.
 */
package app.route.events

object OnClickDone: HomeEvent, Loggable
