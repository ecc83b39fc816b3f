/*
 * Function value that passes a vertical code and the isFromBookingTaxi flag, unchanged and in the
 * same order, to the activity's showMoreMenu.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import vertical.VerticalCode

class MoreClickReference(
    private val activity: CompositeBookingActivity,
) : (VerticalCode, Boolean) -> Unit {
    override fun invoke(verticalCode: VerticalCode, isFromBookingTaxi: Boolean) =
        activity.showMoreMenu(verticalCode, isFromBookingTaxi)
}
