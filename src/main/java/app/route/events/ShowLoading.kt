package app.route.events

object ShowLoading : HomeEvent, Event2
