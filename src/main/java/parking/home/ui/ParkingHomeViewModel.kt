/*
 * Runs the parking home screen: it keeps the state the screen reads (uiState, filterState,
 * parkingPassState, searchState and the sheet and button states) and sends one-shot UiEvents
 * through a SharedFlow for anything the screen must act on, such as navigating, redrawing markers
 * or showing popups. Clicks, filter changes, deep links and pushes either update that state or
 * emit an event. Searches are asked for by emitting UiEvent.Search rather than run here. Fetches
 * run in coroutines started with launch, call Koin-injected repositories and use cases, and write
 * their results into uiState before emitting the matching update event. The onsiteInOutLogs list
 * is shared: each successful nearby fetch replaces it, and car selection and the onsite popup read
 * it.
 */
package parking.home.ui

import androidx.lifecycle.Lifecycle
import app.common2.Result2
import app.parking.filter.BookingState
import app.parking.filter.ParkingStateBase
import app.parking.tracking.ParkingEventTracker
import car.CarInfo
import car.SelectedCarInfo
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import parking.log.ParkingLogRepository
import parking3.InOutLog
import parking3.ParkingLot
import parking3.PassUserInfo
import app.bootstrap.AppHolder
import date.DateFormatter
import app.parking.deeplink.DeepLink
import app.parking.filter.ParkingSelection
import map.layer2.MapPlaceItem
import parking.map.ParkingLotLocalMarker
import parking.map.ParkingLotMarker
import org.threeten.bp.ZonedDateTime
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import parking3.NearGarriVexItem
import parking3.ParkingLot.SeasonItem
import parking3.GarriVexWaiting
import parking4.ParkingPush
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.parking.tracking2.ApiResultHandler
import app.util2.CoordinateConverter
import app.parking.filter.FilterOption
import app.parking.filter.LocalParkingResult
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.RecommendResult
import app.parking.filter.TicketSuggestState
import parking.log.ParkingLogger
import app.parking11.CreatePickRequest
import app.navigation2.NaviVerticalStringIds
import app.parking7.ParkingRequestUseCase
import app.parking7.CarListFetcher
import app.parking7.GarriVexRepository
import app.parking7.InOutLogsUseCase
import app.parking7.ParkingLotSearchUseCase
import app.parking.filter.PassType
import app.mapping3.toDomain
import lorverio.ParkingPassApi
import map.model.MapCameraState
import org.koin.core.component.inject as injectComponent
import parking4.PushType
import org.koin.java.KoinJavaComponent.inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.parking.filter.FilterState2
import app.parking.filter.ParkingSearchState
import banner.BannerItems
import parking3.ParkingLotLocal
import vertical.common.compose.BottomSheetState
import vertical.common.compose.CommonBottomSheetValue
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.SnackbarHostState
import app.parking.filter.ExpandState
import app.parking.filter.MapState
import vertical.common.compose.ScaffoldState
import java.util.Date

/**
 * [deepLink] and [errorMessage] come from the screen's Koin parameters (parametersOf(deepLink, message)).
 */
