package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import electro.CompositePoiBrataVio
import app.logging5.AppLogger
import parking.CompositePoiParkingInfo
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState
import app.product.ProductState
import summary.CompositePoiSummary
import app.poi.tabs.PoiTabList
import valet.CompositePoiValetInfo
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Holds the POI detail screen state and applies badge updates to the Content state, leaving any
 * other state untouched.
 */
class PoiDetailViewModel : CompositeBaseViewModel() {

    /**
     * Readers observe this flow; all writes in this class go through compareAndSet loops, so
     * updates from other coroutines are not lost.
     */
    internal val uiState: MutableStateFlow<PoiDetailState> = MutableStateFlow(PoiDetailState())
    private val event: SharedFlow<PoiDetailEvent> = MutableSharedFlow()

    /**
     * Runs two separate atomic updates in order: first the pass item on the summary, then the
     * badge on the parking info. Observers can see the state between them, with only the summary
     * changed.
     */
    internal fun updateParkingPassBadge(
        poiName: String,
        parkingPathBenefit: String,
        isParkingPathUser: Boolean,
        isIdRegistered: Boolean,
        isAutoDeDuction: Boolean?
    ) {
        // Only the two flags are logged; poiName and parkingPathBenefit are left out of the log
        // line.
        AppLogger.i("updateParkingPassBadge isParkingPathUser:$isParkingPathUser isIdRegistered:$isIdRegistered")

        // Add or remove the parking pass item on the sub-model of the selected type
        do {
            // Retry loop: the new state is built from this snapshot and stored only if uiState
            // still equals it, so the block may run several times and must have no side effects.
            val previous = uiState.value
            // When the state is not Content there is nothing to patch; break skips to the second
            // step, which then returns on the same check.
            var content = previous as? PoiDetailState.Content ?: break
            // The target type is fixed, so only the CompositePoiSummary branch below runs.
            val itemClass: KClass<*> = CompositePoiSummary::class
            if (itemClass == CompositePoiSummary::class) {
                val poiSummary = content.poiSummary as CompositePoiSummary
                // A parking pass user gets the ParkingPass item removed. Anyone else gets it set
                // with parkingPathBenefit as its text.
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
                // Optional sections are only patched when present; a null section leaves content
                // equal to previous, so the compareAndSet succeeds without a change.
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
                // Any type not matched above throws here instead of being ignored.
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
            // The state is read again here rather than reusing the result of the first loop,
            // because another writer may have replaced it in between.
            val previous = uiState.value
            // Returns without changes if the state is no longer Content.
            var content = previous as? PoiDetailState.Content ?: return
            // The target type is fixed, so only the parkingInfo branch below runs.
            val itemClass: KClass<*> = CompositePoiParkingInfo::class
            if (itemClass == CompositePoiSummary::class) {
                val poiSummary = content.poiSummary as CompositePoiParkingInfo
                // All four inputs go to setParkingPassItem unchanged; isAutoDeDuction may be null.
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
                // With no parking info the badge is not set, and the loop ends on the first
                // compareAndSet because content still equals previous.
                if (content.parkingInfo != null) {
                    val parkingInfo = content.parkingInfo as CompositePoiParkingInfo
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

}
