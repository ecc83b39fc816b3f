/*
 * Passes on only values that are CompositeBookingPush to the wrapped collector; null and every
 * other type are dropped without notice.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import kotlinx.coroutines.flow.FlowCollector
import valsaren.CompositeBookingPush

class TypeFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is CompositeBookingPush) {
            collector.emit(value)
        }
    }
}
