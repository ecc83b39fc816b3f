/*
 * Defines the click-log events for the in-guidance driving screen as one sealed hierarchy. Each
 * subclass fills in the fields that DriveLoggerClickEvent declares: action, layer1 to layer3,
 * copy, props and eventMeta. The base class sets one pageView for all events, plus null or empty
 * defaults, so each subclass overrides only what it logs. Events without parameters are singleton
 * objects. Events that carry a choice are data classes whose fields are computed once, at
 * construction, from constructor arguments or nested enums. Several classes build copy from their
 * own layer values, which depends on Kotlin running property initializers in declaration order.
 */
package app.cruise

import app.drive.theme2.toDisplayName
import app.drive.usecase.getTitleForPreferRoute
import app.guide.model.MapSeasonTheme
import app.guide.model.RoutePriority
import app.route2.NpRoute
import app.routes.RouteTabState
import fullroute.SelectableOption
import fullroute.toDisplayName

/**
 * Because the class is sealed, its direct subclasses are limited to this package and module. A
 * when over DirectionIngEvent that lists subclasses without an else has to be updated whenever a
 * subclass is added here.
 */
sealed class DirectionIngEvent : DriveLoggerClickEvent() {
    /**
     * No subclass overrides this, so every event in the hierarchy is logged under the same page
     * view.
     */
    override val pageView = "direction_ing"
    /**
     * Only RGPreview and RefreshRoute replace this empty map in this file.
     */
    override val props: Map<String, String> = mapOf()
    /**
     * Stays empty except in ShowBanner, ClickBanner and AroundPlace, the only subclasses that
     * replace eventMeta.
     */
    override val eventMeta: Map<String, Any> = mapOf()
    /**
     * The null layer and copy defaults stay in effect wherever a subclass does not override them.
     * ShowBanner and ClickBanner override none of them, so all four stay null for those two
     * events.
     */
    override val layer1: String? = null
    override val layer2: String? = null
    override val layer3: String? = null
    override val copy: String? = null

    /**
     * Shared by PlacePinPopup, AroundPlacePopup, AroundPlaceRecommend and PoiOnRoutePopup. The
     * value string is copied verbatim into a layer and into copy. Changing a value changes the
     * logged text; renaming a constant does not.
     */
    enum class PlaceBtnAction(val value: String) {
        MORE("더보기"),
        NEXT("넘기기"),
        VIA("경유"),
        ARRIVE("도착"),
        AROUND("현위치주변보기"),
        CLOSE("닫기"),
        SAVE("내장소저장"),
        DELETE("내장소삭제")
    }

    /**
     * Used by AroundPlacePopup, AroundPlaceRecommend and PoiOnRoutePopup. It has NONE, which the
     * nested Category enums below lack. Those nested enums reuse the same strings but are separate
     * types, so a PlaceCategory cannot be passed where one of them is expected.
     */
    enum class PlaceCategory(
        val value: String
    ) {
        GAS("gas_station"),
        CHARGING("charging_station"),
        PARKING("parking_lot"),
        RESTAURANT("restaurant"),
        NONE("none")
    }

    /**
     * RouteDetail and RouteDetailClick log the same layer1 and differ only in action; layer2 and
     * layer3 stay null for both.
     */
    object RouteDetail : DirectionIngEvent() {
        override val action = "전체경로_보기"
        override val layer1 = "route_detail"
        override val copy: String = action
    }

    object RouteDetailClick : DirectionIngEvent() {
        override val action = "전체경로_더블클릭"
        override val layer1 = "route_detail"
        override val copy: String = action
    }

    /**
     * FullRouteStartDrive, FullRouteToSection and FullRouteSelectCard take the same tab and card
     * and derive layer2 and layer3 the same way; only action differs. A change to one derivation
     * has to be copied to the other two.
     */
    data class FullRouteStartDrive(
        val tab: SelectableOption,
        val card: RouteTabState.RouteTabData.RouteItem.ContentItem,
    ) : DirectionIngEvent() {
        override val action = "전체경로_안내시작"
        override val layer1 = "route_detail"
        /**
         * The Elvis operator substitutes a fixed label when the tab's toDisplayName() returns
         * null, so layer2 is never null for these three events.
         */
        override val layer2 = tab.toDisplayName() ?: "실시간"
        /**
         * Prefixes the title when the card is the current route, then removes plain spaces only;
         * tabs and other whitespace are kept. Example: a CUR_ROUTE card titled "A B" gives
         * "현재_AB", and any other card type gives "AB".
         */
        override val layer3: String = (
                (if (card.type == RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE) "현재_" else "") +
                        card.title
                ).replace(" ", "")
        override val copy: String = action
    }

