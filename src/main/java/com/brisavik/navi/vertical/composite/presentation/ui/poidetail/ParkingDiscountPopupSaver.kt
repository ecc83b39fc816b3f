/*
 * Writes the parking discount popup no-more flag given at construction to the view model's
 * repository; invoke suspends, so it must run in a coroutine.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

class ParkingDiscountPopupSaver(private val viewModel: PoiDetailViewModel, private val noMore: Boolean) {
    suspend operator fun invoke() {
        viewModel.repository.setParkingDiscountPopupNoMore(noMore)
    }
}
