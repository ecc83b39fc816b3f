/*
 * Builds the "direction_100m" page-view event. DriveGuide takes only optional parts, and props
 * gets keys only for the parts that are non-null, so a DriveGuide with every part left out logs an
 * empty map.
 */
package app.cruise

sealed class DriveStartPage : DriveLoggerPageView() {
    override val pageView: String = "direction_100m"

    data class DriveGuide(
        val drivingStartScreen: GuideStartPage? = null,
        val drivingStartType: GuideStartType? = null,
        val drivingStartIcon: DrivingStartIcon? = null,
        val oppositeSideRoute: OppositeSideRoute? = null,
        val drivingTruck: DrivingTruck? = null,
        val drivingScreen: DrivingScreen? = null
    ) : DriveStartPage() {
        override val action: String = "주행100m_페이지뷰"
        override val props: Map<String, String> = buildMap {
            drivingStartScreen?.let { put("driving_start_screen", it.value) }
            drivingStartType?.let { put("driving_start_type", it.value) }
            drivingStartIcon?.let { put("driving_start_icon", it.icon) }
            // OppositeSideRoute holds no data, so it only adds the key, with an empty value.
            oppositeSideRoute?.let { put("opposite_side_route", "") }
            drivingTruck?.let { put("driving_truck", if (it.isOn) "ON" else "OFF") }
            // A single DrivingScreen fills three keys: the orientation, plus width and height as
            // decimal strings.
            drivingScreen?.let {
                put("screen_orientation", if (it.isPortrait) "세로" else "가로")
                put("resolution_width", it.width.toString())
                put("resolution_height", it.height.toString())
            }
        }

        /**
         * If no icon is given, it falls back to a fixed default label.
         */
        data class DrivingStartIcon(val icon: String = "기본내차아이콘")
        data class DrivingTruck(val isOn: Boolean)
        object OppositeSideRoute
        data class DrivingScreen(val isPortrait: Boolean, val width: Int, val height: Int)
    }
}
