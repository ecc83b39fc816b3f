package app.route.events

import app.mapstate.MapSheetState

data class ViewStateEvent(val viewState: MapSheetState) : HomeEvent, Event2
