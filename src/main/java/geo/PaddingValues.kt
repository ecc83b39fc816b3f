package geo

import app.geo5.IntRange2

/**
 * The accessors of the Realm model app.geo5.IntRangeBounds (a minimum and a maximum range), as
 * Realm's generated proxy reads and writes them.
 */
interface PaddingValues {
    fun getMaxBound(): IntRange2
    fun getMinBound(): IntRange2
    fun setMaxBound(maxBound: IntRange2)
    fun setMinBound(minBound: IntRange2)
}
