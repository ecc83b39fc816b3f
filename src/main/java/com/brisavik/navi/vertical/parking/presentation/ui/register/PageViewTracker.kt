/*
 * Loads the register-pass screen's selected car, selected payment and pass guides while a progress
 * indicator is shown, then sends a page-view event for the page type that results. Before the
 * guides load, a plain Register page becomes RegisterWithOnSiteInfo when the view model finds an
 * in/out log for the selected car. The tracked event therefore reflects that change. All state is
 * read from and written back to the view model's uiState.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import parking.analytics.ParkingPassTracker
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.OnSiteInfo
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState.PageType.Manage
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState.PageType.PaymentWarning
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState.PageType.Register
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState.PageType.RegisterWithOnSiteInfo
import kotlinx.coroutines.CoroutineScope

class PageViewTracker(
    private val base: ParkingBaseViewModel,
    private val viewModel: RegisterPassViewModel,
    private val map: Map<String, String>?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        base.showProgress()
        viewModel.loadSelectedPassCar()
        viewModel.loadSelectedPayment()
        val pageType = viewModel.uiState.pageType
        if (pageType is Register) {
            val log = viewModel.findInOutLogForSelectedCar()
            if (log != null) {
                viewModel.uiState =
                    viewModel.uiState.copy(pageType =
                        RegisterWithOnSiteInfo(OnSiteInfo(log.car.id.toString(), log.id, log.parkingLot.id))
                    )
            }
        }
        viewModel.loadPassGuides()
        // With a null map no page view is sent, but the progress indicator is still hidden below.
        if (map != null) {
            val pt = viewModel.uiState.pageType
            when (pt) {
                is Register,
                is RegisterWithOnSiteInfo -> {
                    // Both register variants send the same event, and a missing selected car
                    // counts as not identity verified.
                    ParkingPassTracker.sendPageViewParkingPassRegister(map, viewModel.uiState.selectedCar?.identityVerified == true)
                }
                is Manage -> {
                    // The ref comes from the current page type. The safe cast yields null if the
                    // page type is not Manage.
                    ParkingPassTracker.sendPageViewParkingPassManage((viewModel.uiState.pageType as? Manage)?.ref)
                }
                is PaymentWarning -> {
                    ParkingPassTracker.sendPageViewParkingPassPaymentWarning((viewModel.uiState.pageType as? PaymentWarning)?.ref)
                }
            }
        }
        base.hideProgress()
    }
}
