/*
 * Pairs a tracking ID with nullable start and end times and a DriveState.
 */
package app.vertical

import java.util.Date

data class VerticalMelneNoStatusInfo(
    val transId: String,
    val startTime: Date?,
    val endTime: Date?,
    val status: DriveState
)
