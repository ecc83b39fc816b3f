package app.route.events

object TurnOffTracking : HomeEvent, Event2
