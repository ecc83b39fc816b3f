package app.carmap.render

/**
 * CarMapRenderer's map-controller listener on its SurfaceRenderer. The drive overlays hide while
 * panning, so a panning change redraws them; a stable-area change re-applies the car anchor.
 */
internal class MapGestureListener(
    private val surfaceRenderer: SurfaceRenderer,
    private val renderer: CarMapRenderer,
) : MapSurfaceListener {
    override fun onPanningModeChanged(isPanning: Boolean) {
        renderer.refreshDriveViews_Public()
    }

    override fun onStableAreaChanged() {
        renderer.setDriveCarAnchor()
    }
}
