/*
 * Returns a copy of a POI detail that carries its distance from the user, converted to an Int and
 * passed to copyData. The coordinate overload always measures point to point. The NPLocation
 * overload uses the detail's own location when it has one.
 */
package app.poi.detail

import app.common3.NaviEngine
import app.geo.NPCoordKatec
import app.navigation6.NPLocation
import app.poi.model.PoiDetail
import app.poi.model.copyData
import navigation.util.getDistPtToPt

class DistanceUpdater(
    private val sdkRepository: NaviEngine
) {

    operator fun invoke(
        poiDetail: PoiDetail,
        currentPos: NPCoordKatec
    ): PoiDetail {
        return poiDetail.copyData(
            getDistPtToPt(
                poiDetail.poi.pos.x.toDouble(),
                poiDetail.poi.pos.y.toDouble(),
                currentPos.x.toDouble(),
                currentPos.y.toDouble()
            ).toInt()
        )
    }

    operator fun invoke(poiDetail: PoiDetail, currentLocation: NPLocation): PoiDetail {
        return when (val location = poiDetail.location) {
            // With no stored location, the distance is measured between poi.pos and
            // currentLocation.pos, and toInt drops the fraction.
            null -> poiDetail.copyData(
                getDistPtToPt(
                    poiDetail.poi.pos.x.toDouble(),
                    poiDetail.poi.pos.y.toDouble(),
                    currentLocation.pos.x.toDouble(),
                    currentLocation.pos.y.toDouble()
                ).toInt()
            )

            else -> {
                // With a stored location, distToLocation supplies the distance instead.
                poiDetail.copyData(currentLocation.distToLocation(location))
            }
        }
    }
}
