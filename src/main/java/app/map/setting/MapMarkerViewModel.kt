/*
 * Keeps every category of map marker (route, POI, CCTV, CITS, direction, road, safety, indoor,
 * picking) in its own MutableStateFlow, mostly as maps keyed by marker id, and exposes each as a
 * read-only StateFlow. Setter methods replace a whole map through update, while the route and CCTV
 * paths rebuild markers from the current map state, the selected route, the current location and
 * the navigation settings. Route markers come in two steps: getRouteMarkers builds the full list
 * on the IO dispatcher and only returns it. updateRouteMarkers then filters and hides items by
 * drive type and distance before publishing them. setType keeps the CCTV and indoor maps in line
 * with the current drive type.
 */
package app.map.setting

import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.getTitleForPreferRoute
import app.geo.NPCoordKatec
import app.guidance.CctvMapFilter
import app.guidance.model.MultiRouteInfo
import app.guidance.model.RoadEvent
import app.guide.model.RoutePriority
import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.map.camera.CameraCommand
import app.map.marker.toMapPlaceInfo
import app.map.marker.toMarkerItem
import app.map.marker.toMarkerItems
import app.map.marker2.MapPlaceInfo
import app.map.marker2.PlaceMarker
import app.map.marker2.PlaceMarker.AlertMarker
import app.map.marker2.PlaceMarker.AlertMarker.AlertMiniMarker
import app.map.marker2.PlaceMarker.CctvMarker
import app.map.marker2.PlaceMarker.CitsMarker
import app.map.marker2.PlaceMarker.IndoorMarker
import app.map.marker2.PlaceMarker.NaviMarker
import app.map.marker2.PlaceMarker.NaviMarker.DefaultMarker.EndpointType
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker
import app.map.marker2.PlaceMarker.NightModeMarker
import app.map.marker2.PlaceMarker.PoiMarkerBase
import app.map.marker2.PlaceMarker.PoiMarkerBase.PoiDetailMarker
import app.map.marker2.PlaceMarker.PoiPickingMarker
import app.map.marker2.PlaceMarker.RoadMarker
import app.navi.route.createNPRouteInfoProvider
import app.navi.settings4.NaviSettingManager
import app.navigation.model.RgInfo
import app.navigation.model.SafetySign
import app.navigation.state.CitsMarkerModel
import app.navigation6.NPLocation
import app.route2.NpRoute
import app.route2.NPTrip
import app.route2.RouteOption
import app.route2.RouteSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds marker state only; nothing here draws. Each update call computes the next map from the
 * current one, so transformations such as selection or visibility rebuild the same keys. Because
 * maps are built with associateBy on id, two markers sharing an id collapse to the one that comes
 * later in the source list.
 */
