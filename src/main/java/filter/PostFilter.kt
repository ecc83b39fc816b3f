/*
 * Decides whether a fix goes on to position control: only the providers gps, fused, indoor and fin
 * pass, and each decision is logged under tag D005.
 */
package filter

import qz.Logger2
import dalrator.core.IndoorLocation

class PostFilter {

    fun initialize() {
    }

    fun postFilter(loc: IndoorLocation): Boolean {
        val isPositionControlTarget = loc.provider.equals("gps") ||
                loc.provider.equals("fused") ||
                loc.provider.equals("indoor") ||
                loc.provider.equals("fin")

        Logger2.printDebug.onNext(Pair("D005", "postfilter ${isPositionControlTarget} - ${loc.provider}"))
        return isPositionControlTarget
    }
}
