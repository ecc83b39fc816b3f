package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

// Lets a click through when none was recorded yet or more than 500 ms have passed since the last one.
internal object ClickDebounceFilter : Function1<Long, Boolean> {
    /**
     * With the last event at 1000, a click at 1500 is refused, while 1501 passes.
     */
    override fun invoke(clickTime: Long): Boolean = lastEventTime < 0L || clickTime - lastEventTime > 500L
}
