/*
 * Holds one around-info item: an id, its type, a location and Katec coordinates.
 */
package app.route2

import app.geo.NPCoordKatec
import app.guide.model.AroundInfoType
import app.navigation6.NPLocation

data class AroundInfo(
    val infoId:String = "",
    val infoType: AroundInfoType = AroundInfoType.AroundInfoTypeUnknown,
    val location: NPLocation,
    val pos: NPCoordKatec,
)
