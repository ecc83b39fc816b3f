/*
 * A map marker that owns a drawable MapObject and a guide Polyline, and mirrors its property
 * writes onto both. Assigning coordinate moves the object and the line's first point, then hooks
 * an axis listener into the new point, so later per-axis edits to that same point also move the
 * object. guideLineGoal drives the line's last point in the same way, and destinationPoint redraws
 * the line from the marker to the goal or destination. animate launches one
 * UserLocationMoveAnimation coroutine at a time, cancelling the previous job first. getLandingRect
 * and getLandingMbr return the marker's four corners, and compareTo orders markers by priority.
 */
package app.line

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.Matrix
import animation.UserLocationMoveAnimation
import app.car3.AppResources
import app.car3.SimulNavigator
import app.common4.Sortable
import app.dispatch.DispatcherPools
import app.download2.AxisUpdateListener
import app.geom.DoublePoint
import app.geom.FloatPoint
import app.geom.IntPoint
import app.linestyle.LineDashType
import app.map.camera2.MapViewController
import app.map.listener.UserLocationTapListener
import app.map.render.MapRenderer
import com.brisavik.knsdk.map.knmapview.KNMapView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MapMarker2() : Sortable {

    /**
     * Builds one "methodName:lineNumber" line for each frame of the calling thread's stack.
     */
    fun dumpStackTrace(): String {
        val strBuilder = StringBuilder()
        Thread.currentThread().stackTrace.forEach {
            strBuilder .append( it.methodName).append(":").append(it.lineNumber).append("\n")
        }
        return strBuilder.toString()
    }

    /**
     * Copied into markerObject.id, so the marker and its drawable share this value.
     */
    val id = System.identityHashCode(this@MapMarker2)

    internal val destLine: Polyline?
        get() = guideLine

    /**
     * Each channel is truncated by toInt and then packed as ARGB. For example, 255, 49, 131 and
     * 234 give 0xFF3183EA, which is a negative Int because alpha fills the sign bit.
     */
    private val defaultGuideLineColor: Int
        get() {
            val a = 255.5f
            val r = 49.4855f
            val g = 131.4935f
            val b = 234.48799f

            return (a.toInt() shl 24) or (r.toInt() shl 16) or (g.toInt() shl 8) or b.toInt()
        }

    /**
     * Declared above markerObject so the bitmap is already decoded when markerObject's initializer
     * reads it. That initializer does not run this setter.
     */
    var icon: Bitmap? = BitmapFactory.decodeResource(
        SimulNavigator.appContext.resources,
        AppResources.navi_car_base,
        BitmapFactory.Options().apply { }
    )
        set(value) {
            field = value
            markerObject?.setSwapImage(value)
        }

    /**
     * Starts at (0,0) as LAND_OVER_TYPE, which matches the default isFlat = true.
     */
    internal val markerObject: MapObject? = MapObject(FloatPoint(0f, 0f)).also {
        icon?.let { bitmap -> it.setSwapImage(bitmap) }
        it.id = this@MapMarker2.id
        it.objectType = MapObject.ObjectType.LAND_OVER_TYPE
    }

    internal var mapView: KNMapView? = null

    internal var controlManager: MapViewController? = null

    internal var inTouchMode: Boolean = false

    /**
     * When either axis of guideLineGoal is nonzero, the line is drawn from the marker to the goal
     * and point is ignored, even if it is null. Otherwise the line runs from the marker to point,
     * but only when the marker, line and point all exist.
     */
    internal var destinationPoint: FloatPoint? = null
        set(point) {
            field = point

            val worldPoint = markerObject
            if (point != null && worldPoint != null && guideLine != null && guideLineGoal.x == 0f && guideLineGoal.y == 0f) {
                guideLine?.setPoint(listOf(worldPoint.position, point))
                guideLine?.isVisible = isVisibleGuideLine
            } else if (guideLineGoal.x != 0f || guideLineGoal.y != 0f) {
                guideLine?.setPoint(listOf(worldPoint!!.position, guideLineGoal))
                guideLine?.isVisible = isVisibleGuideLine
            }
            worldPoint?.updateConvPosPvm = (-1)
        }

    /**
     * The listener is moved from the old point to the new one, so edits made to the old point no
     * longer move the marker. The line's first point follows the marker unless isFixAngle is set.
     */
    var coordinate: FloatPoint = FloatPoint()
        set(point) {
            field.pointPropertiesListener = null
            field = point
            markerObject?.setPosition(point.x, point.y)
            markerObject?.updateConvPosPvm = -1
            if (!isFixAngle) guideLine?.firstPositionUpdate(point)
            // updateX changes only x, and updateY re-sends both axes, reading x from the captured
            // point.
            point.pointPropertiesListener = object : AxisUpdateListener<Float> {
                override fun updateX(x: Float) {
                    markerObject?.setPositionX(x)
                    markerObject?.updateConvPosPvm = -1
                }

                override fun updateY(y: Float) {
                    markerObject?.setPosition(point.x, y)
                    markerObject?.updateConvPosPvm = -1
                }
            }
        }

    internal var animationDuring: Long = 0L
    internal var animationAngle: Float = 0f
    internal var isFixAngle: Boolean = false

    /**
     * The listener forwards later axis edits on this point to the line's last vertex. Goals whose
     * x and y are both zero or negative are stored here but do not change the line.
     */
    var guideLineGoal: FloatPoint = FloatPoint(0f, 0f)
        set(point) {
            field = point
            point.pointPropertiesListener = object : AxisUpdateListener<Float> {
                override fun updateX(x: Float) {
                    guideLine?.lastPositionUpdateX(x)
                    markerObject?.updateConvPosPvm = -1
                }

                override fun updateY(y: Float) {
                    guideLine?.lastPositionUpdateY(y)
                    markerObject?.updateConvPosPvm = -1
                }
            }

            if (point.x > 0 || point.y > 0) {
                // The line starts with a single point, so the first goal is appended as a second
                // vertex. Later goals replace the last vertex.
                if (guideLine?.position == null || (guideLine?.position?.size ?: 0) <= 1 || guideLine == null) {
                    guideLine?.addPoint(point)
                } else {
                    guideLine?.lastPositionUpdate(point)
                }
                markerObject?.updateConvPosPvm = -1
            }
        }
    var angle: Float = 0f
        set(value) {
            field = value
            markerObject?.angle = value
        }
    internal var scale: Float = 1f
        set(value) {
            field = value
            markerObject?.objectScale = value
        }

    var guideLineColor: Int = defaultGuideLineColor
        set(value) {
            field = value
            guideLine?.lineColor = value
        }

    var guideLineDashType: LineDashType = LineDashType.KNLineDashType_Dashed
        set(value) {
            field = value
            guideLine?.lineDashType = value
        }

    var guideLineWidth: Float = 2f
        set(value) {
            field = value
            guideLine?.lineWidth = value
        }

    /**
     * Out-of-range values are clamped into 0..65535, so 70000 becomes 65535 and -3 becomes 0. The
     * guide line gets one less than the marker, which is -1 when the priority is 0.
     */
    var priority: Int = 65535
        set(value) {
            field = if (value < 0 || value >= 65536) {
                min(65535, max(0, value))
            } else {
                value
            }
            markerObject?.priority = field
            guideLine?.priority = (field - 1)
        }

    /**
     * The early return avoids rebuilding the vertex buffer when the value is unchanged. Non-flat
     * markers switch to COORDINATE_OVER_TYPE, which also makes getLandingRect use getLandingMbr.
     */
    var isFlat: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            markerObject?.objectType =
                if (value) MapObject.ObjectType.LAND_OVER_TYPE else MapObject.ObjectType.COORDINATE_OVER_TYPE
            markerObject?.updateVtxBuffer()
            markerObject?.updateConvPosPvm = (-1)
        }

    var pixelOffset: IntPoint = IntPoint(0,0)
        set(pt) {
            field = pt
            markerObject?.pixelOffset = IntPoint(pt.x,pt.y)
        }
    var isVisible: Boolean = true
        set(value) {
            // Stored first, because the isVisibleGuideLine getter reads isVisible. Showing the
            // marker brings the line back only if the line's own flag is on.
            field = value
            if (!value) {
                guideLine?.isVisible = value
            } else {
                guideLine?.isVisible = isVisibleGuideLine
            }
            markerObject?.visible = value
        }
    /**
     * Reads false while the marker is hidden. The setter always stores the flag but applies it to
     * the line only while the marker is visible.
     */
    var isVisibleGuideLine: Boolean = true
        get() = if (!isVisible) false else field
        set(value) {
            field = value
            if (!isVisible) return
            guideLine?.isVisible = value
        }

    internal var isAnimate: Boolean = false
    /** The move animation's name for [isAnimate]. */
    internal var animating: Boolean
        get() = isAnimate
        set(value) {
            isAnimate = value
        }
    private var animationJob: Job? = null

    /**
     * Angle, duration and the fix flag are recorded before branching. In north-heading mode no
     * animation starts, and stopMarkerAnimation(true) cancels any running job. Each call builds a
     * fresh scope, and the previous job is cancelled before it is replaced.
     */
    fun animate(
        coordinate: FloatPoint,
        angle: Float = -999f,
        duration: Long = 500L,
        useNorthHeadingMode: Boolean = false
    ) {
        this.animationAngle = angle
        this.animationDuring = duration
        this.isFixAngle = useNorthHeadingMode

        if (useNorthHeadingMode) {
            stopMarkerAnimation(true)
            return
        }

        isAnimate = true
        animationJob?.cancel()

        animationJob = CoroutineScope(DispatcherPools.SchedulerDispatchers.microDispatcher).launch {
            UserLocationMoveAnimation(duration, 60f, this@MapMarker2, coordinate, angle).run()
        }
    }

    fun animate(
        coordinate: DoublePoint,
        angle: Float = -999f,
        duration: Long = 500,
        useNorthHeadingMode: Boolean = false
    ) {
        animationAngle = angle
        animationDuring = duration
        this.isFixAngle = useNorthHeadingMode

        if (useNorthHeadingMode) {
            stopMarkerAnimation(true)
            return
        }

        // Converted once, so the launched animation gets a FloatPoint just as the other overload
        // does.
        val pt = coordinate.toFloatPoint()
        isAnimate = true
        animationJob?.cancel()

        animationJob = CoroutineScope(DispatcherPools.SchedulerDispatchers.microDispatcher).launch {
            UserLocationMoveAnimation(duration, 60f, this@MapMarker2, pt, angle).run()
        }
    }

    // Signed angle difference between the two headings, taking the 0/360 wrap-around into account.
    internal fun calculateAngle(currentAngle: Float, newAngle: Float): Float {
        var delta = 0f
        // Negative headings are mapped into 0..360, so -30 becomes 330.
        val target = if (newAngle < 0f) 360 - abs(newAngle) else newAngle
        // A current heading of 0 is treated as 360. A current heading under 90 is lifted by 360
        // when the target lies beyond 270, so that 10 against 350 compares as 370 against 350.
        val current = if (currentAngle == 0f) {
            360f
        } else if (currentAngle < 90f && target > 270f) {
            360 + currentAngle
        } else {
            currentAngle
        }
        // Returns 0 when the target matches either form of the current heading.
        if (target != currentAngle && currentAngle != newAngle && current != target && current != newAngle) {
            // The smaller of the two candidate differences is kept. For current 350 and new 10:
            // wrapped = 350 − 370 = −20 and direct = 340, so the result is −20.
            val wrapped = current - ((if (target >= 180f) 0f else 360f) + target)
            val direct = current - target
            delta = if (abs(wrapped) >= abs(direct)) direct else wrapped
        }
        return delta
    }

    /**
     * Sets the duration to zero, cancels any running move job and records the fix flag.
     */
    internal fun stopMarkerAnimation(isFixAngle: Boolean = false) {
        animationDuring = 0L
        isAnimate = true

        animationJob?.cancel()
        this.isFixAngle = isFixAngle
    }

    internal var anchor: FloatPoint = FloatPoint(0.5f, 0.5f)
        set(value) {
            field = value
            // The drawable gets its own copy of the point rather than the caller's instance.
            markerObject?.anchor = FloatPoint(value.x, value.y)
            markerObject?.updateConvPosPvm = -1
        }

    var eventListener: UserLocationTapListener? = null
    /**
     * Starts as a single vertex at (0,0), using the guide-line color, width and dash type
     * initialized above. Its priority is set one below markerObject's, which this initializer
     * assumes is non-null.
     */
    internal var guideLine: app.line.Polyline? = Polyline(
        points = listOf(FloatPoint(0f, 0f)),
        lineColor = guideLineColor,
        lineWidth = guideLineWidth,
        lineDashType = guideLineDashType
    ).apply {
        priority = markerObject!!.priority - 1
    }

    var useSingleTapped = true
    var useDoubleTapped = true
    var useLongPressed = true

    /**
     * Goes through the angle setter, so markerObject rotates as well.
     */
    internal fun appendAngle(degree: Float) {
        this.angle += degree
    }

    internal fun appendScale(scale: Float) {
        this.scale += scale
    }

    /**
     * Each append or set helper assigns a new FloatPoint to coordinate, so the full setter runs.
     * That setter moves the object, updates the line's start and re-hooks the axis listener.
     */
    internal fun appendPositionX(x: Float) {
        this.coordinate =
            FloatPoint(x = this.coordinate.x + x, y = this.coordinate.y)
    }

    internal fun appendPositionY(y: Float) {
        this.coordinate =
            FloatPoint(x = this.coordinate.x, y = this.coordinate.y + y)
    }

    internal fun setPositionX(x: Float) {
        this.coordinate = FloatPoint(x,this.coordinate.y)
    }

    internal fun setPositionY(y: Float) {
        this.coordinate = FloatPoint(this.coordinate.x,y)
    }

    /**
     * Offsets the object's rect by the result of passing coordinate through screenToRouteWorld.
     * The corners are unprojected in the order left-top, right-top, right-bottom, left-bottom. The
     * result is empty when there is no rect.
     */
    internal fun getLandingMbr(
        mapRenderer: MapRenderer
    ): List<FloatPoint> {

        val rect = markerObject?.rect ?: return emptyList()

        val tmpPt = FloatPoint()

        mapRenderer.screenToRouteWorld(coordinate.x, coordinate.y, tmpPt)

        val left = rect.left + tmpPt.x
        val right = rect.right + tmpPt.x
        val top = rect.top + tmpPt.y
        val bottom = rect.bottom + tmpPt.y

        val vertices = FloatArray(8)
        vertices[0] = left; vertices[1] = top
        vertices[2] = right; vertices[3] = top
        vertices[4] = right; vertices[5] = bottom
        vertices[6] = left; vertices[7] = bottom

        val coords = List(4) { FloatPoint() }
        var idx = 0

        for (vi in 0 until 8 step 2) {
            mapRenderer.unprojectPoint( vertices[vi], vertices[vi + 1],coords[idx++])
        }

        return coords
    }


    /**
     * Flat markers take the object size at half of optScale and transform its corners by the
     * marker's position and angle. The local array named top holds the left-top corner and bottom
     * holds the right-top corner. The result is empty when markerObject or its size is null.
     */
    internal fun getLandingRect(optScale:Float,mapRenderer: MapRenderer): List<FloatPoint> {

        if (markerObject?.objectType == MapObject.ObjectType.COORDINATE_OVER_TYPE) {
            return getLandingMbr(mapRenderer)
        }
        val mvp = FloatArray(16)
        val left = FloatArray(4) // (x,y,0,1)
        val right = FloatArray(4)
        val top = FloatArray(4)
        val bottom = FloatArray(4)
        markerObject?.getObjectSizeToScale(optScale / 2f)?.run {
            left[0] = this.left; left[1] = this.bottom; left[2] = 0f; left[3] = 1f
            right[0] = this.right; right[1] = this.bottom; right[2] = 0f; right[3] = 1f
            top[0] = this.left; top[1] = this.top; top[2] = 0f; top[3] = 1f
            bottom[0] = this.right; bottom[1] = this.top; bottom[2] = 0f; bottom[3] = 1f

            Matrix.setIdentityM(mvp, 0)

            Matrix.translateM(mvp, 0, coordinate.x, coordinate.y, 0f)

            // rotateM comes after translateM, so each corner is rotated in degrees about the local
            // origin before it is translated. For example, (1,0) at 90 degrees becomes (0,1) plus
            // coordinate.
            Matrix.rotateM(mvp, 0,angle, 0f, 0f, 1f)

            Matrix.multiplyMV(left, 0, mvp, 0, left, 0)
            Matrix.multiplyMV(right, 0, mvp, 0, right, 0)
            Matrix.multiplyMV(top, 0, mvp, 0, top, 0)
            Matrix.multiplyMV(bottom, 0, mvp, 0, bottom, 0)

            // w stays 1 because the matrix only rotates and translates, so this division leaves
            // the values unchanged.
            for (i in 0 until 2) {
                left[i] /= left[3]
                right[i] /= right[3]
                top[i] /= top[3]
                bottom[i] /= bottom[3]
            }

            val leftTop = FloatPoint(x = top[0], y = top[1])
            val rightTop = FloatPoint(x = bottom[0], y = bottom[1])
            val rightBottom = FloatPoint(x = right[0], y = right[1])
            val leftBottom = FloatPoint(x = left[0], y = left[1]);

            return listOf(leftTop, rightTop, rightBottom, leftBottom)
        }
        return  emptyList()
    }

    /**
     * Moves only the guide line's start, not the marker itself.
     */
    internal fun updateGuideLinePositions(pos: FloatPoint) {
        guideLine?.firstPositionUpdate(pos)
    }

    /**
     * Orders markers by ascending priority, and any other Sortable counts as priority 0. For
     * example, priorities 10 and 0 compare as 1.
     */
    override fun compareTo(other: Sortable): Int {
        val otherPriority = if (other is MapMarker2) {
            other.priority
        } else if (other is MapMarker) {
            other.priority
        } else {
            0
        }
        val thisPriority: Int = this.priority

        return when {
            thisPriority == otherPriority -> 0
            thisPriority < otherPriority -> -1
            else -> 1
        }
    }
}
