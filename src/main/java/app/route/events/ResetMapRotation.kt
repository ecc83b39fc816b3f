package app.route.events

object ResetMapRotation : HomeEvent, Event2
