/*
 * Forwards an error to an optional callback; a null callback makes the call a no-op.
 */
package app.geocode

import app.error2.ErrorDetails

internal class GeocodeResultCallback(private val callback: ((ErrorDetails?) -> Unit)?) : (ErrorDetails?) -> Unit {

    override fun invoke(aE: ErrorDetails?) {
        callback?.invoke(aE)
    }
}
