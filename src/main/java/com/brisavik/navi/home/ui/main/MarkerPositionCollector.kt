/*
 * On each emitted tick, whatever its payload, the map view model recomputes the current-location
 * marker position.
 */
package com.brisavik.navi.home.ui.main

import kotlinx.coroutines.flow.FlowCollector

class MarkerPositionCollector(private val activity: MainActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.mapViewModel().updateCurrentLocationMarkerPos()
    }
}