    data class FullRouteToSection(
        val tab: SelectableOption,
        val card: RouteTabState.RouteTabData.RouteItem.ContentItem,
    ) : DirectionIngEvent() {
        override val action = "전체경로_경로상세"
        override val layer1 = "route_detail"
        override val layer2 = tab.toDisplayName() ?: "실시간"
        /**
         * Same label rule as FullRouteStartDrive.layer3, so start, section and select
         * events for one card carry the same layer3.
         */
        override val layer3: String = (
                (if (card.type == RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE) "현재_" else "") +
                        card.title
                ).replace(" ", "")
        override val copy: String = action
    }

    data class FullRouteSelectCard(
        val tab: SelectableOption,
        val card: RouteTabState.RouteTabData.RouteItem.ContentItem,
    ) : DirectionIngEvent() {
        override val action = "전체경로_경로선택"
        override val layer1 = "route_detail"
        override val layer2 = tab.toDisplayName() ?: "실시간"
        /**
         * Same label rule as FullRouteStartDrive.layer3.
         */
        override val layer3: String = (
                (if (card.type == RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE) "현재_" else "") +
                        card.title
                ).replace(" ", "")
        override val copy: String = action
    }

    /**  유고이벤트 > 핀 클릭 이벤트 */
    object RoadEventPinSelect : DirectionIngEvent() {
        override val action = "하단영역_유고핀선택"
        /**
         * The three pin-select events below share layer1 and layer2 with this one and are told
         * apart only by layer3 and action.
         */
        override val layer1 = "buttomEstimateScreen"
        override val layer2 = "progressbar"
        override val layer3 = "roadevent"
        override val copy: String = action
    }

    /**  경유지 > 경유지 핀 클릭 이벤트 */
    object WaypointPinSelect : DirectionIngEvent() {
        override val action = "하단영역_경유지핀선택"
        override val layer1 = "buttomEstimateScreen"
        override val layer2 = "progressbar"
        override val layer3 = "waypoint"
        override val copy: String = action
    }

    /**  CCTV > 핀 클릭 이벤트 */
    object BottomCctvPinSelect : DirectionIngEvent() {
        override val action = "하단영역_CCTV핀선택"
        override val layer1 = "buttomEstimateScreen"
        override val layer2 = "progressbar"
        override val layer3 = "CCTV"
        override val copy: String = action
    }

    /** 하단 축소 버튼 선택 이벤트 */
    object BottomShrink : DirectionIngEvent() {
        /**
         * BottomShrink and BottomExpand set only layer1, so layer2 and layer3 stay null and action
         * alone separates them.
         */
        override val action = "하단영역_축소"
        override val layer1 = "buttomEstimateScreen"
        override val copy: String = action
    }

    /** 하단 확장 버튼 선택 이벤트 */
    object BottomExpand : DirectionIngEvent() {
        override val action = "하단영역_확장"
        override val layer1 = "buttomEstimateScreen"
        override val copy: String = action
    }

    /**  경유지 > 카드 클릭 이벤트 */
    object WaypointCard : DirectionIngEvent() {
        override val action = "하단영역_경유지_카드"
        override val layer1 = "bottomDetailScreen"
        override val layer2 = "waypoint_card"
        override val copy: String = action
    }

    /**  유고 카드 클릭 이벤트 */
    object RoadEventCard : DirectionIngEvent() {
        override val action = "하단영역_유고_카드"
        override val layer1 = "bottomDetailScreen"
        override val layer2 = "roadevent_card"
        override val copy: String = action
    }

    /**  경유지 > 삭제 화면의 항목 선택 이벤트 */
    object WaypointDelete : DirectionIngEvent() {
        override val action = "하단영역_경유지삭제"
        override val layer1 = "buttomDetailScreen"
        override val layer2 = "waypoint"
        override val copy: String = action
    }

    /**  주차장 > 항목 선택 이벤트 */
    object ParkingLotSelect : DirectionIngEvent() {
        override val action = "하단영역_도착지주변주차장선택"
        override val layer1 = "buttomDetailScreen"
        override val layer2 = "parking_lot_select"
        override val copy: String = action
    }

