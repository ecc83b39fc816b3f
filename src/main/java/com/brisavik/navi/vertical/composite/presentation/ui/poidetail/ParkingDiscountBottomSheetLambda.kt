/*
 * Renders the parking discount sheet. Discount names become its descriptions, availability decides
 * whether a checkbox is required, and the checkbox shows the shared expanded state. Toggling goes
 * through a callback that logs a click first and then writes expanded.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import poi.sheet.compose.ParkingDiscountBottomSheetContent

internal class ParkingDiscountBottomSheetLambda(
    private val discountNames: List<String>,
    private val expanded: MutableState<Boolean>,
    private val availability: Boolean,
    private val activity: CompositePoiDetailActivity,
    private val placeId: String,
    private val placeName: String?,
    private val showLabel: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading expanded.value here makes this content recompose after the callback writes the
        // new value.
        ParkingDiscountBottomSheetContent(
            descs = discountNames,
            isChecked = expanded.value,
            requireCheckBox = availability,
            onCheckChange = ParkingDiscountSendEventCallback(
                activity = activity,
                placeId = placeId,
                placeName = placeName,
                showLabel = showLabel,
                expanded = expanded,
            ),
        )
    }
}
