package com.brisavik.navi.home.ui.search.address

import app.util4.lastEventTime

// Lets a click through when none was recorded yet or more than 500 ms have passed since the last one.
internal object DoubleTapFilter : Function1<Long, Boolean> {
    /**
     * A clickTime earlier than the stored time gives a negative gap and is refused.
     */
    override fun invoke(clickTime: Long): Boolean = lastEventTime < 0L || clickTime - lastEventTime > 500L
}
