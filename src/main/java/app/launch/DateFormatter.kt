/*
 * Formats epoch-millisecond Longs with SimpleDateFormat instances cached by pattern, locale
 * language and zone id, so each one is built only on first use.
 */
package app.launch

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

private val formatCache = mutableMapOf<String, SimpleDateFormat>()

fun Long.format(
    formatString: String,
    locale: Locale? = null,
    timeZoneId: String? = null
): String {
  val hash = formatString + locale?.language.toString() + timeZoneId.toString()
  val df =
      formatCache.getOrPut(hash) {
        SimpleDateFormat(formatString, locale ?: Locale.getDefault()).apply {
          // With no zone id the formatter uses Asia/Seoul, not the device zone.
          timeZone = TimeZone.getTimeZone(timeZoneId ?: "Asia/Seoul")
        }
      }
  return df.format(this)
}

val defaultFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)
