/*
 * Renders the parking pass sheet with its checkbox bound to the shared expanded state. Toggling it
 * goes to a callback built from the same activity and place, which logs a pass click and then
 * writes expanded.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import poi.sheet.compose.ParkingPassBottomSheetContent

internal class ParkingPassBottomSheetLambda(
    private val passName: String?,
    private val expanded: MutableState<Boolean>,
    private val activity: CompositePoiDetailActivity,
    private val placeId: String,
    private val placeName: String?,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A null passName is shown as empty text; the expanded.value read ties recomposition to
        // the callback's write.
        ParkingPassBottomSheetContent(
            desc = passName.orEmpty(),
            checked = expanded.value,
            onCheckChange = ParkingPassSendEventCallback(
                activity = activity,
                placeId = placeId,
                placeName = placeName,
                expanded = expanded,
            ),
        )
    }
}
