/*
 * Carries a String key as a HomeEvent and an Event2, so equality compares the key.
 */
package app.route.events

data class ShowLaboratory(val key: String) : HomeEvent, Event2
