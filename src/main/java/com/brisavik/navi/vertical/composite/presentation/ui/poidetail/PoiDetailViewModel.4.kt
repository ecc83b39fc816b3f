package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import agreement3.ParkingLotOccupancyPredictUseCase
import androidx.lifecycle.viewModelScope
import app.parking10.GuideLine
import app.parking10.ParkingState
import app.parking8.LotOccupancy
import app.parking8.LotPredict
import app.poi.tabs.PoiTabList
import electro.CompositePoiBrataVio
import app.product.ProductState
import app.tracking.screen.AnalyticsTracker
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import page.PageInfo
import summary.CompositePoiSummary
import parking.CompositePoiParkingInfo
import valet.CompositePoiValetInfo
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.reflect.KClass

/**
 * Screen state for a place's detail page. A null entryType turns off page-view tracking; every
 * state change goes through uiState so observers see one consistent snapshot.
 */
class PoiDetailViewModel(
    private val analytics: AnalyticsTracker,
    private val arguments: ParkingLotOccupancyPredictUseCase,
    private val entryType: PageInfo?,
    private val category: String?,
) : CompositeBaseViewModel() {
    /**
     * Starts in a loading state. Until a ContentState is set, the update methods below leave the
     * state as it is.
     */
    private val uiState = MutableStateFlow<PoiDetailState>(PoiDetailState.LoadingState.Main2)
    private val mainViewState: StateFlow<PoiDetailState> = uiState.asStateFlow()

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is dropped, and
     * emit suspends until current collectors have taken it.
     */
    val events = MutableSharedFlow<PoiDetailEvent>()

    private fun updateParkingDiscount(
        parkingDiscountBenefits: List<String>,
        position: Int
    ) {
        // The name and cid are read once here, before the update. If no content is loaded yet, the
        // method does nothing.
        val poiDetailValue = currentContent() ?: return

        // update may run this lambda more than once if another writer changes uiState at the same
        // time. The lambda only builds new values, so a rerun is harmless. The `return` inside is
        // a non-local return from updateParkingDiscount, so a non-content state is left untouched.
        uiState.update { value ->

            val content = value as? PoiDetailState.ContentState ?: return

            // The pass item is always placed on the summary section.
            val targetClass: KClass<*> = CompositePoiSummary::class
            // Every branch builds the same PassItem and passes parkingDiscountBenefits.first() as
            // the selected benefit. That call throws on an empty list, so callers must pass at
            // least one benefit.
            when(targetClass) {
                CompositePoiSummary::class -> {
                    // The cast requires poiSummary to be a CompositePoiSummary, or a
                    // ClassCastException escapes update and the state keeps its old value. A null
                    // cid becomes an empty string.
                    content.copy(
                        poiSummary = (content.poiSummary as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPass.PassItem(
                                poiDetailValue.poiSummary.cid ?: "",
                                poiDetailValue.poiSummary.name,
                                parkingDiscountBenefits,
                                position,
                                false,
                                onApplyParkingPass = {
                                    viewModelScope.launch {
                                        // Each tap launches its own coroutine in viewModelScope.
                                        // It is cancelled when the ViewModel is cleared, and two
                                        // quick taps can run two applies at once.
                                        applyParkingDiscount(
                                            position = position,
                                            viewModel = this@PoiDetailViewModel
                                        )
                                    }
                                },
                                onSwitchClick = { value ->
                                    viewModelScope.launch {
                                        // The switch value is passed through unchanged. Like the
                                        // apply callback, each toggle starts a separate coroutine.
                                        setParkingDiscountEnabled(
                                            this@PoiDetailViewModel, value = value
                                        )
                                    }
                                }
                            ), parkingDiscountBenefits.first()
                        ) as CompositePoiSummary)
                }
                PoiTabList::class -> {
                    content.copy(
                        tabList = (content.tabList as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPass.PassItem(
                                poiDetailValue.poiSummary.cid ?: "",
                                poiDetailValue.poiSummary.name,
                                parkingDiscountBenefits,
                                position,
                                false,
                                onApplyParkingPass = {
                                    viewModelScope.launch {
                                        applyParkingDiscount(
                                            position = position,
                                            viewModel = this@PoiDetailViewModel
                                        )
                                    }
                                },
                                onSwitchClick = { value ->
                                    viewModelScope.launch {
                                        setParkingDiscountEnabled(
                                            this@PoiDetailViewModel, value = value
                                        )
                                    }
                                }
                            ), parkingDiscountBenefits.first()
                        ) as PoiTabList)
                }
                ProductState::class -> {
                    content.copy(
                        products = (content.products as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPass.PassItem(
                                poiDetailValue.poiSummary.cid ?: "",
                                poiDetailValue.poiSummary.name,
                                parkingDiscountBenefits,
                                position,
                                false,
                                onApplyParkingPass = {
                                    viewModelScope.launch {
                                        applyParkingDiscount(
                                            position = position,
                                            viewModel = this@PoiDetailViewModel
                                        )
                                    }
                                },
                                onSwitchClick = { value ->
                                    viewModelScope.launch {
                                        setParkingDiscountEnabled(
                                            this@PoiDetailViewModel, value = value
                                        )
                                    }
                                }
                            ), parkingDiscountBenefits.first()
                        ) as ProductState)
                }
                CompositePoiParkingInfo::class -> {
                    // A missing parking section keeps the whole state as it was instead of
                    // creating the section.
                    if (content.parkingInfo != null) {
                        content.copy(
                            parkingInfo = (content.parkingInfo as CompositePoiSummary).setVerticalPassItem(
                                CompositePoiSummary.VerticalPass.PassItem(
                                    poiDetailValue.poiSummary.cid ?: "",
                                    poiDetailValue.poiSummary.name,
                                    parkingDiscountBenefits,
                                    position,
                                    false,
                                    onApplyParkingPass = {
                                        viewModelScope.launch {
                                            applyParkingDiscount(
                                                position = position,
                                                viewModel = this@PoiDetailViewModel
                                            )
                                        }
                                    },
                                    onSwitchClick = { value ->
                                        viewModelScope.launch {
                                            setParkingDiscountEnabled(
                                                this@PoiDetailViewModel, value = value
                                            )
                                        }
                                    }
                                ), parkingDiscountBenefits.first()
                            ) as CompositePoiParkingInfo
                        )
                    } else value
                }
                CompositePoiValetInfo::class -> {
                    // A missing valet section leaves the state unchanged.
                    if (content.valetInfo != null) {
                        content.copy(
                            valetInfo = (content.valetInfo as CompositePoiSummary).setVerticalPassItem(
                                CompositePoiSummary.VerticalPass.PassItem(
                                    poiDetailValue.poiSummary.cid ?: "",
                                    poiDetailValue.poiSummary.name,
                                    parkingDiscountBenefits,
                                    position,
                                    false,
                                    onApplyParkingPass = {
                                        viewModelScope.launch {
                                            applyParkingDiscount(
                                                position = position,
                                                viewModel = this@PoiDetailViewModel
                                            )
                                        }
                                    },
                                    onSwitchClick = { value ->
                                        viewModelScope.launch {
                                            setParkingDiscountEnabled(
                                                this@PoiDetailViewModel, value = value
                                            )
                                        }
                                    }
                                ), parkingDiscountBenefits.first()
                            ) as CompositePoiValetInfo
                        )
                    } else value
                }
                CompositePoiBrataVio::class -> {
                    // A missing charging section leaves the state unchanged.
                    if (content.brataVio != null) {
                        content.copy(
                            brataVio = (content.brataVio as CompositePoiSummary).setVerticalPassItem(
                                CompositePoiSummary.VerticalPass.PassItem(
                                    poiDetailValue.poiSummary.cid ?: "",
                                    poiDetailValue.poiSummary.name,
                                    parkingDiscountBenefits,
                                    position,
                                    false,
                                    onApplyParkingPass = {
                                        viewModelScope.launch {
                                            applyParkingDiscount(
                                                position = position,
                                                viewModel = this@PoiDetailViewModel
                                            )
                                        }
                                    },
                                    onSwitchClick = { value ->
                                        viewModelScope.launch {
                                            setParkingDiscountEnabled(
                                                this@PoiDetailViewModel, value = value
                                            )
                                        }
                                    }
                                ), parkingDiscountBenefits.first()
                            ) as CompositePoiBrataVio
                        )
                    } else value
                }
                CompositePoiSellingButtonInfo::class -> {
                    content.copy(
                        sellingButtonInfo = (content.sellingButtonInfo as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPass.PassItem(
                                poiDetailValue.poiSummary.cid ?: "",
                                poiDetailValue.poiSummary.name,
                                parkingDiscountBenefits,
                                position,
                                false,
                                onApplyParkingPass = {
                                    viewModelScope.launch {
                                        applyParkingDiscount(
                                            position = position,
                                            viewModel = this@PoiDetailViewModel
                                        )
                                    }
                                },
                                onSwitchClick = { value ->
                                    viewModelScope.launch {
                                        setParkingDiscountEnabled(
                                            this@PoiDetailViewModel, value = value
                                        )
                                    }
                                }
                            ), parkingDiscountBenefits.first()
                        ) as CompositePoiSellingButtonInfo
                    )
                }
                CouponState::class -> {
                    content.copy(
                        couponBannerInfo = (content.couponBannerInfo as CompositePoiSummary).setVerticalPassItem(
                            CompositePoiSummary.VerticalPass.PassItem(
                                poiDetailValue.poiSummary.cid ?: "",
                                poiDetailValue.poiSummary.name,
                                parkingDiscountBenefits,
                                position,
                                false,
                                onApplyParkingPass = {
                                    viewModelScope.launch {
                                        applyParkingDiscount(
                                            position = position,
                                            viewModel = this@PoiDetailViewModel
                                        )
                                    }
                                },
                                onSwitchClick = { value ->
                                    viewModelScope.launch {
                                        setParkingDiscountEnabled(
                                            this@PoiDetailViewModel, value = value
                                        )
                                    }
                                }
                            ), parkingDiscountBenefits.first()
                        ) as CouponState
                    )
                }
                else -> {
                    // Any target class not listed above throws here, inside update, so uiState is
                    // not changed and the exception reaches the caller.
                    throw Exception("not handled class type")
                }
            }
        }
    }

    /**
     * Sends one page-view event for the loaded place. It is skipped silently when there is no
     * entry type, no loaded content, no cid or name, or no category name for the entry type.
     */
    fun sendPageView() {
        val entryType = entryType ?: return
        // currentContent() is read separately for cid and name, so both come from whatever state
        // is current at each call.
        val cid = currentContent()?.poiSummary?.cid ?: return
        val name = currentContent()?.poiSummary?.name ?: return
        val typeName = entryType.toEntryTypeName() ?: return

        analytics.sendPageView(
            screen = AnalyticsTracker.CompositeScreen.POI_DETAIL,
            params = mapOf(
                "id" to cid,
                "name" to name,
                "category" to typeName
            ),
            extras = buildMap {
                // Only a Referral entry with a non-null ref adds "referer". Otherwise extras is an
                // empty map.
                val ref = (entryType as? PageInfo.Referral)?.ref
                if (ref != null) put("referer", ref)
            }
        )
    }

    /**
     * Replaces the occupancy and keeps any prediction already stored. If the current predictState
     * is not Success, the prediction becomes null. Occupancy and prediction can therefore arrive
     * in either order without overwriting each other.
     */
    fun updatePredictOccupancy(occupancy: LotOccupancy) {
        // Like the other update lambdas, the `return` exits this method and leaves a loading or
        // error state unchanged.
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
     * Mirrors updatePredictOccupancy. It replaces the prediction and keeps the stored occupancy
     * when predictState is Success, and otherwise sets occupancy to null.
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

}
