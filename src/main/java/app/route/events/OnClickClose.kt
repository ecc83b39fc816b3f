/*
 * Stateless close-click singleton event that implements HomeEvent and no other interface.
 */
package app.route.events

object OnClickClose: HomeEvent
