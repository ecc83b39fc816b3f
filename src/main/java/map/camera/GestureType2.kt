package map.camera

/**
 * Gesture types reported by the map view, with their numeric values.
 */
enum class GestureType2(val value: Int) {
    /**
     * Values skip 3, 4 and 12 to 14, so map by value, never by ordinal.
     */
    DoubleTapZoomIn(1),
    TwoFingerTapZoomOut(2),
    Pan(5),
    Rotate(6),
    ZoomInOut(7),
    Tilt(8),
    LongTapAndDrag(9),
    RotateZoom(10),
    OneFingerZoom(11),

    // fallback for unrecognized gesture values
    Unknown(15),
}

/** The gesture enum under the name some callers import. */
typealias GestureType = GestureType2
