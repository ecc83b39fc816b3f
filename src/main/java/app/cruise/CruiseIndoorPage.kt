/*
 * A usage log entry for the indoor cruise page whose duration is whatever string the caller
 * supplies.
 */
package app.cruise

sealed class CruiseIndoorPage : DriveLoggerUsage() {
    override val pageView = "cruise_ing_indoor"

    data class IndoorGuideUsage(
        val value: String,
    ) : CruiseIndoorPage() {
        override val action = "안전운전주행_실내지도_페이지뷰"
        override val duration = value
    }
}
