/*
 * Sealed set of drive-log states: three singleton cases plus a DriveLog record, so a `when` over
 * DriveLogState can be exhaustive.
 */
package app.drive.ui

import java.util.Date

sealed class DriveLogState {
    data object Loading : DriveLogState()

    data object Empty : DriveLogState()

    data object Error : DriveLogState()

    /**
     * Fuel, fare, speedMeter, rapidAccel and rapidDecel are nullable, so readers must handle
     * absent values.
     */
    data class DriveLog(
        val id: String,
        val name: String,
        val visitDate: Date,
        val time: Long,
        val distance: Long,
        val fuel: Long?,
        val fare: Long?,
        val speedMeter: Long?,
        val rapidAccel: Long?,
        val rapidDecel: Long?,
        val isSafetyDrive: Boolean
    ) : DriveLogState()

    enum class ListMode {
        MORE, CONTENT
    }
}
