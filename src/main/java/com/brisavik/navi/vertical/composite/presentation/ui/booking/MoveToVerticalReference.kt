/*
 * Function value that forwards a vertical code to the activity's moveToVerticalMain, which opens
 * that vertical's main screen.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import vertical.VerticalCode

class MoveToVerticalReference(
    private val activity: CompositeBookingActivity,
) : (VerticalCode) -> Unit {
    override fun invoke(verticalCode: VerticalCode) = activity.moveToVerticalMain(verticalCode)
}
