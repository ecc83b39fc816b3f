/*
 * Wraps a collector so that booking pushes reach it only while the activity is at least started.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector
import valsaren.CompositeBookingPush

class LifecycleAwareCollector(
    private val collector: FlowCollector<CompositeBookingPush>,
    private val activity: CompositeBookingActivity
) : FlowCollector<CompositeBookingPush> {
    override suspend fun emit(value: CompositeBookingPush) {
        // STARTED or RESUMED passes; a push that arrives while the activity is only created or
        // stopped is dropped, not queued.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            collector.emit(value)
        }
    }
}
