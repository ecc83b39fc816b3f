/*
 * Builds the analytics records for the navigation screen as a sealed family of DriveLoggerPageView
 * subclasses. All of them share the page view name "direction_ing". Each one supplies its own
 * action label and a props map computed once when it is constructed. DriveGuide turns several
 * optional pieces of route and screen state into props and adds pageMeta from its required
 * RouteOption. Every other subclass wraps a single enum whose string value becomes its only prop.
 */
package app.cruise

import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority

sealed class NavigationPage : DriveLoggerPageView() {

    /**
     * No subclass overrides this, so every event in the hierarchy reports the same page view name.
     */
    override val pageView get() = "direction_ing"

    // 주행경로 안내시작 프로세스
    data class DriveGuide(
        val drivingStartScreen: GuideStartPage? = null,
        val drivingStartType: GuideStartType? = null,
        val drivingPathOption: DrivingPathOption? = null,
        val drivingStartIcon: DrivingStartIcon? = null,
        val oppositeSideRoute: OppositeSideRoute? = null,
        val drivingTruck: DrivingTruck? = null,
        val drivingScreen: DrivingScreen? = null,
        val routeOption: RouteOption,
    ) : NavigationPage() {
        override val action get() = "길안내주행_페이지뷰"
        /**
         * Only non-null options add keys, so a DriveGuide built with just a RouteOption yields an
         * empty map.
         */
        override val props = buildMap {
            drivingStartScreen?.let { put("driving_start_screen", it.value) }
            drivingStartType?.let { put("driving_start_type", it.value) }
            drivingPathOption?.let { put("driving_path_option", it.customPropValue) }
            drivingStartIcon?.let { put("driving_start_icon", it.icon) }
            // OppositeSideRoute carries no data, so its presence is recorded as the key with an
            // empty string value.
            oppositeSideRoute?.let { put("opposite_side_route", "") } // null 이 아닐 때는 빈 문자열로 표시
            // For example, DrivingTruck(isOn = false) produces driving_truck = "OFF".
            drivingTruck?.let { put("driving_truck", if (it.isOn) "ON" else "OFF") }
            // Orientation, width and height always appear together; for example,
            // DrivingScreen(true, 1080, 2340) gives "세로", "1080" and "2340".
            drivingScreen?.let {
                put("screen_orientation", if (it.isPortrait) "세로" else "가로")
                put("resolution_width", it.width.toString())
                put("resolution_height", it.height.toString())
            }
        }
        /**
         * RouteOption is required, so id and name are always present here, unlike the optional
         * props.
         */
        override val pageMeta: Map<String, Any> = mapOf(
            "id" to routeOption.id,
            "name" to routeOption.name
        )

        data class DrivingPathOption(
            val avoid: Set<RouteAvoidType>,
            val priority: RoutePriority,
        ) {
            // The first matching branch wins, so branch order sets precedence. For example,
            // priority RoutePriorityDistance with RouteAvoidFare in avoid gives "무료도로우선", because
            // the fare check comes first. Priority RoutePriorityTime gives "추천경로1" whatever avoid
            // holds. Anything unmatched also falls back to "추천경로1".
            val customPropValue = when {
                priority == RoutePriority.RoutePriorityTime -> "추천경로1"
                avoid.contains(RouteAvoidType.RouteAvoidFare) -> "무료도로우선"
                priority == RoutePriority.RoutePriorityDistance -> "최단거리"
                avoid.contains(RouteAvoidType.RouteAvoidMotorWay) -> "자동차전용제외"
                priority == RoutePriority.RoutePriorityHighWay -> "고속도로우선"
                priority == RoutePriority.RoutePriorityWideWay -> "큰길우선"
                avoid.contains(RouteAvoidType.RouteAvoidSZone) -> "어린이안심"
                else -> "추천경로1"
            }
        }

        /**
         * When no icon is passed, the default label "기본내차아이콘" is logged.
         */
        data class DrivingStartIcon(
            val icon: String = "기본내차아이콘"
        )

        data class DrivingTruck(
            val isOn: Boolean,
        )

        /**
         * This is a stateless marker: only whether it is passed or left null affects the props.
         */
        object OppositeSideRoute

        data class DrivingScreen(
            val isPortrait: Boolean,
            val width: Int,
            val height: Int,
        )

        data class RouteOption(val id: String, val name: String)
    }

    // 주행경로 고객반응 유고 정보 입력
    data class Accident(val type: AccidentType) : NavigationPage() {
        override val action get() = "유고 정보"
        /**
         * Every event from here to the end of the file follows this pattern: one key holding the
         * lowercase value of the wrapped enum.
         */
        override val props = buildMap {
            put("accident", type.value)
        }

        enum class AccidentType(val value: String) {
            BUTTON("button"), POPUP("popup")
        }
    }

    data class ChangingDestinStopover(val type: ChangingDestinStopoverType) : NavigationPage() {
        override val action get() = "도착지변경시_경유지"
        override val props = buildMap {
            put("changing_destin_stopover", type.value)
        }

        enum class ChangingDestinStopoverType(val value: String) {
            PARKING_LOT("parking_lot"),
            RESTAURANT("restaurant"),
        }
    }

    data class PassStopover(val type: PassStopoverType) : NavigationPage() {
        override val action get() = "장소통과"
        override val props = buildMap {
            put("pass_stopover", type.value)
        }

        enum class PassStopoverType(val value: String) {
            GAS_STATION("gas_station"),
            CHARGING_STATION("charging_station"),
        }
    }

    // 주행경로 주변장소 자동팝업 선택 (gas_station, gas_station_near, charging_station, charging_station_near, parking_lot, parking_lot_near)
    data class AroundPlaceRecommend(val type: AroundPlaceRecommendType) : NavigationPage() {
        override val action get() = "주변장소_자동팝업"
        override val props = buildMap {
            put("around_place_recommend", type.value)
        }

        /**
         * The _NEAR entries are separate values, so a near variant logs a different string from
         * its base kind.
         */
        enum class AroundPlaceRecommendType(val value: String) {
            GAS_STATION("gas_station"),
            GAS_STATION_NEAR("gas_station_near"),
            CHARGING_STATION("charging_station"),
            CHARGING_STATION_NEAR("charging_station_near"),
            PARKING_LOT("parking_lot"),
            PARKING_LOT_NEAR("parking_lot_near"),
        }
    }

    // 주행경로 주변장소 상세 (gas_station, charging_station, parking_lot)
    data class AroundPlaceDetail(val type: AroundPlaceDetailType) : NavigationPage() {
        override val action get() = "주변장소_상세페이지"
        override val props = buildMap {
            put("around_place_detail", type.value)
        }

        enum class AroundPlaceDetailType(val value: String) {
            GAS_STATION("gas_station"),
            CHARGING_STATION("charging_station"),
            PARKING_LOT("parking_lot"),
        }
    }

    // 주행경로 팝업 주차장 정보 (cheaper or no_parking)
    data class ParkingTooltip(val type: ParkingTooltipType): NavigationPage() {
        override val action get() = "주차장 툴팁"
        override val props = buildMap {
            put("parking_tooltip", type.value)
        }

        /**
         * Only these two values can be logged for the tooltip, matching the cheaper or no_parking
         * note above.
         */
        enum class ParkingTooltipType(val value: String) {
            CHEAPER("cheaper"),
            NO_PARKING("no_parking"),
        }
    }
}
