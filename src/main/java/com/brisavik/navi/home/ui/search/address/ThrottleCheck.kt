package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

// Lets a click through when none was recorded yet or more than 500 ms have passed since the last one.
internal object ThrottleCheck : Function1<Long, Boolean> {
    /**
     * Last event at 0 and click at 400 gives a 400 ms gap, so refused.
     */
    override fun invoke(clickTime: Long): Boolean = lastEventTime < 0L || clickTime - lastEventTime > 500L
}
