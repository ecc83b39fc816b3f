package app.recall

import java.util.Date

/**
 * Dates, source and url may be null; the other fields may not.
 */
data class RecallItem(
    val id: String,       // 리콜 고유 ID
    val makerName: String, // 제조사
    val recallCompleted: Boolean,
    val title: String,     // 리콜 제목
    val recallFromDate: Date?,
    val recallToDate: Date?,
    val recallSource: String?,
    val url: String?,
    val isNew: Boolean,    // 신규 여부
    val carId: Long
)
