/*
 * Backs the home screen: it loads the home category list, and it hands home, work,
 * recent-destination, banner and music content to an injected HomeContentViewModel whose
 * StateFlows it re-exposes. One-shot screen actions go out through a SingleEventLiveData. The
 * linked-app save flow suspends on a CompletableDeferred until the screen reports the user's
 * choice. The first usable map camera state triggers a single home pin request. The pin's category
 * is then highlighted in the category list. initData is meant for the first load and reloadData
 * for later refreshes.
 */
package app.home.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.analytics3.TiaraTracker
import app.carowner.mapper.toDestinationModel
import app.config.server.GeoPoint
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository.DestinationPlaceType
import app.data.api.HomeSuggestApi
import app.data.api.LocalPreferences
import app.destination.Destination2
import app.destination.repository.UserPlaceFinder
import app.destination.repository.UserPlaceFinder.PlaceKind
import app.drive.theme2.SingleEventLiveData
import app.home.state.Banner
import app.home.state.HomeWorkState
import app.home.state.MusicState
import app.home.state.RecentDestinationState
import app.home2.HomeType
import app.home2.HomeVerticalPin
import app.home2.isHome
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.place.PlaceInfo
import app.search2.PlaceCategory
import app.search3.CategoryUseCase
import app.util2.DeviceUtils

import kotlinx.coroutines.CompletableDeferred
import map.model.MapCameraState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import timber.log.Timber

import java.util.concurrent.CancellationException

/**
 * 홈 화면에 대한 데이터 처리를 담당합니다.
 * [HomeViewModel]에서 관리하지 않는 정보는 [HomeContentViewModel]을 통해 관리합니다.
 */
