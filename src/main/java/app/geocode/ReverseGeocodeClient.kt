/*
 * Resolves a position to four zone labels. reverseGeocode sends the query to a GeocodeManager
 * built from the URL and cache size. ReverseGeocodeCallback then picks the first zone item that
 * contains the point. Each path calls the caller's function at most once, with either an error or
 * labels; a manager that is not ready, a missing zone or no matching item each give five nulls.
 */
package app.geocode

import app.error2.ErrorDetails
import app.geocode2.GeocodeManager
import geo.polygon.PolygonRegion as ZoneItem
import app.pass.zone.ZoneParser
import app.geom.IntPoint

class ReverseGeocodeClient(
    aRegeoUrl: String,
    cacheSize: Int
) {
    internal val source = GeocodeManager(aRegeoUrl, cacheSize)


    fun reverseGeocode(
        aKatecPos: IntPoint,
        function: ((
            error: ErrorDetails?,
            lbl1: String?,
            lbl2: String?,
            lbl3: String?,
            lbl4: String?
        ) -> Unit)?
    ) {
        // When the manager is not ready, all five nulls are passed with no error, which looks the
        // same as finding no matching zone.
        if (!source.isReady()) {
            function?.invoke(null, null, null, null, null)
            return
        }

        ReverseGeocodeCallback(aKatecPos, function).let {
            source.reverseGeocode(aKatecPos, it)
        }
    }

    private class ReverseGeocodeCallback(
        private val aPos: IntPoint,
        private val function: ((
            error: ErrorDetails?,
            lbl1: String?,
            lbl2: String?,
            lbl3: String?,
            lbl4: String?
        ) -> Unit)?
    ) : (ErrorDetails?, ZoneParser?) -> Unit {

        override fun invoke(error: ErrorDetails?, zone: ZoneParser?) {
            when {
                error != null -> function?.invoke(error, null, null, null, null)
                zone === null -> function?.invoke(null, null, null, null, null)
                else -> {
                    // Items are checked in list order, so where zones overlap the earliest match
                    // wins.
                    val item: ZoneItem? = zone.items.firstOrNull {
                        it.containsPoint(aPos)
                    }

                    when {
                        item != null -> {
                            function?.invoke(error, item.label1, item.label2, item.label3, item.label4)
                        }
                        else -> {
                            function?.invoke(null, null, null, null, null)
                        }
                    }
                }
            }
        }
    }
}
