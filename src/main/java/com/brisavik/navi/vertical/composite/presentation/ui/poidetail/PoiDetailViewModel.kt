/*
 * Drives a place detail screen: the Bundle supplies a place id, place type, entry page and package
 * id. Creation launches one load, whose result becomes a PoiDetailState in uiState, exposed
 * read-only as mainViewState, while one-off actions go out on the event shared flow. After a
 * successful load, these steps run in order: bookmark folder capture, recent-history saves, a
 * summary event, parking benefit badges, then a page view. Most later calls from the screen read
 * the current ContentState and write back a copy through update or compareAndSet loops. Most of
 * them therefore do nothing while the state is not ContentState.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.livedata.updateEvent
import agreement3.CompositeProductDetailUseCase
import agreement3.ElectroReviewsUseCase
import agreement3.ParkingLotOccupancyPredictUseCase
import agreement3.ParkingLotOccupancyUseCase
import agreement3.PoiDetailLoader
import agreement3.PostCompositeElectroReviewUseCase
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.api3.handleApi
import app.api3.ApiHandler
import app.booking.api.BookingApi
import app.bootstrap.AppHolder
import app.common2.Result2
import date.DateFormatter
import app.domain.ElectroChargerCondition
import app.logging5.AppLogger
import app.navigation2.NaviVerticalStringIds
import app.operating.PoiDomain
import app.parking10.GuideLine
import app.parking10.ParkingState
import app.parking8.LotOccupancy
import app.parking8.LotPredict
import app.place3.CompositeMyPlaceInfo
import app.place3.CompositePageArgs
import app.poi.tabs.PoiTabList
import app.poi.tabs.PoiTabList as CompositePoiTabList
import app.product.CompositeProduct
import app.product.ProductState
import app.product.ProductState as CompositePoiProductListState
import app.product.getSuccessState
import app.tracking.screen.AnalyticsTracker
import bookmark.BookmarkCategory
import bookmark.BookmarkStation
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.common.exception.getErrorBody
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import composite.CompositeFacade
import org.threeten.bp.ZonedDateTime
import app.domain.CompositePoiBrataVio
import java.util.Calendar
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import page.PageInfo
import app.place.PlaceType
import parking.CompositePoiParkingInfo
import placement.PoiDetailStateFactory
import retrofit2.HttpException
import summary.CompositePoiSummary
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState
import ui.state2.CouponState as CompositePoiCouponBannerState
import valet.CompositePoiValetInfo

/**
 * The Bundle is only a constructor parameter, so it is read by the initialisers below and not
 * kept. The use cases, repository, state factory and tracker are held privately and mostly reached
 * through the alias getters further down.
 */
