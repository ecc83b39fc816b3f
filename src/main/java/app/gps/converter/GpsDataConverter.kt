package app.gps.converter

import app.gps.BackgroundUpdateType
import app.gps.GpsData
import app.guide.model.GpsBackgroundUpdateMode
import app.navigation6.NPGpsData
import app.navigation6.toNPGpsData

/**
 * Converts between the engine's GPS types and the app's. Modes match by value.
 */
object GpsDataConverter {
    fun toNPGpsData(gpsData: GpsData): NPGpsData = gpsData.toNPGpsData()

    fun toKNGPSBackgroundUpdateType(type: GpsBackgroundUpdateMode): BackgroundUpdateType =
        BackgroundUpdateType.values().firstOrNull { it.value == type.value }
            ?: BackgroundUpdateType.KNGPSBackgroundUpdateType_WhenOnGuide
}
