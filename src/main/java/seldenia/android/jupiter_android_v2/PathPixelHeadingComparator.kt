/*
 * Orders ReferencePointData in ascending order of distance, so smaller distances sort first.
 */
package seldenia.android.jupiter_android_v2

import kotlin.comparisons.compareValues
import seldenia.android.jupiter_android_v2.data.ReferencePointData

class PathPixelHeadingComparator : Comparator<ReferencePointData> {

    override fun compare(o1: ReferencePointData, o2: ReferencePointData): Int {
        return compareValues(o1.distance, o2.distance)
    }
}
