/*
 * Holds the home screen's state and turns its clicks into UI effects. fetchContents needs user
 * info before it builds anything: without it the state is left alone and an API error is emitted.
 * Otherwise it loads banners, bookmarks, recent stations and pass stations one after another and
 * replaces the whole HomeState.Success, whose callbacks point back into this class. Later calls to
 * fetchHomeBookmarkAndRecentDestination and setBannerExpanded only copy parts of an existing
 * Success. Click handlers emit on actionEvent inside scope.launch, so the caller never waits for a
 * collector.
 */
package app.actions

import app.briterio.toBriteRioStation
import app.checkpoint.CheckCarSubsidy
import app.checkpoint.CheckHomeStation
import app.checkpoint.HomeAndWorkBookmark
import app.checkpoint.HomeState
import app.checkpoint.MainBookmark
import app.checkpoint.MainEventBanner
import app.checkpoint.MainRecentSearchStation
import app.checkpoint.PageType
import app.checkpoint.PointAndCoupon
import app.checkpoint.RegisterCar
import app.checkpoint.SaveMoneyInfo
import app.checkpoint.SearchDestination
import app.checkpoint.UiEffect
import app.checkpoint.WhyKakaoTBanner
import app.common2.Result2
import app.electro.model.BookmarkEvbeLio
import app.electro.model.ElectroMainPassBanner
import app.electro.model.PlaceCategory
import app.electro.search.HomeAnalyticsTracker
import app.electro.usecase.GetBookmarkElectroStationsUseCase
import app.electro.usecase.GetBriteRioStationsUseCase
import app.electro.usecase.GetBriteRioUseCase
import app.electro.usecase.GetElectroEventBannersUseCase
import app.electro.usecase.GetRecentSearchStationsUseCase
import app.electro.usecase.GetUserInfoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 홈 화면 ViewModel.
 */
