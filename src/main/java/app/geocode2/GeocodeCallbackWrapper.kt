/*
 * Adapts a nullable ReverseGeocodeCallback to the (ErrorDetails?, ZoneParser?) function type; a
 * null callback does nothing.
 */
package app.geocode2

import app.error2.ErrorDetails
import app.geocode.ReverseGeocodeCallback
import app.pass.zone.ZoneParser

class GeocodeCallbackWrapper(private val callback: ReverseGeocodeCallback?) : (ErrorDetails?, ZoneParser?) -> Unit {
    override fun invoke(p1: ErrorDetails?, p2: ZoneParser?) {
        callback?.invoke(p1, p2)
    }
}
