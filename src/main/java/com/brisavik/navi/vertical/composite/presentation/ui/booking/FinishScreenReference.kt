/*
 * Function value that, when invoked, runs the activity's routeByBookingState with no arguments.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

class FinishScreenReference(
    private val activity: CompositeBookingActivity,
) : () -> Unit {
    override fun invoke() = activity.routeByBookingState()
}