    /**  대안경로 > 항목 선택 */
    data class BottomMultiRouteSelect(
        val fromRoute: NpRoute?,
        val toRoute: NpRoute?,
    ) : DirectionIngEvent() {
        /**
         * The layer3 rule below is repeated in BottomMultiRouteCard, and as layer2 in
         * MultiRouteBubble and MultiRouteSelect. Any change to how alternative routes are labelled
         * has to be made in all four.
         */
        override val action = "하단영역_대안경로선택"
        override val layer1 = "buttomDetailScreen"
        override val layer2 = "alternative_route_select"
        // 두 경로의 우선순위 조합으로 경로 이름을 정한다
        override val layer3 = when {
            // This guard runs first. If either route or either priority is missing, the generic
            // label is used. Past this branch, both routes and both priorities are smart-cast to
            // non-null, so the later branches can compare priorities and pass toRoute to
            // getTitleForPreferRoute without null checks.
            fromRoute == null || fromRoute.priority == null || toRoute == null || toRoute.priority == null -> "대안경로"
            // A switch from a preferred-priority route to a recommended-priority route logs the
            // fixed recommended label, whatever the routes' titles are.
            fromRoute.priority == RoutePriority.RoutePriorityPrefer && toRoute.priority == RoutePriority.RoutePriorityRecommend -> "추천경로"
            // A switch in the opposite direction logs the preferred route's display title with
            // spaces removed. Any other pairing, such as two routes with the same priority, falls
            // through to the generic label.
            fromRoute.priority == RoutePriority.RoutePriorityRecommend && toRoute.priority == RoutePriority.RoutePriorityPrefer -> getTitleForPreferRoute(toRoute).toDisplayName().replace(" ", "")
            else -> "대안경로"
        }
        override val copy: String = action
    }

    /**  대안경로 > 카드 클릭 */
    data class BottomMultiRouteCard(
        val fromRoute: NpRoute?,
        val toRoute: NpRoute?,
    ) : DirectionIngEvent() {
        override val action = "하단영역_대안경로_카드"
        override val layer1 = "buttomDetailScreen"
        override val layer2 = "alternative_route_card"
        // 두 경로의 우선순위 조합으로 경로 이름을 정한다
        override val layer3 = when {
            // Same branches as BottomMultiRouteSelect.layer3; only action and layer2 separate the
            // card event from the select event.
            fromRoute == null || fromRoute.priority == null || toRoute == null || toRoute.priority == null -> "대안경로"
            fromRoute.priority == RoutePriority.RoutePriorityPrefer && toRoute.priority == RoutePriority.RoutePriorityRecommend -> "추천경로"
            fromRoute.priority == RoutePriority.RoutePriorityRecommend && toRoute.priority == RoutePriority.RoutePriorityPrefer -> getTitleForPreferRoute(toRoute).toDisplayName().replace(" ", "")
            else -> "대안경로"
        }
        override val copy: String = action
    }

    object HudFlip : DirectionIngEvent() {
        override val action = "HUD_FLIP"
        override val layer1 = "hud"
        override val layer2 = "hud_flip"
        override val copy: String = action
    }

    object DisplayAutoRotate : DirectionIngEvent() {
        override val action = "화면_설정_화면자동회전_클릭"
        override val layer1 = "driving_menu"
        override val layer2 = "display_setting"
        override val copy: String = action
    }

    object GuideOpposite : DirectionIngEvent() {
        override val action = "건너편 안내_이어서 안내"
        override val layer1 = "opposite_side"
        override val layer2 = "guide_opposite"
        override val copy: String = action
    }

    object OppositeClose : DirectionIngEvent() {
        override val action: String = "건너편 안내_닫기"
        override val layer1: String = "opposite_side"
        override val layer2: String = "close_opposite"
        override val copy: String = action
    }

    /**
     * Here copy mirrors layer2, so copy changes with the lock state. Most events here instead use
     * action as copy.
     */
    data class HUDLock(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action = "HUD_LOCK"
        override val layer1 = "hud"
        override val layer2 = if (isOn) "hud_lock_on" else "hud_lock_off"
        override val copy: String = layer2
    }

    /**
     * As in HUDLock, copy repeats layer2, so "hud_on" or "hud_off" appears in both fields.
     */
    data class HUDToggle(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action = "HUD_토글"
        override val layer1 = "hud"
        override val layer2 = if (isOn) "hud_on" else "hud_off"
        override val copy: String = layer2
    }

    /**
     * The three preview values arrive as strings and are logged exactly as passed. Any number
     * formatting is up to the caller.
     */
    data class RGPreview(
        val previewCount: String,
        val previewNum: String,
        val previewOrder: String,
    ) : DirectionIngEvent() {
        override val action = "RG미리보기"
        override val layer1 = "map_view"
        override val layer2 = "RGpreview"
        override val copy: String = action

        /**
         * Replaces the empty default props with three fixed keys. The only other props override in
         * this file is RefreshRoute's "result".
         */
        override val props: Map<String, String> = mapOf(
            "RGpreview_count" to previewCount,
            "RGpreview_num" to previewNum,
            "RGpreview_order" to previewOrder,
        )
    }

