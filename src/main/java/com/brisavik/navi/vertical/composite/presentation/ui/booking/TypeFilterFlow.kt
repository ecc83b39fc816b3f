/*
 * Wraps an untyped flow so collectors get only CompositeBookingPush items, filtered through a new
 * TypeFilterCollector on each collect.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypeFilterFlow(
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(TypeFilterCollector(collector))
    }
}
