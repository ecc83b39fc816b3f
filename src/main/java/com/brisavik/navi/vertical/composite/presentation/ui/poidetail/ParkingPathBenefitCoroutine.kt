package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import app.navigation2.NaviVerticalStringIds
import kotlinx.coroutines.launch

/**
 * Offers the parking pass at a lot that supports the parking path: someone who is not a parking
 * pass user yet sees the pass dialog with the lot's benefit, unless they chose not to see it again.
 * Confirming opens the pass registration; the dialog's "no more" choice is saved.
 */
class ParkingPathBenefitCoroutine(
    private val parkingPathBenefit: String,
    private val isParkingPathUser: Boolean,
    private val viewModel: PoiDetailViewModel,
) {
    suspend operator fun invoke() {
        if (isParkingPathUser || viewModel.repository.getParkingPassPopupNoMore()) return
        val poiSummary = viewModel.currentContent()?.poiSummary ?: return
        val context = AppHolder.koinInstance.scopeRegistry.rootScope.get<Context>()
        viewModel.events.emit(
            CompositePoiDetailEvent.ShowParkingPassDialog(
                title = context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_pass_dialog_title),
                message = parkingPathBenefit,
                buttonText = context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_pass_confirm),
                onConfirm = {
                    viewModel.viewModelScope.launch {
                        viewModel.events.emit(CompositePoiDetailEvent.ShowParkingPassRegisterPage(poiSummary))
                    }
                },
                onDismiss = { noMore -> viewModel.viewModelScope.launch { ParkingPassPopupSaver(viewModel, noMore)() } },
            )
        )
    }
}