    data class ShowBanner(
        val id: String,
    ) : DirectionIngEvent() {
        override val action: String = "공통_길안내종료_광고배너노출"

        /**
         * Built as a mutable map but exposed through the read-only Map type, so callers holding
         * the event cannot add keys through this property.
         */
        override val eventMeta: Map<String, Any> = mutableMapOf(
            "id" to id
        )
    }

    data class ClickBanner(
        val id: String,
    ) : DirectionIngEvent() {
        override val action: String = "공통_길안내종료_광고배너클릭"

        /**
         * Same shape as ShowBanner, so exposure and click for one banner share the id
         * key.
         */
        override val eventMeta: Map<String, Any> = mutableMapOf(
            "id" to id
        )
    }

    /**
     * EndNavi, EndGuide and GuideEnd all log layer1 "driving_menu" and layer2 "cancel_guide".
     * layer3 ("end_navi" or "end_guide") tells the first two apart, and GuideEnd leaves layer3
     * null.
     */
    object EndNavi : DirectionIngEvent() {
        override val action: String = "예시앱 종료"
        override val layer1: String = "driving_menu"
        override val layer2: String = "cancel_guide"
        override val layer3: String = "end_navi"
        override val copy: String = action
    }

    data class Seasonal(
        val type: MapSeasonTheme,
        val on: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "시즈널"
        override val layer1: String = "seasonal_effect"
        /**
         * Both layer2 and copy are derived from on alone. For example, on = true gives
         * "seasonal_on" and a copy ending in the on label.
         */
        override val layer2: String = "seasonal_${if (on) "on" else "off"}"
        override val copy: String = "시즈널 ${if (on) "켜기" else "끄기"}"
    }

    object GuideEnd : DirectionIngEvent() {
        override val action: String = "안내_종료"
        override val layer1 = "driving_menu"
        override val layer2 = "cancel_guide"
        override val copy: String = action
    }

    /**
     * Shares layer2 "cancel_waypoint" with WaypointDeleteClick; the two are told apart only by
     * action.
     */
    object CancelWaypoint : DirectionIngEvent() {
        override val action: String = "이번경유_취소"
        override val layer1 = "driving_menu"
        override val layer2 = "cancel_waypoint"
        override val copy: String = action
    }

    data class ChangeDestinStopover(
        val category: StopoverCategory,
        val btnAction: StopoverAction,
    ) : DirectionIngEvent() {
        /**
         * Same strings as PlaceCategory without NONE. This makes a none category impossible for
         * this event.
         */
        enum class StopoverCategory(val value: String) {
            GAS("gas_station"),
            CHARGING("charging_station"),
            PARKING("parking_lot"),
            RESTAURANT("restaurant")
        }

        enum class StopoverAction(val value: String) {
            CONFIRM("확인"),
            NOT_INCLUDED("미포함"),
            CANCEL("취소")
        }

        override val action: String = "도착지변경시_경유지_항목선택"
        override val layer1: String = "changing_destin_stopover"
        override val layer2: String = category.value
        override val layer3: String = btnAction.value
        /**
         * Reads layer2 and layer3, which are declared above it. Kotlin runs initializers top to
         * bottom, so moving copy above them would read unset fields and embed "null" in the
         * string. Example: PARKING with CANCEL gives "도착지변경시_parking_lot_취소".
         */
        override val copy: String = "도착지변경시_${layer2}_$layer3"
    }

    data class HighwayModeBtn(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "고속도로모드"
        override val layer1 = "expressway_mode"
        /**
         * The on/off state is carried only in layer2. copy is fixed and names the button, while
         * HighwayModeCard uses its own layer1 and copy to separate card taps.
         */
        override val layer2 = if (isOn) "on" else "off"
        override val copy: String = "고속도로모드_버튼선택"
    }

    data class HighwayModeCard(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "고속도로모드_카드"
        override val layer1 = "expressway_mode_card"
        override val layer2 = if (isOn) "on" else "off"
        override val copy: String = "고속도로모드_카드선택"
    }

    data class AroundPlace(
        val isOn: Boolean,
        val isParking: Boolean = false,
    ) : DirectionIngEvent() {
        override val action: String = "주변장소_on/off"
        override val layer1 = "around_place"
        override val layer2 = if (isOn) "on" else "off"
        override val copy: String = action
        /**
         * The id entry records whether the toggle concerned parking. isParking defaults to false,
         * so callers that omit it log the pin label.
         */
        override val eventMeta: Map<String, Any> = mutableMapOf(
            "id" to if (isParking) "주차장" else "핀"
        )
    }

