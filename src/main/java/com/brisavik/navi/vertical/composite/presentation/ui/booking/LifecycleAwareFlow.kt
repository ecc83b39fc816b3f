/*
 * Flow wrapper that collects the source flow through a LifecycleAwareCollector, so each collector
 * passed to collect sees only pushes emitted while the activity is started or resumed.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import valsaren.CompositeBookingPush

class LifecycleAwareFlow(
    private val flow: Flow<CompositeBookingPush>,
    private val activity: CompositeBookingActivity
) : Flow<CompositeBookingPush> {
    override suspend fun collect(collector: FlowCollector<CompositeBookingPush>) {
        flow.collect(
            LifecycleAwareCollector(collector, activity)
        )
    }
}
