package app.route.events

import drive.view.dialog.FinishResult

data class NPErrorUiEvent(val onResult: (FinishResult) -> Unit) : HomeEvent, Event2, Loggable