    data class AroundPlaceDetail(
        val category: Category,
        val btnAction: BtnAction,
    ) : DirectionIngEvent() {
        /**
         * One enum mixes range, sort, filter, map and category choices. Nothing ties a BtnAction
         * to the category passed with it, so any pairing is accepted and logged as given.
         */
        enum class BtnAction(val value: String) {
            RECT_ROUTE("범위_경로상"),
            RECT_AROUND("범위_현위치주변"),
            RECT_GOAL("범위_도착지주변"),
            SORT_DISTANCE("정렬_가까운순"),
            SORT_PRICE("정렬_저렴한순"),
            FILTER_ALL("필터_전체"),
            FILTER_T("필터_제휴"),
            CURRENT_REFRESH("현지도에서재검색"),
            TOUCH_MAP("지도터치"),
            CURRENT_POSITION("현위치로"),
            GAS_NORMAL("주유소_일반"),
            GAS_LOW("주유소_최저"),
            CHARGING_NORMAL("충전소_일반"),
            CHARGING_T("충전소_제휴"),
            PARKING_NORMAL("주차장_일반"),
            PARKING_T("주차장_제휴"),
            VIA("경유"),
            GOAL("도착")
        }

        enum class Category(val value: String) {
            GAS("gas_station"),
            CHARGING("charging_station"),
            PARKING("parking_lot"),
            RESTAURANT("restaurant")
        }

        override val action: String = "주변장소_상세페이지_항목선택"
        override val layer1: String = "around_place_detail"
        override val layer2: String = category.value
        override val layer3: String = btnAction.value
        /**
         * Example: GAS with SORT_PRICE gives layer2 "gas_station", layer3 "정렬_저렴한순", and copy
         * "주변장소_상세페이지_gas_station_정렬_저렴한순".
         */
        override val copy: String = "주변장소_상세페이지_${layer2}_$layer3"
    }

    data class AroundPlaceMarker(
        val category: Category,
        val info: Info,
    ) : DirectionIngEvent() {
        enum class Category(val value: String) {
            GAS("gas_station"),
            CHARGING("charging_station"),
            PARKING("parking_lot"),
            RESTAURANT("restaurant")
        }

        /**
         * Info is independent of Category, so the constructor accepts mismatched pairs such as
         * PARKING with GAS_LOW without complaint.
         */
        enum class Info(val value: String) {
            GAS_NORMAL("주유소_일반"),
            GAS_LOW("주유소_최저"),
            CHARGING_NORMAL("충전소_일반"),
            CHARGING_T("충전소_제휴"),
            PARKING_NORMAL("주차장_일반"),
            PARKING_T("주차장_제휴"),
            RESTAURANT_NORMAL("맛집_일반")
        }

        override val action: String = "주변장소_버블_항목선택"
        override val layer1: String = "around_place_bubble"
        override val layer2: String = category.value
        override val layer3: String = info.value
        override val copy: String = "주변장소_버블_${layer2}_$layer3"
    }

    /**
     * AroundPlacePopup and AroundPlaceRecommend take the same two enums and differ only in action,
     * layer1 and the copy prefix. PlaceCategory.NONE passes through as "none" in layer2.
     */
    data class AroundPlacePopup(
        val category: PlaceCategory,
        val btnAction: PlaceBtnAction,
    ) : DirectionIngEvent() {
        override val action: String = "주변장소_팝업_항목선택"
        override val layer1: String = "around_place_popup"
        override val layer2: String = category.value
        override val layer3: String = btnAction.value
        /**
         * Example: RESTAURANT with CLOSE gives copy "주변장소_팝업_restaurant_닫기".
         */
        override val copy: String = "주변장소_팝업_${layer2}_$layer3"
    }

    data class AroundPlaceRecommend(
        val category: PlaceCategory,
        val btnAction: PlaceBtnAction,
    ) : DirectionIngEvent() {
        override val action: String = "주변장소_자동팝업_항목선택"
        override val layer1: String = "around_place_recommend"
        override val layer2: String = category.value
        override val layer3: String = btnAction.value
        override val copy: String = "주변장소_자동팝업_${layer2}_$layer3"
    }