class HomeViewModel(
    private val getCategoryUseCase: CategoryUseCase,
    private val destinationRepository: DestinationRepository,
    private val diffHomeWorkPlaceUseCase: UserPlaceFinder,
    private val homePrefRepository: LocalPreferences,
    private val homeRepository: HomeSuggestApi,
    private val tiara: TiaraTracker,
) : ViewModel(), LiveDataHelper, KoinComponent {

    /**
     * Koin resolves this lazily with this view model's coroutine context as its parameter. The
     * StateFlow fields below read it during construction, so it is in fact resolved when the view
     * model is created.
     */
    private val destinationStore: HomeContentViewModel by inject { parametersOf(viewModelScope.coroutineContext) }

    var lastBottomSheetState: Int = 6
    var lastBottomSheetHeight: Int = 0
    /**
     * relocateMapToCurrentLocation sets this back to true, and this class never reads it.
     */
    var isLoadingFirst: Boolean = true
    var homeCategoryHorizontalOffset: Int = 0
    /**
     * Guards updateMapCenter so this instance requests home pins at most once. It is set before
     * the request starts, so a failed request is not retried.
     */
    private var isHomeVerticalPinRequested = false

    private val mutableUiEvent: SingleEventLiveData<HomeUiEvent> = SingleEventLiveData()
    /**
     * This is the same object as mutableUiEvent, and every HomeUiEvent in this class is posted
     * through it.
     */
    val uiEvent: SingleEventLiveData<HomeUiEvent> = mutableUiEvent

    // [관심 카테고리 관련 데이터]
    val homeCategories: LiveData<List<PlaceCategory>> = MutableLiveData()

    // [홈 화면 관심지 및 추천 목적지 관련 데이터]
    val homeTopBannerContent: StateFlow<Banner?> = destinationStore.topBannerContent
    /**
     * These StateFlows are the store's own instances, so a value the store emits reaches the
     * screen without being copied here.
     */
    val homeHomeWorkContent: StateFlow<HomeWorkState> = destinationStore.homeWorkContent
    val homeRecentlyContent: StateFlow<RecentDestinationState> = destinationStore.recentlyContent
    val homeMusicContent: StateFlow<MusicState> = destinationStore.musicContent

    // [관심지 표시에 관한 데이터]
    val showMyPlaceToolTip: LiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val sendTeltevioCustomEvent: LiveData<Event2<String>> = MutableLiveData()

    /**
     * Holds the last pin response that had a non-empty pin. loadHomeCategories reapplies its
     * category after every category fetch.
     */
    val homeVerticalPin: LiveData<HomeVerticalPin> = MutableLiveData()

    /**
     * 화면에 전달하는 UI 이벤트입니다.
     */
    sealed class HomeUiEvent {
        data class ShowRegisterHomeWorkResult(
            val registerSuccess: Boolean,
            val isHome: Boolean,
        ) : HomeUiEvent()

        data class RegisterHomeOrWorkFromWidget(val type: HomeType) : HomeUiEvent()
        data class MoveToSearchToSaveHomeWork(val type: HomeType) : HomeUiEvent()

        // The screen must complete this deferred with the user's answer. requestSaveHomeWork stays
        // suspended until it does, or until viewModelScope is cancelled.
        data class ShowSaveTplaceHomeWorkPopUp(
            val type: HomeType,
            val placeInfo: PlaceInfo,
            val deferred: CompletableDeferred<Boolean>,
        ) : HomeUiEvent()
    }

    /**
     * 집, 회사 저장 팝업을 띄우고 사용자의 선택 결과를 기다립니다.
     */
    private suspend fun requestSaveHomeWork(type: HomeType, placeInfo: PlaceInfo): Boolean {
        val deferred = CompletableDeferred<Boolean>()

        // The event is posted before awaiting, so the popup can complete the deferred at any later
        // time.
        mutableUiEvent.update(HomeUiEvent.ShowSaveTplaceHomeWorkPopUp(type, placeInfo, deferred))
        return deferred.await()
    }

    /**
     * 집, 회사를 등록한 경로를 나타냅니다.
     */
    enum class RegisterType {
        SEARCH,
        /**
         * Only checkIfUserHasHomeOrWorkAtKakaoT passes this value. It turns the sync property of
         * the registration tracking event into y; SEARCH yields n.
         */
        KAKAO_T,
    }

    /**
     * 홈 카테고리 목록을 가져옵니다.
     */
    private fun loadHomeCategories() = viewModelScope.launch {
        val originCategories = try {
            getCategoryUseCase(CategoryUseCase.Aim.HOME)
        } catch (e: Exception) {
            Timber.e(e, "fetchCategories error")
            homeCategories.value ?: listOf()
        }

        val pinCategory = homeVerticalPin.value
        // With no stored pin or an empty pin, the raw list is published. Otherwise the pinned
        // category is highlighted again, because the fresh list from the use case carries no
        // highlight.
        if (pinCategory?.pin.isNullOrEmpty()) {
            homeCategories.update(originCategories)
        } else {
            val replaced = originCategories.applyPinnedCategory(pinCategory?.category)

            homeCategories.update(replaced)
        }
    }

    /**
     * 관심지 표시 툴팁 유무를 확인합니다.
     */
    private fun refreshMyPlaceToolTip() {
        // Reads the persisted flag, so a tooltip hidden earlier stays hidden across reloads.
        showMyPlaceToolTip.update(homePrefRepository.showMyPlaceShowToolTip.get())
    }

    private fun initHomeContentsAsync() = viewModelScope.launch {
        destinationStore.initHomeContents()
    }

    private fun reloadHomeContentsAsync() = viewModelScope.launch {
        destinationStore.reloadHomeContents()
    }

    private fun trackHomeSearchClick(typeText: String) {
        // Called only from updateHomeVerticalPin, once per non-empty pin response, with the
        // matching category name or the text null.
        tiara.trackEventMeta(
            "홈_메인",
            "홈_메인_지도탐색_주차장핀_노출",
            mapOf("type" to typeText),
        )
    }

    /**
     * Each step starts on its own and only the tooltip update is synchronous, so categories and
     * home contents may finish in either order.
     */
    fun initData() {
        loadHomeCategories()
        initHomeContentsAsync()
        refreshMyPlaceToolTip()
    }

    fun reloadData() {
        loadHomeCategories()
        reloadHomeContentsAsync()
        refreshMyPlaceToolTip()
    }

    fun hideMyPlaceTagToolTip() {
        // The flag is persisted first so that later refreshMyPlaceToolTip calls keep the tooltip
        // hidden.
        homePrefRepository.showMyPlaceShowToolTip.set(false)
        showMyPlaceToolTip.update(false)
    }

    fun reloadMusicContents() {
        destinationStore.reloadMusicContainer()
    }

    fun reloadHomeTopBannerContents() = viewModelScope.launch {
        destinationStore.fetchBannerContainerAsync()
    }

    fun removeAlertBanner(id: String) {
        with(destinationStore) {
            // The alert banner is removed in the store before the banner container is fetched
            // again.
            updateRemoveAlertBanner(id)
            // 배너 제거 후 배너 컨테이너를 다시 불러옵니다.
            viewModelScope.launch {
                destinationStore.fetchBannerContainerAsync()
            }
        }
    }

    /**
     * 집 / 회사를 등록합니다.
     */
    fun registerHomeOrWork(placeInfo: PlaceInfo, type: HomeType, registerType: RegisterType) =
        viewModelScope.launch {
            // The when has no else branch, so adding a HomeType value makes this stop compiling
            // until it is mapped.
            val placeType = when (type) {
                HomeType.HOME -> DestinationPlaceType.HOME
                HomeType.WORK -> DestinationPlaceType.WORK
            }
            val model = placeInfo.toDestinationModel()

            try {
                destinationRepository.registerDestinationWithType(
                    type = placeType,
                    destination = model,
                )
            } catch (ex: Exception) {
                sendUiEvent(
                    HomeUiEvent.ShowRegisterHomeWorkResult(
                        registerSuccess = false,
                        isHome = type.isHome(),
                    ),
                )
                return@launch
            }

            sendUiEvent(
                HomeUiEvent.ShowRegisterHomeWorkResult(
                    registerSuccess = true,
                    isHome = type.isHome(),
                ),
            )

            // Only the slot that was saved is fetched again, followed by recent destinations,
            // which may show the new place.
            when (type) {
                HomeType.HOME -> destinationStore.fetchHomeAsync()
                HomeType.WORK -> destinationStore.fetchWorkAsync()
            }

            destinationStore.fetchRecentDestinationsAsync()

            // For example, HOME registered from the linked app sends the name ending in _우리집_등록
            // with kakaot_sync_yn set to y.
            tiara.trackEventMeta(
                "홈_메인",
                "홈_메인${if (type == HomeType.HOME) "_우리집_등록" else "_회사_등록"}",
                props = mapOf("kakaot_sync_yn" to if (registerType == RegisterType.KAKAO_T) "y" else "n"),
            )
        }

    /**
     * 위젯에서 집 / 회사 등록 시, 호출됩니다.
     */
    fun registerHomeOrWorkFromWidget(type: HomeType) {
        mutableUiEvent.update(HomeUiEvent.RegisterHomeOrWorkFromWidget(type))
    }

    fun reloadHomeWork() {
        with(destinationStore) {
            fetchHomeAsync()
            fetchWorkAsync()
        }
    }

    fun reloadRecentDestinations() {
        with(destinationStore) {
            // Passes true, unlike the recent-destination fetch after registration, which uses the
            // default.
            fetchRecentDestinationsAsync(true)
        }
    }

    fun reloadDestinations() {
        with(destinationStore) {
            fetchHomeAsync()
            fetchWorkAsync()
            fetchRecentDestinationsAsync(true)
        }
    }

    fun showMoreRecentDestinations() {
        destinationStore.showMoreRecentDestinations()
    }

    /**
     * On a location update, home and work are fetched again once the position moved away from the
     * last check point, or when the places changed or the last fetch is 60 s old.
     */
    fun notifyTopApproachLocation() {
        destinationStore.refreshLocationAndDestinations()
    }

    /**
     * Home Category 항목들 중 로드된 관심 카테고리에 해당하는 항목을 하이라이팅 처리합니다.
     */
    private fun List<PlaceCategory>.applyPinnedCategory(target: HomeVerticalPin.Category?): List<PlaceCategory> {
        if (target == null) return this

        // For example, categories with codes A and B and a target with code B and no action give B
        // with its own actionLink and highlighting set to true. A is left as it was.
        val highlighted = map {
            if (it.code == target.code) {
                it.copy(actionLink = target.action ?: it.actionLink, highlighting = true)
            } else {
                it
            }
        }

        return highlighted
    }

    fun relocateMapToCurrentLocation() {
        isLoadingFirst = true
    }

    fun sendCustomEvent(keyword: String) {
        sendTeltevioCustomEvent.updateEvent(keyword)
    }

    fun updateHomeVerticalPin(mapRectPoint: Pair<GeoPoint, GeoPoint>, mapCenterWgs: GeoPoint) = viewModelScope.launch {
        try {
            // The two corners swap latitudes and longitudes. For example, first (37.0, 127.0) and
            // second (37.5, 126.5) give rt (37.5, 127.0) and lb (37.0, 126.5).
            val rt = GeoPoint(mapRectPoint.second.latitude, mapRectPoint.first.longitude)
            val lb = GeoPoint(mapRectPoint.first.latitude, mapRectPoint.second.longitude)
            val homePinData = homeRepository.getHomePins(rt, lb, mapCenterWgs)

            // A null response or an empty pin leaves the stored pin, the categories and tracking
            // untouched.
            if (homePinData?.pin.isNullOrEmpty()) {
                return@launch
            }

            // The name comes from the list loaded so far. If categories are not loaded yet, or no
            // code matches, the text null is tracked.
            val typeText = homeCategories.value?.firstOrNull { it.code == homePinData?.category?.code }?.name ?: "null"
            trackHomeSearchClick(typeText)

            homeVerticalPin.update(homePinData)

            // The highlight is applied only when a category list already exists. Otherwise
            // loadHomeCategories applies it once the list arrives.
            homeCategories.value?.let { homeCategories.update(it.applyPinnedCategory(homePinData?.category)) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("$Unit")
        }
    }

    /**
     * The home pins are fetched once, for the first camera state with a non-zero centre and a
     * measured map rectangle.
     */
    fun updateMapCenter(cameraState: MapCameraState) {
        if (isHomeVerticalPinRequested || cameraState.pos.latitude == 0.0 || cameraState.inValidRect()) {
            return
        }
        isHomeVerticalPinRequested = true
        updateHomeVerticalPin(cameraState.mapRectPoint, cameraState.pos)
    }

    suspend fun getDestinationModel(beehiveId: String? = null, placeInfo: PlaceInfo): Destination2 {
        // The id lookup runs first, even with the default null. Only a null result falls back to
        // converting the given PlaceInfo.
        val beehiveResult = destinationRepository.getDestinationModel(beehiveId)
        return beehiveResult ?: destinationRepository.convertPlaceInfoToDestinationModel(placeInfo)
    }

    /**
     * 연동된 앱에서 집 / 회사 정보를 가져와 등록합니다.
     */
    fun checkIfUserHasHomeOrWorkAtKakaoT(type: HomeType) = viewModelScope.launch {
        // Without a network connection it returns with no UI event, so the screen gets no response
        // to this request.
        if (!DeviceUtils.isNetworkConnectedNotContext()) {
            return@launch
        }

        val userPlaceType = if (type == HomeType.HOME) PlaceKind.HOME else PlaceKind.WORK
        // If the linked app has no place of this kind, the user is sent to search. If it has one,
        // the user is asked first. Declining also leads to search.
        val info = diffHomeWorkPlaceUseCase(userPlaceType)
        if (info == null) {
            sendUiEvent(HomeUiEvent.MoveToSearchToSaveHomeWork(type))
        } else {
            val consented = requestSaveHomeWork(type, info.placeInfo)
            if (consented) {
                // registerHomeOrWork launches its own coroutine, so this one ends without waiting
                // for the registration result.
                registerHomeOrWork(info.placeInfo, type, RegisterType.KAKAO_T)
            } else {
                sendUiEvent(HomeUiEvent.MoveToSearchToSaveHomeWork(type))
            }
        }
    }

    /**
     * Posts to the same SingleEventLiveData as the direct mutableUiEvent.update calls, so both
     * paths reach the screen the same way.
     */
    private fun sendUiEvent(event: HomeUiEvent) {
        mutableUiEvent.update(event)
    }
}
