/*
 * Function value that opens the POI detail screen by passing an item id and its vertical code to
 * moveToPoiDetail.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import vertical.VerticalCode

class PoiDetailReference(
    private val activity: CompositeBookingActivity,
) : (String, VerticalCode) -> Unit {
    override fun invoke(itemId: String, verticalCode: VerticalCode) =
        activity.moveToPoiDetail(itemId, verticalCode)
}