class ParkingHomeViewModel(
  var deepLink: DeepLink? = null,
  var errorMessage: String? = null,
) : ParkingBaseViewModel() {

  // ------------------------------ state read by the home screen ---------------------------------

  val uiState = MutableStateFlow(ParkingHomeUiState.none())
  /**
   * FilterState2 comes in three shapes (None, FilterWithLocation, Filter), and each carries a
   * .filter that every search reads. changeFilter keeps the outer shape and swaps only that inner
   * filter.
   */
  val filterState = MutableStateFlow<FilterState2>(FilterState2.None())
  /**
   * Starts as LoadingState until fetchPassUserInfo's handlers set RegisterState, PassInfoState or
   * ManageState. clickMyParkingParkingPass and clickMyParkingCarInfo branch on that value.
   */
  val parkingPassState = MutableStateFlow<BookingState>(BookingState.LoadingState)
  /**
   * Holds the search-bar keyword. updateSearchState writes it and StateUpdater rewrites it through
   * copy.
   */
  val searchState = MutableStateFlow(ParkingSearchState())

  /**
   * With no replay, an event emitted while nothing collects is lost. The buffer of 64 lets tryEmit
   * succeed without suspending while up to 64 events wait for a slow collector.
   */
  private val _uiEventState = MutableSharedFlow<UiEvent>(extraBufferCapacity = 64)
  /**
   * Read-only view of the event stream for the screen. Only updateUiEvent emits into it.
   */
  val uiEventState: SharedFlow<UiEvent> = _uiEventState.asSharedFlow()

  /**
   * tryEmit does not suspend, so any non-suspending caller can use it. Its Boolean result is
   * ignored, so once 64 events are pending the next one is dropped.
   */
  fun updateUiEvent(event: UiEvent) {
    _uiEventState.tryEmit(event)
  }

  /**
   * Lets the screen send events into the same stream the ViewModel uses.
   */
  fun onEvent(event: UiEvent) = updateUiEvent(event)

  /**
   * A null keyword is written as is, so it clears the keyword rather than keeping the old one.
   */
  fun updateSearchState(keyword: String?) {
    searchState.update { it.copy(searchKeyword = keyword) }
  }

  /**
   * Compose scaffold state of the price-item sheet, starting hidden. isBottomSheetAnimating reads
   * its progress when the sheet type is SheetTypeExpanded.
   */
  val sheetStatePriceItem = ScaffoldState(
    DrawerState(DrawerValue.Closed),
    BottomSheetState(CommonBottomSheetValue.Hide),
    SnackbarHostState()
  )
  /**
   * Compose scaffold state of the my-parking sheet, starting hidden. isBottomSheetAnimating reads
   * its progress when the sheet type is Closed.
   */
  val sheetStateMyParking = ScaffoldState(
    DrawerState(DrawerValue.Closed),
    BottomSheetState(CommonBottomSheetValue.Hide),
    SnackbarHostState()
  )

  /** The season-ticket button: loading while its list loads, failed when that fails. */
  val seasonBtnState = MutableStateFlow<MapState>(MapState.Idle)

  /** The season-ticket bills button, expanded with the count of bills to pay. */
  val seasonBillsBtnState = MutableStateFlow<ExpandState>(ExpandState.Hidden)

  /**
   * The last event passed to setLifecycleEvent. LifecycleAwareFlow forwards a push only while this
   * event's targetState is RESUMED, which holds after ON_RESUME and not after ON_PAUSE (target
   * STARTED).
   */
  var lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE
  /** True until the first [initialize] has handled the deep link (or applied the filter). */
  var initialized: Boolean = true

  /**
   * The var lifecycleEvent already generates a JVM setter setLifecycleEvent(Lifecycle.Event).
   * Without the rename, this function would have the same JVM signature and the two would clash.
   */
  @JvmName("setLifecycleEventFn")
  fun setLifecycleEvent(event: Lifecycle.Event) {
    // Run in a coroutine because LifecycleEventLambda may wait 100 ms before emitting OnResume.
    launch { LifecycleEventLambda(this@ParkingHomeViewModel, event).invoke() }
  }

  /**
   * Only sheetType changes. Every other part of uiState is copied unchanged.
   */
  fun setSheetType(sheetType: ParkingStateBase) {
    uiState.update { it.copy(sheetType = sheetType) }
  }

  /** Closes the red banner that suggests a ticket request. */
  fun closeRedZone() {
    uiState.update { it.copy(ticketSuggest = TicketSuggestState.Hidden) }
  }

  /**
   * Applies only while searchFilter is a FilterScreenState. In any other case the update lambda
   * returns the same state and the flow emits nothing new.
   */
  fun updateDetailOptionFilterState(isOpen: Boolean) {
    uiState.update { state ->
      val screen = state.searchFilter as? FilterOption.FilterScreenState ?: return@update state
      state.copy(searchFilter = screen.copy(filter = screen.filter.copy(isFoldDetailOptionFilter = isOpen)))
    }
  }

  /** Shows or hides the badge of the parking-pass button. */
  fun showParkingPassError(show: Boolean, forRegister: Boolean = false) {
    // Does nothing when the filter is not a FilterScreenState or when the pass button has no
    // badge. Otherwise only the badge's isShow flag changes.
    uiState.update { state ->
      val screen = state.searchFilter as? FilterOption.FilterScreenState ?: return@update state
      val badge = screen.passButton.badge ?: return@update state
      state.copy(searchFilter = screen.copy(passButton = screen.passButton.copy(badge = badge.copy(isShow = show))))
    }
  }

  /** An open sheet closes first; with none open, the screen finishes. */
  fun handleBackPressed() {
    // Any sheet type under ParkingStateBase.Opened collapses first, so a second back press is
    // needed before finish() runs.
    if (uiState.value.sheetType is ParkingStateBase.Opened) {
      setSheetType(ParkingStateBase.SheetTypeCollapsed)
    } else {
      finish()
    }
  }

  // ------------------------------ calls, selection and clicks -----------------------------------

  private val parkingRepository: ParkingPassApi by injectComponent()
  /**
   * Resolved lazily from Koin on first access, like the other use cases below. The nested helper
   * classes reach this one and passUserInfoUseCase through the ViewModel.
   */
  val garriVexRepository: GarriVexRepository by injectComponent()
  val passUserInfoUseCase: CarListFetcher by injectComponent()
  /**
   * Both searchNearby and fetchInOutLogCount use it, and both replace onsiteInOutLogs on success.
   */
  private val inOutLogsUseCase: InOutLogsUseCase by injectComponent()
  private val parkingLotSearchUseCase: ParkingLotSearchUseCase by injectComponent()

  /** The in/out logs of the user's cars at the current place, refreshed by each nearby fetch. */
  val onsiteInOutLogs = mutableListOf<InOutLog>()

  /**
   * Kept equal to uiState.parkingLot by updateParkingLot and clickMarker, which write both.
   * ApplyParkingLotSelection reads it to find the lot a waiting was made for.
   */
  val selectedMarkerState = MutableStateFlow<ParkingSelection>(ParkingSelection.NoSelection)

  /** The season-ticket button (the same state as [seasonBtnState]). */
  val seasonManageState: MutableStateFlow<MapState>
    get() = seasonBtnState

  /** The number of season-ticket bills to pay and the token of the first, from the last bills fetch. */
  var seasonBillsPage: Int = 0
  /**
   * clickGarriVexPaymentBtn does nothing while this is null.
   */
  var garriVexBillId: String? = null

  /** The map camera where the map last came to rest. */
  var lastCameraState: MapCameraState? = null

  /**
   * Sets the same flow that seasonManageState returns.
   */
  fun updateSeasonManageState(state: MapState) {
    seasonBtnState.value = state
  }

  /**
   * Writes the bills-button state (seasonBillsBtnState), not a list state.
   */
  fun setLocalListExpandState(state: ExpandState) {
    seasonBillsBtnState.value = state
  }

  /** Shows the season-ticket button again after a new search. */
  fun expandSeasonManageButton() {
    // A check still in progress (Loading) is left alone so its result is not overwritten. Any
    // other state, such as a failure, goes back to Idle.
    if (seasonBtnState.value != MapState.Loading) seasonBtnState.value = MapState.Idle
  }

  /** Shows the bills button again, with its count, when there are bills to pay. */
  fun expandSeasonBillsButton() {
    // A count of 0 leaves the button as it is. A count of 3, for example, sets Expanded(3).
    if (seasonBillsPage > 0) seasonBillsBtnState.value = ExpandState.Expanded(seasonBillsPage)
  }

  fun onCameraIdle(cameraState: MapCameraState) {
    lastCameraState = cameraState
  }

  /** Searches again around [katec] (the map centre when null), with [keyword] shown in the search bar. */
  fun fetchParkingLotWithCenterMarker(katec: KatecPoint?, keyword: String?) {
    // Nothing is fetched here. The Search event carries the point and keyword, and the screen's
    // collector of uiEventState acts on it.
    updateUiEvent(UiEvent.Search(katec = katec, keyword = keyword))
  }

  /**
   * For None and FilterWithLocation only the inner filter is replaced, so a location search keeps
   * its dest and keyword. A plain Filter state is replaced by the new filter outright.
   */
  private fun changeFilter(filter: FilterState2.Filter, needFetch: Boolean) {
    filterState.update {
      when (it) {
        is FilterState2.None -> it.copy(filter = filter)
        is FilterState2.FilterWithLocation -> it.copy(filter = filter)
        is FilterState2.Filter -> filter
      }
    }
    // Searches around the map centre with no keyword, with the filter just written.
    if (needFetch) fetchParkingLotWithCenterMarker(null, null)
  }

  fun updateTypeFilter(type: PassType) {
    val filter = filterState.value.filter
    // getToggledTypeOptions flips the given type in typeList, and the search runs again right
    // away.
    changeFilter(filter.copy(typeList = filter.getToggledTypeOptions(type)), needFetch = true)
  }

  /**
   * With no arguments this keeps every part of the filter and only searches again.
   */
  fun updateFilterState(
    optionList: List<FilterState2.Filter.ParkingOptionItem> = filterState.value.filter.optionList,
    needFetch: Boolean = true,
    selectedDateTime: ZonedDateTime? = null,
    sort: FilterState2.Filter.ParkingSortItem? = null,
  ) {
    val filter = filterState.value.filter
    // A null date or sort means keep the current one, so this call cannot clear a chosen date back
    // to null.
    changeFilter(filter.copy(optionList = optionList, date = selectedDateTime ?: filter.date, sort = sort ?: filter.sort), needFetch)
  }

  /** Searches again around the map centre with the current filter. */
  fun refresh() {
    fetchParkingLotWithCenterMarker(null, null)
  }

  /** The recommended lots around [geoPoint] for the current filter, shown in the sheet and on the map. */
  fun fetchRecommendList(geoPoint: GeoPoint) {
    launch {
      val filter = filterState.value.filter
      // Set before the request so the sheet shows loading while it runs.
      uiState.update { it.copy(recommend = RecommendResult.Loading) }
      val lots = fetchRecommendParkingLots(
        currentGpsPoint = AppHolder.delegate.location.currentGpsPoint(),
        geoPoint = geoPoint,
        date = if (filter.isGarriVex()) null else {
          // Non-GarriVex filters send the chosen date, or now, as a UTC timestamp with
          // milliseconds. For example, 09:30 in a +09:00 zone is sent as T00:30:00.000Z.
          val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA)
          format.timeZone = TimeZone.getTimeZone("UTC")
          format.format(DateFormatter.toDate(filter.date ?: ZonedDateTime.now()))
        },
        payType = filter.toFilteringStr(),
        sortType = filter.sort.toSelectedOption()?.type?.name,
        startHour = null,
        startMinute = null,
      )
      // An empty list, which includes a failed fetch, becomes Empty.
      uiState.update { it.copy(recommend = if (lots.isEmpty()) RecommendResult.Empty else RecommendResult.Success(lots)) }
      // Emitted even for an empty list, so the map can redraw with no lots. moveToCameraFit asks
      // the camera to fit the returned lots.
      updateUiEvent(UiEvent.UpdateParkingLots(lots, filter, moveToCameraFit = true))
    }
  }

  /** Clears the local (non-partner) lots, as for season-ticket searches. */
  fun clearLocalList() {
    // Clears both the sheet's local result and, through the event, the local markers on the map.
    uiState.update { it.copy(local = LocalParkingResult.Empty) }
    updateUiEvent(UiEvent.UpdateLocalParkingLots(emptyList()))
  }

  /** Refreshes the pass state of the selected car (registration, pass or payment warning). */
  suspend fun fetchPassUserInfo(closeSheet: Boolean = false) {
    val carManager = AppHolder.delegate.carInfo
    // With no selected car, parkingPassState keeps its current value (LoadingState at first) and
    // no handler runs.
    val selectedCar = carManager.getSelectedCarInfo() ?: return
    // A failure that is not a VerticalApiException is wrapped in UnexpectedException, with an
    // empty message when the throwable has none. PassErrorHandlerLambda then falls back to the
    // register state.
    when (val result = passUserInfoUseCase()) {
      is Result2.Success -> ParkingPassSyncLambda(carManager.getCarInfoList(), this, closeSheet, selectedCar).invoke(result.result)
      is Result2.Error -> PassErrorHandlerLambda(this, closeSheet, selectedCar).invoke(
        result.throwable as? VerticalApiException ?: VerticalApiException.UnexpectedException(result.throwable, result.throwable.message ?: ""))
    }
  }

  /** Set once a push was handled: the home page view is then sent without the deep link's ref. */
  var _pushHandled: Boolean = false

  /** Searches with [state]'s filter around its point (the map centre when null), with its keyword. */
  fun applyFilter(state: FilterState2.FilterWithLocation) {
    // The whole state becomes FilterWithLocation, so later filter changes keep this dest and
    // keyword (see changeFilter).
    filterState.value = state
    fetchParkingLotWithCenterMarker(state.dest, state.keyword)
  }

  /** Opens what the home's deep link points at; false when it leaves the home to its filter search. */
  fun handleDeepLink(link: DeepLink?): Boolean {
    // The ref is read from the link before the branch and passed on by the detail, package,
    // waiting-list and bills events.
    val ref = link?.ref
    val filter = filterState.value.filter
    when (link) {
      is DeepLink.DeepDestinationLink -> {
        val lat = link.destLat
        val lng = link.destLng
        // A point is built only when both coordinates are present. Otherwise dest stays null and
        // the search uses the map centre.
        val dest = if (lat != null && lng != null) CoordinateConverter.toKatec(GeoPoint(lat, lng)) else null
        // A link that names a type toggles that type in the current filter's typeList. A missing
        // destName becomes an empty keyword.
        applyFilter(FilterState2.FilterWithLocation(dest, link.destName ?: "",
          link.type?.let { filter.copy(typeList = filter.getToggledTypeOptions(it)) } ?: filter))
      }
      is DeepLink.DeepDestinationNameLink -> applyFilter(FilterState2.FilterWithLocation(null, link.destName,
        link.type?.let { filter.copy(typeList = filter.getToggledTypeOptions(it)) } ?: filter))
      is DeepLink.DeepParkingLotLink -> updateUiEvent(UiEvent.GoToPoiDetail(link.id ?: return false, isFromDeeplink = true, ref = ref))
      is DeepLink.DeepPlaceLink -> updateUiEvent(UiEvent.GoToPoiDetail(link.id, isFromDeeplink = true, ref = ref))
      is DeepLink.DeepPackageLink -> updateUiEvent(UiEvent.GoToProductDetail(link.packageId, link.productCode, ref))
      is DeepLink.CarSelected -> updateUiEvent(UiEvent.ShowCarSelect(CarSelectionHandler(this, link)))
      is DeepLink.DeepPassBottomSheetLink -> clickMyParking()
      is DeepLink.DeepWaitingListLink -> updateUiEvent(UiEvent.MoveGarriVexWaitingListPage(ref))
      is DeepLink.DeepTokenRefLink -> updateUiEvent(UiEvent.GoToGarriVexBills(link.token, ref))
      else -> return false
    }
    // Reached for every handled link. A parking-lot link with no id, or an unknown link type,
    // returns false.
    return true
  }

  /** The error message the screen was opened with is shown once, then cleared. */
  fun handleErrorMessage() {
    // The message is shown at most once, because it is cleared right after.
    errorMessage?.let { showApiError(title = null, message = it) }
    errorMessage = null
  }

  /** Only the navi app checks the user's season tickets and waitings itself. */
  val isNaviApp: Boolean
    get() = AppHolder.delegate.app.isNaviApp()

  /** Checks whether the user holds a usable season ticket, which shows or hides the season button. */
  fun launchPassStatusCheck() {
    launch { checkGarriVexCoroutine() }
  }

  suspend fun handleSeasonToggle(isChecked: Boolean) = HandleSeasonToggle(this)(isChecked)

  /** Reloads the season-ticket bills that the bills button counts. */
  fun launchSeasonRefresh() {
    launch {
      // CancellationException is rethrown so cancelling the coroutine still stops it. Any other
      // failure is logged and leaves the bills state as it was.
      val bills = try {
        parkingRepository.getGarriVexBills()
      } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
      } catch (e: Exception) {
        ParkingLogger.e("launchSeasonRefresh failed: $e")
        return@launch
      }
      HandleTicketList(this@ParkingHomeViewModel)(bills)
    }
  }

  /** The onsite popup's button: the first car in/out log here opens (or enters with its pass). */
  fun clickOnsitePopup() {
    // Only the first log is opened. An empty list does nothing, and the null ref reaches
    // CarMatchLambda as an empty label.
    onsiteInOutLogs.firstOrNull()?.let { launchInOutLogDetail(InOutLog = it, ref = null) }
  }

  fun cancelGarriVexWaiting(waitingId: Int) {
    launch {
      // Progress is shown around the delete call. The call's result is not read here.
      showProgress()
      garriVexRepository.deleteGarriVexWaiting(waitingId)
      hideProgress()
    }
  }

  /** A nearby season ticket picked in the waiting popup: the list moves to that parking lot. */
  fun clickNearGarriVexItem(item: NearGarriVexItem) {
    // See fetchParkingLotsSuspend: the open sheet closes, the selection clears and the recommended
    // list is fetched around the item's lot.
    launch { fetchParkingLotsSuspend(item) }
  }

  /** Opens the my-parking sheet. */
  fun clickMyParking() {
    // ParkingStateBase.Closed is the sheet type that isBottomSheetAnimating ties to
    // sheetStateMyParking.
    setSheetType(ParkingStateBase.Closed)
  }

  fun clickMyParkingParkingPass() {
    // Each pass state leads to its own screen. While still loading, or in any other state, the
    // plain register screen opens.
    when (val state = parkingPassState.value) {
      is BookingState.RegisterState -> updateUiEvent(UiEvent.GoToPassRegisterWithCar(state.car.id, null, null))
      is BookingState.ManageState -> updateUiEvent(UiEvent.GoToPassManage(state.passUserInfo))
      is BookingState.PassInfoState -> updateUiEvent(UiEvent.GoToPassPaymentWarning(state.passUserInfo, isFromDeeplink = false))
      else -> updateUiEvent(UiEvent.GoToPassRegister())
    }
  }

  fun clickMyParkingCarInfo() {
    // Only the three car-bearing states give a car. Otherwise the car picker opens with its
    // default no-op callback.
    val car = when (val state = parkingPassState.value) {
      is BookingState.RegisterState -> state.car
      is BookingState.ManageState -> state.car
      is BookingState.PassInfoState -> state.car
      else -> null
    }
    updateUiEvent(if (car != null) UiEvent.ShowCarDetail(car.id) else UiEvent.ShowCarSelect())
  }

  fun clickGarriVexBtn() {
    updateUiEvent(UiEvent.GoToGarriVexManage)
  }

  fun clickGarriVexPaymentBtn() {
    garriVexBillId?.let { updateUiEvent(UiEvent.GoToGarriVexBills(it)) }
  }

  /**
   * The lot becomes the selection before its detail opens.
   */
  fun clickPriceItem(parkingLot: ParkingLot, totalPriced: ParkingLot.TotalPriced?) {
    updateParkingLot(parkingLot)
    updateUiEvent(UiEvent.GoToPoiDetail(parkingLot.id))
  }

  /**
   * priceName and productName fill the event's name and address fields in that order.
   */
  fun clickNavigateRouteScreen(point: KatecPoint, priceName: String, productName: String) {
    updateUiEvent(UiEvent.GoToRoute(point, priceName, productName))
  }

  /** The red banner's button: the banner closes and the search switches to tickets. */
  fun clickTicketSuggestBtn() {
    closeRedZone()
    // PARKING is toggled in typeList and a new search starts at the map centre.
    updateTypeFilter(PassType.PARKING)
  }

  fun clickProductRequest() {
    updateUiEvent(UiEvent.GoToProductRequest)
  }

  fun clickSeasonItemWaiting(seasonItem: ParkingLot.SeasonItem?) {
    seasonItem ?: return
    // A null season item does nothing. Otherwise the waiting request runs in its own coroutine.
    launch { GarriVexWaitingAction(seasonItem)() }
  }

  fun updateParkingLot(parkingLot: ParkingLot) {
    // The same selection object goes into both selectedMarkerState and uiState, so the two stay
    // equal.
    val selection = ParkingSelection.RecommendSelection(parkingLot)
    selectedMarkerState.value = selection
    uiState.update { it.copy(parkingLot = selection) }
  }

  /** A tapped lot's marker selects its lot and opens the lot's detail sheet. */
  fun clickMarker(marker: MapPlaceItem) {
    // Partner lots go through updateParkingLot and local lots get a Local selection. Other marker
    // types change no selection, yet the sheet below still expands.
    when (marker) {
      is ParkingLotMarker -> updateParkingLot(marker.parkingLot)
      is ParkingLotLocalMarker -> ParkingSelection.Local(marker.parkingLot).let { selection ->
        selectedMarkerState.value = selection
        uiState.update { it.copy(parkingLot = selection) }
      }
    }
    // Runs for every marker type after the selection is set.
    setSheetType(ParkingStateBase.SheetTypeExpanded)
  }

  fun onParkingLotSelected(parkingLot: ParkingLot) {
    updateParkingLot(parkingLot)
    // FocusMarker defaults to moveCamera = true, so the map also moves to the lot.
    updateUiEvent(UiEvent.FocusMarker(parkingLot))
  }

  fun launchGarriVexWaiting(seasonItem: ParkingLot.SeasonItem, justRegistered: Boolean, waiting: GarriVexWaiting) {
    // justRegistered is passed on as the popup's justRegistered flag.
    launch { fetchGarriVex(waiting, seasonItem, justRegistered) }
  }

  /** The parking lots in the box from left-top to right-bottom, shown as the local (non-partner) lots. */
  suspend fun fetchLocalParkingLots(
    inTime: String?,
    filtering: String?,
    estimatedParkingTime: String?,
    priceLimit: String?,
    leftTopLat: Double,
    leftTopLng: Double,
    rightBottomLat: Double,
    rightBottomLng: Double,
    centerLat: Double,
    centerLng: Double,
  ) {
    // Set before the request so the sheet shows loading while it runs.
    uiState.update { it.copy(local = LocalParkingResult.Loading) }
    val result = parkingLotSearchUseCase(
      inTime, filtering, estimatedParkingTime, priceLimit,
      leftTopLat, leftTopLng, rightBottomLat, rightBottomLng, centerLat, centerLng,
    )
    // Any non-Success result is treated as an empty list, so a failure shows as Empty with no
    // error message.
    val lots = (result as? Result2.Success)?.result ?: emptyList()
    uiState.update { it.copy(local = if (lots.isEmpty()) LocalParkingResult.Empty else LocalParkingResult.Success(lots)) }
    // Emitted even when empty, so the map drops the old local markers.
    updateUiEvent(UiEvent.UpdateLocalParkingLots(lots))
  }

  /** The recommended parking lots around [geoPoint], seen from [currentGpsPoint]; empty on failure. */
  suspend fun fetchRecommendParkingLots(
    currentGpsPoint: GeoPoint?,
    geoPoint: GeoPoint,
    date: String?,
    payType: String?,
    sortType: String?,
    startHour: Int?,
    startMinute: Int?,
  ): List<ParkingLot> {
    // Both points are sent as "lat,lng" strings. The origin is null when the current position is
    // unknown.
    val origin = currentGpsPoint?.let { "${it.latitude},${it.longitude}" }
    val destination = "${geoPoint.latitude},${geoPoint.longitude}"
    // The parking time is sent in minutes when an hour is given.
    val estimatedParkingTime = startHour?.let { (it * 60 + (startMinute ?: 0)).toString() }
    return try {
      parkingRepository.getParkingLot(origin, destination, null, date, payType, sortType, estimatedParkingTime, null)
        .map { it.toDomain() }
    } catch (e: kotlinx.coroutines.CancellationException) {
      // Rethrown so a cancelled caller stops. Any other exception gives an empty list.
      throw e
    } catch (e: Exception) {
      ParkingLogger.e("fetchRecommendParkingLots failed: $e")
      emptyList()
    }
  }

  /** Fetches the in/out logs at the current place and returns how many there are (0 on failure). */
  suspend fun fetchInOutLogCount(): Int {
    // Without a current position, or on a failed fetch, this returns 0 and leaves onsiteInOutLogs
    // as it was. A success replaces the list.
    val point = AppHolder.delegate.location.currentGpsPoint() ?: return 0
    // The use case takes KATEC coordinates, so the GPS point is converted first.
    val katec = CoordinateConverter.toKatec(point)
    val result = inOutLogsUseCase(katec.x, katec.y)
    val logs = (result as? Result2.Success)?.result ?: return 0
    onsiteInOutLogs.clear()
    onsiteInOutLogs.addAll(logs)
    return logs.size
  }

  /** Fetches the in/out logs at [x], [y] (KATEC) and offers the onsite popup when there are any. */
  fun searchNearby(x: Int, y: Int) {
    launch {
      // A failed fetch returns early and keeps the previous onsiteInOutLogs.
      val result = inOutLogsUseCase(x, y)
      val logs = (result as? Result2.Success)?.result ?: return@launch
      onsiteInOutLogs.clear()
      onsiteInOutLogs.addAll(logs)
      // The popup is offered only when at least one log came back. An empty success still clears
      // the list.
      if (logs.isNotEmpty()) updateUiEvent(UiEvent.ShowOnsitePopup)
    }
  }

  fun launchEnterInOutLog(inOutLog: InOutLog, passUser: PassUserInfo) {
    // RegisterParkingSession builds and sends the pick request for this log with the pass's card
    // key.
    launch { RegisterParkingSession(this@ParkingHomeViewModel, inOutLog, passUser)() }
  }

  fun launchInOutLogDetail(InOutLog: InOutLog, ref: String?) {
    // A null ref becomes an empty label for OpenInOutLogDetail.
    launch { CarMatchLambda(this@ParkingHomeViewModel, InOutLog, ref ?: "").invoke() }
  }

  fun launchPassRegister(carId: String, ref: String?) {
    updateUiEvent(UiEvent.GoToPassRegisterWithCar(carId = carId, inOutLogId = null, parkingLotId = null, ref = ref))
  }

  /** A car picked from the car list: its in/out log here opens, else its pass registration. */
  fun selectCar(carId: String, ref: String?) {
    // Car ids of the logs are compared as strings, since the picker hands over a String id.
    val inOutLog = onsiteInOutLogs.find { it.car.id.toString() == carId }
    if (inOutLog != null) {
      launchInOutLogDetail(InOutLog = inOutLog, ref = ref)
    } else {
      launchPassRegister(carId = carId, ref = ref)
    }
  }


  // ------------------------------ inner classes -------------------------------------------------

  inner class FetchParkingLotsAction(
    private val gpsPoint: GeoPoint,
    private val mapCenter: GeoPoint,
    private val bounds: Pair<GeoPoint, GeoPoint?>
  ) {
    /**
     * Searches a box the size of the visible map, centred on gpsPoint rather than on the map
     * centre. The map centre and bounds.first only give the half-size of the box.
     */
    suspend operator fun invoke() {
      // 1) 필터/시간
      val filter = filterState.value.filter
      val center = CoordinateConverter.toKatec(gpsPoint)
      val viewCenter = CoordinateConverter.toKatec(mapCenter)
      val corner = CoordinateConverter.toKatec(bounds.first)
      // Offset from mapCenter to bounds.first, applied around gpsPoint
      val dx = viewCenter.x - corner.x
      val dy = viewCenter.y - corner.y
      val southWest = CoordinateConverter.toWgs84(KatecPoint(x = center.x - dx, y = center.y + dy))
      val northEast = CoordinateConverter.toWgs84(KatecPoint(x = center.x + dx, y = center.y - dy))
      // GarriVex filters send no entry time. Other filters send the chosen date, or now, as a UTC
      // timestamp.
      val entryTimeStr = if (filter.isGarriVex()) null else {
        val date = filter.date ?: ZonedDateTime.now()
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA)
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.format(DateFormatter.toDate(date))
      }
      val filterStr = filter.toFilteringStr()
      // southWest is passed as the left-top corner and northEast as the right-bottom one. The
      // parking time and price limit are sent as null.
      fetchLocalParkingLots(
        entryTimeStr,
        filterStr,
        null, null,
        southWest.latitude, southWest.longitude,
        northEast.latitude, northEast.longitude,
        gpsPoint.latitude,
        gpsPoint.longitude,
      )
    }
  }

  /**
   * Fills onsiteInOutLogs from a finished fetch and resumes the waiting coroutine with true. A
   * continuation can be resumed only once, so each instance serves a single call.
   */
  inner class ParkingListResultHandler(
    private val cont: CancellableContinuation<Boolean>,
    private val withPopup: Boolean
  ) {
    suspend operator fun invoke(logs: List<InOutLog>) {
      // Cleared first, so an empty result also leaves the list empty.
      onsiteInOutLogs.clear()
      if (logs.isEmpty()) {
        cont.resume(true); return
      }
      logs.forEach {
        onsiteInOutLogs.add(it)
      }

      // The popup shows only when the caller asked for it and logs exist.
      if (withPopup) {
        updateUiEvent(UiEvent.ShowOnsitePopup)
      }
      cont.resume(true)
    }
  }

  /**
   * Posts a waiting for the season item and passes the result to ApiResultHandler.handleApi, with
   * a success handler and two error handlers that show the server error.
   */
  inner class GarriVexWaitingAction(private val seasonItem: ParkingLot.SeasonItem) {
    suspend operator fun invoke() {
      showProgress()
      val res = garriVexRepository.postGarriVexWaiting(
        parkingLotId = seasonItem.parkingLotId,
        garriVexId = seasonItem.id
      )
      ApiResultHandler.handleApi(
        res,
        ApplyParkingLotSelection(seasonItem)::invoke,
        ShowApiErrorHandler()::invoke,
        ApiErrorDisplayHandler()::invoke
      )
      // Hidden after handleApi returns, so the progress spans both the request and its handlers.
      hideProgress()
    }
  }

  /**
   * Only a ServerErrException carries an error code. Other errors show their message with a null
   * code. It always returns true.
   */
  inner class ApiErrorDisplayHandler {
    suspend operator fun invoke(err: VerticalApiException): Boolean {
      showApiErrorByErrorCode(
        title = null, message = err.message,
        errorCode = (err as? VerticalApiException.ServerErrException)?.errorCode
      )
      return true
    }
  }

  /**
   * Continues only when the current selection is a RecommendSelection. That lot is selected again
   * and the waiting popup opens with justRegistered set. A local selection, or none, does nothing.
   */
  inner class ApplyParkingLotSelection(private val requestedItem: ParkingLot.SeasonItem) {
    suspend operator fun invoke(waiting: GarriVexWaiting) {
      (selectedMarkerState.value as? ParkingSelection.RecommendSelection)?.parkingLot?.let {
        updateParkingLot(it)
        launchGarriVexWaiting(requestedItem, true, waiting)
      }
    }
  }

  /**
   * Shows the same error-code dialog as ApiErrorDisplayHandler and returns true.
   */
  inner class ShowApiErrorHandler {
    suspend operator fun invoke(err: VerticalApiException): Boolean {
      showApiErrorByErrorCode(
        title = null, message = err.message,
        errorCode = (err as? VerticalApiException.ServerErrException)?.errorCode
      )
      return true
    }
  }

  /**
   * A nested class with no access to the ViewModel. It only resumes the waiting coroutine with
   * false and returns true.
   */
  class ResumeFalseOnErrorHandler(private val cont: CancellableContinuation<Boolean>) {
    suspend operator fun invoke(err: VerticalApiException): Boolean {
      cont.resume(false);
      return true
    }
  }


    /**
     * On a pass fetch error, the selected car falls back to the register state and the badge
     * hides. The sheet type becomes Closed only when closeSheet is set. It always returns true.
     */
    class PassErrorHandlerLambda(
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        suspend fun invoke(e: VerticalApiException): Boolean {
            val viewModel = viewModel
            viewModel.parkingPassState.update { BookingState.RegisterState(selectedCar) }
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
            return true
        }
    }

    /**
     * Turns the pass list into the pass state. An invalid pass on any of the user's cars wins over
     * the selected car. Otherwise the selected car's pass gives ManageState, and no pass gives
     * RegisterState.
     */
    class ParkingPassSyncLambda(
        private val carInfos: List<CarInfo>,
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        suspend fun invoke(list: List<PassUserInfo>): Unit {
            val carInfos = carInfos
            val carIds = carInfos.map { it.id }
            val stateFlow = viewModel.parkingPassState
            val closeSheet = closeSheet
            // An invalid pass on one of the user's cars takes precedence over the selected car.
            val passInfo = list.firstOrNull { !it.isValid && carIds.contains(it.carId.toString()) }
            // Example: the selected car is "3" and the list holds an invalid pass for car "7", one
            // of the user's cars. The state becomes PassInfoState for car 7, the badge shows and
            // the sheet type becomes Closed whatever closeSheet says.
            if (passInfo != null) {
                val carInfo = carInfos.firstOrNull { it.id == passInfo.carId.toString() }
                if (carInfo != null) {
                    stateFlow.update {
                        BookingState.PassInfoState(
                            SelectedCarInfo(
                                id = carInfo.id,
                                number = carInfo.number,
                                name = carInfo.name,
                                identityVerified = carInfo.identityVerified
                            ),
                            passInfo
                        )
                    }
                    viewModel.showParkingPassError(show = true, forRegister = false)
                    viewModel.setSheetType(ParkingStateBase.Closed)
                    ParkingEventTracker.sendEventShowParkingPassPaymentWarning()
                    // Returns early, so the badge-hiding lines below are skipped and the badge
                    // stays visible.
                    return
                } else {
                    stateFlow.update { BookingState.RegisterState(selectedCar) }
                }
            } else {
                // Only the selected car's pass is looked up here. Passes of the user's other valid
                // cars are ignored.
                val activePass = list.firstOrNull { it.carId.toString() == selectedCar.id }
                if (activePass == null) {
                    stateFlow.update { BookingState.RegisterState(selectedCar) }
                } else {
                    stateFlow.update {
                        // fetchInOutLogCount also refills onsiteInOutLogs. update is inline, so
                        // the suspend call is allowed. If another writer changes the flow
                        // meanwhile, the lambda runs and fetches again.
                        BookingState.ManageState(selectedCar, activePass, viewModel.fetchInOutLogCount())
                    }
                }
            }
            // Reached for ManageState, for RegisterState and for an invalid pass whose car is not
            // found.
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
        }
    }

    /**
     * Handles a pass fetch error the same way as PassErrorHandlerLambda: register state for the
     * selected car, badge hidden, sheet type Closed only when asked. It returns true.
     */
    class ShowPassErrorLambda(
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        suspend fun invoke(e: VerticalApiException): Boolean {
            val viewModel = viewModel
            viewModel.parkingPassState.update { BookingState.RegisterState(selectedCar) }
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
            return true
        }
    }

    /**
     * One-shot events sent through uiEventState for the screen to act on. Data classes compare by
     * value, but ShowCarSelect holds a lambda, so two such events are equal only when they share
     * the same callback.
     */
    sealed class UiEvent {

        data class OpenInOutLogDetail(
            val id: String,
            val carId: String,
            val parkingLotId: String,
            val label: String
        ) : UiEvent()

        object OnPause : UiEvent()

        object OnResume : UiEvent()

        object OpenSearch : UiEvent()
        object RestoreCameraState : UiEvent()
        object SaveCameraState : UiEvent()
        /**
         * A null katec means the map centre, and a null keyword leaves the search bar empty.
         */
        data class Search(
            val katec: KatecPoint? = null,
            val keyword: String? = null,
            val keepDetailFilterOpenState: Boolean = false,
        ) : UiEvent()
        /**
         * Sent by fetchRecommendList, which sets moveToCameraFit so the camera fits the returned
         * lots.
         */
        data class UpdateParkingLots(
            val parkingLots: List<ParkingLot>,
            val filter: FilterState2.Filter,
            val moveToCameraFit: Boolean,
            val targetParkingLotId: String? = null,
        ) : UiEvent()
        /**
         * Sent by fetchParkingLotsSuspend with isChanged false and scrollToId set to the picked
         * item's lot.
         */
        data class UpdateParkingLotList(
            val parkingLotList: List<ParkingLot>,
            val filter: FilterState2.Filter,
            val isChanged: Boolean,
            val scrollToId: String? = null,
        ) : UiEvent()
        data class UpdateLocalParkingLots(val parkingLots: List<ParkingLotLocal>) : UiEvent()
        object ShowVerticalSearch : UiEvent()
        data class ShowDatePicker(val date: ZonedDateTime) : UiEvent()
        data class ShowFilterOptions(val optionList: List<FilterState2.Filter.ParkingOptionItem>) : UiEvent()
        data class SortEvent(val sort: FilterState2.Filter.ParkingSortItem) : UiEvent()
        data class GoToPassRegister(val ref: String? = null) : UiEvent()
        data class GoToPassRegisterWithCar(
            val carId: String?,
            val inOutLogId: String?,
            val parkingLotId: String?,
            val ref: String? = null,
        ) : UiEvent()
        data class GoToPassManage(val passUserInfo: PassUserInfo, val ref: String? = null) : UiEvent()
        data class GoToPassPaymentWarning(
            val passUserInfo: PassUserInfo,
            val isFromDeeplink: Boolean,
            val ref: String? = null,
        ) : UiEvent()
        object ShowOnsitePopup : UiEvent()
        data class GoToBooking(val bookingId: String) : UiEvent()
        object AddCar : UiEvent()
        object ShowCarAddScreen : UiEvent()
        /**
         * handleDeepLink passes a CarSelectionHandler as the callback. clickMyParkingCarInfo keeps
         * the default no-op.
         */
        data class ShowCarSelect(val selected: (CarInfo) -> Unit = {}, val type: String? = null) : UiEvent()
        data class ShowCarDetail(val carId: String, val pgpbType: String? = null, val type: String? = null) : UiEvent()
        data class GoToPoiDetail(val parkingLotId: String, val isFromDeeplink: Boolean = false, val ref: String? = null) : UiEvent()
        data class GoToProductDetail(val packageId: String, val productCode: String, val ref: String? = null) : UiEvent()
        /**
         * sheetState returns the same object as bottomSheetState.
         */
        data class SheetStateChange(val bottomSheetState: BottomSheetState, val value: CommonBottomSheetValue) : UiEvent() {
            val sheetState: BottomSheetState get() = bottomSheetState
        }
        data class FocusMarker(val parkingLot: ParkingLot, val moveCamera: Boolean = true) : UiEvent()
        data class UpdateZoomingEnable(val enable: Boolean) : UiEvent()
        object GoToGarriVexManage : UiEvent()
        data class GoToGarriVexBills(val token: String, val ref: String? = null) : UiEvent()
        data class GoToRoute(val katec: KatecPoint, val name: String, val address: String?) : UiEvent()
        object GoToProductRequest : UiEvent()
        /** The front popup: [popup] is shown; each user action reports through its callback. */
        class ShowFrontPopup(
            val popup: BannerItems,
            private val launchSetNoMore: () -> Unit,
            private val setFrontPopupDeletedCallback: () -> Unit,
            private val setClosedCallback: () -> Unit,
            private val setActionCallback: () -> Unit,
        ) : UiEvent() {
            /**
             * Returns the same banner as popup.
             */
            val contents: BannerItems get() = popup
            fun clickItem() = setActionCallback()
            fun clickClose() = setClosedCallback()
            /**
             * A back press is handled the same way as the close button.
             */
            fun backPressed() = setClosedCallback()
            /**
             * Runs launchSetNoMore before the deleted callback, in that order.
             */
            fun clickNoMore() {
                launchSetNoMore()
                setFrontPopupDeletedCallback()
            }
        }
        data class ShowSeasonWaiting(
            val seasonItem: SeasonItem,
            val justRegistered: Boolean,
            val garriVexWaiting: GarriVexWaiting,
            val nearItems: List<NearGarriVexItem>,
            val parkingLotType: String? = null,
        ) : UiEvent()
        data class MoveGarriVexWaitingListPage(val ref: String? = null) : UiEvent()
        data class OpenPassUser(
            val passUserInfo: PassUserInfo,
            val carNumber: String? = null,
            val onHasParkingPassEvent: (() -> Unit)? = null,
        ) : UiEvent()
        data class OpenPassUserDeeplink(
            val passUserInfo: PassUserInfo,
            val isRegisterDeeplink: Boolean,
            val onHasParkingPassEvent: (() -> Unit)? = null,
        ) : UiEvent()
        data class MoveRegisterPassPage(
            val carNumber: String? = null,
            val onHasParkingPassEvent: (() -> Unit)? = null,
        ) : UiEvent()
        data class OpenBooking(val bookingId: String) : UiEvent()
    }

    /**
     * Records the selected lot's id in the log repository, then selects the lot and focuses its
     * marker.
     */
    class ParkingLotSelectLambda(
        private val parkingLot: ParkingLot,
        private val viewModel: ParkingHomeViewModel
    ) {
        suspend fun invoke(): Unit {
            ParkingLogRepository.selectParkingLot(parkingLot.id)
            viewModel.onParkingLotSelected(parkingLot)
        }
    }

    /**
     * Records each lifecycle event on the ViewModel. Only ON_RESUME and ON_PAUSE also emit an
     * event.
     */
    class LifecycleEventLambda(
        private val viewModel: ParkingHomeViewModel,
        private val event: Lifecycle.Event
    ) {
        suspend fun invoke(): Unit {
            val viewModel = viewModel
            viewModel.lifecycleEvent = event
            val event = event
            if (event == Lifecycle.Event.ON_RESUME) {
                val initialized = viewModel.initialized
                if (initialized) {
                    // Only the first resume (before initialize) waits 100 ms, so the screen's
                    // collector is subscribed when OnResume is emitted; later resumes emit it at
                    // once. lifecycleEvent is already set, so it reads ON_RESUME during the wait.
                    delay(100L)
                }
                // Emitted on every resume, after the wait on the first one.
                viewModel.updateUiEvent(UiEvent.OnResume)
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                // Every other event, such as ON_START or ON_STOP, is only recorded in
                // lifecycleEvent.
                viewModel.updateUiEvent(UiEvent.OnPause)
            }
        }
    }

    /**
     * Decides what an in/out log opens. If the user holds a pass for the log's car, the car enters
     * with that pass. Otherwise, and also when the pass fetch fails, the log's detail opens with
     * source as its label.
     */
    class CarMatchLambda(
        private val viewModel: ParkingHomeViewModel,
        private val inOutLog: InOutLog,
        private val source: String
    ) {
        suspend fun invoke(): Unit {
            val viewModel = viewModel
            val result = viewModel.passUserInfoUseCase()
            if (result is Result2.Success) {
                @Suppress("UNCHECKED_CAST")
                val list = result.result as Iterable<PassUserInfo>
                val inOutLog = inOutLog
                val source = source
                // Both ids are compared as strings, so a numeric carId and a String car id can
                // match.
                val matchingPass = list.firstOrNull { it.carId.toString() == inOutLog.car.id.toString() }
                if (matchingPass != null) {
                    // Starts RegisterParkingSession in a new coroutine, which sends the pick
                    // request.
                    viewModel.launchEnterInOutLog(inOutLog, matchingPass)
                } else {
                    viewModel.updateUiEvent(
                        UiEvent.OpenInOutLogDetail(
                            id = inOutLog.id,
                            carId = inOutLog.car.id.toString(),
                            parkingLotId = inOutLog.parkingLot.id,
                            label = source
                        )
                    )
                }
            } else if (result is Result2.Error) {
                val inOutLog = inOutLog
                val source = source
                viewModel.updateUiEvent(
                    UiEvent.OpenInOutLogDetail(
                        id = inOutLog.id,
                        carId = inOutLog.car.id.toString(),
                        parkingLotId = inOutLog.parkingLot.id,
                        label = source
                    )
                )
            }
        }
    }

    /**
     * On a pass error: register state for the selected car, badge hidden, sheet type Closed when
     * closeSheet is set. It returns true.
     */
    class PassErrorHandlerLambda1(
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        suspend fun invoke(e: VerticalApiException): Boolean {
            val viewModel = viewModel
            viewModel.parkingPassState.update { BookingState.RegisterState(selectedCar) }
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
            return true
        }
    }

    /**
     * Treats every error as handled by returning true, with no other effect.
     */
    class ApiErrorRecoveryLambda {
        suspend fun invoke(e: VerticalApiException): Boolean {
            return true
        }
    }

    /**
     * Although declared on ParkingBaseViewModel, it works on this ViewModel through
     * this@ParkingHomeViewModel. showProgress and hideProgress run on the receiver.
     */
    private suspend fun ParkingBaseViewModel.fetchParkingLotsSuspend(item: NearGarriVexItem) {
        showProgress()
        // Collapses an open sheet. With no sheet in an Opened state, handleBackPressed finishes
        // the screen instead.
        this@ParkingHomeViewModel.handleBackPressed()
        // Only selectedMarkerState is cleared here. uiState.parkingLot keeps its value.
        this@ParkingHomeViewModel.selectedMarkerState.update {
            ParkingSelection.NoSelection
        }

        val filter = this@ParkingHomeViewModel.filterState.value.filter
        val currentGpsPoint = AppHolder.delegate.location.currentGpsPoint()
        // The search centres on the nearby item's lot, not on the map or the user.
        val geoPoint = item.parkingLotCoordinate
        val list = this@ParkingHomeViewModel.fetchRecommendParkingLots(
            currentGpsPoint = currentGpsPoint,
            geoPoint = geoPoint,
            date = if (filter.isGarriVex()) {
                null
            } else {
                // Sent to the server as a UTC timestamp
                val date = filter.date ?: ZonedDateTime.now()
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.format(DateFormatter.toDate(date))
            },
            payType = filter.toFilteringStr(),
            sortType = filter.sort.toSelectedOption()?.type?.name,
            startHour = null,
            startMinute = null,
        )
        // The filter is read again at emit time, so a change made during the fetch is what gets
        // sent.
        this@ParkingHomeViewModel.updateUiEvent(
            UiEvent.UpdateParkingLotList(
                parkingLotList = list,
                filter = this@ParkingHomeViewModel.filterState.value.filter,
                isChanged = false,
                scrollToId = item.parkingLotId.toString(),
            )
        )

        hideProgress()
    }

    /**
     * Every error counts as handled.
     */
    private suspend fun apiErrorHandler(exception: VerticalApiException): Boolean {
        return true
    }

    private suspend fun apiExceptionRecovery(exception: VerticalApiException): Boolean {
        return true
    }

    /**
     * Each read builds a new callback that closes over this link's ref. It follows the same rule
     * as selectCar: the car's log here opens, else its pass registration.
     */
    private val DeepLink.CarSelected.handleCarInfo: (carInfo: CarInfo) -> Unit
        get() = { carInfo ->
            val inOutLog = onsiteInOutLogs.find { it.car.id.toString() == carInfo.id }
            if (inOutLog != null) {
                launchInOutLogDetail(InOutLog = inOutLog, ref = ref)
            } else {
                launchPassRegister(
                    carId = carInfo.id,
                    ref = ref,
                )
            }
        }

    /**
     * id is the waiting and isWaiting becomes the popup's justRegistered flag. A failed nearby
     * fetch still shows the popup, with an empty list of nearby items.
     */
    private suspend fun fetchGarriVex(id: GarriVexWaiting, item: SeasonItem, isWaiting: Boolean) {
        val nearGarriVex = when (val res = garriVexRepository.getNearGarriVex(id.garriVexItemId.toString())) {
            is Result2.Error -> listOf()
            is Result2.Success -> res.result
        }
        this@ParkingHomeViewModel.updateUiEvent(UiEvent.ShowSeasonWaiting(item, isWaiting, id, nearGarriVex))
    }

    /**
     * Polls every 10 ms until the sheet has settled, then presses back and resumes the caller.
     * There is no time limit, so the caller waits as long as the progress stays below the
     * threshold.
     */
    private suspend fun waitForBottomSheetAnimation(
        sheetState: ParkingStateBase,
        continuation: CancellableContinuation<Unit>,
    ) {
        while (isBottomSheetAnimating(sheetState)) {
            delay(10)
        }
        handleBackPressed()
        continuation.resume(Unit)
    }

    /**
     * The sheet counts as settled once its progress fraction reaches 0.9; states other than
     * SheetTypeExpanded (the price-item sheet) and Closed never wait.
     */
    private fun isBottomSheetAnimating(sheetState: ParkingStateBase): Boolean {
        // Example: a fraction of 0.5 keeps the caller polling, and 0.95 lets it go on.
        return when (sheetState) {
            is ParkingStateBase.SheetTypeExpanded -> this.sheetStatePriceItem.bottomSheetState.progress.fraction < 0.9f
            is ParkingStateBase.Closed -> this.sheetStateMyParking.bottomSheetState.progress.fraction < 0.9f
            else -> false
        }
    }

    /**
     * Passes on only ParkingPush values from a Flow<Any> and drops every other value. It is a
     * nested class, so it reads no ViewModel state.
     */
    private class TypeFilteringFlow(private val source: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) = source.collect(TypeFilteringCollector(collector))
        private class TypeFilteringCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                if (value is ParkingPush) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Reads lifecycleEvent at each emission, so a push that arrives while the screen is not
     * resumed is dropped, not held for later.
     */
    private inner class LifecycleAwareFlow(private val source: Flow<ParkingPush>) : Flow<ParkingPush> {
        override suspend fun collect(collector: FlowCollector<ParkingPush>) = source.collect(LifecycleAwareCollector(collector))
        private inner class LifecycleAwareCollector(private val collector: FlowCollector<ParkingPush>) : FlowCollector<ParkingPush> {
            override suspend fun emit(value: ParkingPush) {
                if (lifecycleEvent.targetState == Lifecycle.State.RESUMED) {
                    collector.emit(value)
                }
            }
        }
    }


    /**
     * Resolved lazily through the global Koin instance, unlike the component injections above.
     * RegisterParkingSession uses it.
     */
    private val parkingRequestUseCase: ParkingRequestUseCase by inject(ParkingRequestUseCase::class.java)

    /**
     * Implements the car picker's callback for a CarSelected deep link. The cast assumes that link
     * type, and handleDeepLink creates it only for CarSelected links.
     */
    class CarSelectionHandler(
        private val viewModel: ParkingHomeViewModel,
        private val deepLink: DeepLink,
    ) : (CarInfo) -> Unit {
        override fun invoke(car: CarInfo) {
            viewModel.selectCar(
                car.id,
                (deepLink as DeepLink.CarSelected).ref,
            )
        }
    }

    class StateUpdater(
        private val viewModel: ParkingHomeViewModel,
        private val text: String,
    ) {
        suspend fun update() {
            // text goes into the first parameter of ParkingSearchState's copy.
            viewModel.searchState.update { currentState -> currentState.copy(text) }
        }
    }

    /**
     * Sends a pick request that enters the log's car with the pass's card, under a one-minute
     * progress.
     */
    class RegisterParkingSession(
        private val viewModel: ParkingHomeViewModel,
        private val inOutLog: InOutLog,
        private val passUser: PassUserInfo,
    ) {
        suspend operator fun invoke() {
            viewModel.showProgressOneMinuteWithTimeout()
            val locationProvider = AppHolder.delegate.location
            // Without a current position or a device id, the progress hides and nothing is sent.
            val currentPoint = locationProvider.currentGpsPoint() ?: run {
                viewModel.hideProgressOneMinuteWithTimeout()
                return
            }
            val origin = "${currentPoint.latitude},${currentPoint.longitude}"
            val userDeviceUuid =
                AppHolder.delegate.user.deviceUuid
                    ?: run {
                        viewModel.hideProgressOneMinuteWithTimeout()
                        return
                    }
            // The ids are converted with toLong and toInt, so a non-numeric id throws
            // NumberFormatException before any request is made. arrival_at is the current time in
            // UTC.
            val request =
                CreatePickRequest(
                    in_out_log_id = inOutLog.id.toLong(),
                    car_id = inOutLog.car.id.toInt(),
                    license_number = inOutLog.car.number,
                    parking_lot_id = inOutLog.parkingLot.id.toInt(),
                    origin = origin,
                    autopay_card_key = passUser.cardKey,
                    payment_method_type = "CARD",
                    device_uuid = userDeviceUuid,
                    arrival_at =
                        SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            Locale.getDefault(),
                        ).apply { timeZone = TimeZone.getTimeZone("UTC") }
                            .format(Date(System.currentTimeMillis())),
                )
            // A success only hides the progress, and an error also shows the server error through
            // ServerErrorHandler. PushHandler hides the progress again when the pick push arrives.
            ApiResultHandler.handleApi(
                response = viewModel.parkingRequestUseCase(request),
                errorFalseHandler = ServerErrorHandler(viewModel),
                successHandler = { hideProgressSds ->
                    viewModel.hideProgressOneMinuteWithTimeout()
                },
            )
        }
    }

    /**
     * Implements the suspend function type so it can be passed as handleApi's errorFalseHandler.
     * It always returns true.
     */
    class ServerErrorHandler(
        private val viewModel: ParkingHomeViewModel,
    ) : suspend (VerticalApiException) -> Boolean {
        override suspend fun invoke(e: VerticalApiException): Boolean {
            viewModel.hideProgressOneMinuteWithTimeout()
            // Only server errors carry an error code
            viewModel.showApiErrorByErrorCode(
                e.message,
                errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode,
            )
            return true
        }
    }

    /**
     * A pass for carId opens that pass with the car number. Otherwise the pass registration page
     * opens. Either way, the sheet type becomes Closed afterwards.
     */
    class CarMatchHandler(
        private val viewModel: ParkingHomeViewModel,
        private val carNumber: String,
        private val carId: String,
    ) {
        suspend operator fun invoke(passList: List<PassUserInfo>) {
            val match = passList.firstOrNull { it.carId.toString() == carId }
            if (match != null) {
                viewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.OpenPassUser(match, carNumber = carNumber),
                )
            } else {
                viewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.MoveRegisterPassPage(carNumber),
                )
            }
            viewModel.setSheetType(ParkingStateBase.Closed)
        }
    }

    /**
     * Builds ParkingHomeUiState from its parts. The arguments are positional, so their order must
     * follow the constructor's parameter order.
     */
    class HomeStateCombiner {
        suspend operator fun invoke(
            nearbyData: RecommendResult,
            displayData: LocalParkingResult,
            selection: ParkingSelection,
            filter: FilterOption,
            booking: BookingState,
            ticketSuggest: TicketSuggestState,
            sheetType: ParkingStateBase,
        ): ParkingHomeUiState =
            ParkingHomeUiState(
                nearbyData,
                displayData,
                selection,
                filter,
                booking,
                ticketSuggest,
                sheetType,
            )
    }

    /**
     * Treats every error as handled.
     */
    class ErrorSuppressor {
        suspend operator fun invoke(e: VerticalApiException): Boolean = true
    }

    /**
     * Treats every error as handled, the same as ErrorSuppressor.
     */
    class ApiErrorSuppressor {
        suspend operator fun invoke(e: VerticalApiException): Boolean = true
    }

    /**
     * Routes a parking push to its action by the number pushTypeMapping gives.
     */
    class PushHandler(
        private val push: ParkingPush,
        private val viewModel: ParkingHomeViewModel,
    ) {
        suspend fun handle() {
            ParkingLogger.w("ParkingHomeViewModel handlePush data : $push")
            // Set before the branch, so even an ignored or unknown push counts as handled.
            viewModel._pushHandled = true
            // A null pushType maps to -1, and unmapped types map to 0. Both reach the logging else
            // branch.
            when (push.pushType?.pushTypeMapping() ?: -1) {
                1, 2 -> {
                    // Without a current position the push is dropped. Otherwise the nearby logs
                    // are fetched at the user's KATEC point.
                    val currentPoint = AppHolder.delegate.location.currentGpsPoint() ?: return
                    val currentKatec =
                        AppHolder.delegate.location.wgs84ToKatec(
                            currentPoint.latitude,
                            currentPoint.longitude,
                        )
                    // The onsite popup shows only if this search finds logs.
                    viewModel.searchNearby(currentKatec.x, currentKatec.y)
                }

                3, 4, 5 -> {
                    // With no booking the push stops here and the progress is left as it was. The
                    // pick token, when present, is logged before the booking opens.
                    val booking = push.pickBooking ?: return
                    push.pick_token?.let { token ->
                        ParkingLogRepository.createdPick(token)
                    }
                    viewModel.hideProgressOneMinuteWithTimeout()
                    viewModel.updateUiEvent(ParkingHomeViewModel.UiEvent.OpenBooking(booking))
                }

                // Returns at once with no effect beyond the handled flag.
                6 -> return
                7, 8 -> {
                    // Both failure types show the same toast and end the progress started by
                    // RegisterParkingSession.
                    viewModel.showToast(
                        NaviVerticalStringIds.navi_vertical_parking_home_pass_register_failed_msg,
                    )
                    viewModel.hideProgressOneMinuteWithTimeout()
                    return
                }

                else -> {
                    ParkingLogger.w("handlePush do nothing")
                }
            }
        }
    }
}

/**
 * The branch number of [PushHandler.handle]: entries (1, 2) search nearby, a made pick (3-5)
 * opens the booking, an indoor push (6) is ignored, failures (7, 8) report the failed
 * registration; other pushes 0.
 */
private fun PushType.pushTypeMapping(): Int = when (this) {
  PushType.LPR_ENTER -> 1
  PushType.ONSITE_ENTER -> 2
  PushType.AUTO_ENTER -> 3
  PushType.BEFORE_READY -> 4
  PushType.BEFORE_AUTO -> 5
  PushType.INDOOR_PARKED -> 6
  PushType.PERMANENT_FAILED -> 7
  PushType.TRANSIENT_FAILED -> 8
  else -> 0
}
