/*
 * On each invoke, clears all four QueryCache caches first, then hands the unchanged ErrorDetails
 * to the wrapped callback, so the callback runs after the caches are empty.
 */
package app.map.overlay2

import app.error2.ErrorDetails
import app.geo2.QueryCache

class CacheClearCallback(private val callback: (ErrorDetails) -> Unit) :
    (ErrorDetails) -> Unit {
    override fun invoke(e: ErrorDetails) {
        QueryCache.geoCache.clear()
        QueryCache.textCache.clear()
        QueryCache.trafficCache.clear()
        QueryCache.textureCache.clear()
        callback(e)
    }
}
