package app.operating

/**
 * Any start or end time may be null; nothing here checks their format or pairing.
 */
data class OperatingTimeInfo(
    /**
     * 평일 시작 시간
     */
    val weekdayStartTime: String?,
    /**
     * 평일 종료 시간
     */
    val weekdayEndTime: String?,
    /**
     * 토요일 시작 시간
     */
    val saturdayStartTime: String?,
    /**
     * 토요일 종료 시간
     */
    val saturdayEndTime: String?,
    /**
     * 공휴일 시작 시간
     */
    val holidayStartTime: String?,
    /**
     * 공휴일 종료 시간
     */
    val holidayEndTime: String?
)
