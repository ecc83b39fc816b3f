package app.home.ui

import app.util4.lastEventTime

// Passes a click when none was recorded yet or more than 500 ms have gone by since the last one.
object ClickTimeGuard : Function1<Long, Boolean> {
    override fun invoke(clickTime: Long): Boolean {
        // Reads the same shared lastEventTime as ClickTimeFilter, so both always agree.
        return lastEventTime < 0L || clickTime - lastEventTime > 500L
    }
}
