/*
 * Orders float lists by their third element in ascending order; each list must hold at least three
 * values.
 */
package seldenia.android.jupiter_android_v2

import kotlin.comparisons.compareValues

class DistanceFromNearestPpComparator : Comparator<List<Float>> {

    override fun compare(o1: List<Float>, o2: List<Float>): Int {
        return compareValues(o1[2], o2[2])
    }
}
