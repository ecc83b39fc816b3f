/*
 * Passes the error to the optional callback, dropping the map; a null callback does nothing.
 */
package app.map4

import app.error2.ErrorDetails

class MapResultForwarder(
    private val callback: ((ErrorDetails) -> Unit)?
) : (ErrorDetails, Map<*, *>) -> Unit {

    override fun invoke(
        p1: ErrorDetails,
        p2: Map<*, *>
    ) {
        callback?.invoke(p1)
    }
}
