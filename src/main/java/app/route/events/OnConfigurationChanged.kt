/*
 * Data event carrying a MapSheetState, tagged with both the Event2 and Loggable markers.
 */
package app.route.events

import app.mapstate.MapSheetState

data class OnConfigurationChanged(val viewState: MapSheetState) : HomeEvent, Event2, Loggable