class ElectroHomeViewModel(
    override val scope: CoroutineScope,
    actionEvents: MutableSharedFlow<UiEffect>,
    private val getUserInfo: GetUserInfoUseCase,
    private val getElectroEventBanners: GetElectroEventBannersUseCase,
    private val getBookmarkElectroStations: GetBookmarkElectroStationsUseCase,
    private val getRecentSearchElectroStations: GetRecentSearchStationsUseCase,
    private val screenTypeSetter: (SearchDestination) -> Unit,
    private val getBriteRioStations: GetBriteRioStationsUseCase,
    private val getBriteRioUseCase: GetBriteRioUseCase,
) : ActionEventSource {

    /**
     * The shared flow comes from the constructor, so whoever supplied it receives every effect.
     * Emitting can suspend, which is why each handler below emits inside scope.launch.
     */
    override val actionEvent: MutableSharedFlow<UiEffect> = actionEvents

    /**
     * Only this class writes the state; outside code sees it read-only through state.
     */
    private val homeStateFlow = MutableStateFlow<HomeState>(HomeState.Empty)

    /**
     * 홈 화면 상태. fetchContents 가 사용자 정보를 받기 전까지는 Empty.
     */
    val state: StateFlow<HomeState> = homeStateFlow.asStateFlow()

    /**
     * 홈 화면의 모든 내용을 받아 상태를 만든다. 사용자 정보를 받지 못하면 상태는 그대로 두고 에러를 알린다.
     */
    suspend fun fetchContents() {
        // A failed user-info call becomes null here and is handled by the early return below.
        val userInfo = when (val result = getUserInfo()) {
            is Result2.Success -> result.result
            is Result2.Error -> null
        }
        // The return leaves an earlier Success untouched and skips the other four fetches.
        if (userInfo == null) {
            actionEvent.emit(UiEffect.ShowApiError(title = null))
            return
        }
        // Each fetch runs in turn, and a failure gives an empty list instead of aborting. For
        // example, if only the banner call fails, the home screen still shows with no banners.
        val eventBanners = getElectroEventBanners().orEmpty()
        val bookmarks = getBookmarkElectroStations().orEmpty()
        val recentStations = getRecentSearchElectroStations().orEmpty()
        val passStations = getBriteRioStations().orEmpty().map { it.toBriteRioStation() }
        // The state is replaced as a whole, so an isExpanded value set earlier by
        // setBannerExpanded is not carried over. MainEventBanner is built new with its constructor
        // default.
        homeStateFlow.value = HomeState.Success(
            group = userInfo.group,
            pointAndCoupon = PointAndCoupon(),
            registerCar = RegisterCar(onClick = { scope.launch { ClearEmitter(this@ElectroHomeViewModel).emit() } }),
            checkCarSubsidy = CheckCarSubsidy(onClick = ::onCheckCarSubsidyClick),
            checkHomeStation = CheckHomeStation(),
            homeAndWorkBookmark = bookmarks.toHomeAndWorkBookmark(),
            mainEventBanner = MainEventBanner(
                eventBanners = eventBanners,
                adClick = ::onBannerClick,
                expandView = BooleanHandler(this),
            ),
            saveMoneyInfo = SaveMoneyInfo(userInfo.nonMemberPrice, userInfo.chargingPrice),
            whyKakaoTBanner = WhyKakaoTBanner(),
            mainBookmark = MainBookmark(
                bookmarks = bookmarks.filter { it.category == PlaceCategory.DEFAULT },
                moveToBookmarkEdit = { scope.launch { actionEvent.emit(UiEffect.Reload) } },
                moveToStationDetail = IntHandler(this),
            ),
            mainRecentSearchStation = MainRecentSearchStation(
                recentSearchStations = recentStations,
                moveToRecentDestination = RefreshHandler(this),
                moveToStationDetail = IntHandler(this),
            ),
            passBanner = ElectroMainPassBanner(
                chargingPass = userInfo.chargingPass,
                passStations = passStations,
                showPoiDetailPage = onFunMoveToStationDetail,
                showPassPage = ReloadHandler(this),
            ),
        )
        // The home-view analytics event is sent only after a successful build.
        HomeAnalyticsTracker.sendMainPageHomeView(userInfo.group)
    }

    /**
     * 집/회사 즐겨찾기, 즐겨찾기, 최근 목적지만 다시 받는다. 상태가 Empty 이면 바꾸지 않는다.
     */
    suspend fun fetchHomeBookmarkAndRecentDestination() {
        // The network calls run before update because update may run its lambda more than once
        // when writes race.
        val bookmarks = getBookmarkElectroStations().orEmpty()
        val recentStations = getRecentSearchElectroStations().orEmpty()
        homeStateFlow.update { state ->
            val home = state() ?: return@update state
            // Only the bookmark and recent-station lists change. The group, the banners, the pass
            // banner and the callbacks on each section are kept by copy.
            home.copy(
                homeAndWorkBookmark = bookmarks.toHomeAndWorkBookmark(),
                mainBookmark = home.mainBookmark.copy(bookmarks = bookmarks.filter { it.category == PlaceCategory.DEFAULT }),
                mainRecentSearchStation = home.mainRecentSearchStation.copy(recentSearchStations = recentStations),
            )
        }
    }

    /**
     * The Dismiss emission is launched while the analytics call runs right away, so the analytics
     * call can finish first.
     */
    private fun onCheckCarSubsidyClick() {
        scope.launch { actionEvent.emit(UiEffect.Dismiss) }
        HomeAnalyticsTracker.sendClickCheckCarSubsidy()
    }

    fun expandBannerView() = setBannerExpanded(true)

    fun hideBannerView() = setBannerExpanded(false)

    /**
     * This does nothing while the state is not a Success, because state() gives null and the
     * lambda returns the state unchanged.
     */
    private fun setBannerExpanded(isExpanded: Boolean) {
        homeStateFlow.update { state ->
            val home = state() ?: return@update state
            home.copy(mainEventBanner = home.mainEventBanner.copy(isExpanded = isExpanded))
        }
    }

    /**
     * Only the first HOME and the first WORK bookmark are used. For example, with [HOME a, HOME b,
     * DEFAULT c] home is a, work is null, and b does not appear in either home section.
     */
    private fun List<BookmarkEvbeLio>.toHomeAndWorkBookmark() = HomeAndWorkBookmark(
        home = firstOrNull { it.category == PlaceCategory.HOME },
        work = firstOrNull { it.category == PlaceCategory.WORK },
        moveToHomeWorkRegister = ::onRegisterTypeClick,
        moveToStationDetail = onRegisteredInfoClick,
    )

    /**
     * This turns any failed list result into an empty list so that the callers above never branch
     * on errors.
     */
    private fun <T> Result2<List<T>>.orEmpty(): List<T> = when (this) {
        is Result2.Success -> result
        is Result2.Error -> emptyList()
    }

    /**
     * 홈 등록 페이지 클릭
     * (Show home register page)
     */
    fun clickRegisterHome() {
        scope.launch {
            // screenTypeSetter runs inside the launched coroutine, so it does not run during the
            // click call itself.
            screenTypeSetter(SearchDestination.BridgeDestination(PageType.REGISTER_HOME))
        }
        // 🔟 clickRegisterHome
        HomeAnalyticsTracker.sendClickRegisterHome()
    }

    /**
     * 홈 등록 정보를 클릭할 때마다 호출
     *
     * @param index 클릭한 인덱스
     */
    fun onBookmarkFooterClick(index: Int) {
        scope.launch {
            // This emits the same MoveToStationDetail(index) effect as onFunMoveToStationDetail
            // and onRegisteredInfoClick.
            actionEvent.emit(UiEffect.MoveToStationDetail(index))
        }
    }

    /**
     * 상단 레이블을 클릭했을 때
     */
    fun onAppPickLebelClick() {
        scope.launch {
            actionEvent.emit(UiEffect.Loading)
        }
    }

    /**
     * 등록하기 버튼을 클릭했을 때 호출됩니다. 클릭한 페이지(집 또는 회사) 값을 받습니다.
     *
     * @param type 클릭한 페이지 타입 (PageType.REGISTER_HOME 또는 회사)
     */
    fun onRegisterTypeClick(type: PageType) {
        // Navigation is launched, but the analytics event below is sent right away.
        scope.launch {
            screenTypeSetter(SearchDestination.BridgeDestination(type))// 등록버튼 클릭한 페이지로 화면 이동.
        }

        // Any type other than REGISTER_HOME is logged as a work registration.
        if( type == PageType.REGISTER_HOME ){
            // 🔟 clickRegisterHome
            HomeAnalyticsTracker.sendClickRegisterHome()
        } else {
            // 🔟 clickRegisterWork
            HomeAnalyticsTracker.sendClickRegisterWork()
        }
    }

    /**
     * 홈 등록한 정보 레이아웃 관련한 이벤트를 돌리는데 사용.
     */
    val onFunMoveToStationDetail: (Int) -> Unit = { index ->
        scope.launch {
            // It is a function value rather than a method so it can be passed straight to
            // ElectroMainPassBanner.showPoiDetailPage.
            actionEvent.emit(UiEffect.MoveToStationDetail(index))
        }
    }

    fun onFunRefresh() {
        scope.launch {
            // It emits Refresh without touching the state. Reloading the data is left to whoever
            // collects the effect.
            actionEvent.emit(UiEffect.Refresh)
        }
    }

    /**
     * 등록된 정보를 클릭하면 상세 화면 이동 이벤트를 보낸다.
     */
    val onRegisteredInfoClick: (Int) -> Unit = { index ->
        scope.launch {
            // toHomeAndWorkBookmark passes this value as moveToStationDetail. It is initialised
            // during construction, before fetchContents can be called.
            actionEvent.emit(UiEffect.MoveToStationDetail(index))
        }
    }

    /**
     * 배너 클릭 이벤트를 처리합니다.
     * @param title 배너의 제목
     * @param url 클릭된 배너의 URL 주소
     */
    fun onBannerClick(title: String, url: String) {
        // 배너 클릭 페이지 이동
        scope.launch {
            // Only the url goes into the effect, while the analytics call below receives only the
            // title.
            actionEvent.emit(UiEffect.AdClick(url))
        }

        HomeAnalyticsTracker.sendClickEventBanner(title)
    }
}
