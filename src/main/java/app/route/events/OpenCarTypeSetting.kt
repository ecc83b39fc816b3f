package app.route.events

object OpenCarTypeSetting : HomeEvent, Event2
