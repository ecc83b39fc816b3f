/*
 * Applies each emitted heading as the current-location marker rotation, then suspends for 250 ms,
 * so an unbuffered upstream waits before its next value.
 */
package com.brisavik.navi.home.ui.main

import map.model.Angle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class MarkerRotationCollector(private val activity: MainActivity) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        activity.mapViewModel().updateCurrentLocationMarkerRotation(Angle(value))
        delay(250L)
    }
}
