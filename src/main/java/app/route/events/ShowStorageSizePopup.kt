package app.route.events

object ShowStorageSizePopup : HomeEvent, Event2