class PoiDetailViewModel constructor(
    bundle: Bundle?,
    private val getCompositePoiUseCase: PoiDetailLoader,
    private val compositeRepository: BookingApi,
    private val stateFactory: PoiDetailStateFactory,
    private val tracker: AnalyticsTracker,
    private val getParkingLotOccupancyPredictUseCase: ParkingLotOccupancyPredictUseCase,
    private val getParkingLotOccupancyUseCase: ParkingLotOccupancyUseCase,
    private val getCompositeProductDetailUseCase: CompositeProductDetailUseCase,
    private val postCompositeElectroReviewUseCase: PostCompositeElectroReviewUseCase,
    private val getCompositeEvbeLioReviewUseCase: ElectroReviewsUseCase
) : CompositeBaseViewModel() {
    /**
     * Null when the Bundle is null or lacks this key. runWithRequiredInputs then finishes the
     * screen with an error instead of loading.
     */
    private val placeId = bundle?.getString("poi_detail_input_place_id")
    /**
     * Holds the PlaceType parcel. Its enum name goes to the loader, the value goes to the state
     * factory, and collectPredictOccupancy reads it through the placeType alias.
     */
    private val pathBenefitInfo: PlaceType? = bundle?.let {
        // API 33 brought the class-typed getParcelable overload. Below that level the untyped call
        // is used, which is deprecated from 33 on.
        if (Build.VERSION.SDK_INT >= 33) it.getParcelable("poi_detail_input_place_type", PlaceType::class.java)
        else it.getParcelable<PlaceType>("poi_detail_input_place_type")
    }
    /**
     * Read with the same version split. A missing entry page also stops loading, and its subtype
     * later decides the page-view category, the valet check and the predict-occupancy path.
     */
    private val entryType: PageInfo? = bundle?.let {
        if (Build.VERSION.SDK_INT >= 33) it.getParcelable("poi_detail_input_from_page", PageInfo::class.java)
        else it.getParcelable<PageInfo>("poi_detail_input_from_page")
    }
    /**
     * Optional input: it reaches the state factory as packageId, and a null value does not block
     * the load.
     */
    private val category = bundle?.getString("poi_detail_input_package_id")

    /**
     * Starts as Initial, and refreshState compares against Initial to skip work until a load has
     * replaced it. Internal visibility lets other code in this module write it directly.
     */
    internal val uiState = MutableStateFlow<PoiDetailState>(PoiDetailState.Initial)
    val mainViewState = uiState.asStateFlow()

    /**
     * Default arguments mean no replay and no buffer. Emit waits until every current collector has
     * taken the event, and an event sent while nobody collects is lost.
     */
    private val mutableEvent = MutableSharedFlow<PoiDetailEvent>()
    val event = mutableEvent.asSharedFlow()

    // The folder the station's bookmark was loaded from; a station saved on this screen goes to the default one.
    private var electroBookmarkCategory = BookmarkCategory.DEFAULT

    // The same flows and inputs under the names the rest of this screen uses.
    private val _uiState get() = uiState
    /**
     * Each alias is a getter returning the same object as its backing field, so a write through
     * one is seen through all; events, _event and eventFlow are one flow.
     */
    internal val events get() = mutableEvent
    private val _event get() = mutableEvent
    internal val repository get() = compositeRepository
    internal val couponBannerCreator get() = stateFactory
    internal val analytics get() = tracker
    internal val electroReviewUseCase get() = postCompositeElectroReviewUseCase
    private val compositePoiUseCase get() = getCompositePoiUseCase
    /**
     * arguments is the occupancy predict use case, and fetchParkingLotOccupancyPredict invokes it
     * under this name.
     */
    private val arguments get() = getParkingLotOccupancyPredictUseCase
    private val occupancyFetcher get() = getParkingLotOccupancyUseCase
    private val placeType get() = pathBenefitInfo
    internal val pageInfo get() = entryType

    init {
        // Launched once per instance in viewModelScope, so the load is cancelled with the
        // ViewModel if it is cleared first.
        viewModelScope.launch {
            // Both failure kinds are wired to handlers that show the message and finish the
            // screen; only success keeps the screen open.
            runWithRequiredInputs(
                onSuccess = ::onLoadSuccess,
                onError = ::onLoadError,
                onApiError = ::onLoadApiError
            )
        }
    }

    // A failed lookup counts as having no parking path user info.
    private suspend fun hasParkingPathUserInfo(): Boolean {
        val userInfos = CompositeFacade.delegate.getParkingPathUserInfos().getOrNull()
        // Example: one entry gives true, while zero entries or a failed call give false.
        return (userInfos ?: emptyList()).isNotEmpty()
    }

    /**
     * Runs two independent steps for a place with parking vertical info. First comes either the
     * discount popup path or the parking path benefit; then, for parking path places, the pass
     * badge. A place without parking info returns at once.
     */
    private suspend fun updateParkingBenefits(poiDomain: PoiDomain) {
        val parking = poiDomain.verticalInfo?.parking ?: return
        // Fetched once before branching, so the benefit step and the badge step see the same
        // answer.
        val isParkingPathUser = hasParkingPathUserInfo()
        // Discount support wins. A place supporting both discount and parking path goes to
        // checkParkingDiscountPopup, skips showParkingPathBenefit, and still gets the pass badge
        // below.
        if (!parking.isSupportParkingDiscountWhenUseNavi) {
            if (parking.isSupportParkingPath) {
                showParkingPathBenefit(poiDomain, isParkingPathUser)
            }
        } else {
            checkParkingDiscountPopup(poiDomain)
        }
        if (parking.isSupportParkingPath) {
            val poiName = poiDomain.poiName
            val parkingPathBenefit = parking.parkingPathBenefit
            // Read here only to be passed through to the badge update.
            val isIdRegistered = AppHolder.delegate.user.isIdRegistered()
            updateParkingPassBadge(poiName, parkingPathBenefit, isParkingPathUser, isIdRegistered, parking.isAutoDeDuction)
        }
    }

    private suspend fun checkParkingDiscountPopup(poiDomain: PoiDomain) {
        // Repeats the discount check made by updateParkingBenefits, so a direct call for a place
        // without discount support does nothing.
        poiDomain.verticalInfo?.parking?.let { parking ->
            if (parking.isSupportParkingDiscountWhenUseNavi) {
                val parkingDiscountBenefit = parking.parkingDiscountBenefit
                // A null or empty benefit list ends here, which keeps updateParkingDiscount from
                // reaching first() with nothing in the list.
                if (!parkingDiscountBenefit.isNullOrEmpty()) {
                    AppLogger.w("notnullParking.parkingDiscountBenefit:${parking.parkingDiscountBenefit}")
                    // The car count is passed as the position argument of updateParkingDiscount
                    // and as the popup's toggle index. With two registered cars, both receive 2.
                    val carCount = AppHolder.delegate.carInfo.getCarInfoList().count()
                    // The discount badge is written whether or not the popup is shown afterwards.
                    updateParkingDiscount(parking.parkingDiscountBenefit, carCount)
                    // The popup is only emitted while getParkingDiscountPopupNoMore returns false.
                    if (!compositeRepository.getParkingDiscountPopupNoMore()) {
                        emitSelectionEvent(parking.parkingDiscountBenefit, carCount)
                    }
                }
            }
        }
    }

    /**
     * Not suspend: it reaches applyParkingPathBenefit, which launches its own coroutine.
     * updateParkingBenefits therefore moves on to the badge without waiting for that work to
     * finish.
     */
    private fun showParkingPathBenefit(poiDomain: PoiDomain, isParkingPathUser: Boolean) {
        poiDomain.verticalInfo?.parking?.let { parking ->
            if (parking.isSupportParkingPath) {
                val parkingPathBenefit = parking.parkingPathBenefit
                applyParkingPathBenefit(parkingPathBenefit, isParkingPathUser)
            }
        }
    }

    // The loaded place is shown, kept in the recent lists, and its parking benefits follow.
    private suspend fun onLoadSuccess(domain: PoiDomain, state: PoiDetailState) {
        // Published first because later steps read it back. The summary event and sendPageView use
        // currentContent, and the discount badge updates this very state.
        uiState.value = state
        // The stored bookmark's category is matched to BookmarkCategory by enum name, and valueOf
        // throws IllegalArgumentException when no constant has that name. A place without a
        // bookmark leaves the field unchanged.
        domain.verticalInfo?.electro?.bookmarkStation?.let { electroBookmarkCategory = BookmarkCategory.valueOf(it.category.name) }
        saveRecentEvbeLio(domain)
        saveRecentServiceHistory(state)
        // Goes out on the no-replay event flow, so only collectors already subscribed receive the
        // summary.
        currentContent()?.poiSummary?.let { events.emit(PoiDetailEvent.PoiSummaryLoaded(it)) }
        // Suspends for the parking path user lookup before any badge is set.
        updateParkingBenefits(domain)
        // Runs last, so the cid and name in the page view come from the content just stored.
        sendPageView()
    }

    // A place that cannot be loaded leaves nothing to show, so the error quits the screen.
    private suspend fun onLoadError(error: VerticalApiException) = showApiError(error.message, isNeedFinish = true)

    /**
     * Handled the same way as onLoadError: the message is shown and the screen is finished.
     */
    private suspend fun onLoadApiError(error: VerticalApiException) = showApiError(error.message, isNeedFinish = true)

    /**
     * Checks the three required Bundle inputs in order: id, place type, entry page. The first
     * missing one shows an error with a null message and finishes the screen without any request.
     * The package id is not required.
     */
    private suspend fun runWithRequiredInputs(
        onSuccess: suspend (PoiDomain, PoiDetailState) -> Unit,
        onError: suspend (VerticalApiException) -> Unit,
        onApiError: suspend (VerticalApiException) -> Unit
    ) {
        val id =
            placeId ?: return showApiError(null, isNeedFinish = true)
        val type =
            pathBenefitInfo ?: return showApiError(null, isNeedFinish = true)
        val fromPage =
            entryType ?: return showApiError(null, isNeedFinish = true)
        loadPoiDetail(id, type, fromPage, category, onSuccess, onError, onApiError)
    }

    /**
     * Requests the place by id and the type's enum name, then builds the content state through the
     * state factory. It hands domain and state to onSuccess and writes no state itself.
     */
    private suspend fun loadPoiDetail(
        placeId: String,
        placeType: PlaceType,
        fromPage: PageInfo,
        packageId: String?,
        onSuccess: suspend (PoiDomain, PoiDetailState) -> Unit,
        onError: suspend (VerticalApiException) -> Unit,
        onApiError: suspend (VerticalApiException) -> Unit,
    ) {
        // 전기차 충전소 리뷰
        val electroReviewContents = currentContent()?.brataVio?.reviewContents.orEmpty()

        // Reviews were taken from the state before this suspending request. When called from init
        // that state is still Initial, so the list is empty.
        val result = compositePoiUseCase(placeId, placeType.name)

        // The success lambda builds the state and passes it on with the domain. The other two
        // lambdas call onApiError and onError respectively and return true.
        ApiHandler.handleApi(
            result,
            { domain ->
                onSuccess(
                    domain,
                    stateFactory.createContentState(domain, placeId, packageId, placeType, fromPage, electroReviewContents)
                )
            },
            { error -> onApiError(error); true },
            { error -> onError(error); true }
        )
    }

    // 도착 시각의 예측 혼잡도에 맞는 그래프 안내 문구
    internal fun createPredictGuideLine(
        context: Context,
        arrivalHour: Int,
        predictResult: LotPredict,
    ): GuideLine? =
        predictResult.predictList.firstOrNull { predictItem ->
            val calendar = DateFormatter.fromDbDateStringToCalendar(predictItem.time, DateFormatter.dbDefault2)
            // An item whose time fails to parse maps to -1, which equals no arrivalHour from 0 to
            // 23, so it is passed over. The first matching item is used, and no match gives null.
            // Example: an item whose time parses to 14:30 matches arrivalHour 14.
            arrivalHour == (calendar?.get(Calendar.HOUR_OF_DAY) ?: -1)
        }?.let { predictItem ->
            val occupancyRate = predictItem.totalOccupancy.toFloat() / predictItem.totalLots

            // Worked with 90 lots: 45 taken gives 0.5, enough; 75 gives about 0.83, busy; 90 or
            // more gives full. If totalLots is zero, the float division yields Infinity or NaN;
            // neither is below 1.0f, so the full line is chosen.
            when {
                occupancyRate < 0.6666667f -> {
                    val enoughText =
                        context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_enough)
                    GuideLine.PartialGuideLine(enoughText)
                }

                // Enough and busy both give a PartialGuideLine and differ only in text; only the
                // else branch gives a FullGuideLine.
                occupancyRate < 1.0f -> {
                    val busyText =
                        context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_busy)
                    GuideLine.PartialGuideLine(busyText)
                }

                else -> {
                    val fullText =
                        context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_full)
                    GuideLine.FullGuideLine(fullText)
                }
            }
        }

    /**
     * Null for any state that is not ContentState, and callers use that to skip work before
     * content exists. Each call reads the state anew, so two calls in one method can see different
     * values.
     */
    internal fun currentContent(): PoiDetailState.ContentState? {
        return mainViewState.value as? PoiDetailState.ContentState
    }

    internal fun saveRecentEvbeLio(domain: PoiDomain) {
        // Only places with electro vertical info are saved, keyed by station id. A null address is
        // stored as an empty string.
        domain.verticalInfo?.electro?.let { electro ->
            CompositeFacade.delegate.saveRecentSearchEvbeLio(
                electro.stationId,
                domain.poiName,
                domain.address.orEmpty()
            )
        }
    }

    internal suspend fun saveRecentServiceHistory(poiDetailState: PoiDetailState) {
        // Skipped whenever isNaviApp is true. Otherwise it needs content with a summary, and does
        // nothing without one.
        if (AppHolder.delegate.app.isNaviApp()) return

        val currentState = poiDetailState as? PoiDetailState.ContentState ?: return
        val summary = currentState.poiSummary ?: return

        // Example: a summary with id 42 gives a link ending in placeId=42, with placeType set to
        // the summary type's enum name.
        val schemeUrl = "exampleapp://parking/poi_detail?placeType=${summary.placeType.name}&placeId=${summary.placeId}"

        // Stores the place id, type name, name, the current moment formatted by getInTimeFormat,
        // and the link above.
        CompositeFacade.delegate.saveServiceHistory(
            summary.placeId,
            summary.placeType.name,
            summary.name,
            DateFormatter.getInTimeFormat(DateFormatter.toDate(ZonedDateTime.now())),
            schemeUrl
        )
    }

    /**
     * Returns false without acting in four cases: the entry page or place type is missing, the
     * screen was entered from RemainingSpaceList, or content has not loaded. It returns true only
     * after the combined actors have run on the content.
     */
    internal suspend fun collectPredictOccupancy(): Boolean {
        val currentEntryType = pageInfo ?: return false
        val currentPathBenefitType = placeType ?: return false

        return when (currentEntryType) {
            PageInfo.RemainingSpaceList -> false

            else -> {
                val content = currentContent() ?: return false

                // Both actors report a tab index through the same TabSelectedEvent; only the
                // second also receives the place type.
                val actors = ScrollActor.combine(
                    TabScrollActor { index ->
                        events.emit(PoiDetailEvent.TabSelectedEvent(index, compositePoiTabHeight))
                    },
                    PlaceTypeTabScrollActor(
                        { index ->
                            events.emit(PoiDetailEvent.TabSelectedEvent(index, compositePoiTabHeight))
                        },
                        currentPathBenefitType
                    )
                )

                actors.doAction(content)

                true
            }
        }
    }

    /**
     * The banner state is built once, outside update, so a retried lambda reuses it. A state other
     * than ContentState is returned unchanged.
     */
    internal fun updateCouponBannerState(poiInfo: PoiDomain?) {
        val bannerState = couponBannerCreator.createCouponBannerState(poiInfo)
        uiState.update { currentState ->
            if (currentState is PoiDetailState.ContentState) {
                // 쿠폰 배너가 Available이면 sellingButtonInfo의 isShowTooltip을 false로 변경
                val sellingButtonInfo = if (bannerState is CouponState.Available) {
                    currentState.sellingButtonInfo.copy(
                        isShowTooltip = false
                    )
                } else {
                    currentState.sellingButtonInfo
                }
                currentState.copy(
                    couponBannerInfo = bannerState,
                    sellingButtonInfo = sellingButtonInfo
                )
            } else {
                currentState
            }
        }
    }

    /**
     * 셀렉션 팝업 이벤트를 발행
     */
    private fun emitSelectionEvent(popupMessage: List<String>, infoIndex: Int) {
        // Launched separately, so checkParkingDiscountPopup returns before the event is emitted.
        // If no summary exists when the coroutine runs, nothing is sent.
        viewModelScope.launch {
            val poiSelectionInfo = currentContent()?.poiSummary ?: return@launch
            // The popup gets the summary cid (an empty string when null), the name, the messages
            // and the toggle index, with the toggle set off. Both listeners are built around this
            // ViewModel.
            events.emit(
                PoiDetailEvent.ShowSelectionPopup(
                    poiSummary = poiSelectionInfo.cid.orEmpty(),
                    poiName = poiSelectionInfo.name,
                    popupMessage = popupMessage,
                    toggleIndex = infoIndex,
                    toggleOff = true,

                    onUpdatePopupNoMoreListener = PopupNoMoreLauncher(
                        this@PoiDetailViewModel,
                        infoIndex
                    ),
                    PoiSummaryLauncher(this@PoiDetailViewModel)
                )
            )
        }
    }

    /**
     * 주차 경로 혜택 처리를 viewModelScope에서 실행
     */
    private fun applyParkingPathBenefit(parkingPathBenefit: String, isParkingPathUser: Boolean) {
        viewModelScope.launch {
            // The benefit object is built with this ViewModel and invoked at once inside the new
            // coroutine. That coroutine is cancelled when the ViewModel is cleared.
            ParkingPathBenefitCoroutine(parkingPathBenefit, isParkingPathUser, this@PoiDetailViewModel)()
        }
    }

    /**
     * Product 목록에서 선택한 Product를 찾아서 uiState를 업데이트
     */
    internal fun applySelectedProduct() {
        // Each missing piece ends the method without any change: no content, products not in a
        // success state, no original list, or no selected product. With several selected products,
        // find returns the first.
        val currentContent = currentContent() ?: return
        val successFromProducts = currentContent.products.getSuccessState() ?: return
        val originalProducts = successFromProducts.originProducts ?: return
        val selectedProduct = originalProducts.find { it.isSelected } ?: return

        // update is inline, so the return on the next line leaves applySelectedProduct. The state
        // stays as it is when it is no longer ContentState.
        uiState.update { currentState ->
            val contentState = currentState as? PoiDetailState.ContentState ?: return
            // 대상 타입에 해당하는 필드에 선택한 Product를 반영
            val targetClass: KClass<*> = CompositePoiSellingButtonInfo::class
            when (targetClass) {
                CompositePoiSummary::class -> contentState.copy(
                    poiSummary = (contentState.poiSummary as CompositePoiSellingButtonInfo).copy(
                        product = selectedProduct
                    ) as CompositePoiSummary
                )
                PoiTabList::class -> contentState.copy(
                    tabList = (contentState.tabList as CompositePoiSellingButtonInfo).copy(
                        product = selectedProduct
                    ) as PoiTabList
                )
                ProductState::class -> contentState.copy(
                    products = (contentState.products as CompositePoiSellingButtonInfo).copy(
                        product = selectedProduct
                    ) as ProductState
                )
                CompositePoiParkingInfo::class -> if (contentState.parkingInfo != null) {
                    contentState.copy(
                        parkingInfo = (contentState.parkingInfo as CompositePoiSellingButtonInfo).copy(
                            product = selectedProduct
                        ) as CompositePoiParkingInfo
                    )
                } else {
                    contentState
                }
                CompositePoiValetInfo::class -> if (contentState.valetInfo != null) {
                    contentState.copy(
                        valetInfo = (contentState.valetInfo as CompositePoiSellingButtonInfo).copy(
                            product = selectedProduct
                        ) as CompositePoiValetInfo
                    )
                } else {
                    contentState
                }
                CompositePoiBrataVio::class -> if (contentState.brataVio != null) {
                    contentState.copy(
                        brataVio = (contentState.brataVio as CompositePoiSellingButtonInfo).copy(
                            product = selectedProduct
                        ) as CompositePoiBrataVio
                    )
                } else {
                    contentState
                }
                // targetClass is CompositePoiSellingButtonInfo::class, so this is the branch
                // taken. The selected product is copied into sellingButtonInfo, and the other
                // sections stay as they are.
                CompositePoiSellingButtonInfo::class -> contentState.copy(
                    sellingButtonInfo = contentState.sellingButtonInfo.copy(
                        product = selectedProduct
                    )
                )
                CouponState::class -> contentState.copy(
                    couponBannerInfo = (contentState.couponBannerInfo as CompositePoiSellingButtonInfo).copy(
                        product = selectedProduct
                    ) as CouponState
                )
                else -> throw Exception("not handled class type")
            }
        }
    }

    /**
     * Deep-link entries to valet, parking and electro get a poi_ prefix; for example, Parking
     * opened from a deep link gives poi_parking. Other, and any page type without its own branch,
     * give null, and sendPageView then sends nothing.
     */
    private fun PageInfo.toEntryTypeName(): String? = when (this) {
        is PageInfo.Poi -> "poi"
        is PageInfo.ValetOrigin -> if (isFromDeepLink) "poi_valet" else "valet"
        is PageInfo.Parking -> if (isFromDeepLink) "poi_parking" else "parking"
        is PageInfo.Electro -> if (isFromDeepLink) "poi_electro" else "electro"
        is PageInfo.InUse -> "in_use"
        is PageInfo.MycarElectro -> "mycar_electro"
        is PageInfo.Other -> null
        else -> null
    }

    /**
     * Writes the first discount benefit as a ParkingDiscount pass item on the summary section of
     * the content state.
     */
    private fun updateParkingDiscount(
        parkingDiscountBenefits: List<String>,
        position: Int
    ) {
        // Without content the method returns before update. Inside update the state is checked
        // again, since it may have changed in between.
        val poiDetailValue = currentContent() ?: return

        uiState.update { value ->

            val content = value as? PoiDetailState.ContentState ?: return

            // The pass item is always placed on the summary section.
            val targetClass: KClass<*> = CompositePoiSummary::class
            // Every branch sets the parking discount badge with parkingDiscountBenefits.first() as
            // its text. That call throws on an empty list, so callers must pass at
            // least one benefit.
            when(targetClass) {
                // With targetClass fixed to CompositePoiSummary::class, this branch is taken.
                // Example: benefits [A, B] set the summary's ParkingDiscount item to A, and B is
                // not shown.
                CompositePoiSummary::class -> {
                    // The cast requires poiSummary to be a CompositePoiSummary, or a
                    // ClassCastException escapes update and the state keeps its old value.
                    content.copy(
                        poiSummary = (content.poiSummary as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                        ) as CompositePoiSummary)
                }
                PoiTabList::class -> {
                    content.copy(
                        tabList = (content.tabList as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                        ) as PoiTabList)
                }
                ProductState::class -> {
                    content.copy(
                        products = (content.products as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                        ) as ProductState)
                }
                CompositePoiParkingInfo::class -> {
                    if (content.parkingInfo != null) {
                        content.copy(
                            parkingInfo = (content.parkingInfo as CompositePoiSummary).setVerticalPassItem(
                                CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                            ) as CompositePoiParkingInfo
                        )
                    } else value
                }
                CompositePoiValetInfo::class -> {
                    if (content.valetInfo != null) {
                        content.copy(
                            valetInfo = (content.valetInfo as CompositePoiSummary).setVerticalPassItem(
                                CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                            ) as CompositePoiValetInfo
                        )
                    } else value
                }
                CompositePoiBrataVio::class -> {
                    if (content.brataVio != null) {
                        content.copy(
                            brataVio = (content.brataVio as CompositePoiSummary).setVerticalPassItem(
                                CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                            ) as CompositePoiBrataVio
                        )
                    } else value
                }
                CompositePoiSellingButtonInfo::class -> {
                    content.copy(
                        sellingButtonInfo = (content.sellingButtonInfo as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                        ) as CompositePoiSellingButtonInfo
                    )
                }
                CouponState::class -> {
                    content.copy(
                        couponBannerInfo = (content.couponBannerInfo as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPassType.ParkingDiscount, parkingDiscountBenefits.first()
                        ) as CouponState
                    )
                }
                else -> {
                    throw Exception("not handled class type")
                }
            }
        }
    }

    /**
     * Needs the entry page, the summary cid and name, and a category from toEntryTypeName. If any
     * is missing, no page view is sent.
     */
    fun sendPageView() {
        val entryType = entryType ?: return
        val cid = currentContent()?.poiSummary?.cid ?: return
        val name = currentContent()?.poiSummary?.name ?: return
        val typeName = entryType.toEntryTypeName() ?: return

        // cid, name and category go in the page meta; for example, an Electro entry not from a
        // deep link sends category electro.
        analytics.sendPageView(
            compositeScreen = AnalyticsTracker.CompositeScreen.POI_DETAIL,
            pageMeta = mapOf(
                "id" to cid,
                "name" to name,
                "category" to typeName
            ),
            customProps = buildMap {
                // Only a Referral entry with a non-null ref adds "referer". Otherwise the custom
                // props are an empty map.
                val ref = (entryType as? PageInfo.Referral)?.ref
                if (ref != null) put("referer", ref)
            }
        )
    }

    /**
     * Replaces only the occupancy. An existing Success keeps its prediction, and any other
     * predictState yields a null prediction. The inline return leaves the method when content is
     * not loaded.
     */
    fun updatePredictOccupancy(occupancy: LotOccupancy) {
        uiState.update { value ->
            val content = value as? PoiDetailState.ContentState ?: return

            content.copy(
                predictState = ParkingState.Success(
                    occupancy = occupancy,
                    predictResult = (content.predictState as? ParkingState.Success)?.predictResult
                )
            )
        }
    }

    /**
     * Counterpart of updatePredictOccupancy: it keeps the occupancy of an existing Success, or
     * null otherwise. It stores the prediction together with its guide lines and the current and
     * arrival types.
     */
    fun updatePredictResult(predictResult: LotPredict, guideLines: List<GuideLine>, currentType: GuideLine, arrivalType: GuideLine) {
        uiState.update { value ->
            val content = value as? PoiDetailState.ContentState ?: return

            content.copy(
                predictState = ParkingState.Success(
                    occupancy = (content.predictState as? ParkingState.Success)?.occupancy,
                    predictResult = ParkingState.OccupancyPredict(
                        predictResult = predictResult,
                        guideLines = guideLines,
                        currentType = currentType,
                        arrivalType = arrivalType
                    )
                )
            )
        }
    }

    /**
     * Two compare-and-set loops run in order. The first adds or removes the ParkingPass item on
     * the summary; the second sets the parking pass item on parking info. Each loop reads uiState,
     * builds a copy, and retries when another write got there first.
     */
    internal fun updateParkingPassBadge(
        poiName: String,
        parkingPathBenefit: String,
        isParkingPathUser: Boolean,
        isIdRegistered: Boolean,
        isAutoDeDuction: Boolean?
    ) {
        AppLogger.i("updateParkingPassBadge isParkingPathUser:$isParkingPathUser isIdRegistered:$isIdRegistered")

        // Add or remove the parking pass item on the sub-model of the selected type
        do {
            // Snapshot for compareAndSet. If uiState changed after this read, the write fails and
            // the copy is rebuilt from the new value.
            val previous = uiState.value
            // break leaves only this loop; the second loop then finds no content and returns from
            // the method.
            var content = previous as? PoiDetailState.ContentState ?: break
            // With itemClass fixed to CompositePoiSummary::class, the summary branch is the one
            // taken.
            val itemClass: KClass<*> = CompositePoiSummary::class
            if (itemClass == CompositePoiSummary::class) {
                val poiSummary = content.poiSummary as CompositePoiSummary
                // A parking path user gets the pass item removed; anyone else gets it set with the
                // benefit text.
                val updated = if (isParkingPathUser) {
                    poiSummary.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                } else {
                    poiSummary.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                }
                content = content.copy(poiSummary = updated as CompositePoiSummary)
            } else if (itemClass == PoiTabList::class) {
                val tabList = content.tabList as CompositePoiSummary
                val updated = if (isParkingPathUser) {
                    tabList.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                } else {
                    tabList.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                }
                content = content.copy(tabList = updated as PoiTabList)
            } else if (itemClass == ProductState::class) {
                val products = content.products as CompositePoiSummary
                val updated = if (isParkingPathUser) {
                    products.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                } else {
                    products.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                }
                content = content.copy(products = updated as ProductState)
            } else if (itemClass == CompositePoiParkingInfo::class) {
                if (content.parkingInfo != null) {
                    val parkingInfo = content.parkingInfo as CompositePoiSummary
                    val updated = if (isParkingPathUser) {
                        parkingInfo.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                    } else {
                        parkingInfo.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                    }
                    content = content.copy(parkingInfo = updated as CompositePoiParkingInfo)
                }
            } else if (itemClass == CompositePoiValetInfo::class) {
                if (content.valetInfo != null) {
                    val valetInfo = content.valetInfo as CompositePoiSummary
                    val updated = if (isParkingPathUser) {
                        valetInfo.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                    } else {
                        valetInfo.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                    }
                    content = content.copy(valetInfo = updated as CompositePoiValetInfo)
                }
            } else if (itemClass == CompositePoiBrataVio::class) {
                if (content.brataVio != null) {
                    val brataVio = content.brataVio as CompositePoiSummary
                    val updated = if (isParkingPathUser) {
                        brataVio.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                    } else {
                        brataVio.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                    }
                    content = content.copy(brataVio = updated as CompositePoiBrataVio)
                }
            } else if (itemClass == CompositePoiSellingButtonInfo::class) {
                val sellingButtonInfo = content.sellingButtonInfo as CompositePoiSummary
                val updated = if (isParkingPathUser) {
                    sellingButtonInfo.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                } else {
                    sellingButtonInfo.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                }
                content = content.copy(sellingButtonInfo = updated as CompositePoiSellingButtonInfo)
            } else {
                if (itemClass != CouponState::class) {
                    throw Exception("not handled class type")
                }
                val couponBannerInfo = content.couponBannerInfo as CompositePoiSummary
                val updated = if (isParkingPathUser) {
                    couponBannerInfo.removeVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass)
                } else {
                    couponBannerInfo.setVerticalPassItem(CompositePoiSummary.VerticalPassType.ParkingPass, parkingPathBenefit)
                }
                content = content.copy(couponBannerInfo = updated as CouponState)
            }
        } while (!uiState.compareAndSet(previous, content))

        // Set the parking pass badge state on the sub-model of the selected type
        do {
            val previous = uiState.value
            // Here return ends the method, as no later step remains.
            var content = previous as? PoiDetailState.ContentState ?: return
            // With itemClass fixed to CompositePoiParkingInfo::class, the parking info branch is
            // the one taken.
            val itemClass: KClass<*> = CompositePoiParkingInfo::class
            if (itemClass == CompositePoiSummary::class) {
                val poiSummary = content.poiSummary as CompositePoiParkingInfo
                val updated = poiSummary.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                content = content.copy(poiSummary = updated as CompositePoiSummary)
            } else if (itemClass == PoiTabList::class) {
                val tabList = content.tabList as CompositePoiParkingInfo
                val updated = tabList.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                content = content.copy(tabList = updated as PoiTabList)
            } else if (itemClass == ProductState::class) {
                val products = content.products as CompositePoiParkingInfo
                val updated = products.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                content = content.copy(products = updated as ProductState)
            } else if (itemClass == CompositePoiParkingInfo::class) {
                // Without parking info the content is left as it was. compareAndSet then only
                // needs uiState to still hold previous for the loop to end.
                if (content.parkingInfo != null) {
                    val parkingInfo = content.parkingInfo as CompositePoiParkingInfo
                    // The place name, the two flags and the nullable auto-deduction flag pass
                    // through to setParkingPassItem unchanged.
                    val updated = parkingInfo.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                    content = content.copy(parkingInfo = updated as CompositePoiParkingInfo)
                }
            } else if (itemClass == CompositePoiValetInfo::class) {
                if (content.valetInfo != null) {
                    val valetInfo = content.valetInfo as CompositePoiParkingInfo
                    val updated = valetInfo.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                    content = content.copy(valetInfo = updated as CompositePoiValetInfo)
                }
            } else if (itemClass == CompositePoiBrataVio::class) {
                if (content.brataVio != null) {
                    val brataVio = content.brataVio as CompositePoiParkingInfo
                    val updated = brataVio.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                    content = content.copy(brataVio = updated as CompositePoiBrataVio)
                }
            } else if (itemClass == CompositePoiSellingButtonInfo::class) {
                val sellingButtonInfo = content.sellingButtonInfo as CompositePoiParkingInfo
                val updated = sellingButtonInfo.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                content = content.copy(sellingButtonInfo = updated as CompositePoiSellingButtonInfo)
            } else {
                if (itemClass != CouponState::class) {
                    throw Exception("not handled class type")
                }
                val couponBannerInfo = content.couponBannerInfo as CompositePoiParkingInfo
                val updated = couponBannerInfo.setParkingPassItem(poiName, isParkingPathUser, isIdRegistered, isAutoDeDuction)
                content = content.copy(couponBannerInfo = updated as CouponState)
            }
        } while (!uiState.compareAndSet(previous, content))
    }

    /**
     * Another name for the same event flow, used by checkUserCarAdded.
     */
    internal val eventFlow get() = mutableEvent

    // Emits the current POI summary when exactly one car is registered.
    fun checkUserCarAdded(): Job =
        viewModelScope.launch {
            // No car or several cars send nothing, and the summary is read only after the count
            // check. The returned Job lets a caller wait for or cancel the emit.
            val carInfo = AppHolder.delegate.carInfo
            if (carInfo.getCarInfoList().size == 1) {
                val poiSummary = currentContent()?.poiSummary ?: return@launch
                eventFlow.emit(PoiDetailEvent.PoiSummaryLoaded(poiSummary))
            }
        }

    /** A bookmarked station is deleted from its folder; any other is saved. */
    fun onClickElectroBookmark(brataVio: CompositePoiBrataVio) {
        // Only Bookmarked counts as saved, so Loading or NotBookmarked, for example, lead to
        // registering the station.
        if (brataVio.bookMarkState is CompositePoiBrataVio.BookMarkState.Bookmarked) {
            // Deletion uses the folder captured on load, which stays DEFAULT until a load with a
            // bookmarked station sets it.
            deleteElectroBookmark(BookmarkStation(brataVio.stationId, electroBookmarkCategory))
        } else {
            registerElectroBookmark(brataVio.stationId)
        }
    }

    // Sends the delete event, marks the electro info as deleting, deletes the station,
    // then stores the result in the content state and shows the matching toast.
    fun deleteElectroBookmark(bookmarkStation: BookmarkStation) {
        viewModelScope.launch {
            // A missing cid or name is sent as an empty string. This event goes out before any
            // state changes.
            analytics.sendEventMeta(
                AnalyticsTracker.CompositeScreenEvent.PoiDetail.ElectroBookmarkDelete,
                mapOf(
                    "id" to currentContent()?.poiSummary?.cid.orEmpty(),
                    "name" to currentContent()?.poiSummary?.name.orEmpty(),
                ),
            )

            // A non-content state is returned as it is. With targetClass fixed to
            // CompositePoiBrataVio, the brataVio branch runs, and a null brataVio leaves the
            // content unchanged.
            _uiState.update { current ->
                val content = current as? PoiDetailState.ContentState ?: return@update current
                // Only the section whose type matches targetClass gets the new status.
                val targetClass: KClass<*> = CompositePoiBrataVio::class
                when (targetClass) {
                    CompositePoiSummary::class -> content.copy(
                        poiSummary = (content.poiSummary as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiSummary,
                    )
                    CompositePoiTabList::class -> content.copy(
                        tabList = (content.tabList as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiTabList,
                    )
                    CompositePoiProductListState::class -> content.copy(
                        products = (content.products as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiProductListState,
                    )
                    CompositePoiParkingInfo::class -> if (content.parkingInfo != null) {
                        content.copy(
                            parkingInfo = (content.parkingInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiParkingInfo,
                        )
                    } else {
                        content
                    }
                    CompositePoiValetInfo::class -> if (content.valetInfo != null) {
                        content.copy(
                            valetInfo = (content.valetInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiValetInfo,
                        )
                    } else {
                        content
                    }
                    CompositePoiBrataVio::class -> if (content.brataVio != null) {
                        content.copy(
                            brataVio = (content.brataVio as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleting),
                        )
                    } else {
                        content
                    }
                    CompositePoiSellingButtonInfo::class -> content.copy(
                        sellingButtonInfo = (content.sellingButtonInfo as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiSellingButtonInfo,
                    )
                    CompositePoiCouponBannerState::class -> content.copy(
                        couponBannerInfo = (content.couponBannerInfo as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiCouponBannerState,
                    )
                    else -> throw Exception("not handled class type")
                }
            }

            // Runs only after Deleting is stored, so the screen can show the pending state while
            // the request is in flight.
            val result = CompositeFacade.delegate.deleteBookmarkStation(
                bookmarkStation.stationId,
                bookmarkStation.category,
            )

            // A Result is either success or failure, so exactly one of this block and the
            // exceptionOrNull block below runs. Each writes a final status and shows its toast.
            if (result.isSuccess) {
                _uiState.update { current ->
                    val content = current as? PoiDetailState.ContentState ?: return@update current
                    // Only the section whose type matches targetClass gets the new status.
                    val targetClass: KClass<*> = CompositePoiBrataVio::class
                    when (targetClass) {
                        CompositePoiSummary::class -> content.copy(
                            poiSummary = (content.poiSummary as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiSummary,
                        )
                        CompositePoiTabList::class -> content.copy(
                            tabList = (content.tabList as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiTabList,
                        )
                        CompositePoiProductListState::class -> content.copy(
                            products = (content.products as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiProductListState,
                        )
                        CompositePoiParkingInfo::class -> if (content.parkingInfo != null) {
                            content.copy(
                                parkingInfo = (content.parkingInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiParkingInfo,
                            )
                        } else {
                            content
                        }
                        CompositePoiValetInfo::class -> if (content.valetInfo != null) {
                            content.copy(
                                valetInfo = (content.valetInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiValetInfo,
                            )
                        } else {
                            content
                        }
                        CompositePoiBrataVio::class -> if (content.brataVio != null) {
                            content.copy(
                                brataVio = (content.brataVio as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.Deleted),
                            )
                        } else {
                            content
                        }
                        CompositePoiSellingButtonInfo::class -> content.copy(
                            sellingButtonInfo = (content.sellingButtonInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiSellingButtonInfo,
                        )
                        CompositePoiCouponBannerState::class -> content.copy(
                            couponBannerInfo = (content.couponBannerInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiCouponBannerState,
                        )
                        else -> throw Exception("not handled class type")
                    }
                }
                showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_delete_toast)
            }

            // The failed status carries the station whose deletion was attempted.
            if (result.exceptionOrNull() != null) {
                _uiState.update { current ->
                    val content = current as? PoiDetailState.ContentState ?: return@update current
                    // Only the section whose type matches targetClass gets the new status.
                    val targetClass: KClass<*> = CompositePoiBrataVio::class
                    when (targetClass) {
                        CompositePoiSummary::class -> content.copy(
                            poiSummary = (content.poiSummary as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiSummary,
                        )
                        CompositePoiTabList::class -> content.copy(
                            tabList = (content.tabList as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiTabList,
                        )
                        CompositePoiProductListState::class -> content.copy(
                            products = (content.products as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiProductListState,
                        )
                        CompositePoiParkingInfo::class -> if (content.parkingInfo != null) {
                            content.copy(
                                parkingInfo = (content.parkingInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiParkingInfo,
                            )
                        } else {
                            content
                        }
                        CompositePoiValetInfo::class -> if (content.valetInfo != null) {
                            content.copy(
                                valetInfo = (content.valetInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiValetInfo,
                            )
                        } else {
                            content
                        }
                        CompositePoiBrataVio::class -> if (content.brataVio != null) {
                            content.copy(
                                brataVio = (content.brataVio as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)),
                            )
                        } else {
                            content
                        }
                        CompositePoiSellingButtonInfo::class -> content.copy(
                            sellingButtonInfo = (content.sellingButtonInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiSellingButtonInfo,
                        )
                        CompositePoiCouponBannerState::class -> content.copy(
                            couponBannerInfo = (content.couponBannerInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiCouponBannerState,
                        )
                        else -> throw Exception("not handled class type")
                    }
                }
                showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_delete_fail_toast)
            }
        }
    }

    /** 전기차 충전기 정보 데이터 dismiss / show */
    fun expandOrCollapseElectroCharger() {
        // A non-content state or a missing brataVio is returned unchanged. Example with 10
        // chargers: ShowMoreState sets the visible count to 10, CollapsedMoreState sets it to 4,
        // and any other state keeps the count.
        uiState.update {
            if (it !is PoiDetailState.ContentState) return@update it
            val brataVio = it.brataVio ?: return@update it
            val condition = brataVio.condition
            // Expanding shows every charger, collapsing goes back to the first four
            val updatedInfo = if (condition.moreState is ElectroChargerCondition.MoreState.ShowMoreState) {
                brataVio.copy(condition = condition.copy(_visibleCount = condition.items.size))
            } else if (condition.moreState is ElectroChargerCondition.MoreState.CollapsedMoreState) {
                brataVio.copy(condition = condition.copy(_visibleCount = 4))
            } else {
                brataVio
            }
            it.copy(brataVio = updatedInfo)
        }

        // Sent on every call, even when the state was not changed.
        analytics.sendEventMeta(AnalyticsTracker.CompositeScreenEvent.ScreenEvent.PoiDetail)
    }

    /** 주차장 실시간 혼잡도 정보 가져오기 */
    suspend fun fetchParkingLotOccupancy() {
        // Needs loaded content with parking info and a lot id; any missing piece returns before
        // the request.
        val state = uiState.value
        if (state !is PoiDetailState.ContentState) return

        val info = state.parkingInfo ?: return
        val parkingLotId = info.parkingLotId ?: return

        val pair = occupancyFetcher(parkingLotId)
        ApiHandler.handleApi(pair, { occupancy ->
            uiState.update {
                // The state is read again after the suspending fetch. A non-content state is kept,
                // and if parkingInfo became null, the safe call leaves it null.
                if (it !is PoiDetailState.ContentState) return@update it
                it.copy(parkingInfo = it.parkingInfo?.copy(occupancy = occupancy))
            }
        })
    }

    suspend fun fetchParkingLotOccupancyPredict() {
        val contentState = _uiState.value as? PoiDetailState.ContentState ?: return
        val parkingInfo = contentState.parkingInfo ?: return
        val parkingLotId = parkingInfo.parkingLotId ?: return
        // Asks for predictions from the current time and the current GPS point. If no GPS point is
        // available, the method returns before the call.
        val result = arguments.invoke(
            parkingLotId,
            Calendar.getInstance().time,
            AppHolder.delegate.location.currentGpsPoint() ?: return
        )
        ApiHandler.handleApi(
            result,
            graphLoader@{ predictionResult ->
                val state = _uiState.value as? PoiDetailState.ContentState ?: return@graphLoader
                // The state is reread after the request so the graph goes onto the latest content.
                // Without parking info the result is dropped.
                if (state.parkingInfo == null) return@graphLoader
                _uiState.value = state.copy(
                    parkingInfo = state.parkingInfo.copy(graphPredictInfo = predictionResult)
                )
            }
        )
    }

    /**
     * Only emits a dialog event with the station id, name and lastId. Nothing is loaded here, and
     * the returned Job can be waited on.
     */
    fun getElectroReview(stationId: Int, stationName: String, lastId: Int) = viewModelScope.launch {
        events.emit(PoiDetailEvent.ExchangeElectroReviewDialogEvent(stationId, stationName, lastId))
    }

    fun hideCouponBanner() {
        // update is inline, so the return below leaves hideCouponBanner and keeps the state when
        // it is not ContentState.
        _uiState.update { state ->
            val contentState = state as? PoiDetailState.ContentState ?: return
            // The replaced item's type picks the section of the content state that receives the hidden banner.
            val itemClass: KClass<*> = CompositePoiCouponBannerState::class
            when (itemClass) {
                CompositePoiSummary::class -> {
                    contentState.poiSummary as CompositePoiCouponBannerState
                    contentState.copy(poiSummary = CompositePoiCouponBannerState.Hidden as CompositePoiSummary)
                }

                CompositePoiTabList::class -> {
                    contentState.tabList as CompositePoiCouponBannerState
                    contentState.copy(tabList = CompositePoiCouponBannerState.Hidden as CompositePoiTabList)
                }

                CompositePoiProductListState::class -> {
                    contentState.products as CompositePoiCouponBannerState
                    contentState.copy(products = CompositePoiCouponBannerState.Hidden as CompositePoiProductListState)
                }

                CompositePoiParkingInfo::class -> {
                    if (contentState.parkingInfo != null) {
                        contentState.parkingInfo as CompositePoiCouponBannerState
                        contentState.copy(parkingInfo = CompositePoiCouponBannerState.Hidden as CompositePoiParkingInfo)
                    } else {
                        contentState
                    }
                }

                CompositePoiValetInfo::class -> {
                    if (contentState.valetInfo != null) {
                        contentState.valetInfo as CompositePoiCouponBannerState
                        contentState.copy(valetInfo = CompositePoiCouponBannerState.Hidden as CompositePoiValetInfo)
                    } else {
                        contentState
                    }
                }

                CompositePoiBrataVio::class -> {
                    if (contentState.brataVio != null) {
                        contentState.brataVio as CompositePoiCouponBannerState
                        contentState.copy(brataVio = CompositePoiCouponBannerState.Hidden as CompositePoiBrataVio)
                    } else {
                        contentState
                    }
                }

                CompositePoiSellingButtonInfo::class -> {
                    contentState.sellingButtonInfo as CompositePoiCouponBannerState
                    contentState.copy(sellingButtonInfo = CompositePoiCouponBannerState.Hidden as CompositePoiSellingButtonInfo)
                }

                // With itemClass set to the coupon banner type, this branch is taken and the
                // banner becomes Hidden.
                CompositePoiCouponBannerState::class -> {
                    contentState.couponBannerInfo as CompositePoiCouponBannerState
                    contentState.copy(couponBannerInfo = CompositePoiCouponBannerState.Hidden)
                }

                else -> {
                    throw Exception("not handled class type")
                }
            }
        }
    }

    /**
     * False when the entry page is null or is any other page type.
     */
    fun isFromValet(): Boolean = entryType is PageInfo.ValetOrigin

    fun navigateToBriteRioPage() {
        // Posts DismissEvent through updateEvent; no page arguments are passed.
        updateEvent(commonUIEvent, CompositeBaseViewModel.UiEvent.DismissEvent)
    }

    fun navigateToProductDetail(selectedProduct: CompositeProduct) {
        // enable must be exactly true. false or null return without navigation or analytics.
        if (selectedProduct.enable != true) return
        // The current page stays open. The Bundle placeId is forwarded as read, even if null,
        // along with the product's ids and the entry page.
        goToAnotherPage(
            page = CompositePageArgs.ProductDetailNavigation(
                placeId = placeId,
                productId = selectedProduct.productId,
                verticalCode = selectedProduct.verticalCode,
                entryType = entryType
            ),
            isNeedFinishCurrentPage = false
        )
        // Sent after navigation is requested; a null product name is sent as an empty string.
        analytics.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetail.ProductSelected,
            eventMeta = mapOf(
                "id" to selectedProduct.productId,
                "name" to (selectedProduct.name ?: "")
            )
        )
    }

    fun navigateToPurchase(selectedProduct: CompositeProduct?) = viewModelScope.launch {
        val state = _uiState.value as? PoiDetailState.ContentState
        val productList = state?.products?.getSuccessState()?.originProducts
        // This local placeId comes from the loaded state's poiRef and hides the Bundle placeId
        // inside this coroutine.
        val placeId = state?.poiRef?.id?.value

        // Missing content, a missing product list or a missing place id ends the coroutine without
        // an event.
        if (state == null || productList == null || placeId == null) return@launch

        // Found by equality, and a null selection or one not in the list sends nothing. Example:
        // the third product in the list gives index 2.
        val index = productList.indexOfFirst { it == selectedProduct }
        if (selectedProduct != null && index != -1) {
            // A product with a purchaseWebEvent uses the web action, and any other uses the normal
            // one. Both get the full list.
            val action = if (selectedProduct.purchaseWebEvent != null) {
                ProductPurchaseAction.WebPurchaseAction(productList, selectedProduct)
            } else {
                ProductPurchaseAction.NormalPurchaseAction(productList, selectedProduct)
            }
            // _event is the same flow as events, so the modal reaches the same collectors.
            _event.emit(
                PoiDetailEvent.ProductPurchaseModalEvent(
                    action = action,
                    index = index,
                    placeId = placeId,
                    productState = state.products
                )
            )
        }
    }

    /**
     * Reads the loaded state once. Without content or electro info, nothing is emitted.
     */
    fun postElectroReport(stationId: Int, stationName: String) = viewModelScope.launch {
        val contentState = _uiState.value as? PoiDetailState.ContentState ?: return@launch
        val brataVio = contentState.brataVio

        // A subject of type CompositePoiBrataVio? is covered by these two branches.
        when (brataVio) {
            is CompositePoiBrataVio -> {
                val chargerResult = brataVio.condition.items

                // A station with chargers is reported with them; one without goes to a review.
                when {
                    chargerResult.isNotEmpty() -> {
                        events.emit(
                            PoiDetailEvent.ElectroPostReportEvent(
                                poiId = contentState.poiRef.id.value,
                                stationId = stationId,
                                stationName = stationName,
                                chargerResponse = chargerResult
                            )
                        )
                    }
                    else -> postElectroReview(stationId, stationName)
                }
            }
            null -> return@launch
        }
    }

    /**
     * Needs only loaded content; the dialog event carries the place reference and the station.
     * When reached from postElectroReport, it starts a second coroutine.
     */
    fun postElectroReview(stationId: Int, stationName: String) = viewModelScope.launch {
        val contentState = _uiState.value as? PoiDetailState.ContentState ?: return@launch
        contentState.poiRef.let { poiRef ->
            events.emit(PoiDetailEvent.ElectroPostReviewDialogEvent(poiRef, stationId, stationName))
        }
    }

    fun refreshState() {
        // Until a load replaces Initial, nothing happens. Afterwards only the occupancy prediction
        // is fetched again.
        if (this.mainViewState.value == PoiDetailState.Initial) return
        viewModelScope.launch {
            fetchParkingLotOccupancyPredict()
        }
    }

    fun registerElectroBookmark(id: Int) {
        viewModelScope.launch {
            // The analytics event goes out before the state changes; a missing cid or name is sent
            // as an empty string.
            analytics.sendEventMeta(
                AnalyticsTracker.CompositeScreenEvent.PoiDetail.ElectroBookmarkSave,
                mapOf(
                    "id" to (currentContent()?.poiSummary?.cid.orEmpty()),
                    "name" to (currentContent()?.poiSummary?.name.orEmpty())
                )
            )

            // Mark the station as pending while the save request runs.
            uiState.updateContentIfPresent<CompositePoiBrataVio> {
                copy(bookMarkState = CompositePoiBrataVio.BookMarkState.Loading)
            }
            // Called after Loading is stored. onSuccess and onFailure each set the final bookmark
            // state before their toast.
            CompositeFacade.delegate.saveBookmarkStation(id)
                .onSuccess {
                    uiState.updateContentIfPresent<CompositePoiBrataVio> {
                        // The success value is not read.
                        copy(
                            bookMarkState = CompositePoiBrataVio.BookMarkState.Bookmarked
                        )
                    }
                    // Shown after the state turns Bookmarked.
                    showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_save_toast)
                }
                .onFailure { failure ->
                    uiState.updateContentIfPresent<CompositePoiBrataVio> {
                        // A failed save always leaves the station NotBookmarked, whatever state it
                        // had before Loading.
                        copy(
                            bookMarkState = CompositePoiBrataVio.BookMarkState.NotBookmarked
                        )
                    }

                    // The failure is parsed with the facade's retrofit instance, and a null result
                    // leads to the generic toast below. Example: HTTP 500 with message X shows X,
                    // while HTTP 404 with a message shows the generic toast.
                    val errorBody = failure.getErrorBody(CompositeFacade.delegate.retrofit)
                    when {
                        errorBody == null ->
                            showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_save_fail_toast)
                        // Only an HTTP 500 whose error body could be parsed, with a message, shows
                        // the server's own message. Every other failure shows the generic failure toast.
                        failure is HttpException && failure.code() == 500 && errorBody.message != null ->
                            showToast(errorBody.message)
                        else ->
                            showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_save_fail_toast)
                    }
                }
        }
    }

    fun removeButtonTooltip() {
        // update is inline, so the return below leaves removeButtonTooltip and keeps the state
        // when it is not ContentState.
        _uiState.update { state ->
            var contentState = state as? PoiDetailState.ContentState ?: return
            // Picks the content entry whose type matches the selling button info and hides its tooltip
            val itemClass: KClass<*> = CompositePoiSellingButtonInfo::class
            when (itemClass) {
                CompositePoiSummary::class -> {
                    contentState = contentState.copy(
                        poiSummary = (contentState.poiSummary as CompositePoiSellingButtonInfo)
                            .copy(isShowTooltip = false) as CompositePoiSummary
                    )
                }
                CompositePoiTabList::class -> {
                    contentState = contentState.copy(
                        tabList = (contentState.tabList as CompositePoiSellingButtonInfo)
                            .copy(isShowTooltip = false) as CompositePoiTabList
                    )
                }
                ProductState::class -> {
                    contentState = contentState.copy(
                        products = (contentState.products as CompositePoiSellingButtonInfo)
                            .copy(isShowTooltip = false) as ProductState
                    )
                }
                CompositePoiParkingInfo::class -> {
                    if (contentState.parkingInfo != null) {
                        contentState = contentState.copy(
                            parkingInfo = (contentState.parkingInfo as CompositePoiSellingButtonInfo)
                                .copy(isShowTooltip = false) as CompositePoiParkingInfo
                        )
                    }
                }
                CompositePoiValetInfo::class -> {
                    if (contentState.valetInfo != null) {
                        contentState = contentState.copy(
                            valetInfo = (contentState.valetInfo as CompositePoiSellingButtonInfo)
                                .copy(isShowTooltip = false) as CompositePoiValetInfo
                        )
                    }
                }
                CompositePoiBrataVio::class -> {
                    if (contentState.brataVio != null) {
                        contentState = contentState.copy(
                            brataVio = (contentState.brataVio as CompositePoiSellingButtonInfo)
                                .copy(isShowTooltip = false) as CompositePoiBrataVio
                        )
                    }
                }
                // With itemClass set to the selling button type, this branch is taken, and only
                // sellingButtonInfo has its tooltip turned off.
                CompositePoiSellingButtonInfo::class -> {
                    contentState = contentState.copy(
                        sellingButtonInfo = (contentState.sellingButtonInfo as CompositePoiSellingButtonInfo)
                            .copy(isShowTooltip = false)
                    )
                }
                CouponState::class -> {
                    contentState = contentState.copy(
                        couponBannerInfo = (contentState.couponBannerInfo as CompositePoiSellingButtonInfo)
                            .copy(isShowTooltip = false) as CouponState
                    )
                }
                else -> throw Exception("not handled class type")
            }
            // The var is the lambda's result. If another write lands first, update runs the lambda
            // again on the new value.
            contentState
        }
    }

    fun removeTabTooltip() {
        // update is inline, so the return below leaves removeTabTooltip and keeps the state when
        // it is not ContentState.
        _uiState.update { state ->
            var contentState = state as? PoiDetailState.ContentState ?: return
            // Picks the content entry whose type matches the tab list and hides its tooltip
            val itemClass: KClass<*> = CompositePoiTabList::class
            when (itemClass) {
                CompositePoiSummary::class -> {
                    contentState = contentState.copy(
                        poiSummary = (contentState.poiSummary as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiSummary
                    )
                }
                // With itemClass set to the tab list type, this branch is taken and the tab list
                // tooltip becomes Hidden.
                CompositePoiTabList::class -> {
                    contentState = contentState.copy(
                        tabList = (contentState.tabList as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden)
                    )
                }
                ProductState::class -> {
                    contentState = contentState.copy(
                        products = (contentState.products as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as ProductState
                    )
                }
                CompositePoiParkingInfo::class -> {
                    if (contentState.parkingInfo != null) {
                        contentState = contentState.copy(
                            parkingInfo = (contentState.parkingInfo as CompositePoiTabList)
                                .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiParkingInfo
                        )
                    }
                }
                CompositePoiValetInfo::class -> {
                    if (contentState.valetInfo != null) {
                        contentState = contentState.copy(
                            valetInfo = (contentState.valetInfo as CompositePoiTabList)
                                .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiValetInfo
                        )
                    }
                }
                CompositePoiBrataVio::class -> {
                    if (contentState.brataVio != null) {
                        contentState = contentState.copy(
                            brataVio = (contentState.brataVio as CompositePoiTabList)
                                .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiBrataVio
                        )
                    }
                }
                CompositePoiSellingButtonInfo::class -> {
                    contentState = contentState.copy(
                        sellingButtonInfo = (contentState.sellingButtonInfo as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiSellingButtonInfo
                    )
                }
                CouponState::class -> {
                    contentState = contentState.copy(
                        couponBannerInfo = (contentState.couponBannerInfo as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CouponState
                    )
                }
                else -> throw Exception("not handled class type")
            }
            contentState
        }
    }

    fun updateBeehiveState(myPlaceInfo: CompositeMyPlaceInfo?) {
        // update is inline, so the return below leaves the method when the state is not
        // ContentState.
        uiState.update { state ->
            val contentState = (state as? PoiDetailState.ContentState)
                ?: return

            // The section to update is chosen by this fixed target type, not by the state's own class.
            val targetClass: KClass<*> = CompositePoiSummary::class
            when (targetClass) {
                // With targetClass fixed to CompositePoiSummary::class, this branch is taken.
                // myPlaceInfo is written as given, so a null argument sets the summary's value to
                // null.
                CompositePoiSummary::class -> {
                    contentState.copy(
                        poiSummary = (contentState.poiSummary as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ),
                    )
                }
                CompositePoiTabList::class -> {
                    contentState.copy(
                        tabList = (contentState.tabList as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiTabList,
                    )
                }
                CompositePoiProductListState::class -> {
                    contentState.copy(
                        products = (contentState.products as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiProductListState,
                    )
                }
                CompositePoiParkingInfo::class -> {
                    if (contentState.parkingInfo == null) {
                        contentState
                    } else {
                        contentState.copy(
                            parkingInfo = (contentState.parkingInfo as CompositePoiSummary).copy(
                                myPlaceInfo = myPlaceInfo,
                            ) as CompositePoiParkingInfo,
                        )
                    }
                }
                CompositePoiValetInfo::class -> {
                    if (contentState.valetInfo == null) {
                        contentState
                    } else {
                        contentState.copy(
                            valetInfo = (contentState.valetInfo as CompositePoiSummary).copy(
                                myPlaceInfo = myPlaceInfo,
                            ) as CompositePoiValetInfo,
                        )
                    }
                }
                CompositePoiBrataVio::class -> {
                    if (contentState.brataVio == null) {
                        contentState
                    } else {
                        contentState.copy(
                            brataVio = (contentState.brataVio as CompositePoiSummary).copy(
                                myPlaceInfo = myPlaceInfo,
                            ) as CompositePoiBrataVio,
                        )
                    }
                }
                CompositePoiSellingButtonInfo::class -> {
                    contentState.copy(
                        sellingButtonInfo = (contentState.sellingButtonInfo as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiSellingButtonInfo,
                    )
                }
                CompositePoiCouponBannerState::class -> {
                    contentState.copy(
                        couponBannerInfo = (contentState.couponBannerInfo as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiCouponBannerState,
                    )
                }
                else -> {
                    throw Exception("not handled class type")
                }
            }
        }
    }
}
