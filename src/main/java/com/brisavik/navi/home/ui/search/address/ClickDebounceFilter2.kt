package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

// Lets a click through only when no event was recorded yet or more than 500 ms have passed since the last one.
object ClickDebounceFilter2 : (Long) -> Boolean {
    /**
     * With lastEventTime at 1000, a click at 1500 is blocked and one at 1501 passes.
     */
    override fun invoke(clickTime: Long): Boolean =
        lastEventTime < 0L || clickTime - lastEventTime > 500L
}
