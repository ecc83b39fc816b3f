package app.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.response.CarResp
import app.analytics4.UsageEventSender
import app.carinsurance.BannerState
import app.carinsurance.BrivaVikSubsidyState
import app.carinsurance.CarCatalogState
import app.carinsurance.CarControlEvent
import app.carinsurance.CarListState
import app.carinsurance.CarRankingTabState
import app.carinsurance.DalsaLixState
import app.carinsurance.InUseItem
import app.carinsurance.InsuranceState
import app.carinsurance.RankingState
import app.carinsurance.ScreenState
import app.carinsurance.SingleItemState
import app.carinsurance.StationState
import app.carinsurance.isVisible
import app.carowner2.CarRankingCatalogViewModel
import app.carowner2.CarRankingViewModel
import app.carowner2.CarRankingViewModel2
import app.carowner2.ElectroSubsidyViewModel
import app.carowner2.HomeCarViewModel
import app.carowner2.PickListViewModel
import app.carowner2.StationViewModel
import app.carowner2.TeslaControlViewModel
import app.carservice.vertical.CarOwnerCarInfo
import app.data.api.LocalPreferences
import app.repository.CarInfoRepository
import app.route.filter.ResourceProvider
import app.vehicle.VehicleCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The car-owner home: one state made of every banner slot's state, the screen events, and the
 * fetch of each slot through the view model that holds its state.
 */
