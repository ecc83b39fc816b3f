/*
 * Refreshes the POI detail content once domain data is available. It may rebuild the coupon
 * banner, then reapplies product and parking fields, then may update the parking pass badge. Each
 * path past the first content check ends with sendPageView. Both writes to uiState read the latest
 * value, copy it and compareAndSet, so a concurrent writer causes a retry, not a lost update. A
 * loop exits without writing if the state is no longer ContentState.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.bootstrap.AppHolder
import app.operating.PoiDomain
import ui.state2.CouponState

class ParkingPathUpdater(private val viewModel: PoiDetailViewModel) {
    suspend operator fun invoke(domain: PoiDomain, state: PoiDetailState) {
        // This snapshot is taken once; the second loop copies its fields, and a null here skips
        // everything, including the page view.
        val currentState = viewModel.currentContent() ?: return
        if (currentState.couponBannerInfo !is CouponState.Hidden) {
            // Retry until the state update wins the compare-and-set.
            while (true) {
                val stateValue = viewModel.uiState.value
                val existingState = stateValue as? PoiDetailState.ContentState ?: break
                val newBanner = viewModel.couponBannerCreator.createCouponBannerState(domain)
                // The tooltip stays shown only if it already was and the new banner is not
                // Available; for example, an Available banner always turns it off.
                val showTooltip = newBanner !is CouponState.Available && existingState.sellingButtonInfo.isShowTooltip
                val newState = existingState.copy(
                    couponBannerInfo = newBanner,
                    sellingButtonInfo = existingState.sellingButtonInfo.copy(isShowTooltip = showTooltip)
                )
                if (viewModel.uiState.compareAndSet(stateValue, newState)) break
            }
        }
        // These fields come from the entry snapshot, not from the re-read state, so the snapshot's
        // values are laid over whatever the latest state holds.
        while (true) {
            val stateValue = viewModel.uiState.value
            val existingState = stateValue as? PoiDetailState.ContentState ?: break
            val newState = existingState.copy(
                products = currentState.products,
                parkingInfo = currentState.parkingInfo,
                valetInfo = currentState.valetInfo,
                brataVio = currentState.brataVio
            )
            if (viewModel.uiState.compareAndSet(stateValue, newState)) break
        }
        val parking = domain.verticalInfo?.parking
        // A POI without parking path support skips the badge but still sends the page view.
        if (parking == null || !parking.isSupportParkingPath) {
            viewModel.sendPageView()
            return
        }
        // isFirstParkingPass is true exactly when hasParkingPathUsers returns false.
        viewModel.updateParkingPassBadge(
            poiName = domain.poiName,
            parkingPathBenefit = parking.parkingPathBenefit,
            isFirstParkingPass = !viewModel.hasParkingPathUsers(),
            isMember = AppHolder.delegate.user.isIdRegistered(),
            isParkingTicketExist = parking.isAutoDeDuction
        )
        viewModel.sendPageView()
    }
}