    data class AroundPlaceSelect(
        val category: SelectCategory,
        val fuel: FuelType? = null,
    ) : DirectionIngEvent() {
        enum class SelectCategory(
            val value: String
        ) {
            GAS("gas_station"),
            CHARGING("charging_station"),
            PARKING("parking_lot"),
            RESTAURANT("restaurant"),
        }

        enum class FuelType(
            val value: String
        ) {
            GASOLINE("휘발유"),
            DIESEL("경유"),
            LPG("LPG"),
            PREMIUM("고급휘발유")
        }

        override val action: String = "주변장소_항목선택"
        override val layer1: String = "around_place"
        override val layer2: String = category.value
        /**
         * Null when no fuel type is given, which leaves layer3 at the base default.
         */
        override val layer3: String? = fuel?.value
        /**
         * The if keeps "null" out of the text when fuel is absent, but the trailing underscore
         * stays. Example: GAS without fuel gives "주변장소_gas_station_"; GAS with DIESEL gives
         * "주변장소_gas_station_경유".
         */
        override val copy: String = "주변장소_${layer2}_${if (fuel != null) layer3 else ""}"
    }

    object ArrivalNotiSend : DirectionIngEvent() {
        override val action = "도착알림_전송"
        override val layer1 = "driving_menu"
        override val layer2 = "arrival_noti"
        override val copy: String = action
    }

    object BottomMultiRouteMapView : DirectionIngEvent() {
        override val action = "하단영역_대안경로_지도보기"
        override val layer1 = "buttomDetailScreen"
        override val layer2 = "alternative_route_mapview"
        override val copy: String = action
    }

    /**
     * A separate event from BottomCctvPinSelect: it logs layer1 "cctv" with no further layers,
     * instead of the progress-bar layers.
     */
    object CctvPinSelect : DirectionIngEvent() {
        override val action = "CCTV_핀선택"
        override val layer1 = "cctv"
        override val copy: String = action
    }

    data class CCTVToggle(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "CCTV_토글"
        override val layer1 = "driving_menu"
        override val layer2 = "setting"
        override val layer3 = if (isOn) "cctv_on" else "cctv_off"
        /**
         * copy repeats layer3, so copy reads "cctv_on" or "cctv_off" instead of the action label.
         */
        override val copy: String = layer3
    }

    object CurrentLocationClick : DirectionIngEvent() {
        override val action = "현위치로_클릭"
        override val layer1 = "map_view"
        override val layer2 = "current_location"
        override val copy: String = action
    }

    object DeviceVolume : DirectionIngEvent() {
        override val action = "휴대폰음량_조절"
        override val layer1 = "driving_menu"
        override val layer2 = "device_volume"
        /**
         * One of the few events whose copy differs from action, so the two fields cannot be
         * assumed equal.
         */
        override val copy: String = "음량_조절"
    }

    object DisplaySetting : DirectionIngEvent() {
        override val action = "화면_설정"
        override val layer1 = "driving_menu"
        override val layer2 = "display_setting"
        override val copy: String = action
    }

    data class DriveThemeSetting(
        val themeName: String,
    ) : DirectionIngEvent() {
        override val action: String = "테마 설정"
        override val layer1 = "driving_menu"
        override val layer2 = "setting"
        /**
         * themeName is logged verbatim in both layer3 and copy, with no mapping or normalization,
         * so the caller decides the exact text.
         */
        override val layer3 = themeName
        override val copy: String = layer3
    }

    data class DuckingToggle(
        val isDuckIng: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "자동음량조절_토글"
        override val layer1 = "driving_menu"
        override val layer2 = "volume_setting"
        /**
         * The state goes only into layer3, while copy stays fixed. MinimumModeToggle also logs
         * layer2 "volume_setting", so layer3 and action separate the two toggles.
         */
        override val layer3 = if (isDuckIng) "ducking_on" else "ducking_off"
        override val copy: String = "자동음량조절"
    }

    object ErrorReport : DirectionIngEvent() {
        override val action = "오류_제보"
        override val layer1 = "driving_menu"
        override val layer2 = "error_report"
        override val copy: String = action
    }

    object EndGuide : DirectionIngEvent() {
        override val action = "길안내 종료"
        override val layer1 = "driving_menu"
        override val layer2 = "cancel_guide"
        override val layer3 = "end_guide"
        override val copy: String = action
    }

    object RouteDetailMoreRoute : DirectionIngEvent() {
        override val action = "전체경로_경로더보기"
        override val layer1 = "route_detail"
        override val layer2 = "more_route"
        override val copy: String = action
    }

    object RouteDetailPanning : DirectionIngEvent() {
        override val action = "전체경로_패닝"
        override val layer1 = "route_detail"
        override val copy: String = action
    }

    object GuideVolume : DirectionIngEvent() {
        override val action = "길안내음량_조절"
        override val layer1 = "driving_menu"
        override val layer2 = "guide_volume"
        override val copy: String = action
    }

