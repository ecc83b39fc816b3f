package app.map

/**
 * The map options handed to the navigation SDK: whether buildings are drawn in 3D.
 */
data class KnMapSetting(
    val mapCameraBuilding3d: Boolean,
)
