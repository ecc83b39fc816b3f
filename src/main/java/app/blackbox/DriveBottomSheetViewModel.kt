/*
 * Builds the state for a driving bottom sheet: a route progress bar with car, CCTV, road-event and
 * via-point pins, plus one detail banner for the selected pin or for traffic and alternative
 * routes. Callers push inputs through the fetch and select methods into private MutableStateFlows.
 * `data` combines those flows and rebuilds the whole model on the Default dispatcher each time any
 * input changes. One-off sheet commands (expand, collapse, coach mark) go out through a separate
 * shared event flow. A selected CCTV pin starts a URL request whose results feed back into
 * cctvState, and that request is cancelled when the sheet collapses or hides.
 */
package app.blackbox

import app.torravan.ApiContainer
import app.bottomsheet.SheetValue
import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.theme2.NoticeIconMapper
import app.drive.usecase.getTitleForPreferRoute
import drive.viewmodel.DrawableIds
import app.guidance.CctvPlayerUrlFetcher
import app.guidance.RouteLocator
import app.guidance.RouteProgressInfo
import app.guidance.image.GuideImageUtil
import app.guidance.image.ProgressLink
import app.guidance.model.MultiRouteInfo
import app.guide.model.NPTrafficState
import app.guide.model.RoutePriority
import app.map.pin.BannerState
import app.map.pin.MapPin
import app.navi.settings2.NaviSettingRepository
import app.navi.settings4.NaviSettingManager
import app.navigation.model.BottomInfo
import app.navigation.model.RouteLink
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import app.plugin.model.UserDriveTheme
import app.poi.model.CctvUrl
import app.progress.BottomProgressState
import app.progress.BottomProgressUIModel
import app.progress.SafetyBottomUIModel
import app.res.theme.RequestResult
import app.route2.NpRoute
import app.route2.RouteSummary
import app.theme.ThemeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlin.reflect.KClass