class MapMarkerViewModel(
    viewModelScope: CoroutineScope,
    private val sdkRepository: NaviEngine,
    private val npSettingBridge: NaviSettingManager,
    private val cctvUseCase: CctvMapFilter,
    private val laboratoryManager: LaboratoryManager,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
) {
    /**
     * RouteMarker 스트림
     */
    private val routeMarkerFlow = MutableStateFlow<Map<String, NaviMarker>>(emptyMap())
    /**
     * Id-to-marker map published by updateRouteMarkers and trimmed by clearRouteMarkers; via
     * markers are always regenerated from the selected route rather than taken from the incoming
     * list.
     */
    val routeMarkers = routeMarkerFlow.asStateFlow()

    /**
     * POI 마커 스트림
     */
    private val poiMarkerFlow = MutableStateFlow<Map<String, PoiMarkerBase>>(emptyMap())
    val searchMarkers = poiMarkerFlow.asStateFlow()

    /**
     * CCTV 마커 스트림
     */
    private val cctvMarkerFlow = MutableStateFlow<Map<String, CctvMarker>>(emptyMap())
    /**
     * At most one entry has selected set to true after clickCCTVMarker; requestCCTVMarkers carries
     * that selected entry across reloads.
     */
    val cctvMarkers = cctvMarkerFlow.asStateFlow()

    /**
     * CITS 마커 스트림
     */
    private val citsMarkerFlow = MutableStateFlow<Map<String, CitsMarker>>(emptyMap())
    val citsMarkers = citsMarkerFlow.asStateFlow()

    /**
     * 방향 마커 스트림
     */
    private val sectionMarkerFlow = MutableStateFlow<Map<String, NightModeMarker>>(emptyMap())
    /**
     * Shared by the RG direction marker and the section marker; each update method empties it
     * first, so it holds one of the two, never both.
     */
    val directionMarker = sectionMarkerFlow.asStateFlow()

    /**
     * 도로 마커 스트림
     */
    private val roadMarkerFlow = MutableStateFlow<Map<String, RoadMarker>>(emptyMap())
    val roadMarkers = roadMarkerFlow.asStateFlow()

    /**
     * 안전 마커 스트림
     */
    private val safetyMarkerFlow = MutableStateFlow<Map<String, AlertMarker>>(emptyMap())
    val safetyMarkers = safetyMarkerFlow.asStateFlow()

    /**
     * 실내 마커 스트림
     */
    private val indoorMarkerFlow = MutableStateFlow<Map<String, IndoorMarker>>(emptyMap())
    val indoorMarkers = indoorMarkerFlow.asStateFlow()

    /**
     * PoiPicking 마커 스트림
     */
    private val pickingMarkerFlow = MutableStateFlow<PoiPickingMarker?>(null)
    /**
     * A single nullable marker instead of a map; null means no picking marker is shown.
     */
    val pickingMarker = pickingMarkerFlow.asStateFlow()

    /**
     * 맵 이벤트
     */
    val event = MutableSharedFlow<CameraCommand>()

    /**
     * Visibility rules used by updateRouteMarkers for the full-route, section-info and search
     * types only. Mini markers at a negative distance are dropped, multi-route markers are hidden,
     * and via markers are replaced by fresh ones built from selectedRoute.
     */
    private fun mergeRouteMarkers(
        routeMarkers: List<NaviMarker>,
        type: DriveUIModel.Type2,
        selectedRoute: NpRoute,
        selectedLocation: NPLocation,
    ): List<NaviMarker> {
        // Counts HUMP markers within 1000 in list order, so the limit of three applies to the
        // first humps in the list, not the nearest ones.
        var count = 0
        // In both of these types the overview branch below wins over the distance checks, so
        // nearby humps and cameras are hidden there as well.
        val isOverview = (type is DriveUIModel.Type2.Drive.DriveFullRoute) || (type is DriveUIModel.Type2.Drive.DriveSectionInfo)
        val isSearch = (type is DriveUIModel.Type2.Drive.DriveFullRoute) || (type is DriveUIModel.Type2.Drive.DriveSectionInfo) || (type is DriveUIModel.Type2.Drive.DriveSearch)

        // With no routes on guide the whole route layer becomes empty, start and goal markers
        // included.
        if (sdkRepository.routesOnGuide.isEmpty()) {
            return emptyList()
        }

        return routeMarkers.mapNotNull { marker ->
            when (marker) {
                is NaviMarker.MiniMarker -> {
                    // A negative distance from distToLocation is taken as "not usable" and the
                    // marker is dropped rather than hidden.
                    val dist = selectedLocation.distToLocation(marker.npLocation)
                    if (dist < 0) {
                        return@mapNotNull null
                    }
                    // Example: in DriveFullRoute a U-turn marker stays visible at any distance,
                    // while a speed camera 200 away is hidden.
                    if (isOverview) {
                        marker.copy(visible = when (marker.type) {
                            MiniMarker.NpAlertType.YUGO_ACCIDENT, MiniMarker.NpAlertType.YUGO_CONSTRUCTION,
                            MiniMarker.NpAlertType.YUGO_CONTROL, MiniMarker.NpAlertType.YUGO_WEATHER, MiniMarker.NpAlertType.UTURN -> true
                            else -> false
                        })
                    } else if (dist < 1000) {
                        // The && short-circuits, so count only grows for HUMP markers. With humps
                        // at 200, 400, 600 and 800, the first three stay visible and the fourth
                        // gets visible = false. Every other type under 1000 is visible.
                        marker.copy(visible = !(marker.type == MiniMarker.NpAlertType.HUMP && (++count > 3)))
                    } else {
                        // updateRouteMarkers sends only DriveSearch down this path (the other two
                        // types take the overview branch), so state is true here and all far
                        // markers end up hidden.
                        val state = type is DriveUIModel.Type2.Drive.DriveSearch
                        when (marker.type) {
                            MiniMarker.NpAlertType.MULTI_ROUTE,
                            MiniMarker.NpAlertType.YUGO_ACCIDENT, MiniMarker.NpAlertType.YUGO_CONSTRUCTION, MiniMarker.NpAlertType.YUGO_CONTROL,
                            MiniMarker.NpAlertType.YUGO_WEATHER, MiniMarker.NpAlertType.UTURN,
                            MiniMarker.NpAlertType.TRUCK -> marker.copy(visible = state.not())
                            else -> marker.copy(visible = false)
                        }
                    }
                }
                is NaviMarker.MultiRouteMarker -> marker.copy(visible = isSearch.not())
                is NaviMarker.ViaMarker -> null
                else -> marker
            }
        }.toMutableList().apply {
            // No ViaMarker survives the mapping above, so removeAll finds nothing; the via markers
            // in the result come only from createViaMarkers(selectedRoute).
            val isVia = { vm: NaviMarker? ->
                vm != null && (vm is NaviMarker.ViaMarker)
            }
            removeAll(isVia)
            addAll(createViaMarkers(selectedRoute))
        }
    }

    /**
     * 멀티루트 분기점 마커 생성
     */
    internal fun createMultiRouteMarker(
        multiRouteInfo: MultiRouteInfo?,
        routes: List<NpRoute>,
    ): NaviMarker.MultiRouteMarker? {
        // No branch data means no branch-point marker; getRouteMarkers then simply adds nothing.
        if (multiRouteInfo == null) {
            return null
        }
        if (routes.isEmpty()) {
            return null
        }
        // The first route is treated as the best route and the second, if any, as the recommended
        // one. With only one route, recoRoute is null and the badge falls to NONE.
        val bestRoute = routes.first()
        val recoRoute = routes.getOrNull(1)
        // The marker is placed at the location locationAfterDist(100) returns on the secondary
        // route; a null there drops the marker.
        val marker = multiRouteInfo.fromSecondary.locationAfterDist(100)
        marker ?: return null
        return NaviMarker.MultiRouteMarker(
            placeInfo = MapPlaceInfo(pos = marker.pos),
            multiRouteInfo = multiRouteInfo,
            badgeType = when {
                // Example: routes with priorities Prefer then Recommend give RECOMMEND_FOR_PREFER.
                // Recommend then Prefer reaches the next branch, where the title type picks
                // FREQUENT_FOR_PREFER or BEFORE_FOR_PREFER.
                bestRoute.priority == RoutePriority.RoutePriorityPrefer
                    && recoRoute?.priority == RoutePriority.RoutePriorityRecommend -> {
                    NaviMarker.MultiRouteMarker.BadgeType.RECOMMEND_FOR_PREFER
                }
                // The title from getTitleForPreferRoute decides the badge: FREQUENT_FOR_PREFER for
                // a FrequentRouteTitle, BEFORE_FOR_PREFER for any other title.
                recoRoute?.priority == RoutePriority.RoutePriorityPrefer -> {
                    val title = getTitleForPreferRoute(recoRoute)
                    if (title is RouteSummary.RouteTitle.FrequentRouteTitle) {
                        NaviMarker.MultiRouteMarker.BadgeType.FREQUENT_FOR_PREFER
                    } else {
                        NaviMarker.MultiRouteMarker.BadgeType.BEFORE_FOR_PREFER
                    }
                }
                else -> NaviMarker.MultiRouteMarker.BadgeType.NONE
            },
        )
    }

    /**
     * 멀티루트 마커 생성
     */
    internal fun createMultiRouteMarkerItem(multiRouteInfo: MultiRouteInfo?): NaviMarker.MiniMarker? {
        // Unlike createMultiRouteMarker, this needs no route list and is placed directly at
        // fromSecondary, as a MULTI_ROUTE mini marker.
        if (multiRouteInfo == null) {
            return null
        }
        return multiRouteInfo.fromSecondary.toMarkerItem(
            NaviMarker.MiniMarker.NpAlertType.MULTI_ROUTE,
        )
    }

    /**
     * 경유지 마커 생성
     */
    internal fun createViaMarkers(targetRoute: NpRoute): List<NaviMarker.ViaMarker> {
        // Vias whose paired location is null are skipped before indexing, so indices stay
        // consecutive. Example: pairs (a, null), (b, p), (c, q) give b index 0 and c index 1.
        return sdkRepository.getRemainVias(targetRoute)
            .filter { it.second != null }
            .mapIndexed { index, pair ->
                val (from, to) = pair
                NaviMarker.ViaMarker(
                    placeInfo = from.location.apply {
                        // The filter above ensures the second value is non-null here. setLocation
                        // runs on the object from.location returns, and that updated object is
                        // turned into the place info.
                        setLocation(to!!)
                    }.toMapPlaceInfo(),
                    index = index,
                    npViaProps = from,
                )
            }
    }

    /**
     * 실내 주차 마커(IndoorParkingMarker) 삭제
     */
    private fun removeCompletedIndoorMarkers() {
        // Only parking entries are removed; other indoor markers keep their ids and values.
        // setType calls this when the type becomes Safety.
        indoorMarkerFlow.update { markers ->
            markers.filterNot { (_, value) ->
                value is IndoorMarker.IndoorParkingMarker
            }
        }
    }

    /**
     * 현재 맵 스케일에 따른 데이터 발췌용 레벨 계산
     */
    private fun zoomToLevel(scale: Float): Int {
        // Maps a map scale to a data level for the CCTV request: the larger the scale, the lower
        // the level, from 16 down to 1. Each band includes its upper bound.
        var level = 0
        when {
            // Any scale at or below 0.8, including zero and negatives, gives 16. Example: 1.3
            // gives 15, 1.31 gives 14, 5 gives 11 and 1300 gives 1.
            scale <= 0.8f -> {
                level = 16
            }
            scale > 0.8f && scale <= 1.3f -> {
                level = 15
            }
            scale > 1.3f && scale <= 1.8f -> {
                level = 14
            }
            scale > 1.8f && scale <= 3f -> {
                level = 13
            }
            scale > 3f && scale <= 4f -> {
                level = 12
            }
            scale > 4f && scale <= 8f -> {
                level = 11
            }
            scale > 8f && scale <= 20f -> {
                level = 10
            }
            scale > 20f && scale <= 35f -> {
                level = 9
            }
            scale > 35f && scale <= 50f -> {
                level = 8
            }
            scale > 50f && scale <= 100f -> {
                level = 7
            }
            scale > 100f && scale <= 170f -> {
                level = 6
            }
            scale > 170f && scale <= 250f -> {
                level = 5
            }
            scale > 250f && scale <= 400f -> {
                level = 4
            }
            scale > 400f && scale <= 600f -> {
                level = 3
            }
            scale > 600f && scale <= 900f -> {
                level = 2
            }
            scale > 900f && scale <= 1300f -> {
                level = 1
            }
            // Anything above 1300 leaves level at 0.
            scale > 1300f -> {
                // 결과를 사용하지 않으므로 레벨은 0으로 유지됨
                when {
                    scale < 2000f -> {
                        -1
                    }
                    scale == 2000f -> {
                        0
                    }
                    else -> {
                        1
                    }
                }
            }
        }
        // A NaN scale fails every comparison above and also returns 0.
        return level
    }

    /**
     * CCTV 노출 여부에 따른 마커 업데이트
     */
    private fun refreshCctvMarkers(type: DriveUIModel.Type2) {
        // The visibility is rebuilt from the current value inside update.
        cctvMarkerFlow.update { markers ->
            markers.values.map {
                // In DriveSearch every CCTV marker is hidden. Otherwise visibility follows
                // driveCctvOn as read at the moment of the call, so a later change to that setting
                // shows only after another refresh. The selected flag is kept by copy.
                when(type) {
                    is DriveUIModel.Type2.Drive.DriveSearch -> {
                        it.copy(
                            visible = false
                        )
                    }
                    else -> {
                        it.copy(
                            visible = npSettingBridge.driveCctvOn
                        )
                    }
                }
            }.associateBy {
                // The ids are unchanged by copy, so the map keeps the same keys it had before.
                it.id
            }
        }
    }

    /**
     * CCTV 마커 선택 초기화
     */
    fun clearCctvSelectedMarker() {
        // Only the first selected marker found is cleared; clickCCTVMarker leaves at most one
        // selected.
        cctvMarkerFlow.update { markers ->
            val selectedMarker = markers.values.find { it.selected }
            if (selectedMarker != null) {
                markers.toMutableMap().apply {
                    put(selectedMarker.id, selectedMarker.copy(
                        selected = false
                    ))
                }
            } else {
                // Returning the current map unchanged gives the StateFlow an equal value, so
                // nothing is emitted.
                markers
            }
        }
    }

    /**
     * 루트 마커 제거
     */
    fun clearRouteMarkers(showGoalMarker: Boolean) {
        // With showGoalMarker, only a DefaultMarker of type GOAL is kept, under its own id. Every
        // other route marker, and the goal too when the flag is false, is dropped.
        routeMarkerFlow.update {
            if (showGoalMarker) {
                val goalMarker = it.values.find {
                    it is PlaceMarker.NaviMarker.DefaultMarker && it.type == PlaceMarker.NaviMarker.DefaultMarker.EndpointType.GOAL
                }
                if (goalMarker != null) {
                    mapOf(goalMarker.id to goalMarker)
                } else {
                    emptyMap()
                }
            } else {
                emptyMap()
            }
        }
    }

    /**
     * 구간 마커 제거
     */
    fun clearSectionMarkers() {
        sectionMarkerFlow.update {
            mapOf()
        }
    }

    /**
     * CCTV 마커 클릭 - 선택/해제
     */
    fun clickCCTVMarker(markerItem: CctvMarker) {
        // Sets selected on the marker whose id matches and clears it on all the others. Clicking
        // the already-selected marker leaves it selected; an id not in the map deselects
        // everything.
        cctvMarkerFlow.update { markers ->
            val updatedCctlMarkers = markers.values.map { cctvMarker ->
                if (cctvMarker.id == markerItem.id) {
                    cctvMarker.copy(
                        selected = true
                    )
                } else {
                    cctvMarker.copy(
                        selected = false
                    )
                }
            }
            updatedCctlMarkers.associateBy {
                it.id
            }
        }
    }

    /**
     * IndoorMarker 삭제
     */
    fun removeIndoorMarkers() {
        // Clears every indoor marker, parking ones included, unlike removeCompletedIndoorMarkers.
        indoorMarkerFlow.update { mapOf() }
    }

    /**
     * PoiPicking 마커 삭제
     */
    fun removePoiPickingMarker() {
        // A null value means no picking marker is shown.
        pickingMarkerFlow.update { null }
    }

    /**
     * CCTV 데이터 요청
     */
    suspend fun requestCCTVMarkers(
        start: NPCoordKatec,
        goal: NPCoordKatec,
        scale: Float,
        visible: Boolean
    ) {
        // Both the use case call and the flow update run on Dispatchers.IO, so the caller suspends
        // until the map has been replaced.
        withContext(Dispatchers.IO) {
            // start and goal are copied into fresh NPCoordKatec values to form the query
            // rectangle. The level comes from zoomToLevel; for example, a scale of 2.5 requests
            // level 13.
            val rect = cctvUseCase(
                first = true,
                katecRect = NPCoordKatec(start.x, start.y) to
                    NPCoordKatec(goal.x, goal.y),
                zoomLevel = zoomToLevel(scale)
            )
            // Every new marker gets the visible argument as given; its selected flag is whatever
            // the CctvMarker constructor defaults to.
            val newMarkers = rect.map {
                CctvMarker(
                    placeInfo = MapPlaceInfo(
                        name = it.name,
                        pos = it.pointKatec
                    ),
                    visible = visible,
                    cctv = it
                )
            }
            cctvMarkerFlow.update { markers ->
                // The selected marker is read from the current value before the map is replaced,
                // so a selection survives a refresh.
                val curMarker = markers.values.find {
                    it.selected
                }
                // The selected marker is appended last, so if the reload returns the same id,
                // associateBy keeps the old selected instance, with its old visible flag, instead
                // of the new one.
                newMarkers.toMutableList().apply {
                    if (curMarker != null) {
                        add(curMarker)
                    }
                }.associateBy {
                    it.id
                }
            }
        }
    }

    /**
     * CITS 마커 설정
     */
    fun setCitsMarker(citsMarkerModel: CitsMarkerModel?) {
        // null clears the CITS layer; otherwise it holds exactly one marker, placed at the CITS
        // location.
        citsMarkerFlow.update {
            if (citsMarkerModel == null) {
                listOf()
            } else {
                listOf(
                    CitsMarker(
                        placeInfo = citsMarkerModel.cits.location.toMapPlaceInfo(),
                        cits = citsMarkerModel.cits
                    )
                )
            }.associateBy {
                it.id
            }
        }
    }

    /**
     * 실내 마커 설정
     */
    fun setIndoorMarkers(items: List<IndoorMarker>) {
        // Replaces the whole indoor map with the given items, ignoring the previous value;
        // duplicate ids keep the last item.
        indoorMarkerFlow.update {
            items.associateBy {
                it.id
            }
        }
    }

    /**
     * POI 마커 설정
     */
    fun setPoiMarkers(items: List<PoiDetailMarker>) {
        // Replaces every POI marker; an empty list clears the layer.
        poiMarkerFlow.update {
            items.associateBy {
                it.id
            }
        }
    }

    /**
     * PoiPicking 마커 설정
     */
    fun setPoiPickingMarker(item: PoiPickingMarker) {
        // Replaces any earlier picking marker; only one can exist at a time.
        pickingMarkerFlow.update { item }
    }

    /**
     * 도로  마커 설정
     */
    fun setRoadMarkers(items: List<RoadMarker>) {
        // Replaces the whole road marker map; duplicate ids keep the last item.
        roadMarkerFlow.update {
            items.associateBy {
                it.id
            }
        }
    }

    /**
     * 안전 마커 설정
     */
    fun setSafetyMarkers(items: List<SafetySign>) {
        // The truck mode flag is read once per call, so the whole list is filtered against the
        // same setting.
        val truck = npSettingBridge.isTruckOn
        // 28, 29: 화물차 제한 코드
        val allowedTruckLimit = items.filter {
            // Height is checked for every sign, but it only matters for codes 28 and 29. Taken
            // together, the three clauses keep those codes only when truck mode is on and the
            // height check passes. Example: code 28 with truck mode on and an unmet height is
            // dropped; the same sign with truck mode off is dropped too.
            val satisfied = npSettingBridge.isSatisfiedTruckHeight(it.limit)
            !(
                (!truck && (it.code == 28 || it.code == 29)) ||
                    (truck && (it.code == 28) && !satisfied) ||
                    (truck && (it.code == 29) && !satisfied)
                )
        }
        // The previous safety markers are discarded; the map is rebuilt from the filtered list
        // alone.
        safetyMarkerFlow.update {
            allowedTruckLimit.map {
                val placeInfo = MapPlaceInfo(
                    pos = NPCoordKatec(
                        it.point.x,
                        it.point.y
                    )
                )
                // 안전 코드별 마커 타입, 그 외 코드는 표시하지 않음
                when(it.code) {
                    // Signs whose code has no branch below map to null and are removed by
                    // filterNotNull, so they never reach the flow.
                    6 -> AlertMiniMarker(
                        placeInfo = placeInfo,
                        type = AlertMiniMarker.AlertType.HUMP
                    )

                    11, 25 -> AlertMiniMarker(
                        placeInfo = placeInfo,
                        type = AlertMiniMarker.AlertType.SCHOOLZONE
                    )

                    28, 29 -> AlertMiniMarker(
                        placeInfo = placeInfo,
                        type = AlertMiniMarker.AlertType.TRUCK
                    )

                    82, 84, 85, 86, 88, 89, 90, 92, 93, 94, 95,
                    98, 99, 100, 101, 102, 103, 692, 693 ->
                        AlertMiniMarker(
                            placeInfo = placeInfo,
                            type = AlertMiniMarker.AlertType.CAM,
                        )

                    81 ->
                        AlertMiniMarker(
                            placeInfo = placeInfo,
                            type = AlertMiniMarker.AlertType.MOVECAM
                        )

                    83 -> AlertMiniMarker(
                        placeInfo = placeInfo,
                        type = AlertMiniMarker.AlertType.INFOCAM
                    )

                    else -> null
                }
            }.filterNotNull().associateBy { it.id }
        }
    }

    /**
     * Drive.Type 변경에 따른 처리
     */
    fun setType(type: DriveUIModel.Type2) {
        // In full-route mode the CCTV map is emptied first, so the refresh below has nothing to
        // rebuild, and no CCTV marker shows until requestCCTVMarkers runs again.
        val isFullMode = (type is DriveUIModel.Type2.Drive.DriveFullRoute)
        if (isFullMode) {
            cctvMarkerFlow.update {
                mapOf()
            }
        }
        // For the four drive types the remaining CCTV markers are re-evaluated; for Safety,
        // parking indoor markers are removed; any other type changes nothing here.
        if (type is DriveUIModel.Type2.Drive.DriveDefault
            || (type is DriveUIModel.Type2.Drive.DriveFullRoute)
            || (type is DriveUIModel.Type2.Drive.DriveSectionInfo)
            || (type is DriveUIModel.Type2.Drive.DriveSearch)) {
            refreshCctvMarkers(type)
        } else if (type is DriveUIModel.Type2.Safety) {
            removeCompletedIndoorMarkers()
        }
    }

    /**
     * 방향 마커 업데이트
     */
    fun updateRGDirectionMarker(rgInfo: RgInfo, isNightMode: Boolean) {
        // Clearing and then setting are two separate updates, so a collector can observe the empty
        // map in between. Any section marker is replaced by the RG marker.
        clearSectionMarkers()
        // isRgMarker takes the night-mode flag, and the marker sits at the current direction point
        // of rgInfo.
        sectionMarkerFlow.update {
            listOf(
                NightModeMarker.RgMarker(
                    placeInfo = rgInfo.rgDirection.curr.location.toMapPlaceInfo(),
                    isRgMarker = isNightMode,
                    rgInfo = rgInfo
                )
            ).associateBy {
                it.id
            }
        }
    }

    /**
     * Publishes route markers for the given drive type. Full-route, section-info and search types
     * go through mergeRouteMarkers. Any other type keeps nearby markers, keeps only certain far
     * types, and clears the goal's indoor flag near the end of the route. The whole map is
     * replaced in one update.
     */
    fun updateRouteMarkers(
        type: DriveUIModel.Type2,
        selectedRoute: NpRoute,
        routeMarkers: List<NaviMarker>,
        selectedLocation: NPLocation,
    ) {
        routeMarkerFlow.update {
            val newMarkers = when (type) {
                is DriveUIModel.Type2.Drive.DriveFullRoute, is DriveUIModel.Type2.Drive.DriveSectionInfo, is DriveUIModel.Type2.Drive.DriveSearch -> {
                    mergeRouteMarkers(
                        routeMarkers, type, selectedRoute, selectedLocation
                    )
                }
                else -> {
                    // As in mergeRouteMarkers, the hump count follows list order, so only the
                    // first three humps under 1000 stay visible.
                    var count = 0
                    // 1km 이내 마커는 표시(방지턱은 3개까지), 그 밖은 일부 타입만 유지
                    routeMarkers.mapNotNull { marker ->
                        when (marker) {
                            is NaviMarker.MiniMarker -> {
                                val dist = selectedLocation.distToLocation(marker.npLocation)
                                if (dist < 0) {
                                    null
                                } else {
                                    // Example: a speed camera 500 away is kept visible, while the
                                    // same camera 1500 away returns null and leaves the map,
                                    // instead of being hidden as in the search path.
                                    if (dist < 1000) {
                                        marker.copy(visible = !(marker.type == NaviMarker.MiniMarker.NpAlertType.HUMP && (++count > 3)))
                                    } else {
                                        when(marker.type) {
                                            MiniMarker.NpAlertType.MULTI_ROUTE,
                                            MiniMarker.NpAlertType.YUGO_ACCIDENT, MiniMarker.NpAlertType.YUGO_CONSTRUCTION, MiniMarker.NpAlertType.YUGO_CONTROL,
                                            MiniMarker.NpAlertType.YUGO_WEATHER, MiniMarker.NpAlertType.UTURN,
                                            MiniMarker.NpAlertType.TRUCK -> marker.copy(visible = true)
                                            else -> null
                                        }
                                    }
                                }
                            }
                            is NaviMarker.ViaMarker -> null
                            else -> {
                                // Once 100 or less of the selected route remains from the
                                // location, a goal marker flagged for indoor navigation is copied
                                // with isIndoorNavi = false. Every other non-mini marker passes
                                // through unchanged.
                                if (selectedRoute.remainDistFromLocation(selectedLocation) <= 100) {
                                    if (marker is NaviMarker.DefaultMarker && marker.type == EndpointType.GOAL && marker.isIndoorNavi) {
                                        marker.copy(
                                            isIndoorNavi = false
                                        )
                                    } else {
                                        marker
                                    }
                                } else {
                                    marker
                                }
                            }
                        }
                    }.toMutableList().apply {
                        // Via markers from the input are dropped, and fresh ones from
                        // selectedRoute are appended at the end, exactly as in mergeRouteMarkers.
                        val isVia = { vm: NaviMarker? ->
                            vm != null && (vm is NaviMarker.ViaMarker)
                        }
                        removeAll(isVia)
                        addAll(createViaMarkers(selectedRoute))
                    }
                }
            }
            // Unlike mergeRouteMarkers, this branch does not check routesOnGuide, so markers are
            // published even with no route on guide.
            newMarkers.associateBy {
                it.id
            }
        }
    }

    /**
     * 구간 마커 설정
     */
    fun updateSectionMarker(katec: NPCoordKatec, isNightMode: Boolean) {
        // Shares sectionMarkerFlow with updateRGDirectionMarker, so it replaces the RG marker,
        // with the same brief empty state between the two updates.
        clearSectionMarkers()
        sectionMarkerFlow.update {
            listOf(
                NightModeMarker.SectionMarker(
                    placeInfo = katec.toMapPlaceInfo(),
                    isDarkMode = isNightMode
                )
            ).associateBy {
                it.id
            }
        }
    }

    /**
     * 루트 마커 요청 (경로, 분기점, 과속, 준용, 방지턱 ...)
     */
    suspend fun getRouteMarkers(
        primaryRoute: NpRoute,
        multiRoute: NpRoute?,
        multiRouteInfo: MultiRouteInfo?,
        trip: NPTrip
    ): List<NaviMarker> {
        // Builds the full, unfiltered marker list on Dispatchers.IO and returns it; nothing here
        // writes to routeMarkerFlow.
        return withContext(Dispatchers.IO) {
            val startDefaultRouteMarker = NaviMarker.DefaultMarker(
                placeInfo = trip.start.location.toMapPlaceInfo(),
                type = EndpointType.START
            )
            val goalPlace = trip.goal.location.toMapPlaceInfo()
            // The goal is flagged for indoor navigation only when the Indoor lab feature is active
            // and the drive info's preRoute POI has indoorNavi set. A null anywhere in that chain
            // makes the comparison with true false.
            val endDefaultRouteMarker = NaviMarker.DefaultMarker(
                placeInfo = goalPlace,
                isIndoorNavi = laboratoryManager.isActive(LabFeature.Indoor)
                        && getDriveInfoUseCase.driveInfo?.preRoute?.poi?.typeAttribute?.indoorNavi == true,
                type = NaviMarker.DefaultMarker.EndpointType.GOAL
            )

            // primaryRoute is non-null, so drivingRoutes[0] is always the primary route, and
            // multiRoute, if present, is second. createMultiRouteMarker reads that same order as
            // best route then recommended route.
            val drivingRoutes = listOfNotNull(primaryRoute, multiRoute)
            // The route option copies the primary route's priority and avoid values. If
            // createNPRouteInfoProvider on the next statement returns null, the whole call returns
            // an empty list, start and goal markers included.
            val routeOption = RouteOption(drivingRoutes[0].priority, drivingRoutes[0].avoid)
            /**
             * NPTrip 필수
             */
            val info = createNPRouteInfoProvider(trip, drivingRoutes, routeOption) ?: return@withContext emptyList()

            // 경유지
            val viaMarkers = createViaMarkers(primaryRoute)

            // Only events marked isVisibleYugo become markers. ACCIDENT and FESTIVAL share the
            // accident type, and any code without its own branch becomes YUGO_CONTROL.
            val yugoList = info.getYugoEventList().filter { it.isVisibleYugo }
                .map { yugo ->
                    val item = when(yugo.code) {
                        RoadEvent.RoadEventCode.ACCIDENT, RoadEvent.RoadEventCode.FESTIVAL -> {
                            yugo.location.toMarkerItem(
                                NaviMarker.MiniMarker.NpAlertType.YUGO_ACCIDENT
                            )
                        }
                        RoadEvent.RoadEventCode.WORK -> {
                            yugo.location.toMarkerItem(
                                NaviMarker.MiniMarker.NpAlertType.YUGO_CONSTRUCTION
                            )
                        }
                        RoadEvent.RoadEventCode.WEATHER -> {
                            yugo.location.toMarkerItem(
                                NaviMarker.MiniMarker.NpAlertType.YUGO_WEATHER
                            )
                        }
                        else -> {
                            yugo.location.toMarkerItem(
                                NaviMarker.MiniMarker.NpAlertType.YUGO_CONTROL
                            )
                        }
                    }
                    // The original event is attached as payload, so a consumer of the marker can
                    // reach the event behind it.
                    item.copy(payload =  yugo)
                }
            val uTurnMarkers = info.getUTurnsList().toMarkerItems(
                NaviMarker.MiniMarker.NpAlertType.UTURN
            )
            val humpMarkers = info.getHumpList().toMarkerItems(
                NaviMarker.MiniMarker.NpAlertType.HUMP
            )
            val infoCamMarkers = info.getInfoCamList().toMarkerItems(
                NaviMarker.MiniMarker.NpAlertType.INFOCAM
            )
            val moveCamMarkers = info.getMoveCamList().toMarkerItems(
                NaviMarker.MiniMarker.NpAlertType.MOVECAM
            )
            val speedCamMarkers = info.getSpeedCamList().toMarkerItems(
                NaviMarker.MiniMarker.NpAlertType.SPEEDCAM
            )
            val camMarkers = info.getCamList().toMarkerItems(
                NaviMarker.MiniMarker.NpAlertType.CAM
            )
            val schoolZoneMarkers = info.getSchoolZoneList().toMarkerItems(
                NaviMarker.MiniMarker.NpAlertType.SCHOOLZONE
            )
            // Truck markers are requested with the current height and weight settings, and only
            // when truck mode is on; otherwise there are none.
            val truckMarkers = if (npSettingBridge.isTruckOn) {
                info.getTruckList(
                    truckHeight = npSettingBridge.truckHeight,
                    truckWeight = npSettingBridge.truckWeight
                ).toMarkerItems(NaviMarker.MiniMarker.NpAlertType.TRUCK)
            } else {
                emptyList()
            }

            // Start and goal come first and the multi-route markers last. When the list is later
            // turned into a map by id, a later item with a repeated id replaces an earlier one.
            mutableListOf<NaviMarker>().apply {
                add(startDefaultRouteMarker)
                add(endDefaultRouteMarker)
                addAll(viaMarkers)
                addAll(yugoList)
                addAll(uTurnMarkers)
                addAll(humpMarkers)
                addAll(infoCamMarkers)
                addAll(moveCamMarkers)
                addAll(speedCamMarkers)
                addAll(camMarkers)
                addAll(schoolZoneMarkers)
                addAll(truckMarkers)
                // Both multi-route markers are added only when multiRouteInfo is non-null. With
                // multiRoute null, the branch-point marker still appears, but with badge NONE
                // because there is no second route.
                createMultiRouteMarkerItem(multiRouteInfo)?.let {
                    add(it)
                }
                createMultiRouteMarker(
                    multiRouteInfo = multiRouteInfo,
                    routes = drivingRoutes,
                )?.let {
                    add(it)
                }
            }
        }
    }
}
