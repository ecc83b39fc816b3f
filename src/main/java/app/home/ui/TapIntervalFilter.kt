/*
 * Passes a tap if lastEventTime is negative or over 500 earlier; for example, with a last time of
 * 1000, a tap at 1500 fails and one at 1501 passes.
 */
package app.home.ui

import app.util4.lastEventTime

object TapIntervalFilter : (Long) -> Boolean {
    override fun invoke(clickTime: Long): Boolean = lastEventTime < 0 || clickTime - lastEventTime > 500L
}
