/*
 * Holds the view, marker and layout state for a camera built on CameraConstants, mostly as atomic
 * flags, listener references and size values. recalculateLayout reads baseSize, display density
 * and screen size from dipUtils to rewrite the inherited size and frustum fields, then picks the
 * point lists and text size. The viewMode setter links the mode to the changed flag and
 * pendingMarkers. markerListener2 relays marker events to whatever markerListener is set, and the
 * clear and reset methods null out one reference or zero one timestamp or counter each.
 */
package app.map.render

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.HandlerThread
import app.buffers.RectCache
import app.camera.CacheBudget
import app.car3.NaviSdk
import app.download2.DisplayHelper
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.geom.PointProjector
import app.geom.util.PolygonOverlap
import app.line.MapMarker
import app.log2.MapLifecycleListener
import app.log2.OnMapClickListener
import app.log2.SelectListener
import app.log2.TapListener
import app.map.camera2.MarkerEventListener
import app.parking3.ParkingLotFocusListener
import app.route.segment.ParkingLot
import ui.glcolor.GlColorConverter
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class AnalyzerView(
    val context: Context,
    unitScale: Float,
    dipUtils: DisplayHelper
) : CameraConstants(unitScale, dipUtils) {
    val colorPair = GlColorConverter.glToCode2(Color.parseColor("#F3F2F0")) to GlColorConverter.glToCode2(
        Color.parseColor("#383C44")
    )
    val frameIntervalMs = 33L
    val initialized = AtomicBoolean(false)
    var stateListener: MapLifecycleListener? = null
    val timeoutMs = 950
    var cameraCallback: SelectListener? = null
    var rendererCallback: OnMapClickListener? = null
    var overlayCallback: TapListener? = null
    val maxScale = 33.333332f
    val minScale = 16.666666f
    var zoomLevel = 133.33334f
    val active2 = AtomicBoolean(true)
    val tracker = PolygonOverlap

    val selectedIds = ArrayList<Int>(1)
    val bounds = BoundingBox(
        IntPoint(0, 0),
        IntPoint(0, 0)
    )
    val paused2 = AtomicBoolean(false)
    val busy = AtomicBoolean(false)
    val dirty = AtomicBoolean(false)
    var density = 1f
    val ready = AtomicBoolean(false)
    var analyzer: RectCache? = RectCache()
    val drawing = AtomicBoolean(false)

    /**
     * Emptied by the viewMode setter whenever the mode switches to THREE_DIMENSION.
     */
    val pendingMarkers = LinkedHashMap<Any, Any>()
    val changed = AtomicBoolean(false)
    var viewMode = NaviSdk.BuildingMode.THREE_DIMENSION
        set(value) {
            // Only a real change of mode touches changed or pendingMarkers, so assigning the
            // current mode again has no side effect.
            if (field != value) {
                when (value) {
                    NaviSdk.BuildingMode.THREE_DIMENSION -> {
                        changed.set(false)
                        pendingMarkers.clear()
                    }

                    else -> {
                        changed.set(true)
                    }
                }
            }
            // Runs on every assignment, after the branch, so the flag update always sees the
            // previous mode in field.
            field = value
        }

    val columnCount = 4
    val rowCount = 3
    val layerCount = 1
    var frameCount = 0

    init {
        // Results are not kept; only the calls are made
        if (dipUtils.multiplyMargin != 0f) {
            CacheBudget.cacheBudgetKb
        }
        PointProjector()
        PointProjector()
    }

    val projector = PointProjector()
    var baseSize2 = 62.856f
    var sizeFactor = if (dipUtils.isMarginsDisabled()) 2.5f else 2f
    /**
     * Holds one pair chosen by margins: multiplyMargin 1 with margins disabled gives (5.55,
     * 0.475), multiplyMargin 1 otherwise gives (5, 0.425), and any other multiplyMargin gives
     * (6.5, 0.5).
     */
    val defaultPoints = listOf(
        (
                if (dipUtils.multiplyMargin == 1f)
                    if (dipUtils.isMarginsDisabled()) 5.55f else 5f
                else 6.5f) to (if (dipUtils.multiplyMargin == 1f)
            (if (dipUtils.isMarginsDisabled()) 0.475f else 0.425f) else 0.5f)
    )

    val padding = 1.25f
    /**
     * With the factor 2 this converts 125.712 dp to pixels, and with 2.5 it converts 157.14 dp.
     */
    var textSize = dipUtils.dpToPx(baseSize2 * sizeFactor)

    /**
     * An empty list here or in pointsBackup means "not set", and recalculateLayout then falls back
     * as described there.
     */
    var pointsOverride: List<Pair<Float, Float>> = emptyList()
    var activePoints = defaultPoints
    var pointsBackup: List<Pair<Float, Float>> = emptyList()
    var alternatePoints = defaultPoints

    init {
        FloatPoint(0f, 0f)
    }

    val lineWidth = 3f
    val strokeWidth2 = 2.5f
    val flagA = AtomicBoolean(false)
    val flagB = AtomicBoolean(false)
    val flagC = AtomicBoolean(false)
    val flagsRow = Array(7) { AtomicBoolean(false) }
    val flagsCol = Array(7) { AtomicBoolean(false) }
    val lockFlag = AtomicBoolean(false)
    var logListener: ((String) -> Unit)? = null

    init {
        AtomicBoolean(true)
    }

    /**
     * Nullable so that clearResults can drop the whole map instead of emptying it.
     */
    var pendingResults: ConcurrentHashMap<Long, Pair<Array<String>, Pair<FloatPoint, List<FloatPoint>>>>? =
        ConcurrentHashMap()
    var center = FloatPoint(0f, 0f)
    val flagR = AtomicBoolean(false)
    var label: String? = "nothings".intern()
    val callbacks = ConcurrentHashMap<Int, ParkingLot>()
    var title: String? = null
    val idle = AtomicBoolean(true)
    val started = AtomicBoolean(true)
    var offsetTime = 0L
    var markerListener: MarkerEventListener? = null

    var selectedIndex = -1
    var lastIndex = -99
    val counter2 = AtomicInteger(-1)
    val timestamps = HashMap<Int, Long>()
    val indexMap = HashMap<Int, Int>()
    var points: List<FloatPoint>? = null
    var enabled = false
    val list = ArrayList<Any>()
    var timestamp2 = 0L
    var scale = 0f
    var startTime = 0L
    /**
     * Created here and named after this object's hash code, but nothing in this class starts it,
     * and handler stays null until it is assigned.
     */
    var thread: HandlerThread? = HandlerThread("analyzer_handler_${hashCode()}")
    var handler: Handler? = null

    var layer: ParkingLotFocusListener? = null

    // Forwards marker events to the current markerListener
    var markerListener2: MarkerEventListener? = object : MarkerEventListener {
        // Each relay uses a null-safe call, so events are silently dropped while markerListener is
        // null.
        override fun finishMoveMarker(knMapMarker: MapMarker) {
            markerListener?.finishMoveMarker(knMapMarker)
        }

        override fun onClick(marker: MapMarker, z: Boolean) {
            markerListener?.onClick(marker, z)
        }

        override fun onMissClick() {
            markerListener?.onMissClick()
        }
    }
    var frameStartTime = 0L
    var retryCount = 0
    var pendingCount = 0
    var spareCount = 0

    /**
     * Returns the live list reference, so its contents reflect the last recalculateLayout.
     */
    fun getPointsFor(active: Boolean): List<Pair<Float, Float>> {
        return if (active)
            activePoints
        else
            alternatePoints
    }

    /**
     * Set pointsOverride and pointsBackup before calling this, because it copies them into
     * activePoints and alternatePoints only at step 5.
     */
    fun recalculateLayout() {
        // Cache frequently accessed values locally
        val currentBaseSize = baseSize

        // 1. Sizing logic
        val sizeMultiplier = if (currentBaseSize - 0.8f <= 0f) 2f - currentBaseSize else 1.8f * currentBaseSize
        scaledSize = sizeMultiplier
        halfSize = edgeRatio * nearOffset * currentBaseSize

        // 2. Stroke and width calculations
        val currentHalfSize = halfSize
        // Density 2 gives a ratio of 1.5 and viewSize stays at halfSize. Density 4 gives 0.75, so
        // viewSize shrinks to three quarters of halfSize.
        val densityRatio = 3f / dipUtils.density
        // Density 3 gives a strokeWidth of 1, which is also the largest ratio viewSize uses.
        strokeWidth = densityRatio
        viewSize = currentHalfSize * (if (densityRatio > 1.0f) 1.0f else densityRatio)

        // 3. Dimension mapping
        Math.min(dipUtils.screenWidth, dipUtils.screenHeight)
        maxScreen = Math.max(dipUtils.screenWidth, dipUtils.screenHeight).toFloat()
        marginOffset = 1f

        // 4. Margin scaling and screen unit conversions
        val margin = ((dipUtils.density * dipUtils.screenMargin).roundToInt() + marginOffset).toFloat()
        val scaledMargin = margin * scaledSize * 1.0f
        // Multiplies the longer screen side in pixels by the scaled margin and converts the result
        // to dp. For example, 1920 px, margin 17 and scaledSize 1.8 give 58752 px before
        // conversion.
        val finalDistance = dipUtils.pxToDp((maxScreen.toFloat() * scaledMargin))

        // fovHeight, nearPlane and frustumWidth all derive from this one distance, so they change together.
        fovHeight = finalDistance
        nearPlane = finalDistance
        // Unlike the other two fields, this one is also scaled by viewSize and unitScale.
        frustumWidth = finalDistance * viewSize * unitScale

        // 5. Resolve points
        activePoints = if (pointsOverride.isNotEmpty()) pointsOverride else defaultPoints
        // An empty backup keeps whatever alternatePoints already held instead of resetting it to
        // defaultPoints.
        alternatePoints = if (pointsBackup.isNotEmpty()) pointsBackup else alternatePoints

        // 6. Calculate and scale text/pixel sizes
        baseSize2 = 62.856f
        sizeFactor = if (dipUtils.marginsDisabled) 2.5f else 2f
        textSize = dipUtils.dpToPx(baseSize2 * sizeFactor)
    }

    /**
     * This only drops the reference; the HandlerThread object itself is not stopped here.
     */
    fun clearThread() {
        thread = null
    }

    fun resetTimestamp() {
        frameStartTime = 0L
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    /**
     * After this, marker events have no relay object at all.
     */
    fun clearMarkerListener() {
        markerListener2 = null
    }

    /**
     * This nulls markerListener, not pendingMarkers, so markerListener2 stays in place but
     * forwards nothing.
     */
    fun clearPendingMarkers() {
        markerListener = null
    }

    fun resetFrameCount() {
        frameCount = 0
    }

    fun resetLastClickTime() {
        lastClickTime = 0L
    }

    /**
     * Despite the name, this clears rendererCallback and leaves layer unchanged.
     */
    fun clearLayer() {
        rendererCallback = null
    }

    fun clearResults() {
        pendingResults = null
    }

    fun resetLastFrameTime() {
        lastFrameTime = 0L
    }

    fun clearOverlay() {
        overlayCallback = null
    }

    /**
     * These fields are declared after the methods but are still initialised during construction,
     * before any of those methods can run.
     */
    var lastFrameTime = 0L
    var lastClickTime = 0L
}
