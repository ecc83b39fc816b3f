package app.route.events

data class ShowDefaultErrorDialog(val onClickConfirm: () -> Unit) : HomeEvent, Event2, Loggable
