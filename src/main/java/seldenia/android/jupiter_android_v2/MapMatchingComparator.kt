/*
 * Orders ReferencePointData in ascending order of distance, so sorting puts the nearest reference
 * points first.
 */
package seldenia.android.jupiter_android_v2

import kotlin.comparisons.compareValues
import seldenia.android.jupiter_android_v2.data.ReferencePointData

class MapMatchingComparator : Comparator<ReferencePointData> {

    override fun compare(o1: ReferencePointData, o2: ReferencePointData): Int {
        return compareValues(o1.distance, o2.distance)
    }
}
