package app.route.events

object ShowBizGroupSelector : HomeEvent, Event2
