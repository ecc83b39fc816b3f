package app.route.events

object RunPendingActions : HomeEvent, Event2
