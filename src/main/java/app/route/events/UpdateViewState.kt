package app.route.events

import app.mapstate.MapSheetState

data class UpdateViewState(val viewState: MapSheetState.MapState) : HomeEvent, Event2
