/*
 * Action that closes the activity when run, but only if shouldClose was true at construction.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

class ConditionalDismissAction(
    private val shouldClose: Boolean,
    private val activity: CompositeBookingActivity
) : Function0<Unit> {
    override fun invoke() {
        if (shouldClose) {
            activity.finish()
        }
    }
}
