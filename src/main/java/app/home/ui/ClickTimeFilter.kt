package app.home.ui

import app.util4.lastEventTime

// Passes a click when none was recorded yet or more than 500 ms have gone by since the last one.
object ClickTimeFilter : Function1<Long, Boolean> {
    override fun invoke(clickTime: Long): Boolean {
        // A gap of exactly 500 ms still fails because the bound is strict.
        return lastEventTime < 0L || clickTime - lastEventTime > 500L
    }
}
