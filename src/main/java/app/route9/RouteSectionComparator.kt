/*
 * Orders SafetyZoneSection items by ascending section start. A null element throws
 * NullPointerException through the !! operator.
 */
package app.route9

import kotlin.comparisons.compareValues

class RouteSectionComparator : Comparator<SafetyZoneSection?> {
    override fun compare(lhs: SafetyZoneSection?, rhs: SafetyZoneSection?): Int {
        return compareValues(lhs!!.section.from, rhs!!.section.from)
    }
}
