/*
 * Immutable GPS snapshot whose defaults describe a fix that cannot be used: valid and every trust
 * flag are false, hdop and vdop are -1, and the WGS84 position is 0,0 while pos has a fixed KATEC
 * point. gpsFin is internal, so only this module reads it.
 */
package app.navigation6

import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84

data class NPGpsData(
        val valid: Boolean = false,
        val pos: NPCoordKatec = NPCoordKatec(309840f, 552483f),
        val posWgs84: NPCoordWgs84 = NPCoordWgs84(0.0, 0.0),
        val speed: Int = 0,
        val angle: Int = 0,
        val altitude: Int = 0,
        val hdop: Int = -1,
        val vdop: Int = -1,
        val timestamp: Long = 0,  //!< epoch
        val posTrust: Boolean = false,
        val speedTrust: Boolean = false,
        val angleTrust: Boolean = false,
        internal val gpsFin: Boolean = false,
        val gpsIndoor: Boolean = false,
        val gpsSimul: Boolean = false,
        val indoorInfo: NPIndoorInfo? = null,
        val isMock: Boolean = false
)
