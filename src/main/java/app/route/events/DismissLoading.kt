package app.route.events

object DismissLoading : HomeEvent, Event2
