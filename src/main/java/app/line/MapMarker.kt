/*
 * Wraps a MapObject with marker state. Most property setters store their value and forward it to
 * markerObject, which is built at construction with the marker's id, anchor (0.5, 1.0) and the
 * default pin icon. Assigning callOutBubbleUpdate measures the title and subtitle, draws them over
 * a stretched nine-patch bubble and hands the bitmap to markerObject. animate runs
 * MarkerMoveAnimation in a coroutine, and position, scale and angle edits reset updateConvPosPvm
 * to -1 on the map object. Markers sort by priority, compare equal by coordinate and priority, and
 * the getMbr methods merge marker and bubble bounds.
 */
package app.line

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.NinePatchDrawable
import animation.MarkerMoveAnimation
import app.common4.Sortable
import app.car3.AppResources
import app.car3.SimulNavigator
import app.dispatch.DispatcherPools
import app.download2.AxisUpdateListener
import app.download2.DisplayHelper
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.map.camera2.MarkerEventListener
import app.map.render.AnalyzerCallback
import app.map.render.MapRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class MapMarker() : Sortable {

    /**
     * The coordinate setter runs here, after the primary constructor has built markerObject, so
     * the map object is moved to this coordinate; during property initialisation the map object is
     * still created at (0, 0).
     */
    constructor(coordinate: FloatPoint) : this() {
        this.coordinate = coordinate
    }

    internal var angle: Float = 0f
        set(value) {
            field = value
            markerObject?.angle = value
        }
    var isImmutable: Boolean = false
        set(value) {
            field = value
            markerObject?.isImmutable = value
        }

    /**
     * Assigning priority always notifies markerPriorityUpdateListener, even when the value is
     * unchanged. For example, -5 is stored as 0 and 70000 as 65535, and the clamped value is what
     * reaches markerObject.
     */
    var priority: Int = 0
        set(value) {
            var priority = value
            // keep the priority within 0..0xFFFF
            if (priority < 0 || priority >= 0xFFFF) {
                priority = max(0, min(0xFFFF, priority))
            }
            field = priority
            markerObject?.priority = field
            markerPriorityUpdateListener?.onFinished()
        }
    var info: Any? = null
    /**
     * On the first assignment the new object is kept. On later ones the existing object stays in
     * place: only the fields flagged in the new object's updateData are copied into it, and title
     * and subTitle are refreshed from it. Either way, the bubble bitmap is then rebuilt.
     */
    var callOutBubbleUpdate: CallOutBubbleUpdate? = null
        set(value) {
            if(field == null) {
                field = value
                title = field?.title
                subTitle = field?.subTitle
            } else {
                value?.updateData(field!!)
                title = field!!.title
                subTitle = field!!.subTitle
            }

            // render the callout bubble bitmap from title and subtitle
            field?.run {

                // The nested run scopes give access to the bubble's font settings, the
                // globalDensity and appContext used below, and markerObject. If markerObject is
                // null, no bitmap is built.
                SimulNavigator.run {

                    markerObject?.run {
                        val title = title
                        val subTitle = subTitle
                        val titleLen = title?.length ?: 0
                        val subTitleLen = subTitle?.length ?: 0

                        val highQualityPaint = Paint()
                        highQualityPaint.isAntiAlias = true


                        highQualityPaint.textSize = titleTextSize * globalDensity
                        highQualityPaint.isAntiAlias = true
                        highQualityPaint.strokeWidth = 5f * globalDensity
                        highQualityPaint.color = titleFontColor
                        highQualityPaint.typeface = titleFont
                        val textBound = Rect()
                        if (title != null) {
                            highQualityPaint.getTextBounds(title, 0, titleLen, textBound)
                        }
                        val textWidth = textBound.width()
                        val textHeight = textBound.height()

                        // Centre alignment is set only on this measuring paint. The drawing paints
                        // created below keep the default left alignment, so the x values passed to
                        // drawText are left edges.
                        highQualityPaint.textSize = subTitleTextSize * globalDensity
                        highQualityPaint.textAlign = Paint.Align.CENTER
                        highQualityPaint.isAntiAlias = true
                        highQualityPaint.color = subTitleFontColor
                        highQualityPaint.typeface = subTitleFont
                        if (subTitle != null) {
                            highQualityPaint.getTextBounds(subTitle, 0, subTitleLen, textBound)
                        }
                        val textWidth2 = textBound.width()
                        val textHeight2 = textBound.height()
                        // The bubble is the widest text plus horizontal padding wide, and the two
                        // text heights plus vertical padding high. With globalDensity 2, a title
                        // 100x26 and a subtitle 80x22, mergeWidth is 34.67 + 100 = 134.67 and
                        // mergeHeight is 25.33 + 48 = 73.33.
                        val mergeWidthPadding = globalDensity * 17.333334f
                        val mergeHeightPadding = globalDensity * 12.666667f
                        val mergeWidth = mergeWidthPadding + max(textWidth, textWidth2)
                        val mergeHeight = mergeHeightPadding + textHeight + textHeight2

                        val textWidthFloat = textWidth.toFloat()
                        val textHeightFloat = textHeight.toFloat()
                        val textWidth2Float = textWidth2.toFloat()
                        val textHeight2Float = textHeight2.toFloat()

                        // If either size is zero, a 1x1 bitmap is handed to the map object instead
                        // of an empty bubble.
                        val bmp = if (mergeWidth == 0f || mergeHeight == 0f) {
                            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                        } else {

                            val resDrawable =
                                SimulNavigator.appContext.resources.getDrawable(AppResources.bubble, null)

                            resDrawable.run {
                                this as NinePatchDrawable

                                val bubbleArrowHeight = globalDensity * 7.3333335f
                                val bubbleTailHeight = globalDensity * 5f
                                val bubbleTextPadding = bubbleTailHeight + globalDensity * 5f
                                // The nine-patch is stretched over the whole bitmap, including the
                                // extra arrow height and one pixel. In the example, the bounds are
                                // 134 by (73.33 + 14.67 + 1) = 89.
                                setBounds(0, 0, mergeWidth.toInt(), (mergeHeight + bubbleArrowHeight + 1.0f).toInt())

                                // ARGB_4444 is used for the bubble, while the empty fallback uses
                                // ARGB_8888. The float sizes are truncated by toInt.
                                val bmp = Bitmap.createBitmap(
                                    mergeWidth.toInt(),
                                    (mergeHeight + bubbleArrowHeight + 1.0f).toInt(),
                                    Bitmap.Config.ARGB_4444
                                )
                                val canvas = Canvas(bmp)
                                setTargetDensity(canvas)
                                draw(canvas)

                                val highQualityPaint = Paint()
                                highQualityPaint.textSize = titleTextSize * globalDensity
                                highQualityPaint.isAntiAlias = true
                                highQualityPaint.strokeWidth = 5f * globalDensity
                                highQualityPaint.color = titleFontColor
                                highQualityPaint.typeface = titleFont

                                if (title != null) {

                                    // align center
                                    val alignProtectHeight : Float = if (subTitle != null && subTitle.isNotEmpty()) {
                                        textHeightFloat + bubbleTailHeight
                                    } else {
                                        (bmp.height + bubbleTailHeight) / 2.0f
                                    }
                                    // Both branches place the title at the same x, centred over
                                    // the bubble: (134.67 - 100) / 2 = 17.33 in the example. With
                                    // a subtitle, the baseline is textHeight + tail = 26 + 10 =
                                    // 36; without one, it is half of bitmap height plus tail.
                                    if (textWidthFloat >= textWidth2Float) {
                                        canvas.drawText(
                                            title,
                                            (mergeWidth - textWidthFloat) / 2,
                                            alignProtectHeight,
                                            highQualityPaint
                                        )
                                    } else {

                                        canvas.drawText(
                                            title,
                                            (mergeWidth - textWidthFloat) / 2,
                                            alignProtectHeight,
                                            highQualityPaint
                                        )
                                    }
                                }

                                // Both branches compute the same subtitle x: (mergeWidth -
                                // textWidth)/2 + (textWidth - textWidth2)/2 equals (mergeWidth -
                                // textWidth2)/2, which is 27.33 in the example.
                                if (subTitle != null) {
                                    if (textWidthFloat >= textWidth2Float) {
                                        val highQualityPaint = Paint()
                                        highQualityPaint.textSize =
                                            subTitleTextSize * globalDensity
                                        highQualityPaint.isAntiAlias = true
                                        highQualityPaint.color = subTitleFontColor
                                        highQualityPaint.typeface = subTitleFont

                                        // The subtitle baseline sits below the title: half the
                                        // subtitle height, plus the title height, plus tail and
                                        // text padding, plus one density unit. In the example this
                                        // is 11 + 26 + 20 + 2 = 59.
                                        val subAlignProtectHeight : Float = ((textHeight2Float / 2.0f) + (textHeightFloat + bubbleTextPadding)) + globalDensity
                                        canvas.drawText(
                                            subTitle,
                                            (mergeWidth - textWidthFloat) / 2 + (textWidthFloat - textWidth2Float) / 2,
                                            subAlignProtectHeight.toFloat(), highQualityPaint
                                        )
                                    } else {

                                        val subAlignProtectHeight : Float = ((textHeight2Float / 2.0f) + (textHeightFloat + bubbleTextPadding)) + globalDensity

                                        val highQualityPaint = Paint()
                                        highQualityPaint.textSize =
                                            subTitleTextSize * globalDensity
                                        highQualityPaint.isAntiAlias = true
                                        highQualityPaint.color = subTitleFontColor
                                        highQualityPaint.typeface = subTitleFont

                                        canvas.drawText(
                                            subTitle,
                                            (mergeWidth - textWidth2Float) / 2.toFloat(),
                                            subAlignProtectHeight.toFloat(), highQualityPaint
                                        )

                                    }
                                }

                                bmp
                            }
                        }

                        // setBubble is reached only after markerObject was non-null at the start
                        // of this block.
                        setBubble(bmp)

                    }

                }

            }
        }
    var title: String? = null
        private set
    var subTitle: String? = null
        private set

    internal var markerActionObserver : MarkerEventListener? = null

    internal fun setLocalDIPUtils(knDipUtils: DisplayHelper) {
        markerObject?.dipUtils = knDipUtils
    }

    internal var markerPriorityUpdateListener: AnalyzerCallback? = null

    var animationJob: Job? = null

    var animating: Boolean = false

    /**
     * A coordinate of exactly (0, 0) ends the move through the observer without animating.
     * Otherwise, any running animation job is cancelled before a new one starts, so only one move
     * runs at a time.
     */
    fun animate(coordinate : FloatPoint, duration: Long = 500) {
        // a zero coordinate ends the move without animating
        if(coordinate.x == 0f && coordinate.y == 0f) {
            markerActionObserver?.run {
                finishMoveMarker(this@MapMarker)
            }
            return
        }
        markerObject?.run {
            updateConvPosPvm = -1
        }
        animating = true
        animationJob?.cancel()
        // Each call creates a fresh CoroutineScope on the parallel dispatcher. The only handle
        // kept is animationJob, which the next call cancels.
        animationJob = CoroutineScope(DispatcherPools.SchedulerDispatchers.parallelDispatcher).launch { MarkerMoveAnimation(duration, 60f, this@MapMarker, coordinate).run() }
    }
    /**
     * Every assignment moves the map object and resets updateConvPosPvm to -1. Callers therefore
     * replace the FloatPoint instead of mutating it, as the setPosition and appendPosition helpers
     * do.
     */
    var coordinate: FloatPoint = FloatPoint(0f, 0f)
        set(value) {
            field = value
            markerObject?.setPosition(value.x, value.y)
            markerObject?.updateConvPosPvm = -1
        }
    internal var scale = 1f
        set(value) {
            field = value
            markerObject?.objectScale = value
        }

    /**
     * The angle setter forwards the summed angle to markerObject. updateConvPosPvm is then reset,
     * just as the position and scale edits do.
     */
    internal fun appendAngle(degree: Float) {
        angle += degree
        markerObject?.run {

            updateConvPosPvm = -1
        }
    }

    /**
     * The range is kept in zoomRange as well as on the map object. Until this is called, zoomRange
     * keeps its default.
     */
    fun setVisibleRange(minZoom: Float, maxZoom: Float) {
        zoomRange = Pair(minZoom, maxZoom)

        markerObject?.setVisibleScaleRange(minZoom, maxZoom)
    }

    /**
     * The delta is added, not multiplied: a scale of 1 with appendScale(0.5) becomes 1.5.
     */
    internal fun appendScale(scale: Float) {
        this.scale += scale
        markerObject?.run {
            updateConvPosPvm = -1
        }
    }

    /**
     * The marker keeps the assigned IntPoint. The map object gets its own copy, and the listener
     * installed here pushes later x or y changes on the assigned point into that copy.
     */
    var pixelOffset: IntPoint = IntPoint(0, 0)
        set(value) {
            field = value
            // Inside the run blocks, pixelOffset resolves to the map object's nullable offset, so
            // axis updates are dropped while it is null.
            value.pointPropertiesListener = object : AxisUpdateListener<Int> {
                override fun updateX(iX: Int) {
                    markerObject?.run {
                        pixelOffset?.x = iX
                    }
                }

                override fun updateY(iY: Int) {
                    markerObject?.run {
                        pixelOffset?.y = iY
                    }
                }
            }
            markerObject?.run {
                pixelOffset = IntPoint(field.x, field.y)
            }
            markerObject?.run {

                updateConvPosPvm = -1
            }
        }

    /**
     * The base pin is decoded once per marker. If decoding throws, a 1x1 bitmap is used instead.
     * Later assignments swap the image on markerObject.
     */
    var icon: Bitmap? = try {
        BitmapFactory.decodeResource(SimulNavigator.appContext.resources, AppResources.marker_base_pin)
    } catch (e: Exception) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

        set(value) {
            field = value
            markerObject?.setSwapImage(field)
        }

    var isVisible: Boolean = true
        set(value) {
            field = value

            markerObject?.visible = value
        }

    /**
     * Ordering is ascending by priority. Any Sortable that is neither MapMarker2 nor MapMarker
     * counts as priority 0.
     */
    override fun compareTo(other: Sortable): Int {
        val otherAccuracy = when (other) {
            is MapMarker2 -> other.priority
            is MapMarker -> other.priority
            else -> 0
        }

        return when {
            priority != otherAccuracy -> {
                if (priority < otherAccuracy) -1 else 1
            }
            else -> 0
        }
    }

    /**
     * The id is computed from hashCode before markerObject exists, so the map object is created
     * with the same id.
     */
    val id = this.hashCode()

    /**
     * This is declared after coordinate, priority and icon, so it is built from their initial
     * values. Setters that ran before this point would have seen a null markerObject.
     */
    internal val markerObject: MapObject? = MapObject(coordinate, FloatPoint(0.5f, 1.0f), priority, icon).apply {
        this.id = this@MapMarker.id

        objectType = MapObject.ObjectType.COORDINATE_OVER_TYPE
        anchor.y = 1.0f
    }

    var tag = Int.MIN_VALUE

    /**
     * Two markers are equal when their coordinates and priorities match, whatever their icon, id
     * or bubble.
     */
    override fun equals(other: Any?): Boolean {
        val otherMarker = other as? MapMarker ?: return false
        return otherMarker.coordinate.x == coordinate.x && otherMarker.coordinate.y == coordinate.y && otherMarker.priority == priority
    }

    var isVisibleCalloutBubble = true
        set(value) {
            field = value
            markerObject?.run {
                bubbleObject?.visible = field
            }
        }

    var useSingleTapped = true
    var useDoubleTapped = true
    var useLongPressed = true

    /**
     * The bubble's screen bounds are taken relative to the marker and shifted by coordinate, with
     * min and max put in order on each axis. For coordinate (100, 200), min (-20, -50) and max
     * (20, -10), the result is RectF(80, 150, 120, 190).
     */
    internal fun getBubbleMbr(coordinate: FloatPoint): RectF? {
        markerObject?.run {
            bubbleObject?.run {
                getScreenMBR(0.0f, RectF())?.let {
                    val minPixelCoord = it.min.toFloatPoint()
                    val maxPixelCoord = it.max.toFloatPoint()
                    return RectF(
                        min(coordinate.x + minPixelCoord.x, coordinate.x + maxPixelCoord.x),
                        min(coordinate.y + minPixelCoord.y, coordinate.y + maxPixelCoord.y),
                        max(coordinate.x + minPixelCoord.x, coordinate.x + maxPixelCoord.x),
                        max(coordinate.y + minPixelCoord.y, coordinate.y + maxPixelCoord.y)
                    )
                }
            }
        }


        return null
    }

    /**
     * isImageMap chooses between map-space getMBR and screen-space getScreenMBR, for the marker
     * and the bubble alike. Without a bubble, the marker box alone is returned. Without a marker
     * box, null is returned.
     */
    internal fun getMbr(scale: Float, screenSize: RectF, isImageMap: Boolean = false): BoundingBox? {
        val objectMbr = if (isImageMap)
            markerObject?.getMBR(scale, screenSize)
        else
            markerObject?.getScreenMBR(scale, screenSize)


        val bubbleMBR = if (isImageMap)
            markerObject?.bubbleObject?.getMBR(scale, screenSize)
        else
            markerObject?.bubbleObject?.getScreenMBR(scale, screenSize)

        if (bubbleMBR == null && objectMbr != null) {
            return objectMbr
        }

        if (objectMbr == null || bubbleMBR == null) {
            return null
        }

        // x spans both boxes, while the top edge comes from the marker box and the bottom edge
        // from the bubble box.
        return BoundingBox (IntPoint(min(objectMbr.min.x, bubbleMBR.min.x), objectMbr.min.y), IntPoint(max(objectMbr.max.x, bubbleMBR.max.x), bubbleMBR.max.y))
    }

    internal fun getBubbleMbr(scale: Float, screenSize: RectF): BoundingBox? {
        return markerObject?.bubbleObject?.getMBR(scale, screenSize)
    }

    /**
     * Unlike the overload above, this takes min and max on both axes, so the result encloses both
     * boxes fully.
     */
    internal fun getMbr(renderer: MapRenderer): BoundingBox? {
        val objectMbr = markerObject?.getMBR(renderer)
        val bubbleMBR = markerObject?.bubbleObject?.getMBR(renderer)
        return when {
            bubbleMBR == null && objectMbr != null -> objectMbr
            objectMbr == null || bubbleMBR == null -> null
            else -> BoundingBox (IntPoint(min(objectMbr.min.x, bubbleMBR.min.x), min(objectMbr.min.y, bubbleMBR.min.y)), IntPoint(max(objectMbr.max.x, bubbleMBR.max.x), max(objectMbr.max.y, bubbleMBR.max.y)))
        }
    }

    internal var zoomRange: Pair<Float, Float> = Pair(0.1f, 99999.0f)

    /**
     * Each helper builds a new FloatPoint so that the coordinate setter runs and the map object
     * follows.
     */
    internal fun setPositionX(x: Float) {
        coordinate = FloatPoint(x, coordinate.y)
    }

    internal fun setPositionY(y: Float) {
        coordinate = FloatPoint(coordinate.x, y)
    }

    internal fun appendPositionX(x: Float) {
        coordinate = FloatPoint(coordinate.x + x, coordinate.y)
    }

    internal fun appendPositionY(y: Float) {
        coordinate = FloatPoint(coordinate.x, coordinate.y + y)
    }


    /**
     * Holds the callout text and style. updateData flags which fields updateData copies onto a
     * bubble that is already attached to a marker.
     */
    class CallOutBubbleUpdate private constructor() {
        internal var title: String? = null
            private set
        internal var subTitle: String? = null
            private set

        /**
         * Every instance loads both bundled typefaces from assets, and the font setters substitute
         * them for the platform's default and default-bold typefaces.
         */
        private val regularTypeface: Typeface = Typeface.createFromAsset(SimulNavigator.appContext.assets, "Pretendard-Medium.otf")
        private val semiBoldTypeface: Typeface = Typeface.createFromAsset(SimulNavigator.appContext.assets, "Pretendard-SemiBold.otf")

        /**
         * Index 0 is the title, 1 the subtitle, 2 the title font, 3 the title size, 4 the subtitle
         * size, 5 the title colour, 6 the subtitle colour and 7 the subtitle font.
         */
        internal val updateData = booleanArrayOf(false, false, false, false, false, false, false, false, false)

        // the platform default typefaces are replaced by the bundled fonts
        internal var titleFont: Typeface = regularTypeface
            private set(value) {
                field = when (value) {
                    Typeface.DEFAULT -> regularTypeface
                    Typeface.DEFAULT_BOLD -> semiBoldTypeface
                    else -> value
                }
            }
        internal var subTitleFont: Typeface = regularTypeface
            private set(value) {
                field = when (value) {
                    Typeface.DEFAULT -> regularTypeface
                    Typeface.DEFAULT_BOLD -> semiBoldTypeface
                    else -> value
                }
            }

        internal var titleTextSize: Float = 13f
            private set
        internal var subTitleTextSize: Float = 11f
            private set

        internal var titleFontColor: Int = Color.BLACK
            private set
        internal var subTitleFontColor: Int = Color.DKGRAY
            private set

        /**
         * Copies only the flagged fields from this object into the argument. For fonts, the
         * argument's own bundled typefaces replace the platform defaults.
         */
        internal fun updateData(callOutBubbleUpdate: CallOutBubbleUpdate) {
            if (updateData[0])
                callOutBubbleUpdate.title = title
            if (updateData[1])
                callOutBubbleUpdate.subTitle = subTitle
            if (updateData[2]) {
                callOutBubbleUpdate.titleFont = when (titleFont) {
                    Typeface.DEFAULT -> callOutBubbleUpdate.regularTypeface
                    Typeface.DEFAULT_BOLD -> callOutBubbleUpdate.semiBoldTypeface
                    else -> titleFont
                }
            }
            if (updateData[3])
                callOutBubbleUpdate.titleTextSize = titleTextSize
            if (updateData[4])
                callOutBubbleUpdate.subTitleTextSize = subTitleTextSize
            if (updateData[5])
                callOutBubbleUpdate.titleFontColor = titleFontColor
            if (updateData[6])
                callOutBubbleUpdate.subTitleFontColor = subTitleFontColor
            if (updateData[7]) {
                callOutBubbleUpdate.subTitleFont = when (subTitleFont) {
                    Typeface.DEFAULT -> callOutBubbleUpdate.regularTypeface
                    Typeface.DEFAULT_BOLD -> callOutBubbleUpdate.semiBoldTypeface
                    else -> subTitleFont
                }
            }
        }
    }

}
