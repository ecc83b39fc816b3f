/*
 * Orders SpeedLimitPoint items by ascending section start. A null element throws
 * NullPointerException through the !! operator.
 */
package app.route9

import kotlin.comparisons.compareValues

class TimeSectionComparator : Comparator<SpeedLimitPoint?> {
    override fun compare(lhs: SpeedLimitPoint?, rhs: SpeedLimitPoint?): Int {
        return compareValues(lhs!!.section.from, rhs!!.section.from)
    }
}
