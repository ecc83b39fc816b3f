/*
 * Holds screen-viewport flags and geometry: eight zero-filled corner values, four corner ratios at
 * 0.5, and minimum and maximum distances both 500, marked dirty from the start.
 */
package camera

import app.geom.FloatPoint
import app.car3.SimulNavigator

class ScreenViewport() {
    var visible: Boolean = false
    var active: Boolean = false
    /**
     * Read once at construction from the display size, e.g. 1080×1920 pixels gives (540, 960); it
     * is not recomputed afterward.
     */
    val screenCenter: FloatPoint = FloatPoint(SimulNavigator.appContext.resources.displayMetrics.widthPixels / 2f, SimulNavigator.appContext.resources.displayMetrics.heightPixels / 2f)
    val corners: FloatArray = FloatArray(8)
    var dirty: Boolean = true
    var cornerRatios: FloatArray = floatArrayOf(0.5f, 0.5f, 0.5f, 0.5f)
    var minDistance: Float = 500.0f
    var maxDistance: Float = 500.0f

    init {
        System.identityHashCode(this)
    }
}
