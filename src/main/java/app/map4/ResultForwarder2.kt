/*
 * Passes an error result on to an optional callback, doing nothing when none is set.
 */
package app.map4

import app.error2.ErrorDetails

internal class ResultForwarder2(
    private val callback: ((ErrorDetails) -> Unit)?,
) : (ErrorDetails) -> Unit {
    override fun invoke(p1: ErrorDetails) {
        if (callback != null) {
            callback.invoke(p1)
        }
    }
}
