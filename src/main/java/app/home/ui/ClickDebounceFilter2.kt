/*
 * Lets a click through when lastEventTime is negative or more than 500 earlier.
 */
package app.home.ui

import app.util4.lastEventTime

object ClickDebounceFilter2 : (Long) -> Boolean {
    override fun invoke(clickTime: Long): Boolean = lastEventTime < 0 || clickTime - lastEventTime > 500L
}
