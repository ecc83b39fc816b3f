/*
 * Function value that dials a given number by forwarding it to the activity's dialNumber.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

class CallToNumberReference(
    private val activity: CompositeBookingActivity,
) : (String) -> Unit {
    override fun invoke(number: String) = activity.dialNumber(number)
}
