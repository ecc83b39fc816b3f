/*
 * Converts the background update mode to and from BackgroundUpdateType by matching integer values.
 * In both directions, a value with no match becomes the not-used value.
 */
package app.guide.model

import app.gps.BackgroundUpdateType

fun GpsBackgroundUpdateMode.toKNGPSBackgroundUpdateType(): BackgroundUpdateType =
    BackgroundUpdateType.values().firstOrNull { it.value == this.value }
        ?: BackgroundUpdateType.KNGPSBackgroundUpdateType_NotUsed

fun BackgroundUpdateType.toNPGpsBackgroundUpdateType(): GpsBackgroundUpdateMode {
    return GpsBackgroundUpdateMode.values().firstOrNull { it.value == this.value }
        ?: GpsBackgroundUpdateMode.NotUsed
}
