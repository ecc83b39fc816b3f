package map.camera

/** A gesture by the user moves the camera; Unknown is a move made by the app itself. */
fun GestureType2.isMovingType(): Boolean = this != GestureType2.Unknown

fun GestureType2.isZooming(): Boolean = when (this) {
    GestureType2.DoubleTapZoomIn, GestureType2.TwoFingerTapZoomOut, GestureType2.ZoomInOut,
    GestureType2.RotateZoom, GestureType2.OneFingerZoom -> true
    else -> false
}
