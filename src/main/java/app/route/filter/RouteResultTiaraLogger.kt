/*
 * Turns route-result screen interactions into analytics events through two channels. Typed page
 * and click events go to the injected AnalyticsLogger. Layered click events go to a TiaraTracker
 * fetched lazily from Koin, carrying layer1 to layer3, a type, a name, an event code and optional
 * extra maps. Most methods first turn the current MapSheetState into a page label, usually board
 * for a grid state and map otherwise, with detail for section info where it is checked, and then
 * fill in fixed labels. Three fields are shared across calls for timing, and changePageUsageTarget
 * flushes the pending usage span before it switches state. Elapsed times are reported in seconds,
 * capped at ten minutes.
 */
package app.route.filter

import analytics2.AnalyticsLogger
import analytics2.AnalyticsLogger.EntryPoint
import analytics2.AnalyticsLogger.RouteResultClickEvent
import analytics2.AnalyticsLogger.RouteResultViewType
import app.analytics3.TiaraTracker
import app.carinfo.SelectedCarState
import app.drive.theme2.toDisplayName
import app.drive.theme2.toTiaraName
import app.drive.theme2.toTiaraOptionName
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.lab.FuelType
import app.map.layer.PlaceLayerItem
import app.map.layer.PlaceLayerItem.DefaultItem.ParkingType
import app.mapstate.MapSheetState.GridState
import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.MapState
import app.mapstate.MapSheetState.SectionInfoState
import app.mapstate.isGrid
import app.mapstate.isMap
import app.mapstate.isSectionInfo
import app.mapstate.isSectionInfoBasic
import app.mapstate.isSectionInfoPicking
import app.map6.TrackingMode
import app.poi.model.OpenHour
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route2.RouteSummary
import app.route2.RouteSummary.RouteTitle
import app.route4.RouteResult
import app.route4.RouteResult.BatteryStatus
import app.route4.TripData
import app.util2.takeNotBlank
import fullroute.SelectableOption
import org.koin.mp.KoinPlatformTools
import map.camera.GestureType2
import map.camera.MapEvent.MapMoveStartEvent
import mapsheet.SheetBanner
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Holds no route data of its own: callers pass the sheet state and models with each call, and only
 * the three timing fields below persist between calls. Implementing KoinComponent lets the tracker
 * be looked up from the container without being a constructor argument.
 */
class RouteResultTiaraLogger(private val baseLogger: AnalyticsLogger) : KoinComponent {
    /**
     * Wall-clock millis stamped by resetPageStartingTime and read only by
     * sendRouteDriveStartUsageLog. While it is still 0, the elapsed time is the whole epoch, so
     * the report hits the ten-minute cap and reads "600.0".
     */
    private var startTime: Long = 0L

    /**
     * Start of the current usage span. It is restamped by resetPageUsageTime, and by
     * changePageUsageTarget after each flush; sendPageUsageLog measures from here.
     */
    private var usageTime: Long = 0L

    /**
     * Sheet state the pending usage span belongs to. It is null until changePageUsageTarget first
     * runs, and while it is null or of an unmapped class, sendPageUsageLog sends nothing.
     */
    private var pageState: MapSheetState? = null

    // Resolved lazily from the Koin scope on first use
    private val tiaraTracker: TiaraTracker by lazy<TiaraTracker>(KoinPlatformTools.defaultLazyMode()) {
        // Uses the component's own scope if this instance is a KoinScopeComponent, and the root
        // scope otherwise. The lookup passes no qualifier and no parameters.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<TiaraTracker>(TiaraTracker::class, null, null)
    }

    /**
     * Marks the point from which sendRouteDriveStartUsageLog counts, so it has to run before a
     * drive start is reported or the reported time is meaningless.
     */
    fun resetPageStartingTime() {
        startTime = System.currentTimeMillis()
    }

    /**
     * Restarts the usage span without sending anything. changePageUsageTarget calls it right after
     * flushing the previous span.
     */
    fun resetPageUsageTime() {
        usageTime = System.currentTimeMillis()
    }

    /**
     * Order matters. The log is sent first, so its elapsed time and view type still describe the
     * state being left; then the clock is reset and the new state is stored. On the very first
     * call pageState is null, so nothing is sent and only the timer and target are set.
     */
    fun changePageUsageTarget(state: MapSheetState) {
        sendPageUsageLog()
        resetPageUsageTime()
        pageState = state
    }

    /**
     * Picks the view type by the stored state's class: GridState gives BOARD, MapState gives MAP,
     * SectionInfoState gives DETAIL. It does not reset the timer, so two calls in a row both
     * measure from the same usageTime.
     */
    fun sendPageUsageLog() {
        val viewType =
            when (pageState) {
                is GridState -> RouteResultViewType.BOARD
                is MapState -> RouteResultViewType.MAP
                is SectionInfoState -> RouteResultViewType.DETAIL
                else -> null
            }

        viewType?.let {
            // Example: a usageTime stamped 3,400 ms ago gives "3.4". One stamped 12 minutes ago
            // gives 720,000 ms, which exceeds the 600,000 ms cap and is reported as "600.0".
            val spentTime = usageTime.elapsedTime(LogMaxTime)
            baseLogger.sendRouteResultPageUsage(
                type = it,
                sec = spentTime,
            )
        }
    }

    fun sendRouteDriveStartUsageLog() {
        // Seconds since startTime, with the same ten-minute cap. startTime is not reset here, so
        // repeated calls keep reporting a growing value until resetPageStartingTime runs.
        baseLogger.sendRouteResultPageDriveStartUsage(startTime.elapsedTime(LogMaxTime))
    }

    /**
     * Builds the page-view event from the trip's goal and the card model. Only a grid state is
     * reported as BOARD; every other state, section info included, is sent as MAP.
     */
    fun sendRouteResultPageView(
        viewState: MapSheetState,
        trip: NPTrip,
        cardListUIModel: RouteResultCardListUIModel?,
        startType: EntryPoint?,
        isTesla: Boolean,
    ) {
        // With no card model or no secondAvoid, layer2 takes the second of its two labels and
        // layer3 the fallback label. layer2 switches to the first label only when secondAvoid
        // exists and isSelected is true.
        baseLogger.sendRouteResultPageView(
            goalPoiId = trip.goal.location.poiId,
            goalName = trip.goal.location.name,
            viewType = if (viewState.isGrid()) RouteResultViewType.BOARD else RouteResultViewType.MAP,
            layer2 = if (cardListUIModel?.secondAvoid?.isSelected == true) "경로옵션" else "실시간",
            layer3 = cardListUIModel?.secondAvoid?.toTiaraOptionName() ?: "없음",
            startType = startType,
            isTesla = isTesla,
        )
    }

