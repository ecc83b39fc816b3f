package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

// Lets a click through when none was recorded yet or more than 500 ms have passed since the last one.
internal object ClickThrottleFilter : Function1<Long, Boolean> {
    /**
     * Exactly 500 ms apart is refused; the gap must be strictly greater.
     */
    override fun invoke(clickTime: Long): Boolean = lastEventTime < 0L || clickTime - lastEventTime > 500L
}
