/*
 * Stores a click time into the shared lastEventTime that ClickDebounceFilter2 compares against.
 */
package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

object LastEventTimeSetter2 : (Long) -> Unit {
    override fun invoke(clickTime: Long) {
        lastEventTime = clickTime
    }
}