    /**
     * Forwards the view type unchanged; the caller decides which view the detail page was opened
     * from.
     */
    fun sendRouteResultSectionInfoPageView(fromPage: RouteResultViewType) {
        baseLogger.sendRouteResultSectionInfoPageView(fromPage)
    }

    /**
     * Each boolean becomes one of two fixed labels before sending; isRegisterUBI is the only flag
     * passed through as a boolean.
     */
    fun sendRouteResultMapPageView(
        isTurnOnMelneNo: Boolean,
        isShowSkyView: Boolean,
        isShowTraffic: Boolean,
        isShowCCTV: Boolean,
        isRegisterUBI: Boolean,
    ) {
        baseLogger.sendRouteResultMapPageView(
            melneNoLogType = if (isTurnOnMelneNo) "보험토글 노출" else "보험토글 없음",
            mapType = if (isShowSkyView) "지도_스카이뷰" else "지도",
            trafficInfo = if (isShowTraffic) "교통정보on" else "교통정보off",
            customInfo = if (isShowCCTV) "CCTVon" else "CCTVoff",
            isRegisterUBI = isRegisterUBI,
        )
    }

    /**
     * Board counterpart of sendRouteResultMapPageView. It carries only the isTurnOnMelneNo label
     * and the UBI flag; no map type, traffic or CCTV labels are sent.
     */
    fun sendRouteResultGridPageView(
        isTurnOnMelneNo: Boolean,
        isRegisterUBI: Boolean,
    ) {
        baseLogger.sendRouteResultBoardPageView(
            melneNoLogType = if (isTurnOnMelneNo) "보험토글 노출" else "보험토글 없음",
            isRegisterUBI = isRegisterUBI,
        )
    }