class HomeViewModel(
    private val homeCarViewModel: HomeCarViewModel,
    private val carRankingCatalogViewModel: CarRankingCatalogViewModel,
    private val stationViewModel: StationViewModel,
    private val carRankingViewModel: CarRankingViewModel,
    private val carRankingViewModel2: CarRankingViewModel2,
    private val pickListViewModel: PickListViewModel,
    private val subsidyViewModel: ElectroSubsidyViewModel,
    private val carInfoRepository: CarInfoRepository,
    private val localPreferences: LocalPreferences,
    private val carOwnerScrollState: CarOwnerScrollState,
    private val resourceProvider: ResourceProvider,
    private val usageEventSender: UsageEventSender,
) : ViewModel(), KoinComponent {

    enum class ErrorType { NONE, NETWORK, UNKNOWN }

    sealed class HomeState {
        val success: Success?
            get() = this as? Success

        object Loading : HomeState()

        object Error : HomeState()

        data class Success(
            val topBanner: BannerState?,
            val carInfoBanner: ScreenState?,
            val catalog: CarCatalogState?,
            val station: StationState?,
            val carRankingTabState: CarRankingTabState?,
            val carListState: CarListState?,
            val brivaVikSubsidyState: BrivaVikSubsidyState?,
            val carDalsaLixState: DalsaLixState?,
        ) : HomeState() {

            /** The floating banner is not a list row; with no state yet it stays idle. */
            val floatingBanner: DalsaLixState
                get() = carDalsaLixState ?: DalsaLixState.ChargerIdleState

            /** The list rows' states by slot, in the order the list shows them. */
            val itemMap: Map<BannerSlot, RankingState> = linkedMapOf<BannerSlot, RankingState>().apply {
                topBanner?.let { put(BannerSlot.TOP_BANNER, it) }
                carInfoBanner?.let { put(BannerSlot.CAR_INFO_BANNER, it) }
                catalog?.let { put(BannerSlot.CATALOG, it) }
                station?.let { put(BannerSlot.NEAR_ELECTRO_STATION, it) }
                put(BannerSlot.BIZ_BOARD, SingleItemState)
                carRankingTabState?.let { put(BannerSlot.CAR_RANKING_TAB, it) }
                carListState?.let { put(BannerSlot.CAR_SALES, it) }
                brivaVikSubsidyState?.let { put(BannerSlot.ELECTRO_SUBSIDY, it) }
            }

            val visibleItems: List<RankingState> = itemMap.values.filter { it.isVisible() }

            /** The list index of the first row of [type]'s section; 0 when it is not shown. */
            fun findIndex(type: BannerSlot, isPortrait: Boolean): Int {
                val state = itemMap[type] ?: return 0
                var index = 0
                for (item in visibleItems) {
                    if (item === state) return index
                    index += item.getItemCount(isPortrait)
                }
                return 0
            }

            /** The state whose section holds the list row at [index], or null past the end. */
            fun findStateByIndex(index: Int, isPortrait: Boolean): RankingState? {
                var start = 0
                for (item in visibleItems) {
                    val end = start + item.getItemCount(isPortrait)
                    if (index in start until end) return item
                    start = end
                }
                return null
            }
        }
    }

    sealed class ScreenEvent {
        data class ScrollToType(val type: BannerSlot, val isAnim: Boolean) : ScreenEvent()
        data class ScrollCarInfoBannerToType(val type: CarServiceAction, val isAnim: Boolean) : ScreenEvent()
        data class ShowInUseScreen(
            val verticalCode: String,
            val callId: String,
            val url: String?,
            val pickToken: String?,
        ) : ScreenEvent()
        data class ShowMultiPickSelector(val inUseItems: List<InUseItem>) : ScreenEvent()
        data class ShowWebScreen(val url: String) : ScreenEvent()
        data class NavigateVerticalScreen(val verticalCode: String) : ScreenEvent()
        data class ShowCarAddScreen(val regType: String) : ScreenEvent()
        object ShowCarManageScreen : ScreenEvent()
        object ShowRecallScreen : ScreenEvent()
        data class UpdateSelectCarInfo(val selectedCarInfo: CarOwnerCarInfo?) : ScreenEvent()
        object ShowRegistTeslaVirtualKey : ScreenEvent()
        data class ShowToast(val res: Int) : ScreenEvent()
    }

    /** The car-info banner (my car, inspection, recall, insurance, or the Tesla card). */
    val teslaControlViewModel = TeslaControlViewModel(viewModelScope, get(), get(), get(), get(), get())

    private val refreshStatus = MutableStateFlow(ErrorType.NONE)

    val homeState: StateFlow<HomeState> = CombinedStateFlow(
        arrayOf<Flow<Any?>>(
            refreshStatus,
            homeCarViewModel.state,
            teslaControlViewModel.state,
            carRankingCatalogViewModel.state,
            stationViewModel.state,
            carRankingViewModel.state,
            carRankingViewModel2.state,
            subsidyViewModel.state,
            pickListViewModel.state,
        ),
    ).stateIn(viewModelScope, SharingStarted.Eagerly, HomeState.Loading)

    private val mutableEvent = MutableSharedFlow<ScreenEvent>(extraBufferCapacity = 8)
    val event: SharedFlow<ScreenEvent> = mutableEvent.asSharedFlow()

    init {
        // Scroll and reload requests from action links reach the screen once each.
        viewModelScope.launch {
            NonConsumeFilterFlow(carOwnerScrollState.eventFlow).collect { request ->
                carOwnerScrollState.receiveEvent()
                when (request) {
                    is CarOwnerScrollState.Event2.Scroll -> {
                        homeState.first(IsItemLoadedPredicate(request.type))
                        mutableEvent.emit(ScreenEvent.ScrollToType(request.type, request.isAnim))
                    }
                    is CarOwnerScrollState.Event2.ScrollMyInfoBanner -> {
                        homeState.first(IsItemLoadedPredicate(BannerSlot.CAR_INFO_BANNER))
                        mutableEvent.emit(ScreenEvent.ScrollToType(BannerSlot.CAR_INFO_BANNER, request.isAnim))
                        mutableEvent.emit(ScreenEvent.ScrollCarInfoBannerToType(request.type, request.isAnim))
                    }
                    is CarOwnerScrollState.Event2.Reload -> reload(arrayOf(request.type))
                    CarOwnerScrollState.Event2.Idle -> Unit
                }
            }
        }
        // The car card's own notices reach the screen as screen events.
        viewModelScope.launch {
            teslaControlViewModel.event.collect { event ->
                when (event) {
                    is TeslaControlViewModel.TeslaControlEvent.ShowToast ->
                        mutableEvent.emit(ScreenEvent.ShowToast(event.res))
                    TeslaControlViewModel.TeslaControlEvent.ShowRegistTeslaVirtualKey ->
                        mutableEvent.emit(ScreenEvent.ShowRegistTeslaVirtualKey)
                }
            }
        }
        reloadAll()
    }

    /** A click on the car-info banner: the Tesla card's controls, or the card's own screen. */
    fun onCarControl(event: CarControlEvent) {
        when (event) {
            is CarControlEvent.CarControlAction.FlipClick -> teslaControlViewModel.flipTeslaCard(event.flipType)
            CarControlEvent.CarControlAction.HazardLightClick -> commandToTesla(VehicleCommand.FLASH_LIGHTS)
            CarControlEvent.CarControlAction.HonkHornClick -> commandToTesla(VehicleCommand.HONK_HORN)
            CarControlEvent.CarControlAction.MaxHeaterClick -> commandToTesla(VehicleCommand.MAX_HEATER)
            CarControlEvent.CarControlAction.MaxCoolingClick -> commandToTesla(VehicleCommand.MAX_COOLING)
            CarControlEvent.CarControlAction.MyCarClick, is CarControlEvent.CarControlAction.CarItemClick,
            is CarControlEvent.CarSelectionEvent.CarImageClick, is CarControlEvent.CarSelectionEvent.CarNumberClick,
            is CarControlEvent.CarSelectionEvent.CarSelectClick -> showCarManageScreen()
            is CarControlEvent.CarSelectionEvent.CarBannerClick -> when (event.state) {
                InsuranceState.CarSearchState.CarSearchNotRegistered -> {
                    usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_INFO_MY_CAR_REGISTER)
                    showCarAddScreen()
                }
                InsuranceState.CarSearchState.CarSearchFailure -> reload(arrayOf(BannerSlot.CAR_INFO_BANNER))
                else -> showCarManageScreen()
            }
            is CarControlEvent.BannerEvent.BannerClick -> {
                usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_INFO_CAR_FIX)
                when (val state = event.state) {
                    is InsuranceState.ExpiryState.ExpiredWithLink -> state.actionLinkUrl
                    is InsuranceState.ExpiryState.BeforeExpiryWithLink -> state.actionLinkUrl
                    else -> null
                }?.let { showWebScreen(it) }
            }
            is CarControlEvent.AdBannerEvent.AdBannerClick -> {
                usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_INFO_RECALL)
                mutableEvent.tryEmit(ScreenEvent.ShowRecallScreen)
            }
            is CarControlEvent.InsuranceEvent ->
                usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_INFO_INS)
        }
    }

    private fun commandToTesla(command: VehicleCommand) {
        viewModelScope.launch { teslaControlViewModel.commandToTesla(command) }
    }

    /** Loads every slot again, each showing its loading state first. */
    fun reloadAll() {
        if (!resourceProvider.isConnectNetwork()) {
            refreshStatus.value = ErrorType.NETWORK
            return
        }
        refreshStatus.value = ErrorType.NONE
        viewModelScope.launch {
            val car = carInfoRepository.fetchCurrentCarInfoRow()
            BannerSlot.entries.forEach { launch { reloadType(it, true, car) } }
        }
    }

    /** Loads the given slots again, keeping what they show until the new result arrives. */
    fun reload(slots: Array<BannerSlot>) {
        viewModelScope.launch {
            val car = carInfoRepository.fetchCurrentCarInfoRow()
            slots.forEach { launch { reloadType(it, false, car) } }
        }
    }

    suspend fun reloadType(bannerSlot: BannerSlot, refresh: Boolean, car: CarResp?) = coroutineScope {
        dispatchBanner(this@HomeViewModel, bannerSlot, refresh, car)
    }

    /** Loads the slots that depend on the selected car. */
    suspend fun fetchSelectedCarInfo(car: CarResp?) = coroutineScope {
        launch { reloadType(BannerSlot.TOP_BANNER, false, car) }
        launch { reloadType(BannerSlot.CAR_INFO_BANNER, false, car) }
    }

    suspend fun fetchTopBanner(refresh: Boolean, car: CarResp?) {
        homeCarViewModel.fetchState(refresh, car)
    }

    suspend fun fetchCarInfoBanner(car: CarResp?) {
        teslaControlViewModel.fetchCarInfoState(car)
    }

    /** No list row of this screen shows a project banner, so there is nothing to load for it. */
    suspend fun fetchProjectBanner(car: CarResp?) = Unit

    /** No list row of this screen shows a wash-service banner, so there is nothing to load for it. */
    suspend fun fetchWashServiceBanner(car: CarResp?) = Unit

    suspend fun fetchCatalog(refresh: Boolean) {
        carRankingCatalogViewModel.fetchState(refresh)
    }

    suspend fun updateEvbeLio(refresh: Boolean) {
        stationViewModel.updateState(refresh)
    }

    suspend fun fetchCarRankingTab(refresh: Boolean) {
        carRankingViewModel.fetchState(refresh)
    }

    suspend fun fetchRealtimeLanreNia(refresh: Boolean) {
        carRankingViewModel2.fetchState(refresh, carRankingViewModel.state.value)
    }

    suspend fun fetchElectroSubsidy(refresh: Boolean) {
        subsidyViewModel.fetchState(refresh)
    }

    suspend fun fetchFloatingBanner() {
        pickListViewModel.fetchState()
    }

    /** A ranking tab was chosen: the realtime list follows the new tab. */
    fun selectCarRankingTab(item: app.carinsurance.LanreNiaRankingGroupItem) {
        carRankingViewModel.selectCarRankingTab(item)
        viewModelScope.launch { fetchRealtimeLanreNia(false) }
    }

    fun showInUseScreen(verticalCode: String, idx: String, callId: String?, url: String?) {
        mutableEvent.tryEmit(ScreenEvent.ShowInUseScreen(verticalCode, idx, url, callId))
    }

    /** One item in use opens its screen; several open the selector. */
    fun showInUseItems(items: List<InUseItem>) {
        val item = items.singleOrNull()
        if (item != null) {
            showInUseScreen(item.productCode, item.id, item.token, item.url)
        } else if (items.isNotEmpty()) {
            mutableEvent.tryEmit(ScreenEvent.ShowMultiPickSelector(items))
        }
    }

    fun showWebScreen(url: String) {
        mutableEvent.tryEmit(ScreenEvent.ShowWebScreen(url))
    }

    fun navigateVerticalScreen(verticalCode: String) {
        mutableEvent.tryEmit(ScreenEvent.NavigateVerticalScreen(verticalCode))
    }

    /** Opens or closes a ranking tab's full list. */
    fun expandCarRankingItem(tabId: Long) {
        carRankingViewModel.expandCarRankingItem(tabId)
    }

    fun showCarAddScreen() {
        mutableEvent.tryEmit(ScreenEvent.ShowCarAddScreen("DEFAULT"))
    }

    fun showCarManageScreen() {
        mutableEvent.tryEmit(ScreenEvent.ShowCarManageScreen)
    }

    fun hideScrollBanner() {
        pickListViewModel.hideScrollBanner()
    }

    /** Keeps the chosen car and loads the slots that depend on it. */
    fun updateCarSelectIndex(index: Int) {
        carInfoRepository.updateCurrentCarIndex(index)
        viewModelScope.launch {
            fetchSelectedCarInfo(carInfoRepository.fetchCurrentCarInfoRow())
        }
    }
}
