/*
 * Keeps a set of coordinate listeners and the last reported coordinate, pushing each update to
 * every registered listener.
 */
package com.kakao.t.sdk.internal

import kotlin.properties.Delegates

class LocationUpdateNotifier {
    var lastLocation: Coordinate? = null

    // Newly added listeners immediately receive the last known location.
    private var listeners: Set<(Coordinate) -> Unit> by Delegates.observable(setOf()) { _, old, new ->
        lastLocation?.let {
            // Only listeners in the new set and not the old one get the replay, so a removal
            // triggers nothing.
            new.subtract(old).forEach { listener ->
                listener(it)
            }
        }
    }

    fun addListener(listener: (Coordinate) -> Unit) {
        listeners = listeners + listener
    }

    fun removeListener(listener: (Coordinate) -> Unit) {
        listeners = listeners - listener
    }

    fun updateLocation(newLocation: Coordinate) {
        lastLocation = newLocation
        listeners.forEach {
            it(newLocation)
        }
    }
}
