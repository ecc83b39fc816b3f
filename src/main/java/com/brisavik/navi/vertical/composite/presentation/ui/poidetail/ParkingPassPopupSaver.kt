/*
 * Suspending writer of the parking pass popup no-more flag to the view model's repository, using
 * the flag given at construction.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

class ParkingPassPopupSaver(private val viewModel0: PoiDetailViewModel, private val noMore : Boolean) {
    suspend operator fun invoke() {
        viewModel0.repository.setParkingPassPopupNoMore(noMore)
    }

}
