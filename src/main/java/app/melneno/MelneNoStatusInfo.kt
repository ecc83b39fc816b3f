/*
 * Domain form of one transaction's progress, with parsed start and end dates.
 */
package app.melneno

import java.util.Date

data class MelneNoStatusInfo(
    val transId: String,
    val startTime: Date?,
    val endTime: Date?,
    val status: MelneNoReportStage,
)
