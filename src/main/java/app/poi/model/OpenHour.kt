/*
 * Models opening hours as items, each tying a request id to nullable open, close and break time
 * strings, display text and a period type; PeriodType.from turns a raw string into that type.
 */
package app.poi.model

data class OpenHour(
    val items: List<OpenHourItem>
) {
    data class OpenHourItem(
        val openhourInfo: OpenHourInfo,
        val requestId: String
    ) {
        data class OpenHourInfo(
            val breakTimeStr: String?,
            val closeTimeStr: String?,
            val display: String?,
            val openTimeStr: String?,
            val periodType: PeriodType?
        ) {
            enum class PeriodType{
                BREAK_TIME,
                CLOSE,
                HOLIDAY,
                OPEN,
                PRE_OPEN;

                companion object{
                    /**
                     * Matches the exact enum name, case-sensitive, so unknown or differently cased
                     * input yields null.
                     */
                    fun from(value: String): PeriodType?{
                        return values().firstOrNull {
                            it.name == value
                        }
                    }
                }
            }
        }
    }
}
