package app.route.events

/**
 * A singleton event with no data, so every reset request is the same instance.
 */
object ResetTripView : HomeEvent, Event2
