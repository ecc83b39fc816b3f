package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

// Lets a click through when none was recorded yet or more than 500 ms have passed since the last one.
internal object RapidClickFilter : Function1<Long, Boolean> {
    /**
     * Any negative stored time lets the click through regardless of clickTime.
     */
    override fun invoke(clickTime: Long): Boolean = lastEventTime < 0L || clickTime - lastEventTime > 500L
}
