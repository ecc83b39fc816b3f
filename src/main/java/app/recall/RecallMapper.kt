/*
 * Converts an API Recall into the screen's RecallItem by parsing its yyyyMMdd date strings,
 * turning a null new flag into false and a null carId into 0.
 */
package app.recall

import app.lanrenia.Recall
import java.text.SimpleDateFormat
import java.util.Locale

fun Recall.toRecallItem() = RecallItem(
    id = id,
    makerName = makerName,
    recallCompleted = isProcessed,
    title = title,
    recallFromDate = recallFromDate.toDate("yyyyMMdd"),
    recallToDate = recallToDate?.toDate("yyyyMMdd"),
    recallSource = source,
    url = url,
    isNew = new ?: false,
    carId = carId ?: 0L
)

/**
 * SimpleDateFormat.parse throws ParseException on text that does not match the pattern.
 */
private fun String.toDate(dateFormat: String) =
    SimpleDateFormat(dateFormat, Locale.getDefault()).parse(this)
