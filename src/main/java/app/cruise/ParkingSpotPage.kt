/*
 * Fixed log events on the indoor parking spot page, one singleton object per choice: close, go to
 * the parking spot, parking pass or safe driving.
 */
package app.cruise

sealed class ParkingSpotPage : DriveLoggerClickEvent() {

    /**
     * This is the same pageView string that IndoorParkingPage uses, so these events and that page
     * view are logged under one page.
     */
    override val pageView = "cruise_ing_indoor_parkingspot"
    override val props: Map<String, String> = emptyMap()
    override val eventMeta: Map<String, Any> = emptyMap()
    override val layer1: String? = null
    override val layer2: String? = null
    override val layer3: String? = null
    override val copy: String? = null

    object CloseParkingSpotEvent : ParkingSpotPage() {
        override val action = "주차위치_닫기_실내지도"
        override val layer1 = "parkinglocation_indoor"
        override val layer2 = "close"
        override val copy = action
    }

    object ParkingLocationGuide : ParkingSpotPage() {
        override val action = "주차위치_주차위치로_실내지도"
        override val layer1 = "parkinglocation_indoor"
        override val layer2 = "parkingspot"
        override val copy = action
    }

    object ParkingPassGuide : ParkingSpotPage() {
        override val action = "주차위치_주차패스_실내지도"
        override val layer1 = "parkinglocation_indoor"
        override val layer2 = "parkingpass_indoor"
        /**
         * Unlike the other three objects, copy here is its own literal instead of action, so the
         * logged copy differs from the action.
         */
        override val copy = "주차패스_실내지도"
    }

    object SafeDrivingGuide : ParkingSpotPage() {
        override val action = "주차위치_안전운전_실내지도"
        override val layer1 = "parkinglocation_indoor"
        override val layer2 = "cruise"
        override val copy = action
    }
}
