/*
 * Groups map display settings, each nullable and defaulting to null when not set.
 */
package app.lab

data class MapEntity(
    val build3d: Boolean? = null,
    val nightMode: AutoMode? = null,
    val mapScaleRatio: MapScaleRatio? = null,
    val mapFontSize: MapFontSize? = null,
    val mapCameraMode: Anchor? = null,
    val autoMapEntity: AutoMapEntity? = null,
)