    data class HUDTime(
        val isArriveTime: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "HUD_시간전환"
        override val layer1 = "hud"
        /**
         * true logs the arrival-time layer and false the forecast-time layer; copy is the same for
         * both.
         */
        override val layer2 = if (isArriveTime) "hud_arrive_time" else "hud_forecast_time"
        override val copy: String = "HUD_시간변경"
    }

    data class DirectionIngMapMode(
        val isTopView: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "지도_전환"
        override val layer1 = "map_mode"
        /**
         * isTopView true maps to "2D_mode"; every other view is logged as "3D_mode".
         */
        override val layer2 = if (isTopView) "2D_mode" else "3D_mode"
        override val copy: String = action
    }

    object MapPanning : DirectionIngEvent() {
        override val action = "지도패닝"
        override val layer1 = "map_panning"
        override val copy: String = action
    }

    object MenuView : DirectionIngEvent() {
        override val action = "메뉴_보기"
        override val layer1 = "driving_menu"
        override val copy: String = action
    }

    data class MinimumModeToggle(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "최소안내모드_토글"
        override val layer1 = "driving_menu"
        override val layer2 = "volume_setting"
        override val layer3 = if (isOn) "on" else "off"
        /**
         * Example: isOn = true gives layer3 "on" and copy "최소안내모드_on".
         */
        override val copy: String = "최소안내모드_$layer3"
    }

    data class MultiRouteBubble(
        val fromRoute: NpRoute?,
        val toRoute: NpRoute?,
    ) : DirectionIngEvent() {
        override val action = "대안경로"
        override val layer1 = "alternative_route"
        // 두 경로의 우선순위 조합으로 경로 이름을 정한다
        override val layer2 = when {
            // Same branches as BottomMultiRouteSelect.layer3, but the resulting label goes into
            // layer2 because this event has no layer3.
            fromRoute == null || fromRoute.priority == null || toRoute == null || toRoute.priority == null -> "대안경로"
            fromRoute.priority == RoutePriority.RoutePriorityPrefer && toRoute.priority == RoutePriority.RoutePriorityRecommend -> "추천경로"
            fromRoute.priority == RoutePriority.RoutePriorityRecommend && toRoute.priority == RoutePriority.RoutePriorityPrefer -> getTitleForPreferRoute(toRoute).toDisplayName().replace(" ", "")
            else -> "대안경로"
        }
        override val copy: String = "대안경로_버블선택"
    }

    data class MultiRouteSelect(
        val fromRoute: NpRoute?,
        val toRoute: NpRoute?,
    ) : DirectionIngEvent() {
        override val action = "대안경로_경로"
        override val layer1 = "alternative_route"
        // 두 경로의 우선순위 조합으로 경로 이름을 정한다
        override val layer2 = when {
            // Identical to MultiRouteBubble.layer2; only action and copy tell selecting a route
            // apart from tapping its bubble.
            fromRoute == null || fromRoute.priority == null || toRoute == null || toRoute.priority == null -> "대안경로"
            fromRoute.priority == RoutePriority.RoutePriorityPrefer && toRoute.priority == RoutePriority.RoutePriorityRecommend -> "추천경로"
            fromRoute.priority == RoutePriority.RoutePriorityRecommend && toRoute.priority == RoutePriority.RoutePriorityPrefer -> getTitleForPreferRoute(toRoute).toDisplayName().replace(" ", "")
            else -> "대안경로"
        }
        override val copy: String = "대안경로_경로선택"
    }

    data class NightMode(
        val type: NightModeType,
    ) : DirectionIngEvent() {
        enum class NightModeType(val value: String) {
            AUTO("자동"),
            ALWAYS("항상사용"),
            NONE("사용안함")
        }

        override val action: String = "야간모드"
        override val layer1 = "driving_menu"
        override val layer2 = "display_setting"
        override val layer3 = type.value
        /**
         * Example: AUTO gives layer3 "자동" and copy "야간모드_자동".
         */
        override val copy: String = "야간모드_$layer3"
    }

    object OtherRoute : DirectionIngEvent() {
        override val action = "다른경로_보기"
        override val layer1 = "driving_menu"
        override val layer2 = "other_route"
        override val copy: String = action
    }

    object PlacePinSelect : DirectionIngEvent() {
        override val action = "장소핀_선택"
        override val layer1 = "place_pin"
        override val copy: String = action
    }

    data class PlacePinPopup(
        val btnAction: PlaceBtnAction,
    ) : DirectionIngEvent() {
        override val action: String = "장소핀_팝업_항목선택"
        override val layer1 = "place_pin_popup"
        override val layer2 = btnAction.value
        /**
         * copy is action plus the button value. Example: SAVE gives "장소핀_팝업_항목선택_내장소저장".
         */
        override val copy: String = "${action}_$layer2"
    }

