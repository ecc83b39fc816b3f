package app.recall

import app.lanrenia.Recall
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A missing new flag maps to false and a missing car id to 0.
 */
fun Recall.toRecallItem() = RecallItem(
    id = id,
    manufacturer = makerName,
    isCompleted = isProcessed,
    title = title,
    startDate = recallFromDate.toDate("yyyyMMdd"),
    endDate = recallToDate?.toDate("yyyyMMdd"),
    source = source,
    url = url,
    isNewest = new ?: false,
    carId = carId ?: 0L
)

/**
 * For example, "20240131" gives 31 January. Text not matching the pattern throws ParseException.
 */
private fun String.toDate(dateFormat: String) =
    SimpleDateFormat(dateFormat, Locale.getDefault()).parse(this)
