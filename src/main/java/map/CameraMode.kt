package map

/**
 * The map camera's view: 2D from the top or 3D from a bird's eye. value is the Int the settings
 * store keeps (0 top, 1 bird, as app.lab.Anchor).
 */
enum class CameraMode(val value: Int) {
    MODE_2D(0),
    MODE_3D(1);

    companion object {
        fun fromInt(value: Int): CameraMode = entries.firstOrNull { it.value == value } ?: MODE_2D
    }
}
