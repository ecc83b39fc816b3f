/*
 * Pairs a station with focus and bookmark flags; list focus lookups read the focused flag.
 */
package app.checkpoint

import app.electro.model.Station

data class ElectroMainStation(
    val station: Station,
    val focused: Boolean,
    val isBookmarked: Boolean,
)
