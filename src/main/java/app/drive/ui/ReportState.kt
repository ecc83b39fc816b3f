/*
 * Models every state a driving report can be in: loading, error, not registered with only distance
 * and cost totals, or full content. Content groups the figures into nested data classes, so a
 * `when` over ReportState can cover all cases without an else branch.
 */
package app.drive.ui

sealed class ReportState {
    data class Content(
        val isBeginningMonth: Boolean,
        val drivingDistance: ReportInfo,
        val transportationFee: ReportInfo,
        val rank: Int,
        val visitPlaces: VisitPlaceInfo,
        val drivingHabit: DrivingHabit
    ) : ReportState() {
        /**
         * Only beforeMonthData may be null; the average and current-month figures are always
         * present.
         */
        data class ReportInfo(
            val averageData: Long,
            val beforeMonthData: Long?,
            val currentMonthData: Long,
            val currentMonth: Int
        ) {
            // Previous month, wrapping January back to December
            val beforeMonth: Int
                get() = if (currentMonth == 1) 12 else currentMonth - 1
        }

        /**
         * totalCount is stored on its own and is not computed from the visit counts in the list.
         */
        data class VisitPlaceInfo(
            val totalCount: Long,
            val visitPlaces: List<VisitPlace>
        ) {
            data class VisitPlace(
                val visitCount: Long,
                val color: String,
                val placeName: String
            )
        }

        data class DrivingHabit(
            val speedMeter: Long,
            val rapidAccel: Long,
            val rapidDecel: Long
        ) {
            companion object {
                /**
                 * An all-zero habit value; being a data class, any all-zero DrivingHabit equals
                 * it.
                 */
                val DEFAULT = DrivingHabit(
                    speedMeter = 0L,
                    rapidAccel = 0L,
                    rapidDecel = 0L
                )
            }
        }
    }

    data object Loading : ReportState()
    data object Error : ReportState()
    data class NotRegistered(val drivingDistance: Long, val costs: Long) : ReportState()

    /**
     * Nested here but not a ReportState subtype, so a `when` over the states never has to handle
     * it.
     */
    enum class SortCriterion {
        MORE,
        SCORE,
        DISTANCE,
        COST,
        PLACE,
        HABIT
    }
}
