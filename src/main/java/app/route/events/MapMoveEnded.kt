package app.route.events

object MapMoveEnded : HomeEvent, Event2
