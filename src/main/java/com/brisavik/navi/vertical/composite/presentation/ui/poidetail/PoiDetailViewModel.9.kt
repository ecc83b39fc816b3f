package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.lifecycle.viewModelScope
import api.handleApi
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import data.CompositePoiCouponBannerState
import data.CompositePoiSellingButtonInfo
import electro.CompositePoiBrataVio
import java.util.Calendar
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.place3.CompositePageArgs
import page.PageInfo
import parking.CompositePoiParkingInfo
import product.CompositePoiProductListState
import app.product.CompositeProduct
import app.common2.Result2
import summary.CompositePoiSummary
import tab.CompositePoiTabList
import app.tracking.screen.AnalyticsTracker
import agreement3.ParkingLotOccupancyPredictUseCase
import valet.CompositePoiValetInfo

class PoiDetailViewModel(
    private val arguments: ParkingLotOccupancyPredictUseCase,
    private val analytics: AnalyticsTracker,
    private val placeId: String?,
    private val entryType: PageInfo?
) : CompositeBaseViewModel() {

    private val _uiState = MutableStateFlow<PoiDetailState>(PoiDetailState.Initial)
    val mainViewState: StateFlow<PoiDetailState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until current collectors take it.
     */
    private val _event = MutableSharedFlow<PoiDetailEvent>()
    val event: SharedFlow<PoiDetailEvent> = _event.asSharedFlow()

    suspend fun fetchParkingLotOccupancyPredict() {
        // Each missing piece (no loaded content, no parking info, no lot id) ends the call quietly
        // without a request.
        val contentState = _uiState.value as? PoiDetailState.ContentState ?: return
        val parkingInfo = contentState.parkingInfo ?: return
        val parkingLotId = parkingInfo.parkingLotId ?: return
        val result = arguments.invoke(
            parkingLotId,
            Calendar.getInstance().time,
            AppHolder.delegate.location.currentGpsPoint()
        )
        handleApi(
            result,
            graphLoader@{ predictionResult ->
                val state = _uiState.value as? PoiDetailState.ContentState ?: return@graphLoader
                // Also lets parkingInfo be used as non-null in the copy below.
                if (state.parkingInfo == null) return@graphLoader
                _uiState.value = state.copy(
                    parkingInfo = state.parkingInfo.copy(graphPredictInfo = predictionResult)
                )
            }
        )
    }

    /**
     * Tied to viewModelScope, so the event is not sent once the ViewModel is cleared.
     */
    fun getElectroReview(stationId: Int, stationName: String, lastId: Int) = viewModelScope.launch {
        updateEvent(event = PoiDetailEvent.ExchangeElectroReviewDialogEvent(stationId, stationName, lastId))
    }

    fun hideCouponBanner() {
        // update is inline, so the return below leaves hideCouponBanner and the state stays
        // unchanged when content is not loaded.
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

                // itemClass is fixed above, so this branch is taken; the cast fails when
                // couponBannerInfo is not a CompositePoiCouponBannerState.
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

    fun isFromValet(): Boolean = entryType is PageInfo.ValetOrigin

    fun navigateToBriteRioPage() {
        updateEvent(getCommonUIEvent(), CompositeBaseViewModel.UiEvent.DismissEvent)
    }

    fun navigateToProductDetail(selectedProduct: CompositeProduct) {
        // A null enable counts as disabled, so nothing is opened or tracked.
        if (selectedProduct.enable != true) return
        goToAnotherPage(
            compositePageArgs = CompositePageArgs.ProductDetailNavigation(
                placeId = placeId,
                productId = selectedProduct.productId,
                verticalCode = selectedProduct.verticalCode,
                entryType = entryType
            ),
            clearBackStack = false
        )
        // Runs after the navigation request; a missing product name is sent as an empty string.
        analytics.sendEventMeta(
            screenEvent = AnalyticsTracker.Event.CompositeScreenEvent.ProductSelectedMeta,
            args = mapOf(
                "id" to selectedProduct.productId,
                "name" to (selectedProduct.name ?: "")
            )
        )
    }

    fun navigateToPurchase(selectedProduct: CompositeProduct?) = viewModelScope.launch {
        val state = _uiState.value as? PoiDetailState.ContentState
        val productList = state?.products?.list
        val placeId = state?.placeId

        // Any missing piece (no content, no product list, no placeId) ends without an event.
        if (state == null || productList == null || placeId == null) return@launch

        // Matching uses equals; a null or unlisted product gives -1 and no modal is shown.
        val index = productList.indexOfFirst { it == selectedProduct }
        if (selectedProduct != null && index != -1) {
            // Products with a purchaseWebEvent go through the web flow, all others through the
            // normal one.
            val action = if (selectedProduct.purchaseWebEvent != null) {
                ProductPurchaseAction.WebPurchaseAction(productList, selectedProduct)
            } else {
                ProductPurchaseAction.NormalPurchaseAction(productList, selectedProduct)
            }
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

    fun postElectroReport(stationId: Int, stationName: String) = viewModelScope.launch {
        val contentState = _uiState.value as? PoiDetailState.ContentState ?: return@launch
        val brataVio = contentState.brataVio

        when (brataVio) {
            is Result2.Success2 -> {
                val chargerResult = brataVio.data

                when (chargerResult) {
                    is Result2.Success2 -> {
                        updateEvent(
                            PoiDetailEvent.ElectroPostReportEvent(
                                poiId = contentState.poiRef.id.value,
                                stationId = stationId,
                                stationName = stationName,
                                chargerResponse = chargerResult.data
                            )
                        )
                    }
                    is Result2.Fail2 -> postElectroReview(stationId, stationName)
                    else -> return@launch
                }
            }
            is Result2.Fail2, is Result2.Loading2 -> return@launch
        }
    }

    fun postElectroReview(stationId: Int, stationName: String) = viewModelScope.launch {
        val contentState = _uiState.value as? PoiDetailState.ContentState ?: return@launch
        contentState.poiRef.let { poiRef ->
            updateEvent(PoiDetailEvent.ElectroPostReviewDialogEvent(poiRef, stationId, stationName))
        }
    }

    fun refreshState() {
        // Before the first content arrives there is no parking lot to refresh.
        if (this.mainViewState.value == PoiDetailState.Initial) return
        viewModelScope.launch {
            launchParkingPathUpdate(
                updater = { fetchParkingLotOccupancyPredict() }
            )
        }
    }
}