    data class PoiOnRoute(
        val category: Category,
        val info: Info,
    ) : DirectionIngEvent() {
        /**
         * Only two categories are defined. As in AroundPlaceMarker, Info is not checked against
         * Category, so GAS with CHARGING_T is accepted.
         */
        enum class Category(val value: String) {
            GAS("gas_station"),
            CHARGING("charging_station")
        }

        enum class Info(val value: String) {
            GAS_NORMAL("주유소_일반"),
            GAS_LOW("주유소_최저"),
            CHARGING_NORMAL("충전소_일반"),
            CHARGING_T("충전소_제휴")
        }

        override val action: String = "주변장소_상시버블"
        override val layer1: String = "default_bubble"
        override val layer2: String = category.value
        override val layer3: String = info.value
        /**
         * Unlike the other category events, the copy prefix here does not repeat action. Example:
         * CHARGING with CHARGING_T gives "상시버블_charging_station_충전소_제휴".
         */
        override val copy: String = "상시버블_${layer2}_$layer3"
    }

    data class PoiOnRoutePopup(
        val category: PlaceCategory,
        val btnAction: PlaceBtnAction,
    ) : DirectionIngEvent() {
        override val action: String = "주변장소_상시버블_항목선택"
        override val layer1: String = "default_bubble_popup"
        override val layer2: String = category.value
        override val layer3: String = btnAction.value
        /**
         * Example: GAS with VIA gives copy "상시버블_팝업_gas_station_경유".
         */
        override val copy: String = "상시버블_팝업_${layer2}_$layer3"
    }

    data class RefreshRoute(
        val newRoute: Boolean,
        val refreshType: RefreshType,
    ) : DirectionIngEvent() {
        enum class RefreshType(val value: String) {
            NONE("none"),
            BREAKAWAY("breakaway"),
            BUTTONCLICK("button_click"),
            AUTO("auto"),
            ACCIDENT("accident")
        }

        override val action: String = "경로_새로고침"
        override val layer1 = "refresh_route"
        override val layer2 = "click"
        /**
         * layer2 is the same fixed string for every refresh type, so the cause of a refresh shows
         * up only in layer3 through RefreshType.value.
         */
        override val layer3 = refreshType.value
        override val copy: String = action

        /**
         * result records whether the refresh produced a different route. newRoute = false logs the
         * existing-route label.
         */
        override val props: Map<String, String> = mutableMapOf(
            "result" to if (newRoute) "새로운경로" else "기존경로"
        )
    }

    object WaypointDeleteClick : DirectionIngEvent() {
        override val action = "경유지삭제_클릭"
        override val layer1 = "driving_menu"
        override val layer2 = "cancel_waypoint"
        override val copy: String = action
    }

    object JunctionViewClose : DirectionIngEvent() {
        override val action = "방면이미지_닫기"
        override val layer1 = "map_view"
        override val layer2 = "junctionview_close"
        override val copy: String = action
    }

    /**
     * JunctionViewClose and JunctionViewReopen share layer1 "map_view" and are told apart by
     * layer2 and action.
     */
    object JunctionViewReopen : DirectionIngEvent() {
        override val action = "방면이미지_다시보기"
        override val layer1 = "map_view"
        override val layer2 = "junctionview_reopen"
        override val copy: String = action
    }

    data class SettingTraffic(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "화면_설정_주행선교통상황항상표시_클릭"
        override val layer1 = "driving_menu"
        override val layer2 = "display_setting"
        /**
         * The on/off state is logged only in layer3 as "ctt_on" or "ctt_off", because copy repeats
         * action.
         */
        override val layer3 = if (isOn) "ctt_on" else "ctt_off"
        override val copy: String = action
    }

    data class TrafficInfoToggle(
        val isOn: Boolean,
    ) : DirectionIngEvent() {
        override val action: String = "교통정보_토글"
        override val layer1 = "route_detail"
        override val layer2 = "traffic_info"
        /**
         * Logged under route_detail, not driving_menu. The state is carried only in layer3.
         */
        override val layer3 = if (isOn) "on" else "off"
        override val copy: String = action
    }

    object SoundSetting : DirectionIngEvent() {
        override val action = "소리설정"
        override val layer1 = "driving_menu"
        /**
         * Shares layer2 "volume_setting" with DuckingToggle and MinimumModeToggle but sets no
         * layer3, which marks the settings screen itself, not a toggle.
         */
        override val layer2 = "volume_setting"
        override val copy: String = action
    }
}