    /**
     * Goes straight to tiaraTracker rather than baseLogger. layer1 is the board page only for a
     * grid state, and name records the new position of the toggle as "on" or "off".
     */
    fun sendClickMelneNoButton(
        viewState: MapSheetState,
        on: Boolean,
    ) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState.isGrid()) "route_result_board" else "route_result_map",
            layer2 = "보험토글_클릭",
            layer3 = "option_area",
            type = "insurance_click",
            name = if (on) "on" else "off",
            eventCode = "보험토글_클릭",
        )
    }

    /**
     * Sends the old and new goals as type and name, each reduced to one display string. The button
     * name has its spaces stripped before it goes under id, so "Go back" is sent as "Goback".
     */
    fun sendSchemeGoalDialogAction(
        buttonName: String,
        oldGoal: NppPoi,
        newGoal: NppPoi,
        viewState: MapSheetState,
    ) {
        // Fallback chain: the location name, then the new address, then the old address, each
        // passed through takeNotBlank. The elvis operator moves on whenever a step yields null,
        // and the fixed placeholder label is used when all three do. Example: if the name and new
        // address both yield null, the old address is reported.
        val beforeGoalName =
            oldGoal.location.name.takeNotBlank() ?: oldGoal.newAddress?.takeNotBlank()
                ?: oldGoal.oldAddress?.takeNotBlank() ?: "주소 정보 없음"
        val afterGoalName =
            newGoal.location.name.takeNotBlank() ?: newGoal.newAddress?.takeNotBlank()
                ?: newGoal.oldAddress?.takeNotBlank() ?: "주소 정보 없음"

        // Unlike most methods here, this one matches on the state's class. MapState and GridState
        // get their own page labels, and any other state, section info included, is labelled
        // route_detail.
        tiaraTracker.trackClickEvent(
            layer1 =
                when (viewState) {
                    is MapState -> "route_result_map"
                    is GridState -> "route_result_board"
                    else -> "route_detail"
                },
            layer2 = "대리목적지_팝업",
            layer3 = "popup_대리",
            type = beforeGoalName,
            name = afterGoalName,
            eventCode = "대리목적지_팝업",
            extraMap = mapOf("id" to buttonName.replace(" ", "")),
        )
    }

    /**
     * A null state counts as the map page, because only isGrid() == true selects the board. The
     * same rule applies to every other method here that takes a nullable state and tests isGrid.
     */
    fun sendClickRecommendAvoidTab(viewState: MapSheetState?) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "실시간_클릭",
            layer3 = "option_area",
            type = "avoid_none",
            eventCode = "실시간_클릭",
        )
    }

    /**
     * The whole selected set is turned into one name through toTiaraOptionName. An empty set is
     * passed on as it is.
     */
    fun sendCompleteAvoidSetting(
        viewState: MapSheetState?,
        selectedAvoidSet: Set<RouteAvoidType>,
    ) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "옵션설정_완료",
            layer3 = "option_area",
            type = "avoid_setting",
            name = selectedAvoidSet.toTiaraOptionName(),
            eventCode = "옵션설정_완료",
        )
    }

    /**
     * Records which user option tab was tapped, with the option's own label as type and no name.
     */
    fun sendClickUserSettingAvoidTab(
        viewState: MapSheetState?,
        avoid: SelectableOption,
    ) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "경로옵션_클릭",
            layer3 = "option_area",
            type = avoid.toTiaraOptionName(),
            eventCode = "경로옵션_클릭",
        )
    }

    /**
     * Same layer1 rule and option_area layer as the other option clicks; type and event code are
     * fixed.
     */
    fun sendClickPreferBanner(viewState: MapSheetState?) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "개인화경로배너_클릭",
            layer3 = "option_area",
            type = "personal_cilck",
            eventCode = "개인화경로배너_클릭",
        )
    }

    /**
     * Logged when the option settings are entered; sendCompleteAvoidSetting logs leaving them,
     * with the final set, under the same avoid_setting type.
     */
    fun sendClickUserSetting(viewState: MapSheetState?) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "옵션설정_진입",
            layer3 = "option_area",
            type = "avoid_setting",
            eventCode = "옵션설정_진입",
        )
    }

    /**
     * type is a fixed label when the recommend tab is selected. Otherwise it is built from the
     * selected route's avoid set with toTiaraOptionName(true). name comes from the summary title.
     */
    fun sendClickSectionInfo(
        viewState: MapSheetState?,
        isSelectedRecommendTab: Boolean,
        selectedSummary: RouteSummary,
    ) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "경로상세_클릭",
            layer3 = "route_area",
            type = if (isSelectedRecommendTab) "실시간" else selectedSummary.route.avoidSet.toTiaraOptionName(true),
            name = selectedSummary.title.toTiaraName(),
            eventCode = "경로상세_클릭",
        )
    }

    /**
     * Only two battery states produce a log: a WarningTeslaBattery with no station on the route,
     * and EmptyTeslaBattery. A warning with a station, and any other RouteResult, return early
     * with nothing sent. layer1 picks the map page only when isMap() is true, so grid, section
     * info and any other state are all labelled board.
     */
    fun sendClickElectroHome(
        viewState: MapSheetState,
        routeResultToastType: RouteResult,
    ) {
        val logMessage =
            when (routeResultToastType) {
                is BatteryStatus.WarningTeslaBattery ->
                    when (routeResultToastType.hasStation) {
                        true -> return
                        false -> "경로상 충전소 없음"
                    }

                is BatteryStatus.EmptyTeslaBattery -> "현재 배터리 부족"
                else -> return
            }

        tiaraTracker.trackClickEvent(
            layer1 = if (viewState.isMap()) "route_result_map" else "route_result_board",
            layer2 = "테슬라_충전홈_클릭",
            layer3 = "toast",
            type = "tesla",
            name = logMessage,
            eventCode = "테슬라_배터리토스트_노출",
        )
    }

    /**
     * name is one label when isSuccess is true and another otherwise. layer1 follows the isMap()
     * rule, so only a map state gets the map page.
     */
    fun sendClickTeslaButton(
        viewState: MapSheetState,
        isSuccess: Boolean,
    ) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState.isMap()) "route_result_map" else "route_result_board",
            layer2 = "테슬라_도착지보내기_클릭",
            layer3 = "map_search",
            type = "tesla",
            name = if (isSuccess) "전송" else "거리실패",
            eventCode = "테슬라_도착지보내기_클릭",
        )
    }

    /**
     * Derives the option name, icon and traffic type the same way sendClickStartDriveButton does.
     * type is the option name and name is the title.
     */
    fun sendClickRouteCard(
        viewState: MapSheetState?,
        isSelectedRecommendTab: Boolean,
        selectedSummary: RouteSummary,
    ) {
        val optionName = if (isSelectedRecommendTab) "실시간" else selectedSummary.route.avoidSet.toTiaraOptionName(true)
        // Takes the first tag message. With no tags, the literal text "null" is sent, not an
        // absent value.
        val icon = selectedSummary.tagMessage.firstOrNull() ?: "null"
        // toDisplayName can yield null, and in that case the same literal "null" text is sent as
        // the type.
        val type = selectedSummary.trafficInfos.toDisplayName() ?: "null"
        val extraMap =
            mapOf(
                "id" to icon,
                "type" to type,
            )
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "경로선택_클릭",
            layer3 = "route_area",
            type = optionName,
            name = selectedSummary.title.toTiaraName(),
            eventCode = "경로선택_클릭",
            extraMap = extraMap,
        )
    }

    fun sendClickStartDriveButton(
        viewState: MapSheetState?,
        isSelectedRecommendTab: Boolean,
        selectedSummary: RouteSummary,
        isTimeOut: Boolean,
    ) {
        // Three pages here, checked in this order: grid first, then section info, and everything
        // else, a null state included, falls to the map page.
        val pagePath =
            when {
                viewState?.isGrid() == true -> "route_result_board"
                viewState?.isSectionInfo() == true -> "route_detail"
                else -> "route_result_map"
            }

        val optionName = if (isSelectedRecommendTab) "실시간" else selectedSummary.route.avoidSet.toTiaraOptionName(true)
        val icon = selectedSummary.tagMessage.firstOrNull() ?: "null"
        val type = selectedSummary.trafficInfos.toDisplayName() ?: "null"
        // Adds a third key that records whether the drive started on its own after the timeout or
        // from the user's tap.
        val extraMap =
            mapOf(
                "id" to icon,
                "type" to type,
                "name" to if (isTimeOut) "자동시작" else "유저선택",
            )
        tiaraTracker.trackClickEvent(
            layer1 = pagePath,
            layer2 = "안내시작_클릭",
            layer3 = "route_area",
            type = optionName,
            name = selectedSummary.title.toTiaraName(),
            eventCode = "안내시작_클릭",
            extraMap = extraMap,
        )
    }

    /**
     * Goes through trackClickEvent but records a card impression. With an empty tag list, the id
     * is an empty string from orEmpty, not the "null" text that sendClickRouteCard uses.
     */
    fun sendImpressionPreferCard(
        viewState: MapSheetState,
        tabName: String,
        title: RouteTitle,
        tags: List<String>,
        tagMsg: String,
    ) {
        tiaraTracker.trackClickEvent(
            layer1 = if (viewState.isMap()) "route_result_map" else "route_result_board",
            layer2 = "개인화경로_카드노출",
            layer3 = "map_area",
            type = tabName,
            name = title.toTiaraName(),
            eventCode = "개인화경로_카드노출",
            extraMap =
                mapOf(
                    "id" to tags.firstOrNull().orEmpty(),
                    "type" to tagMsg,
                ),
        )
    }

    /**
     * Takes a plain isMap flag instead of a sheet state; false labels the board page.
     */
    fun sendPreferBannerPageView(isMap: Boolean) {
        tiaraTracker.trackClickEvent(
            layer1 = if (isMap) "route_result_map" else "route_result_board",
            layer2 = "개인화경로배너_노출",
            layer3 = "option_area",
            type = "personal_view",
            eventCode = "개인화경로배너_노출",
        )
    }

    /**
     * Unlike sendClickElectroHome, a warning with a station is logged here with its own label.
     * Results that are not one of the two battery states still return without sending.
     */
    fun sendImpressionTeslaBetteryToast(
        viewState: MapSheetState,
        routeResultToastType: RouteResult,
    ) {
        val logMessage =
            when (routeResultToastType) {
                is BatteryStatus.WarningTeslaBattery ->
                    when (routeResultToastType.hasStation) {
                        true -> "충전소 추천"
                        false -> "경로상 충전소 없음"
                    }

                is BatteryStatus.EmptyTeslaBattery -> "현재 배터리 부족"
                else -> return
            }

        tiaraTracker.trackClickEvent(
            layer1 = if (viewState.isMap()) "route_result_map" else "route_result_board",
            layer2 = "테슬라_배터리토스트_노출",
            layer3 = "toast",
            type = "tesla",
            name = logMessage,
            eventCode = "테슬라_배터리토스트_노출",
        )
    }

    /**
     * Only the three listed period types are reported; a null type or any other period returns
     * without logging. pageName is used verbatim as layer1.
     */
    fun sendNewTiaraDestinationOpenHour(
        pageName: String,
        type: OpenHour.OpenHourItem.OpenHourInfo.PeriodType?,
    ) {
        val logMessage =
            when (type) {
                OpenHour.OpenHourItem.OpenHourInfo.PeriodType.CLOSE -> "close"
                OpenHour.OpenHourItem.OpenHourInfo.PeriodType.PRE_OPEN -> "pre_open"
                OpenHour.OpenHourItem.OpenHourInfo.PeriodType.HOLIDAY -> "holiday"
                else -> return
            }

        tiaraTracker.trackClickEvent(
            layer1 = pageName,
            layer2 = "영업시간토스트_노출",
            layer3 = "toast",
            type = logMessage,
            eventCode = "영업시간토스트_노출",
        )
    }

    /**
     * Fixed event on the map page; it reads no state and carries no payload.
     */
    fun sendNewTiaraDestinationSearchClick() {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "도착지주변_클릭",
            layer3 = "map_search",
            type = "nearby_dest",
            eventCode = "도착지주변_클릭",
        )
    }

    /**
     * The category name goes into the extra map under id, not into type or name.
     */
    fun sendNewTiaraDestinationSearchCategoryClick(categoryName: String) {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "도착지주변_카테고리이동",
            layer3 = "map_search",
            type = "nearby_dest",
            eventCode = "도착지주변_카테고리이동",
            extraMap =
                mapOf(
                    "id" to categoryName,
                ),
        )
    }

    /**
     * Same shape as the category event, with its own layer2 and event code for taps on a bubble
     * marker.
     */
    fun sendNewTiaraDestinationSearchBubbleMarkerClick(categoryName: String) {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "도착지주변_버블클릭",
            layer3 = "map_search",
            type = "nearby_dest",
            eventCode = "도착지주변_버블클릭",
            extraMap =
                mapOf(
                    "id" to categoryName,
                ),
        )
    }

    /**
     * Maps the banner's class to a label: parking pass, parking sale and info banner each get one,
     * and null or any other banner gets a general label. goal is sent unchanged under category.
     */
    fun sendNewTiaraShowDestinationSearch(
        benefitField: SheetBanner?,
        goal: String,
    ) {
        val logMessage =
            when (benefitField) {
                is SheetBanner.ParkingPassBanner -> "주차패스"
                is SheetBanner.ParkingSaleBanner -> "주차권"
                is SheetBanner.InfoBanner -> "주차장없음"
                else -> "일반"
            }

        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "도착지주변_노출",
            layer3 = "map_search",
            type = "nearby_dest",
            eventCode = "도착지주변_노출",
            extraMap =
                mapOf(
                    "id" to logMessage,
                    "category" to goal,
                ),
        )
    }

    /**
     * Pairs with sendNewTiaraRouteFuelBtnClickOff. Neither one sets type or name.
     */
    fun sendNewTiaraRouteFuelBtnClickOn() {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "시설탐색_클릭",
            layer3 = "top_area",
            eventCode = "시설탐색_클릭",
        )
    }

    fun sendNewTiaraRouteFuelBtnClickOff() {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "시설탐색닫기_클릭",
            layer3 = "top_area",
            eventCode = "시설탐색닫기_클릭",
        )
    }

    /**
     * type comes from fuelTypeName and name from onOffLabel, so an active diesel search sends the
     * Diesel label together with "on".
     */
    fun sendNewTiaraRouteFuelMenuClick(
        fuelType: FuelType,
        fuelSearchActive: Boolean,
    ) {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "주유소탐색_클릭",
            layer3 = "map_search",
            type = fuelType.fuelTypeName(),
            name = onOffLabel(fuelSearchActive),
            eventCode = "주유소탐색_클릭",
        )
    }

    /**
     * The when has no else, so the compiler requires it to cover every SelectedCarState case, and
     * adding a case forces a label here and in the two methods below. Unselected and NoParkingPass
     * share one label.
     */
    fun sendNewTiaraParkingPassBottomSheetClick(state: SelectedCarState) {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "내주차상태_클릭",
            layer3 = "bottom_sheet",
            type = "my_parking_stat",
            name =
                when (state) {
                    is SelectedCarState.Unselected, is SelectedCarState.NoParkingPass -> "차량등록"
                    is SelectedCarState.SelectedCar -> "주차패스등록"
                    is SelectedCarState.SelectedCarParkingPassRegistered -> "주차패스확인"
                },
            eventCode = "내주차상태_클릭",
        )
    }

    /**
     * Same state-to-label mapping as the click event above, sent with the change layer and code.
     */
    fun sendNewTiaraParkingPassBottomSheetChange(state: SelectedCarState) {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "내주차상태_차량변경",
            layer3 = "bottom_sheet",
            type = "my_parking_stat",
            name =
                when (state) {
                    is SelectedCarState.Unselected, is SelectedCarState.NoParkingPass -> "차량등록"
                    is SelectedCarState.SelectedCar -> "주차패스등록"
                    is SelectedCarState.SelectedCarParkingPassRegistered -> "주차패스확인"
                },
            eventCode = "내주차상태_차량변경",
        )
    }

    /**
     * Impression version of the same state-to-label mapping.
     */
    fun sendNewTiaraParkingPassBottomSheetShow(state: SelectedCarState) {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "내주차상태_노출",
            layer3 = "bottom_sheet",
            type = "my_parking_stat",
            name =
                when (state) {
                    is SelectedCarState.Unselected, is SelectedCarState.NoParkingPass -> "차량등록"
                    is SelectedCarState.SelectedCar -> "주차패스등록"
                    is SelectedCarState.SelectedCarParkingPassRegistered -> "주차패스확인"
                },
            eventCode = "내주차상태_노출",
        )
    }

    /**
     * Fixed toast click on the map page; no input is read.
     */
    fun sendNewTiaraParkingToastClick() {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "주차토스트_클릭",
            layer3 = "toast",
            type = "search_parking",
            eventCode = "주차토스트_클릭",
        )
    }

    /**
     * verticalCode is matched exactly: "PARKING" gives "P", "VALET" gives "V", and anything else
     * gives an empty string. With the empty string, layer3 becomes "popup_" and select_poi is
     * empty. extraValue and extraMap are separate arguments, and the id records whether the user
     * took the recommended destination or kept the original.
     */
    fun sendNewTiaraRecommendDestinationClick(
        verticalCode: String,
        originalPoiName: String,
        recommendPoiName: String,
        reason: String,
        isSelectPositive: Boolean,
    ) {
        val verticalType =
            when (verticalCode) {
                "PARKING" -> "P"
                "VALET" -> "V"
                else -> ""
            }
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "대안목적지_팝업",
            layer3 = "popup_$verticalType",
            type = originalPoiName,
            name = recommendPoiName,
            eventCode = "대안목적지_팝업",
            extraValue = mapOf("select_poi" to verticalType, "reason" to reason),
            extraMap = mapOf("id" to if (isSelectPositive) "도착지변경" else "기존유지"),
        )
    }

    /**
     * Dispatches on the marker's class. Route-point markers go through sendMapPageEvent with their
     * role as id. Road-event markers go to sendYugoMarkerClick and fuel markers to
     * trackClickPoiMarker. CCTV, POI and battery markers send nothing.
     */
    fun sendNewTiaraMapMarkerClick(
        viewState: MapSheetState,
        markerItem: PlaceLayerItem,
    ) {
        when (markerItem) {
            is PlaceLayerItem.DefaultItem -> {
                // Only start, the three waypoint slots and destination are mapped; any other
                // RoutePointType returns before an event is sent.
                val type =
                    when (markerItem.type) {
                        PlaceLayerItem.DefaultItem.RoutePointType.START -> "origin"
                        PlaceLayerItem.DefaultItem.RoutePointType.WAYPOINT1 -> "waypoint1"
                        PlaceLayerItem.DefaultItem.RoutePointType.WAYPOINT2 -> "waypoint2"
                        PlaceLayerItem.DefaultItem.RoutePointType.WAYPOINT3 -> "waypoint3"
                        PlaceLayerItem.DefaultItem.RoutePointType.DESTINATION -> "destination"
                        else -> return
                    }

                sendMapPageEvent(viewState = viewState, eventMeta = mapOf("id" to type))
            }

            is PlaceLayerItem.CctvItem, is PlaceLayerItem.PoiItem -> {
                return
            }

            is PlaceLayerItem.RoadEventItem -> {
                sendYugoMarkerClick()
            }

            is PlaceLayerItem.FuelItem -> {
                trackClickPoiMarker(markerItem = markerItem)
            }

            is PlaceLayerItem.BatteryItem -> {
                return
            }
        }
    }

    /**
     * Classifies the marker by two flags. Any poiType other than exactly "EV_STATION" counts as a
     * fuel station, whose label then depends on isLowest. An EV station's label depends on whether
     * poi.badges is non-null. The four branches cover every combination of the two booleans.
     */
    private fun trackClickPoiMarker(markerItem: PlaceLayerItem.FuelItem) {
        val isEvStation = markerItem.poiType == "EV_STATION"
        val isFuelStation = !isEvStation
        val isLowest = markerItem.isLowest
        val supportsT = markerItem.poi.badges != null

        val poiTypeName =
            when {
                isFuelStation && isLowest -> "주유소_최저"
                isFuelStation && !isLowest -> "주유소_일반"
                isEvStation && supportsT -> "충전소_T제휴"
                isEvStation && !supportsT -> "충전소_일반"
                else -> return
            }

        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "주유소버블_클릭",
            layer3 = "map_search",
            type = poiTypeName,
            eventCode = "주유소버블_클릭",
        )
    }

    /**
     * Public, and also reached from sendNewTiaraMapMarkerClick for road-event markers; type and
     * name are fixed labels.
     */
    fun sendYugoMarkerClick() {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "유고표지판_클릭",
            layer3 = "route_area",
            type = "yugo_sign",
            name = "유고표지판_클릭",
            eventCode = "유고표지판_클릭",
        )
    }

    /**
     * The three tap methods differ only in the id they pass to sendMapPageEvent: "poi", "long" or
     * "short".
     */
    fun sendNewTiaraMapPoiClick(viewState: MapSheetState) {
        sendMapPageEvent(viewState = viewState, eventMeta = mapOf("id" to "poi"))
    }

    fun sendNewTiaraMapLongClick(viewState: MapSheetState) {
        sendMapPageEvent(viewState = viewState, eventMeta = mapOf("id" to "long"))
    }

    fun sendNewTiaraMapClick(viewState: MapSheetState) {
        sendMapPageEvent(viewState = viewState, eventMeta = mapOf("id" to "short"))
    }

    /**
     * The when yields the gesture label and let forwards it to sendMapPageEvent. Any gesture not
     * listed hits else -> return and sends nothing. Rotate and RotateZoom share the "rotation"
     * label.
     */
    fun sendNewTiaraMapMoveStart(
        viewState: MapSheetState,
        event: MapMoveStartEvent,
    ) {
        when (event.gestureType) {
            GestureType2.Pan -> "panning"
            GestureType2.DoubleTapZoomIn -> "double"
            GestureType2.ZoomInOut -> "zoom"
            GestureType2.Rotate, GestureType2.RotateZoom -> "rotation"
            GestureType2.Tilt -> "2d3d"
            else -> return
        }.let { sendMapPageEvent(viewState = viewState, eventMeta = mapOf("id" to it)) }
    }

    /**
     * Both section-info sub-states report DETAIL. Every other state reports MAP, a grid included,
     * because isGrid is not checked here.
     */
    fun sendNewTiaraPicking(viewState: MapSheetState) {
        when {
            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.MAP_CHOOSE_LOCATION,
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.MAP_CHOOSE_LOCATION,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.MAP_CHOOSE_LOCATION,
                )
            }
        }
    }

    fun sendNewTiaraRouteList() {
        baseLogger.sendRouteResultEvent(
            viewType = RouteResultViewType.MAP,
            click = RouteResultClickEvent.ROUTE_LIST,
        )
    }

    /**
     * Needs a non-null option with at least one entry left after filterMainAvoid; otherwise it
     * returns without logging. Only the first filtered entry is used, together with the option's
     * priority.
     */
    fun sendNewTiaraRouteStart(viewState: MapSheetState, npRouteOption: RouteOption2?) {
        npRouteOption ?: return
        val preferMainAvoid = npRouteOption.avoidSet.filterMainAvoid().firstOrNull()
            ?: return

        val preferPriority = npRouteOption.priority
        // Each branch sets layer2 and layer3 on ROUTE_START through apply before sending, and only
        // the view type differs between branches. Example: a first main avoid of
        // RouteAvoidMotorWay with RoutePriorityTime gives "start_avoid_motorway" and "start_time".
        // An unmapped avoid or priority leaves just "start_".
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click =
                        RouteResultClickEvent.ROUTE_START.apply {
                            layer2 = "start_${avoidParamName(preferMainAvoid)}"
                            layer3 = "start_${priorityParamName(preferPriority)}"
                        },
                )
            }

            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click =
                        RouteResultClickEvent.ROUTE_START.apply {
                            layer2 = "start_${avoidParamName(preferMainAvoid)}"
                            layer3 = "start_${priorityParamName(preferPriority)}"
                        },
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click =
                        RouteResultClickEvent.ROUTE_START.apply {
                            layer2 = "start_${avoidParamName(preferMainAvoid)}"
                            layer3 = "start_${priorityParamName(preferPriority)}"
                        },
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click =
                        RouteResultClickEvent.ROUTE_START.apply {
                            layer2 = "start_${avoidParamName(preferMainAvoid)}"
                            layer3 = "start_${priorityParamName(preferPriority)}"
                        },
                )
            }
        }
    }

    /**
     * Same split as sendNewTiaraPicking, DETAIL for either section-info sub-state and MAP
     * otherwise, sent with LOCATION_WAYPOINT.
     */
    fun sendNewTiaraPickingVia(viewState: MapSheetState) {
        when {
            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_WAYPOINT,
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_WAYPOINT,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.LOCATION_WAYPOINT,
                )
            }
        }
    }

    /**
     * Same section-info-or-map split, sent with LOCATION_DESTINATION.
     */
    fun sendNewTiaraPickingEnd(viewState: MapSheetState) {
        when {
            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_DESTINATION,
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_DESTINATION,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.LOCATION_DESTINATION,
                )
            }
        }
    }

    /**
     * Same section-info-or-map split, sent with LOCATION_SHARE.
     */
    fun sendNewTiaraPickingShare(viewState: MapSheetState) {
        when {
            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_SHARE,
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_SHARE,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.LOCATION_SHARE,
                )
            }
        }
    }

    /**
     * Same section-info-or-map split, sent with LOCATION_ORIGIN.
     */
    fun sendNewTiaraPickingStart(viewState: MapSheetState) {
        when {
            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_ORIGIN,
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.LOCATION_ORIGIN,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.LOCATION_ORIGIN,
                )
            }
        }
    }

    /**
     * index is sent as its decimal text in name, so 2 becomes "2".
     */
    fun sendNewTiaraRouteTimeInfoWindowClick(index: Int) {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "경로말풍선_클릭",
            layer3 = "map_area",
            type = "route_bubble",
            name = index.toString(),
            eventCode = "경로말풍선_클릭",
        )
    }

    /**
     * Fixed bubble event on the map page with no name.
     */
    fun sendNewTiaraRouteTrafficInfoWindow() {
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "정체정보말풍선",
            layer3 = "map_area",
            type = "route_bubble",
            eventCode = "정체정보말풍선",
        )
    }

    /**
     * The when has no else, so it must cover every ParkingType. Each type gets one label, and
     * sendNewTiaraDestinationType uses the same labels.
     */
    fun sendNewTiaraDestinationTypeClick(parkingType: ParkingType) {
        val actionName =
            when (parkingType) {
                ParkingType.PARKING_PASS -> "주차패스"
                ParkingType.PARKING_SALE -> "주차할인"
                ParkingType.PARKING_SEARCH -> "주차장없음"
            }
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "도착지정보_클릭",
            layer3 = "map_area",
            type = "dest_info_bubble",
            name = actionName,
            eventCode = "도착지정보_클릭",
        )
    }

    /**
     * Impression counterpart of the click event above, with the same labels per ParkingType.
     */
    fun sendNewTiaraDestinationType(parkingType: ParkingType) {
        val actionName =
            when (parkingType) {
                ParkingType.PARKING_PASS -> "주차패스"
                ParkingType.PARKING_SALE -> "주차할인"
                ParkingType.PARKING_SEARCH -> "주차장없음"
            }
        tiaraTracker.trackClickEvent(
            layer1 = "route_result_map",
            layer2 = "도착지정보_노출",
            layer3 = "map_area",
            type = "dest_info_bubble",
            name = actionName,
            eventCode = "도착지정보_노출",
        )
    }

    fun sendNewTiaraBottomSheetDown() {
        baseLogger.sendRouteResultEvent(
            viewType = RouteResultViewType.MAP,
            click = RouteResultClickEvent.ROUTE_SHEET_UP,
        )
    }

    /**
     * Sent with the MAP view type whatever the sheet state, since no state is passed in.
     */
    fun sendNewTiaraBottomSheetUp() {
        baseLogger.sendRouteResultEvent(
            viewType = RouteResultViewType.MAP,
            click = RouteResultClickEvent.ROUTE_SHEET_UP,
        )
    }

    /**
     * Only four avoid types map to an event. Any other type, RouteAvoidRoadEvent for example,
     * falls into the empty else and sends nothing.
     */
    fun sendNewTiaraAvoid(avoid: RouteAvoidType) {
        when (avoid) {
            RouteAvoidType.RouteAvoidSZone -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.OPTION_AVOID_SZONE,
                )
            }

            RouteAvoidType.RouteAvoidMotorWay -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.OPTION_AVOID_MOTORWAY,
                )
            }

            RouteAvoidType.RouteAvoidFare -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.OPTION_AVOID_FARE,
                )
            }

            RouteAvoidType.RouteAvoidNone -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.OPTION_AVOID_NONE,
                )
            }

            else -> {
            }
        }
    }

    /**
     * Fixed MAP-view event with no state input.
     */
    fun sendNewTiaraEventRoad() {
        baseLogger.sendRouteResultEvent(
            viewType = RouteResultViewType.MAP,
            click = RouteResultClickEvent.MAP_STREET_BUBBLE,
        )
    }

    /**
     * Fixed MAP-view event with no state input.
     */
    fun sendNewTiaraEventCompass() {
        baseLogger.sendRouteResultEvent(
            viewType = RouteResultViewType.MAP,
            click = RouteResultClickEvent.MAP_COMPASS,
        )
    }

    /**
     * Returns early for a null state. The tracking mode becomes a code: ON_DEFAULT gives 1,
     * ON_TRACKING gives 2, and any other mode or null gives 0.
     */
    fun sendNewTiaraEventCurrentLocation(
        viewState: MapSheetState?,
        trackingMode: TrackingMode?,
    ) {
        viewState ?: return
        val currentCode =
            when (trackingMode) {
                TrackingMode.ON_DEFAULT -> 1
                TrackingMode.ON_TRACKING -> 2
                else -> 0
            }

        // Code 0 is not logged, so only the two listed modes produce an event. The code is
        // appended to layer2, so ON_TRACKING gives "current_2".
        if (currentCode <= 0) return
        when {
            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click =
                        RouteResultClickEvent.MAP_CURRENT.apply {
                            layer2 = "current_$currentCode"
                        },
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click =
                        RouteResultClickEvent.MAP_CURRENT.apply {
                            layer2 = "current_$currentCode"
                        },
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click =
                        RouteResultClickEvent.MAP_CURRENT.apply {
                            layer2 = "current_$currentCode"
                        },
                )
            }
        }
    }

    /**
     * Only grid and map states are logged; section info, or any state where both checks are false,
     * sends nothing. The other top-bar events below use the same two-branch pattern.
     */
    fun sendNewTiaraEventShare(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_SHARE,
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_SHARE,
                )
            }
        }
    }

    /**
     * Sent with the BOARD view type on every call; no state is read.
     */
    fun sendNewTiaraEventModeMap() {
        baseLogger.sendRouteResultEvent(
            viewType = RouteResultViewType.BOARD,
            click = RouteResultClickEvent.TOP_CHANGE_TO_MAP,
        )
    }

    fun sendNewTiaraEventOpenTrip(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_OPEN_TOP,
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_OPEN_TOP,
                )
            }
        }
    }

    /**
     * Sent with the MAP view type on every call, mirroring sendNewTiaraEventModeMap.
     */
    fun sendNewTiaraEventModeGrid() {
        baseLogger.sendRouteResultEvent(
            viewType = RouteResultViewType.MAP,
            click = RouteResultClickEvent.TOP_CHANGE_TO_BOARD,
        )
    }

    fun sendNewTiaraEventTimeChanger(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_F_DRIVING_INFO,
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_F_DRIVING_INFO,
                )
            }
        }
    }

    /**
     * position is appended to layer2, so 1 gives "add_waypoint_1". States that are neither grid
     * nor map send nothing.
     */
    fun sendNewTiaraEventAddTrip(viewState: MapSheetState, position: Int) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click =
                        RouteResultClickEvent.TOP_ADD_WAYPOINT.apply {
                            layer2 = "add_waypoint_$position"
                        },
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click =
                        RouteResultClickEvent.TOP_ADD_WAYPOINT.apply {
                            layer2 = "add_waypoint_$position"
                        },
                )
            }
        }
    }

    fun sendNewTiaraEventSwapTrip(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_SWITCH_PLACES,
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_SWITCH_PLACES,
                )
            }
        }
    }

    fun sendNewTiaraEventDropTrip(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_CHANGE_ORDER,
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_CHANGE_ORDER,
                )
            }
        }
    }

    fun sendNewTiaraEventRemoveVia(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_DELETE_WAYPOINT,
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_DELETE_WAYPOINT,
                )
            }
        }
    }

    /**
     * Returns when tripData or its item list is null. Position 0 counts as the origin and position
     * itemCount - 1 as the destination; anything else counts as a waypoint, with the position in
     * layer2. Origin is tested first, so with a single item, position 0 is logged as the origin.
     * Out-of-range positions, negative ones included, land in the waypoint branch.
     */
    fun sendNewTiaraEventClickTrip(
        viewState: MapSheetState,
        tripData: TripData?,
        selectPosition: Int,
    ) {
        tripData ?: return
        val itemCount = tripData.tripItemList?.size ?: return
        when {
            selectPosition == 0 -> {
                when {
                    viewState.isGrid() -> {
                        baseLogger.sendRouteResultEvent(
                            viewType = RouteResultViewType.BOARD,
                            click = RouteResultClickEvent.TOP_EDIT_ORIGIN,
                        )
                    }

                    viewState.isMap() -> {
                        baseLogger.sendRouteResultEvent(
                            viewType = RouteResultViewType.MAP,
                            click = RouteResultClickEvent.TOP_EDIT_ORIGIN,
                        )
                    }
                }
            }

            // Example: with 4 items, position 3 is the destination, and positions 1 and 2 are
            // waypoints sent as "edit_waypoint_1" and "edit_waypoint_2".
            selectPosition == itemCount - 1 -> {
                when {
                    viewState.isGrid() -> {
                        baseLogger.sendRouteResultEvent(
                            viewType = RouteResultViewType.BOARD,
                            click = RouteResultClickEvent.TOP_EDIT_DESTINATION,
                        )
                    }

                    viewState.isMap() -> {
                        baseLogger.sendRouteResultEvent(
                            viewType = RouteResultViewType.MAP,
                            click = RouteResultClickEvent.TOP_EDIT_DESTINATION,
                        )
                    }
                }
            }

            else -> {
                when {
                    viewState.isGrid() -> {
                        baseLogger.sendRouteResultEvent(
                            viewType = RouteResultViewType.BOARD,
                            click =
                                RouteResultClickEvent.TOP_EDIT_WAYPOINT.apply {
                                    layer2 = "edit_waypoint_$selectPosition"
                                },
                        )
                    }

                    viewState.isMap() -> {
                        baseLogger.sendRouteResultEvent(
                            viewType = RouteResultViewType.MAP,
                            click =
                                RouteResultClickEvent.TOP_EDIT_WAYPOINT.apply {
                                    layer2 = "edit_waypoint_$selectPosition"
                                },
                        )
                    }
                }
            }
        }
    }

    fun sendNewTiaraEventCloseTrip(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_CLOSE_TOP,
                )
            }

            viewState.isMap() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_CLOSE_TOP,
                )
            }
        }
    }

    /**
     * Unlike the other top-bar events, back is logged for every state: grid as BOARD, either
     * section-info sub-state as DETAIL, and anything else as MAP.
     */
    fun sendNewTiaraEventBack(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.TOP_BACK,
                )
            }

            viewState.isSectionInfoBasic() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.TOP_BACK,
                )
            }

            viewState.isSectionInfoPicking() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.TOP_BACK,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.TOP_BACK,
                )
            }
        }
    }

    /**
     * Grid gives BOARD; every other state, section info included, gives MAP.
     */
    fun sendNewTiaraEditCarInfo(viewState: MapSheetState) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.EDIT_CAR_INFO,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.EDIT_CAR_INFO,
                )
            }
        }
    }

    /**
     * Shared by the marker, tap and gesture methods. Grid is checked before section info, and
     * every event carries MAP_DETAIL with the caller's eventMeta passed through unchanged.
     */
    private fun sendMapPageEvent(viewState: MapSheetState, eventMeta: Map<String, Any>) {
        when {
            viewState.isGrid() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.BOARD,
                    click = RouteResultClickEvent.MAP_DETAIL,
                    eventMeta = eventMeta,
                )
            }

            viewState.isSectionInfo() -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.DETAIL,
                    click = RouteResultClickEvent.MAP_DETAIL,
                    eventMeta = eventMeta,
                )
            }

            else -> {
                baseLogger.sendRouteResultEvent(
                    viewType = RouteResultViewType.MAP,
                    click = RouteResultClickEvent.MAP_DETAIL,
                    eventMeta = eventMeta,
                )
            }
        }
    }

    /**
     * Maps the tapped avoid type to a label that is appended to both layer2 and the event code.
     * Unknown types reuse the None label, so in the log they cannot be told apart from None.
     */
    fun sendClickAvoidSetting(
        viewState: MapSheetState?,
        selectAvoid: RouteAvoidType,
        isOn: Boolean,
    ) {
        val avoidName = when (selectAvoid) {
            RouteAvoidType.RouteAvoidNone -> "없음"
            RouteAvoidType.RouteAvoidMotorWay -> "이륜차"
            RouteAvoidType.RouteAvoidFare -> "무료"
            RouteAvoidType.RouteAvoidSZone -> "어린이"
            else -> "없음"
        }

        tiaraTracker.trackClickEvent(
            layer1 = if (viewState?.isGrid() == true) "route_result_board" else "route_result_map",
            layer2 = "옵션_$avoidName",
            layer3 = "option_area",
            type = "avoid_setting",
            name = if (isOn) "on" else "off",
            eventCode = "옵션_$avoidName",
        )
    }

    /**
     * Used only to build the ROUTE_START layers; any avoid type not listed yields an empty string.
     */
    private fun avoidParamName(avoid: RouteAvoidType): String {
        return when (avoid) {
            RouteAvoidType.RouteAvoidSZone -> "avoid_szone"
            RouteAvoidType.RouteAvoidMotorWay -> "avoid_motorway"
            RouteAvoidType.RouteAvoidFare -> "avoid_fare"
            RouteAvoidType.RouteAvoidNone -> "avoid_none"
            RouteAvoidType.RouteAvoidRoadEvent -> "avoid_roadevent"
            else -> ""
        }
    }

    /**
     * Same pattern for priority: unlisted priorities give an empty string, which leaves layer3 as
     * "start_".
     */
    private fun priorityParamName(priority: RoutePriority): String {
        return when (priority) {
            RoutePriority.RoutePriorityRecommend -> "recommand"
            RoutePriority.RoutePriorityTime -> "time"
            RoutePriority.RoutePriorityDistance -> "distance"
            RoutePriority.RoutePriorityHighWay -> "highway"
            RoutePriority.RoutePriorityWideWay -> "wideway"
            else -> ""
        }
    }

    /**
     * Diesel, LPG, Electric and PremiumGasoline each get their own label; every other FuelType
     * falls to the else label.
     */
    private fun FuelType.fuelTypeName(): String {
        return when (this) {
            FuelType.Diesel -> "경유"
            FuelType.LPG -> "LPG"
            FuelType.Electric -> "전기차"
            FuelType.PremiumGasoline -> "고급휘발유"
            else -> "휘발유"
        }
    }

    /**
     * Used by the fuel menu event to turn the active flag into "on" or "off".
     */
    private fun onOffLabel(onOff: Boolean): String {
        return if (onOff) {
            "on"
        } else {
            "off"
        }
    }

    // Seconds elapsed since this timestamp, capped at maxTimeMillis, formatted with one decimal
    private fun Long.elapsedTime(maxTimeMillis: Long?): String {
        // Subtracts the receiver timestamp from the current time. A receiver in the future gives a
        // negative value, which the cap below does not touch.
        val elapsed = System.currentTimeMillis() - this
        // A null cap disables the limit; otherwise the smaller of the cap and the elapsed time is
        // kept.
        val spent = if (maxTimeMillis != null && maxTimeMillis < elapsed) maxTimeMillis else elapsed
        return try {
            // Divides by 1000f and formats with the default locale, so the decimal separator
            // follows that locale. For example, 600000 ms gives "600.0". Any exception during
            // formatting yields "0.0".
            String.format("%.1f", spent / 1000f)
        } catch (e: Exception) {
            "0.0"
        }
    }
}

private const val LogMaxTime = 10 * 60 * 1000L // 10분, 경로 결과 페이지 제한 시간
