/*
 * Says whether now falls in a window whose null bounds stay open, with both ends counted inside.
 */
package app.version

import java.util.Date

/**
 * Date 범위 체크
 */
class DateRangeChecker {

    fun check(startDate: Date?, endDate: Date?): Boolean {
        val today = Date()
        return if (startDate == null && endDate == null) {
            true
        } else if (startDate != null && startDate > today) {
            false
        } else endDate == null || endDate >= today
    }
}