class DriveBottomSheetViewModel(
    private val viewModelScope: CoroutineScope,
    private val cctvPlayerUrlUseCase: CctvPlayerUrlFetcher,
    private val locationOnRouteUseCase: RouteLocator,
    internal val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
    private val naviSettingRepository: NaviSettingRepository,
    private val pluginContext: ApiContainer,
) : GuideBaseViewModel() {

    /* ---------- fields ---------- */

    private var type: DriveUIModel.Type2? = null

    /**
     * Pairs the CCTV infoId being fetched with the job that collects its URL results. selectIcon
     * uses it to skip a repeat request for the same CCTV, and errorCCTV and
     * setCurrentBottomSheetValue use it to cancel the job.
     */
    internal var pendingCctvRequest: Pair<String, Job?>? = null
    /**
     * Holds the last value passed to setCurrentBottomSheetValue, starting at Gone.
     * collapseIfExpand and the delayed coach-mark check read it, so a sheet state that is never
     * reported leaves them working from Gone.
     */
    private var bottomSheetValue: SheetValue = SheetValue.Gone
    /**
     * A per-instance copy of the persisted flag, read once at construction. fetchBottom sets both
     * this copy and the repository value, so the coach mark is scheduled at most once per
     * instance.
     */
    private var shownBottomCoachMark = settingBridge.shownBottomCoachMark

    /**
     * Each flow below is one input to `data`. Writing any of them rebuilds the whole bottom model.
     */
    private val themeState = MutableStateFlow<ThemeType?>(null)
    private val selectedIcon = MutableStateFlow<MapPin?>(null)

    /**
     * Null before any CCTV is selected. It becomes Loading on collapse or hide, Empty on
     * errorCCTV, and otherwise holds whatever the CCTV request flow emits.
     */
    internal val cctvState = MutableStateFlow<RequestResult<CctvUrl>?>(null)
    private val npBottom = MutableStateFlow<BottomInfo?>(null)
    private val npProgress = MutableStateFlow<RouteProgressInfo?>(null)
    private val guideLocation = MutableStateFlow<GuideLocation?>(null)
    /**
     * Feeds both `data` and `safetyData`. The init coroutine and fetchNew both write it, and the
     * later write wins.
     */
    private val isNew = MutableStateFlow(false)

    /* ---------- state ---------- */

    @Suppress("UNCHECKED_CAST")
    val data: StateFlow<BottomProgressState> =
        combine(
            selectedIcon,
            npBottom,
            npProgress,
            guideLocation,
            cctvState,
            themeState,
            isNew
        ) { values ->
            buildDriveData(
                selectedIconModel = values[0] as MapPin?,
                npBottom = values[1] as BottomInfo?,
                npProgress = values[2] as RouteProgressInfo?,
                guideLocation = values[3] as GuideLocation?,
                cctvState = values[4] as RequestResult<CctvUrl>?,
                theme = values[5] as ThemeType?,
                isNew = values[6] as Boolean,
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = BottomProgressState.Empty
        )
    /**
     * Depends only on isNew, so it updates without waiting for location, bottom info or progress,
     * which `data` needs before it leaves Empty.
     */
    val safetyData: StateFlow<SafetyBottomUIModel> = isNew
        .map {
            SafetyBottomUIModel(isNew = it)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = SafetyBottomUIModel(false)
        )


    /* ---------- event ---------- */

    sealed class BottomScreenEvent {
        data object ExpandBottomScreen : BottomScreenEvent()
        data object CollapseBottomScreen : BottomScreenEvent()
        data object GoneBottomScreen : BottomScreenEvent()
        data object ShowCoachMark : BottomScreenEvent()
    }

    /**
     * Created with no replay and no buffer. emit suspends until current collectors receive the
     * event, and an event emitted while nothing collects is dropped.
     */
    private val eventFlow = MutableSharedFlow<BottomScreenEvent>()
    val event = eventFlow.asSharedFlow()

    /**
     * Its request(infoId) flow is collected in selectIcon, and each emitted result is written to
     * cctvState.
     */
    internal val cctvRequester = CctvPlayerUrlFlow(cctvPlayerUrlUseCase)

    /**
     * If the theme list comes back null, or it has no JORDY entry with OK status, isNew becomes
     * false.
     */
    init {
        // 조르디 테마를 아직 방문하지 않았고 사용 가능하면 new 표시
        viewModelScope.launch {
            val themes = pluginContext.userApi.specialDriveThemeAvailable(false)
            isNew.value = !settingBridge.visitedJordiTheme &&
                    themes?.firstOrNull { it.code == UserDriveTheme.DriveCode.JORDY }?.status == UserDriveTheme.DriveStatus.OK
        }
    }

    /* ---------- methods ---------- */

    internal suspend fun buildDriveData(
        selectedIconModel: MapPin?,
        npBottom: BottomInfo?,
        npProgress: RouteProgressInfo?,
        guideLocation: GuideLocation?,
        cctvState: RequestResult<CctvUrl>?,
        theme: ThemeType?,
        isNew: Boolean,
    ) = withContext(Dispatchers.Default) {
        // The first four checks return Empty, which hides everything, unless location, bottom
        // info, a snapped position and the current trip all exist. Without progress info, only the
        // estimate part is shown.
        val gd = guideLocation ?: return@withContext BottomProgressState.Empty
        val bottom = npBottom ?: return@withContext BottomProgressState.Empty
        val loc = gd.location ?: return@withContext BottomProgressState.Empty
        val npResponse = sdkRepository.trip ?: return@withContext BottomProgressState.Empty

        val useCase = npProgress ?: return@withContext BottomProgressState.Data(bottom, null, isNew)

        val bottomInfoUIModel = useCase.let { info ->
            BottomProgressUIModel(
                totalDistance = info.totalDistance,
                progressLinks = info.routeLinkList.map {
                    // Each link's distance is converted to a display distance relative to the
                    // car's position on the trip.
                    ProgressLink(it, GuideImageUtil.getDisplayDistFromS(loc, npResponse, it.startDistanceFromS))
                },
                carIcon = MapPin.CarPin(
                    id = "car",
                    trip = npResponse,
                    npLocation = loc,
                    displayDistFromS = GuideImageUtil.getDisplayDistFromS(loc, npResponse, loc),
                    isSelected = selectedIconModel?.id == "car",
                    iconRes = getThemePinImage(theme)
                ),
                icons = mutableListOf<MapPin>().apply {
                    // The sequence is lazy, so pins are mapped and filtered only until 8 unpassed
                    // CCTVs are found. Passed ones never count toward the 8.
                    val cctvPins = info.cctvList.asSequence().map { cctv ->
                        val id = makeIconId(cctv.aroundInfo.location, MapPin.CctvPin::class)
                        // makeIconId gives a pin the same id on every rebuild while its location
                        // and class stay the same. That is how isSelected carries over when the
                        // model is rebuilt.
                        MapPin.CctvPin(
                            id = id,
                            trip = npResponse,
                            cctv = cctv,
                            displayDistFromS = GuideImageUtil.getDisplayDistFromS(loc, npResponse, cctv.aroundInfo.location),
                            isSelected = selectedIconModel?.id == id,
                        )
                    }.filter { !it.isPassed(loc) }
                        .take(8)
                        .toList()
                    // Icons are added in this order: CCTV pins, then road events, then via points.
                    addAll(cctvPins)

                    // Road events follow the same rule as CCTVs: drop passed ones and keep at most
                    // 8.
                    val yugoPins = info.yugoList.asSequence().map { yugo ->
                        val id = makeIconId(yugo.location, MapPin.RoadEventPin::class)
                        MapPin.RoadEventPin(
                            id = id,
                            trip = npResponse,
                            yugo,
                            GuideImageUtil.getDisplayDistFromS(loc, npResponse, yugo.location),
                            selectedIconModel?.id == id,
                            with(NoticeIconMapper) { yugo.code.toProgressPinImg() }
                        )
                    }.filter { !it.isPassed(loc) }
                        .take(8)
                        .toList()
                    addAll(yugoPins)

                    // Passed via points are filtered out before indexing. So `order` counts only
                    // the vias still ahead; for example, if the first of three vias is passed, the
                    // remaining two get orders 0 and 1.
                    val viaPins = info.viaList.asSequence().filter {
                        !GuideImageUtil.isPassed(loc, npResponse, it.first)
                    }.mapIndexed { index, via ->
                        val (item, nppoi, address, name) = via
                        val id = makeIconId(item, MapPin.ViaPin::class)
                        MapPin.ViaPin(
                            id = id,
                            trip = npResponse,
                            npLocation = item,
                            displayDistFromS = GuideImageUtil.getDisplayDistFromS(loc, npResponse, item),
                            name = name ?: "",
                            address = address ?: "주소 정보 없음",
                            isSelected = selectedIconModel?.id == id,
                            order = index,
                            nppoi = nppoi,
                        )
                    }.toList().reversed()
                    // The vias were reversed after indexing, so they are added last-first, but
                    // each keeps the order number it had before reversing.
                    addAll(viaPins)
                },
                detail = info.run {
                    // Choosing the banner: a selected non-car pin comes first. Next, an
                    // alternative-route comparison is used if multi-route info, secondary links
                    // and a secondary location all exist. Otherwise the plain traffic-jam banner
                    // is shown.
                    if (selectedIconModel?.id != null && selectedIconModel.id != "car") {
                        buildSelectedIconItem(
                            selectedIcon = selectedIconModel,
                            curLocation = loc,
                            cctvState = cctvState,
                            progress = useCase,
                        )
                    } else if (multiRouteInfo != null && routeLinkSecondaryList.isNotEmpty() && guideLocation.locationSecondary != null) {
                        val multiRoute = multiRouteInfo!!
                        // All three flags are true when the gap is zero or positive. If every gap
                        // is non-negative, the alternative wins on nothing, so the plain banner is
                        // shown instead of a comparison.
                        val isTimeNegative = multiRoute.timeGap >= 0
                        val isDistanceNegative = multiRoute.distGap >= 0
                        val isCostNegative = multiRoute.costGap >= 0

                        if (isTimeNegative && isDistanceNegative && isCostNegative) {
                            BannerState.TrafficZamState.TrafficZamEmpty(
                                trafficZamInfo = loc.findTrafficJam(redTrafficRouteLinks),
                                message = curRoute.getPreferRouteBadge()
                            )
                        } else {
                            val cur = info.curRoute
                            val alt = info.multiRoute!!

                            // The title decides which gap the banner headlines, and
                            // buildCompareItems drops that gap from the item list.
                            val type: BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType = compareRouteTitle(cur, alt, multiRoute)
                            val timeGap = multiRoute.timeGap
                            val distGap = multiRoute.distGap
                            val costGap = multiRoute.costGap
                            // The jam search uses the primary location with the primary red links,
                            // as in the other branches.
                            val trafficJam = loc.findTrafficJam(redTrafficRouteLinks)
                            val badge = cur.getPreferRouteBadgeOrNone()
                            val items = buildCompareItems(type, timeGap, distGap, costGap)
                            BannerState.TrafficZamState.TrafficZamMultiRoute(
                                title = type,
                                timeGap = timeGap,
                                distGap = distGap,
                                costGap = costGap,
                                trafficZamInfo = trafficJam,
                                targetPos = multiRoute.fromSecondary.pos,
                                message = badge,
                                content = items,
                                fromRoute = cur,
                                multiRoute = alt,
                            )
                        }
                    } else {
                        // Used when nothing non-car is selected and no alternative route applies.
                        BannerState.TrafficZamState.TrafficZamEmpty(
                            trafficZamInfo = loc.findTrafficJam(redTrafficRouteLinks),
                            message = curRoute.getPreferRouteBadge()
                        )
                    }
                }
            )
        }

        // Returned when every input is present: the bottom estimate, the full progress model and
        // the new flag.
        BottomProgressState.Data(
            estimateData = bottom,
            progressModel = bottomInfoUIModel,
            isNew = isNew
        )
    }

    /**
     * Turns the selected pin into its detail banner. Every branch compares positions by distFromS
     * along the route, so a larger distFromS means farther along.
     */
    internal fun buildSelectedIconItem(
        selectedIcon: MapPin?,
        curLocation: NPLocation,
        cctvState: RequestResult<CctvUrl>?,
        progress: RouteProgressInfo,
    ): BannerState {
        return when (selectedIcon) {
            // A null or car selection gets the traffic banner. It reads red links from the current
            // npProgress flow value, not from the `progress` argument.
            null,
            is MapPin.CarPin -> BannerState.TrafficZamState.TrafficZamEmpty(
                trafficZamInfo = curLocation.findTrafficJam(npProgress.value?.redTrafficRouteLinks),
                message = progress.curRoute.getPreferRouteBadge()
            )

            is MapPin.ViaPin -> {
                // Remaining distance is the via's distFromS minus the car's. For example, 12000
                // minus 9500 gives 2500.
                BannerState.NearbyPointState.NearbyPointContent(
                    npLocation = selectedIcon.npLocation,
                    name = selectedIcon.name,
                    order = selectedIcon.order,
                    remainTime = curLocation.timeToLocation(selectedIcon.npLocation),
                    remainDistance = selectedIcon.npLocation.distFromS - curLocation.distFromS,
                    address = selectedIcon.address,
                    nppoi = selectedIcon.nppoi
                )
            }

            is MapPin.CctvPin -> when {
                // Passed is checked before any request state, so a CCTV behind the car always
                // shows as passed. It keeps the URL type only when the state is a Failure.
                curLocation.distFromS > selectedIcon.npLocation.distFromS -> {
                    BannerState.CctvBannerState.CctvPassed(
                        cctv = selectedIcon.cctv,
                        type = (cctvState as? RequestResult.Failure)?.data?.type ?: CctvUrl.CctvUrlType.NONE
                    )
                }

                // Empty is what errorCCTV stores, so a failed load shows the error banner with
                // type NONE.
                cctvState is RequestResult.Empty -> {
                    BannerState.CctvBannerState.CctvError(
                        cctv = selectedIcon.cctv,
                        type = CctvUrl.CctvUrlType.NONE
                    )
                }

                // Here a Failure result carries the URL data. A non-null url gives the content
                // banner, and a null url gives the error banner with that result's type.
                cctvState is RequestResult.Failure -> {
                    cctvState.data.url?.let { url ->
                        BannerState.CctvBannerState.CctvContent(
                            cctv = selectedIcon.cctv,
                            url = url,
                            type = cctvState.data.type
                        )
                    } ?: BannerState.CctvBannerState.CctvError(
                        cctv = selectedIcon.cctv,
                        type = cctvState.data.type
                    )
                }

                else -> BannerState.CctvBannerState.CctvLoading(
                    cctv = selectedIcon.cctv,
                )
            }

            is MapPin.RoadEventPin -> {
                // Being exactly at the event's position still counts as ahead, so the distance
                // shown is 0.
                val yugo = selectedIcon.roadEvent
                val location = curLocation
                // The "ahead" test uses <=, unlike the CCTV test, which treats only a strictly
                // greater position as passed.
                if (location.distFromS <= selectedIcon.npLocation.distFromS) {
                    BannerState.YugoState.YugoEventContent(
                        yugoEvent = yugo,
                        distance = selectedIcon.npLocation.distFromS - location.distFromS
                    )
                } else {
                    BannerState.YugoState.YugoEventPassed(
                        yugoEvent = yugo
                    )
                }
            }
        }
    }

    /**
     * Finds the first red link that starts at least 1000 ahead of the car and is at least 1000
     * long. A link starts at endDistanceFromS minus distance. For example, with the car at 2000
     * and a link ending at 5000 with length 1500, the link starts at 3500 and is 1500 ahead, so it
     * qualifies with distFromCur 1500.
     */
    internal fun NPLocation?.findTrafficJam(redTrafficRouteLinks: List<RouteLink>?): BannerState.TrafficZamState.TrafficZamSection? {
        // Returns null for a null location, or for null or empty links, or when no link qualifies.
        if (this == null) return null
        return redTrafficRouteLinks?.takeIf { it.isNotEmpty() }
            ?.firstOrNull { item ->
                item.traffic == NPTrafficState.NPTrafficStateRed &&
                        item.endDistanceFromS - item.distance - distFromS >= 1000 &&
                        item.distance >= 1000
            }?.let { item ->
                BannerState.TrafficZamState.TrafficZamSection(
                    distFromCur = item.endDistanceFromS - item.distance - distFromS,
                    name = item.findRouteLinkName(),
                    trafficDistance = item.distance
                )
            }
    }


    /**
     * Returns the first non-empty node name among the link's infos, or null if every name is
     * empty.
     */
    private fun RouteLink.findRouteLinkName(): String? {
        val relevantInfo = routeLinkInfos.find { it.nodeName.isNotEmpty() }
        return relevantInfo?.nodeName
    }

    /**
     * Builds an id as "x_y_ClassName". For example, position (10, 20) with CctvPin gives
     * "10_20_CctvPin". Two pins of the same class at the same position get the same id, so
     * selecting one also marks the other as selected.
     */
    internal fun makeIconId(npLocation: NPLocation, clazz: KClass<out MapPin>) =
        StringBuilder()
            .append(npLocation.pos.x)
            .append("_")
            .append(npLocation.pos.y)
            .append("_")
            .append(clazz.simpleName)
            .toString()


    /**
     * Maps only the sign of a gap: positive is Increase, negative is Decrease, zero is Equality.
     */
    private fun Int.toGapStatus(): BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem.GapTrend = when {
        this > 0 -> BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem.GapTrend.Increase
        this < 0 -> BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem.GapTrend.Decrease
        else -> BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem.GapTrend.Equality
    }

    // ---- helpers ----
    internal fun NpRoute.getPreferRouteBadge() =
        when {
            // A preferred route gets FREQUENT_FOR_PREFER when its title is the frequent-route
            // title, and BEFORE_FOR_PREFER otherwise. Any other priority gets DEFAULT.
            this.priority == RoutePriority.RoutePriorityPrefer -> {
                (getTitleForPreferRoute(this))
                    .takeIf { it == RouteSummary.RouteTitle.FrequentRouteTitle }
                    ?.let { BannerState.TrafficZamState.TrafficZamMessage.FREQUENT_FOR_PREFER }
                    ?: BannerState.TrafficZamState.TrafficZamMessage.BEFORE_FOR_PREFER
            }

            else -> BannerState.TrafficZamState.TrafficZamMessage.DEFAULT
        }

    /**
     * Matches getPreferRouteBadge, except that non-preferred routes get NONE instead of DEFAULT.
     * This version is used for the comparison banner.
     */
    internal fun NpRoute.getPreferRouteBadgeOrNone() =
        when {
            this.priority == RoutePriority.RoutePriorityPrefer -> {
                getTitleForPreferRoute(this)
                    .takeIf { it == RouteSummary.RouteTitle.FrequentRouteTitle }
                    ?.let { BannerState.TrafficZamState.TrafficZamMessage.FREQUENT_FOR_PREFER }
                    ?: BannerState.TrafficZamState.TrafficZamMessage.BEFORE_FOR_PREFER
            }

            else -> BannerState.TrafficZamState.TrafficZamMessage.NONE
        }

    /** 배너 타입이 강조하는 항목을 제외한 비교 항목 목록 */
    internal fun buildCompareItems(
        type: BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType,
        timeGap: Int,
        distGap: Int,
        costGap: Int,
    ): List<BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem> {
        // Items keep a fixed order: time, distance, cost. A FASTER title drops time, SHORTER drops
        // distance and CHEAPER drops cost. Every other type keeps all three.
        return buildList {
            if (type != BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.MULTI_ROUTE_FASTER)
                add(BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem(
                BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem.GapKind.Time,
                timeGap.toGapStatus()
            )
            )
            if (type != BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.MULTI_ROUTE_SHORTER)
                add(BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem(
                BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem.GapKind.Dist,
                distGap.toGapStatus()
            )
            )
            if (type != BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.MULTI_ROUTE_CHEAPER)
                add(BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem(
                BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteItem.GapKind.Cost,
                costGap.toGapStatus()
            ))
        }
    }


    /**
     * A swap between preferred and recommended routes is checked first and wins regardless of the
     * gaps. When the priorities are the same or any other pair, the gaps decide.
     */
    internal fun compareRouteTitle(cur: NpRoute, alt: NpRoute, multiRouteInfo: MultiRouteInfo): BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType {
        return when {
            cur.priority == RoutePriority.RoutePriorityPrefer && alt.priority == RoutePriority.RoutePriorityRecommend ->
                BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.RECOMMEND_PREFER

            cur.priority == RoutePriority.RoutePriorityRecommend && alt.priority == RoutePriority.RoutePriorityPrefer -> {
                (getTitleForPreferRoute(alt))
                    .takeIf { it == RouteSummary.RouteTitle.FrequentRouteTitle }
                    ?.let { BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.FREQUENT_PREFER }
                    ?: BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.BEFORE_PREFER
            }

            else -> {
                // Negative gaps mean the alternative is lower on that measure, and each threshold
                // is inclusive.
                val timeGap = multiRouteInfo.timeGap
                val distGap = multiRouteInfo.distGap
                val costGap = multiRouteInfo.costGap
                when {
                    // Time is checked first, then distance, then cost. For example, timeGap -400
                    // with distGap -2000 gives FASTER, while timeGap -299 with distGap -1000 gives
                    // SHORTER.
                    timeGap <= -300 -> BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.MULTI_ROUTE_FASTER
                    distGap <= -1000 -> BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.MULTI_ROUTE_SHORTER
                    costGap <= -1000 -> BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.MULTI_ROUTE_CHEAPER
                    else -> BannerState.TrafficZamState.TrafficZamMultiRoute.MultiRouteType.MULTI_ROUTE_DEFAULT
                }
            }
        }
    }

    /**
     * Character themes get their own car pin. Null or any other theme falls back to pin_mycar.
     */
    internal fun getThemePinImage(themeType: ThemeType?): Int {
        return when (themeType) {
            is ThemeType.Character.Apeach -> DrawableIds.pin_apeach
            is ThemeType.Character.Choonsik -> DrawableIds.pin_choonsik
            is ThemeType.Character.Jordy -> DrawableIds.pin_jordy
            else -> DrawableIds.pin_mycar
        }
    }

    /**
     * Always clears the selection, even when the sheet is not expanded. The collapse event is sent
     * only from Expanded.
     */
    suspend fun collapseIfExpand() {
        selectToDefault()
        if (bottomSheetValue == SheetValue.Expanded) {
            eventFlow.emit(BottomScreenEvent.CollapseBottomScreen)
        }
    }

    /**
     * Stops the running URL collection before storing Empty, so a late result cannot overwrite the
     * error. A selected CCTV then shows CctvError.
     */
    fun errorCCTV() {
        pendingCctvRequest?.second?.cancel()
        pendingCctvRequest = null
        cctvState.value = RequestResult.Empty(Exception("cctv 로드 실패"))
    }

    /**
     * Suspends until collectors receive the event. With no collector, the event is lost.
     */
    suspend fun expand() {
        eventFlow.emit(BottomScreenEvent.ExpandBottomScreen)
    }

    /**
     * The coach mark is scheduled only once: the flag is set and saved before the delay. If the
     * checks after the delay fail, it is not retried.
     */
    fun fetchBottom(newModel: BottomInfo?) {
        npBottom.value = newModel

        if (shownBottomCoachMark.not()
            && (type is DriveUIModel.Type2.Drive)
            && npBottom.value != null
        ) {
            shownBottomCoachMark = true
            naviSettingRepository.shownBottomCoachMark = true
            viewModelScope.launch {
                delay(3000)
                // These conditions are checked again after 3 seconds, because the type, sheet
                // value or bottom info may have changed. The type must be DriveDefault here, which
                // is narrower than the Drive check above.
                if (type is DriveUIModel.Type2.Drive.DriveDefault && bottomSheetValue != SheetValue.Gone && npBottom.value != null) {
                    eventFlow.emit(BottomScreenEvent.ShowCoachMark)
                }
            }
        }

    }

    /**
     * Snaps the incoming location onto the route before using it for the banner and progress.
     */
    suspend fun fetchLocation(data: GuideLocation) {
        val curLoc = data.copy(location = locationOnRouteUseCase(data.location))

        // 선택된 아이콘과 현재 위치의 경로가 다르면 아이콘 위치를 현재 경로 기준으로 갱신한다.
        val selected = selectedIcon.value
        // When the selected pin's stored route differs from the car's current route, the pin is
        // re-located on the current route. If that lookup returns null, its old location is kept.
        if (selected != null && selected.npLocation.knLocation.route != curLoc.location?.knLocation?.route) {
            selectedIcon.update { icon ->
                icon?.updateLocation(locationOnRouteUseCase(selected.npLocation) ?: selected.npLocation)
            }
        }

        // A selected via point that is now behind the car clears the selection and collapses an
        // expanded sheet.
        selectedIcon.value?.let { item ->
            when (item) {
                is MapPin.ViaPin -> {
                    curLoc.location?.let { loc ->
                        val isPassed = loc.distToLocation(item.npLocation) < 0
                        if (isPassed) {
                            collapseIfExpand()
                        }
                    }
                }

                else -> {}
            }
        }

        // The location is published after the selection changes, so the rebuild for this location
        // already sees the cleared or re-located pin.
        guideLocation.value = curLoc
    }

    /**
     * Overrides whatever the init coroutine computed for isNew.
     */
    fun fetchNew(new: Boolean) {
        this.isNew.value = new
    }

    fun fetchProgress(info: RouteProgressInfo?) {
        npProgress.value = info
    }

    fun fetchTheme(theme: ThemeType) {
        themeState.value = theme
    }

    fun getCurrentBottomSheetState() = bottomSheetValue

    /**
     * Tapping a pin that is already selected, or passing null, deselects it. Taps on the car pin
     * are ignored. Any other pin is selected and the sheet is expanded.
     */
    suspend fun selectIcon(iconModel: MapPin?) {
        if (iconModel == null) {
            selectedIcon.value = null
            return
        }

        if (iconModel.isSelected) {
            selectedIcon.value = null
            return
        }

        if (iconModel.id == "car") {
            return
        }

        selectedIcon.value = iconModel

        expand()

        if (iconModel is MapPin.CctvPin) {
            // Reselecting the same CCTV while its request is still pending does not start a new
            // request.
            if (pendingCctvRequest?.first == iconModel.cctv.aroundInfo.infoId) {
                return
            }

            pendingCctvRequest?.second?.cancel()
            pendingCctvRequest = null
            // coroutineScope waits for its children. So for a CCTV pin, this call suspends until
            // the collection job finishes or is cancelled by a later selection, errorCCTV or a
            // sheet collapse.
            coroutineScope {
                val job = launch {
                    cctvRequester.request(iconModel.cctv.aroundInfo.infoId).collectLatest {
                        cctvState.value = it
                    }
                }
                // Recorded while the job runs, so later calls can find and cancel it.
                pendingCctvRequest = iconModel.cctv.aroundInfo.infoId to job
            }
        }
    }

    /**
     * Only clears the selection. Unlike collapseIfExpand, it sends no sheet event.
     */
    fun selectToDefault() {
        selectedIcon.value = null
    }

    /**
     * Collapsing or hiding the sheet stops the CCTV fetch and resets its state to Loading. A CCTV
     * selected later then shows as loading until its first result arrives.
     */
    fun setCurrentBottomSheetValue(driveBottomSheetValue: SheetValue) {
        bottomSheetValue = driveBottomSheetValue
        if (driveBottomSheetValue == SheetValue.Gone || driveBottomSheetValue == SheetValue.Collapsed) {
            pendingCctvRequest?.second?.cancel()
            pendingCctvRequest = null
            cctvState.value = RequestResult.Loading
        }
    }

    override fun setOrientation(isPortrait: Boolean) {
        // no-op
    }

    /**
     * Stored for fetchBottom, which schedules the coach mark only for Drive types.
     */
    override fun setType(type: DriveUIModel.Type2) {
        this.type = type
    }

    companion object {

    }

}
