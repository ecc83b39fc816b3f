/*
 * A page-view log entry for the indoor parking spot screen that records whether it was opened from
 * a floating banner or from a push.
 */
package app.cruise

sealed class IndoorParkingPage : DriveLoggerPageView() {
    override val pageView = "cruise_ing_indoor_parkingspot"
    override val props: Map<String, String> = emptyMap()

    data class IndoorParkingGuide(
        val startType: StartType
    ) : IndoorParkingPage() {
        override val action = "주차위치_실내지도"
        // This map always holds exactly one key, location_start_type, taken from StartType.value;
        // for example, PUSH logs push.
        override val props: Map<String, String> = mutableMapOf<String, String>().apply {
            put("location_start_type", startType.value)
        }

        enum class StartType(val value: String) {
            FLOATING("floating_banner"),
            PUSH("push")
        }
    }
}
