/*
 * Orders stations so live ones come first.
 */
package app.electro.search

import app.checkpoint.ElectroMainStation
import kotlin.comparisons.compareValues

@Suppress("ktlint:standard:function-naming")
private class LiveStationComparator : Comparator<ElectroMainStation> {
    /**
     * A live station negates to false, which compareValues ranks before true.
     */
    override fun compare(
        o1: ElectroMainStation,
        o2: ElectroMainStation,
    ): Int = compareValues(!o1.station.isLiveStation, !o2.station.isLiveStation)
}
