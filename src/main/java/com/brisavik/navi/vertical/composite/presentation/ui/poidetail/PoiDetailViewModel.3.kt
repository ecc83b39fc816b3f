package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import agreement3.ElectroReviewsUseCase
import agreement3.ParkingLotOccupancyPredictUseCase
import androidx.lifecycle.viewModelScope
import app.domain.CompositePoiBrataVio
import app.operating.PoiDomain
import app.poi.tabs.PoiTabList
import app.product.ProductState
import app.product.getSuccessState
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.data.PageInfo
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.data.PlaceType
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.data.summary.CompositePoiSummary
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.data.vertical.parking.CompositePoiParkingInfo
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.data.vertical.valet.CompositePoiValetInfo
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import placement.PoiDetailStateFactory
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState

class PoiDetailViewModel(
    val couponBannerCreator: PoiDetailStateFactory,
    private val arguments: ParkingLotOccupancyPredictUseCase,
    val evbeLioReviewUseCase: ElectroReviewsUseCase,

    val placeId: String? = null,

    private val pathBenefitInfo: PlaceType? = null,

    val entryType: PageInfo? = null,

    private val wisdomNotificationID: String? = null
) : CompositeBaseViewModel() {

    val uiState: MutableStateFlow<PoiDetailState> = MutableStateFlow(PoiDetailState.Loading)

    val events: MutableSharedFlow<PoiDetailEvent> = MutableSharedFlow()

    internal fun updateCouponBannerState(poiInfo: PoiDomain?) {
        val bannerState = couponBannerCreator.createCouponBannerState(poiInfo)
        // The banner state is built once, outside update, because update may rerun its lambda when
        // another writer changes uiState at the same moment. Only a ContentState is changed;
        // Loading or any other state is written back as it was.
        uiState.update { currentState ->
            if (currentState is PoiDetailState.ContentState) {
                // 쿠폰 배너가 Available이면 sellingButtonInfo의 hasIntraCampus를 false로 변경
                val sellingButtonInfo = if (bannerState is CouponState.Available) {
                    currentState.sellingButtonInfo.copy(
                        hasIntraCampus = false
                    )
                } else {
                    currentState.sellingButtonInfo
                }
                // copy keeps every other field of the content state, so only the banner and the
                // selling button change here.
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
        viewModelScope.launch {
            // Content is read when the coroutine runs, not when this is called; if there is no
            // content by then, no popup is shown.
            val poiSelectionInfo = currentContent()?.poiSummary ?: return@launch
            // events has no replay or buffer, so emit suspends until current collectors take the
            // event, and it is lost if nobody is collecting.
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
                    SelectionPopupListener(this@PoiDetailViewModel)
                )
            )
        }
    }

    /**
     * 주차 경로 혜택 처리를 viewModelScope에서 실행
     */
    private fun applyParkingPathBenefit(parkingPathBenefit: String, isParkingPathUser: Boolean) {
        viewModelScope.launch {
            // The benefit object is built and invoked at once; running in viewModelScope means it
            // is cancelled when the ViewModel is cleared.
            ParkingPathBenefitCoroutine(parkingPathBenefit, isParkingPathUser, this@PoiDetailViewModel)()
        }
    }

    /**
     * Product 목록에서 선택한 Product를 찾아서 uiState를 업데이트
     */
    internal fun applySelectedProduct() {
        // Each guard below returns quietly and leaves uiState untouched: no content, no success
        // state, a null original list, or no selected product. find takes the first product marked
        // selected.
        val currentContent = currentContent() ?: return
        val successFromProducts = getSuccessState(
            products = currentContent.products
        ) ?: return
        val originalProducts = successFromProducts.originProducts ?: return
        val selectedProduct = originalProducts.find { it.isSelected } ?: return

        // update is inline, so the return in the cast below leaves applySelectedProduct entirely
        // and nothing is written when the state is not ContentState.
        uiState.update { currentState ->
            val contentState = currentState as? PoiDetailState.ContentState ?: return
            // 대상 타입에 해당하는 필드에 선택한 Product를 반영
            val targetClass: KClass<*> = CompositePoiSellingButtonInfo::class
            // targetClass is fixed to CompositePoiSellingButtonInfo::class, so the
            // sellingButtonInfo branch is the one taken and the selected product replaces its
            // product.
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
     * Deep-link entries get a "poi_" prefix, for example Parking from a deep link gives
     * "poi_parking" and otherwise "parking". Other has no name and gives null.
     */
    private fun PageInfo.toEntryTypeName(): String? = when (this) {
        is PageInfo.Poi -> "poi"
        is PageInfo.ValetOrigin -> if (isFromDeepLink) "poi_valet" else "valet"
        is PageInfo.Parking -> if (isFromDeepLink) "poi_parking" else "parking"
        is PageInfo.Electro -> if (isFromDeepLink) "poi_electro" else "electro"
        is PageInfo.InUse -> "in_use"
        is PageInfo.MycarElectro -> "mycar_electro"
        is PageInfo.Other -> null
    }
}
