/*
 * Turns a (Boolean) -> Unit callback into a coroutine on the view model's scope that stores the
 * parking discount popup's no-more flag through ParkingDiscountPopupSaver.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ParkingDiscountPopupHandler(private val viewModel0: PoiDetailViewModel) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        viewModel0.viewModelScope.launch {
            ParkingDiscountPopupSaver(viewModel0,p1).invoke()
        }
    }
}
