/*
 * Data event holding one Boolean flag, marked Loggable as well as HomeEvent and Event2.
 */
package app.route.events

data class OnDriveStartAfterEvent(val isNotLoginFromDeepLinkScheme: Boolean) : HomeEvent, Event2, Loggable
