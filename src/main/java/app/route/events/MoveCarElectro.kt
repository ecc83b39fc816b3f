package app.route.events

object MoveCarElectro : HomeEvent, Event2
