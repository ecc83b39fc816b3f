/*
 * Draws a pannable, zoomable hexagon grid of destination cells that a BeehiveCellPresenter
 * supplies, and turns taps, double taps, long presses and two-finger taps into BeehiveListener
 * callbacks. Each frame is drawn into an offscreen bitmap through one Matrix that holds scale and
 * translation. Drag, fling (FlingRunner), pinch (ScaleListener) and animated zoom (ZoomAnimator)
 * all change that matrix, then clamp it with fixTranslation. TouchListener feeds both gesture
 * detectors before it handles raw drag events, and it does so only while the TouchState is NONE,
 * DRAG or FLING. A data change from the adapter reaches CellDataObserver, which recomputes the
 * content size and rebuilds the matrix from the stored lastScale preference; hit tests undo the
 * matrix to find content coordinates.
 */
package com.brisavik.navi.home.ui.place.beehive

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.database.Observable
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.OverScroller
import android.widget.Scroller
import androidx.core.content.ContextCompat
import app.resources4.DrawableIds
import app.res.theme.ColorRes
import app.res.theme.SizeDimens
import app.dialog2.dpToPx
import drive.viewmodel.FontCache
import app.res2.ColorRes as HomeColors
import app.res2.DrawableIds as HomeDrawableIds
import app.res2.StringIds
import cell.DestinationCell
import app.destination2.BeehiveImageManager
import app.destination2.DestinationManager
import app.prefs4.DestinationPreferences
import app.util4.getStatusBarHeight
import app.util4.ViewUtils
import timber.log.Timber
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class PlaceBeehiveView : View {
    /**
     * Measured view size in pixels, set in onMeasure and used as the viewport for clamping,
     * culling and the offscreen buffer size.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Unscaled content size, computed from the adapter radius in updateLayoutSize; drawCells and
     * findCellAt place the grid center at half of it.
     */
    private var contentWidth = 0
    private var contentHeight = 0
    /**
     * Content size multiplied by lastScale, set in updateScaleBounds; multiplied again by
     * currentZoom it gives the on-screen content size.
     */
    private var imageBaseWidth = 0f
    private var imageBaseHeight = 0f
    /**
     * Scratch copy of the matrix values: index 0 and 4 are X and Y scale, index 2 and 5 are X and
     * Y translation. Most callers reload it with getValues first, but updateClipRect reads
     * whatever the last load left.
     */
    private lateinit var matrixF: FloatArray
    /**
     * Bounds on currentZoom, derived from lastScale so that the absolute scale (currentZoom times
     * lastScale) stays between 0.5 and 1.5.
     */
    private var minZoom = 0f
    private var maxZoom = 0f
    /**
     * Absolute scale read from DestinationPreferences; the matrix is rebuilt at this scale, and
     * currentZoom is a multiplier on top of it.
     */
    private var lastScale = 0f
    /**
     * Looser limits (80% of minZoom, 130% of maxZoom) used during a live pinch; onScaleEnd
     * animates back inside minZoom..maxZoom.
     */
    private var minZoomStretch = 0f
    private var maxZoomStretch = 0f
    /**
     * Zoom at the start of a pinch or when a second pointer goes down; on pointer up it separates
     * a two-finger tap from a real pinch.
     */
    private var pinchStartZoom = 0f
    /**
     * Zoom relative to the matrix built in updateScaleBounds; 1 means unchanged since the last
     * rebuild.
     */
    var currentZoom = 0f
        private set
    /**
     * View-sized ARGB buffer that onDraw creates lazily and onSizeChanged recycles, so it always
     * matches the current size.
     */
    private var offscreenBitmap: Bitmap? = null
    /**
     * Hand-off from loadCellBitmap to drawCells for the cell being drawn; it is cleared right
     * after drawing so the next cell cannot reuse it.
     */
    private var cellBitmap: Bitmap? = null
    private var navIconBitmap: Bitmap? = null
    private var homeIconBitmap: Bitmap? = null
    private var workIconBitmap: Bitmap? = null
    private var offscreenCanvas: Canvas? = null
    private var offscreenPaint: Paint? = null
    private lateinit var textPaint: Paint
    private lateinit var fillPaint: Paint
    private lateinit var clickPath: Path
    private lateinit var gestureDetector: GestureDetector
    private lateinit var scaleDetector: ScaleGestureDetector
    private var adapter: BeehiveCellPresenter? = null
    private var beehiveListener: BeehiveListener? = null
    private var externalTouchListener: OnTouchListener? = null
    private var moveListener: MoveListener? = null
    private var doubleTapListener: GestureDetector.OnDoubleTapListener? = null
    /**
     * Current gesture mode; it decides whether raw touch events drag and whether a double tap may
     * start a zoom animation.
     */
    private var state: TouchState? = null
    private var flingRunner: FlingRunner? = null
    /**
     * Cell chosen by a single tap or as the end of a two-finger tap; startCell holds the start of
     * the last accepted two-finger tap.
     */
    private var selectedCell: DestinationCell? = null
    private var startCell: DestinationCell? = null
    private var editMode = false
    /**
     * Time of the last accepted single tap, used by shouldHandleTap.
     */
    private var lastTapTime = 0L

    private lateinit var cornerEffect: CornerPathEffect
    /**
     * Dimensions resolved once at construction. cellWidth and cellHeight size both the hit box in
     * findCellAt and the layout unit in updateLayoutSize, while cellSpacingX and cellSpacingY are
     * the distance between neighbouring grid positions in drawCells.
     */
    private val cellWidth = resources.getDimension(SizeDimens.size_100)
    private val cellHeight = resources.getDimension(SizeDimens.size_108)
    private val edgeMargin = resources.getDimension(SizeDimens.size_50)
    private val topOffset = resources.getDimension(SizeDimens.size_54)
    private val cellSpacingX = resources.getDimension(SizeDimens.size_100)
    private val cellSpacingY = resources.getDimension(SizeDimens.size_173)
    private val hitPaddingX = resources.getDimension(SizeDimens.size_5)
    private val hitOffsetY = resources.getDimension(SizeDimens.size_0)
    private val labelMaxWidth = resources.getDimension(SizeDimens.size_80)
    /**
     * Circumradius of every drawn hexagon; bitmaps fill the square of side 2 * cellRadius around
     * the cell center.
     */
    private val cellRadius = resources.getDimension(SizeDimens.size_54)
    private val selectedStrokeWidth = resources.getDimension(SizeDimens.size_6)
    private val ringStrokeWidth = resources.getDimension(SizeDimens.size_1)
    private val crossSize = resources.getDimension(SizeDimens.size_21)
    private val crossStrokeWidth = resources.getDimension(SizeDimens.size_2)
    private val textSize = resources.getDimension(SizeDimens.size_17)

    /**
     * Three points, relative to the cell center, of the white polyline that drawSelectedRing
     * strokes.
     */
    private val iconOffsetX1 = -resources.getDimension(SizeDimens.size_15)
    private val iconOffsetY1 = resources.getDimension(SizeDimens.size_0)
    private val iconOffsetX2 = -resources.getDimension(SizeDimens.size_3)
    private val iconOffsetY2 = resources.getDimension(SizeDimens.size_12)
    private val iconOffsetX3 = resources.getDimension(SizeDimens.size_21)
    private val iconOffsetY3 = -resources.getDimension(SizeDimens.size_16)
    private val iconStrokeWidth = resources.getDimension(SizeDimens.size_5)

    private val backgroundStrokeWidth = resources.getDimension(SizeDimens.size_0_5)

    /**
     * Moves the grid center down; drawCells and findCellAt both add it, so drawing and hit testing
     * agree.
     */
    private val contentTopOffset = resources.getDimension(SizeDimens.size_56)

    /**
     * Maps content coordinates to view coordinates, and is the only transform applied to the
     * buffer canvas.
     */
    private var matrix: Matrix = Matrix()
    /**
     * First pointer position at gesture start, set in onDown; it becomes the start point of a
     * two-finger tap.
     */
    private var downPoint = PointF()
    private var secondPoint = PointF()
    private var viewCenter = PointF()
    /**
     * Reused for each cell in drawCells. It holds content coordinates, because the canvas is
     * already concatenated with matrix.
     */
    private var cellScreenPos = PointF()
    /**
     * Content-space rectangle, filled by updateClipRect; cells whose center lies outside it are
     * skipped.
     */
    private var visibleRect = RectF()
    private var cellRect = Rect()
    private var dataObserver: CellDataObserver = CellDataObserver()
    private val unusedScale = 0.2f
    /**
     * Corner radius for CornerPathEffect, 20% of cellRadius, which rounds every hexagon drawn
     * here.
     */
    private val cornerRadius = cellRadius * 0.2f

    /**
     * On-screen content width, contentWidth * lastScale * currentZoom; for example 1400 * 0.5 *
     * 1.2 = 840.
     */
    private val imageWidth: Float
        get() = imageBaseWidth * currentZoom

    private val imageHeight: Float
        get() = imageBaseHeight * currentZoom

    /**
     * False right after updateScaleBounds, which resets currentZoom to 1.
     */
    val isZoomed: Boolean
        get() = currentZoom != 1f

    /**
     * Visible region as fractions of the content: both corners are mapped back with clipping, so
     * each value lies in 0..1.
     */
    val zoomedRect: RectF
        get() {
            val topLeft = mapViewToContent(0f, 0f, true)
            val bottomRight = mapViewToContent(
                viewWidth.toFloat(),
                viewHeight.toFloat(),
                true
            )
            val width = contentWidth.toFloat()
            val height = contentHeight.toFloat()
            return RectF(
                topLeft.x / width,
                topLeft.y / height,
                bottomRight.x / width,
                bottomRight.y / height
            )
        }

    /**
     * Content point under the view center, as fractions of the content size; content centered in
     * the view gives (0.5, 0.5).
     */
    val scrollPosition: PointF
        get() {
            val w = contentWidth
            val h = contentHeight
            val result = mapViewToContent(
                viewWidth / 2f,
                viewHeight / 2f,
                true
            )
            result.x /= w.toFloat()
            result.y /= h.toFloat()
            return result
        }

    /**
     * All three constructors route to init, so paints, detectors and the internal touch listener
     * exist whichever one inflation uses.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    fun getAdapter(): BeehiveCellPresenter? {
        return adapter
    }

    fun setAdapter(adapter: BeehiveCellPresenter?) {
        setAdapterInternal(adapter)
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * Leaving edit mode clears the adapter's check selection; the listener is told the new mode in
     * both directions.
     */
    fun setEditMode(value: Boolean) {
        editMode = value
        if (!value) {
            adapter?.setSelectedClear()
        }
        beehiveListener?.beehiveChangeUI(editMode)
    }

    fun setOnListener(listener: BeehiveListener?) {
        beehiveListener = listener
    }

    /**
     * Stores the caller's listener instead of replacing the internal TouchListener; TouchListener
     * forwards each event to it after its own handling.
     */
    override fun setOnTouchListener(l: OnTouchListener) {
        externalTouchListener = l
    }

    /**
     * Builds the paints, the two gesture detectors and the icon bitmaps, then sets the state to
     * NONE.
     */
    private fun init(context: Context) {
        val tfNotoSanCJKkrRegular: Typeface =
            FontCache.getTFNotoSanCJKkrRegular()
        cornerEffect = CornerPathEffect(cornerRadius)

        textPaint = Paint().apply {
            setTextSize(this@PlaceBeehiveView.textSize)
            setTypeface(tfNotoSanCJKkrRegular)
            setAntiAlias(true)
            textAlign = Paint.Align.CENTER
        }

        fillPaint = Paint().apply {
            setAntiAlias(true)
            color = -1644826
            style = Paint.Style.FILL
        }

        clickPath = Path()
        matrixF = FloatArray(9)
        gestureDetector = GestureDetector(context, GestureListener())
        scaleDetector = ScaleGestureDetector(context, ScaleListener())
        loadIcons()
        setState(TouchState.NONE)
        // Goes through super because the override above only stores the listener; this line
        // installs the handler that drives all gestures.
        super.setOnTouchListener(TouchListener())
    }

    /**
     * Decodes the three icons used by drawCellBackground. A failure is logged and leaves the
     * affected bitmaps null.
     */
    private fun loadIcons() {
        try {
            navIconBitmap =
                BitmapFactory.decodeResource(resources, DrawableIds.ic_navi_white)
            homeIconBitmap =
                BitmapFactory.decodeResource(resources, HomeDrawableIds.ic_home_white)
            workIconBitmap =
                BitmapFactory.decodeResource(resources, DrawableIds.ic_work_white)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * The orientation decides which axis gets the extra center space, so the content size is
     * recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutSize()
    }

    /**
     * Content size grows with the adapter radius. With radius 2 and orientation 0, width is
     * 3*2*cellWidth + cellWidth = 7 cellWidth and height is 6*cellHeight + 2*cellHeight = 8
     * cellHeight. Any other orientation swaps the extra term, giving 8 cellWidth by 7 cellHeight.
     * Without an adapter nothing changes.
     */
    private fun updateLayoutSize() {
        val cellAdapter = adapter ?: return

        var centerCellX = cellWidth
        var centerCellY = cellHeight * 2

        val orientation = ViewUtils.getScreenOrientation(context)
        if (orientation != 0) {
            centerCellX = cellWidth * 2
            centerCellY = cellHeight
        }
        contentWidth = ((cellAdapter.radius + 1) * 2 * cellWidth + centerCellX).toInt()
        contentHeight = ((cellAdapter.radius + 1) * 2 * cellHeight + centerCellY).toInt()

        // Width is widened to at least the view width; height is not.
        if (contentWidth < viewWidth) {
            contentWidth = viewWidth
        }
    }

    /**
     * Without an adapter nothing is drawn. Otherwise the culling rectangle is refreshed, the
     * buffer is allocated on first use at the current view size, the cells are rendered into it,
     * and it is blitted at the origin.
     */
    override fun onDraw(canvas: Canvas) {
        if (adapter == null) return

        updateClipRect()
        canvas.save()
        canvas.clipRect(0, 0, viewWidth, viewHeight)
        if (offscreenBitmap == null) {
            offscreenBitmap = viewWidth.let {
                viewHeight.let { height ->
                    Bitmap.createBitmap(
                        it, height,
                        Bitmap.Config.ARGB_8888
                    )
                }
            }
            offscreenCanvas = offscreenBitmap?.let { Canvas(it) }
            offscreenPaint = Paint()
        }
        renderToBuffer()
        canvas.drawBitmap(offscreenBitmap!!, 0f, 0f, offscreenPaint)
        canvas.restore()
        super.onDraw(canvas)
    }

    /**
     * Each measure stores the resolved size and calls updateScaleBounds, which rebuilds the matrix
     * and sets currentZoom back to 1, so any pan or zoom is reset on a new measure pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val minmWidth = suggestedMinimumWidth
        val minmHeight = suggestedMinimumHeight
        val width = getDefaultSize(minmWidth, widthMeasureSpec)
        val height = getDefaultSize(minmHeight, heightMeasureSpec)
        viewWidth = resolveSize(width, widthMeasureSpec)
        viewHeight = resolveSize(height, heightMeasureSpec)
        setMeasuredDimension(viewWidth, viewHeight)
        updateScaleBounds()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Recycles the buffer so the next onDraw allocates one at the new size.
     */
    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        if (offscreenBitmap != null) {
            offscreenBitmap?.recycle()
            offscreenBitmap = null
        }
    }

    /**
     * Wraps either a Scroller or an OverScroller, chosen by isPreGingerbread. The flag starts
     * false and init creates only the OverScroller, so calls reach overScroller unless the flag is
     * changed.
     */
    @TargetApi(9)
    private inner class ScrollerHelper(context: Context?) {
        var isPreGingerbread = false
        var scroller: Scroller? = null
        var overScroller: OverScroller? = null

        init {
            overScroller = OverScroller(context)
        }

        fun isFinished(): Boolean {
            return if (isPreGingerbread) {
                scroller!!.isFinished
            } else {
                overScroller!!.isFinished
            }
        }

        fun forceFinished(finished: Boolean) {
            if (isPreGingerbread) {
                scroller!!.forceFinished(finished)
            } else {
                overScroller!!.forceFinished(finished)
            }
        }

        fun getCurrX(): Int {
            return if (isPreGingerbread) {
                scroller!!.currX
            } else {
                overScroller!!.currX
            }
        }

        fun getCurrY(): Int {
            return if (isPreGingerbread) {
                scroller!!.currY
            } else {
                overScroller!!.currY
            }
        }

        fun computeScrollOffset(): Boolean {
            return if (isPreGingerbread) {
                scroller!!.computeScrollOffset()
            } else {
                overScroller!!.computeScrollOffset()
                overScroller!!.computeScrollOffset()
            }
        }

        fun fling(
            startX: Int,
            startY: Int,
            velocityX: Int,
            velocityY: Int,
            minX: Int,
            maxX: Int,
            minY: Int,
            maxY: Int
        ) {
            if (isPreGingerbread) {
                scroller!!.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY)
            } else {
                overScroller!!.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY)
            }
        }
    }

    /**
     * NONE, DRAG and FLING allow raw drag handling in TouchListener; ZOOM is set during a pinch,
     * and ANIMATE_ZOOM while a ZoomAnimator runs.
     */
    private enum class TouchState {
        NONE,
        DRAG,
        ZOOM,
        FLING,
        ANIMATE_ZOOM
    }

    /**
     * The detectors see each event first, so ScaleListener can switch the state to ZOOM or NONE
     * before the raw handling below reads it.
     */
    private inner class TouchListener : OnTouchListener {
        private val lastTouch = PointF()

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            scaleDetector.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            val curr = PointF(event.x, event.y)

            if (state == TouchState.NONE || state == TouchState.DRAG || state == TouchState.FLING) {
                // The mask drops the pointer index: 0 is ACTION_DOWN, 2 ACTION_MOVE, 1 ACTION_UP,
                // 5 ACTION_POINTER_DOWN and 6 ACTION_POINTER_UP.
                when (event.action and 255) {
                    // A new touch stops any running fling, so a finger down halts the scroll, and
                    // starts a drag from this point.
                    0 -> {
                        lastTouch.set(curr.x, curr.y)
                        if (flingRunner != null) {
                            flingRunner!!.cancelFling()
                        }
                        setState(TouchState.DRAG)
                    }

                    // The move delta is zeroed on any axis where the content fits the view, then
                    // fixTranslation pulls the translation back inside its bounds.
                    2 -> if (state == TouchState.DRAG) {
                        val deltaX = curr.x - lastTouch.x
                        val deltaY = curr.y - lastTouch.y
                        val fixTransX = getClampedDelta(deltaX, viewWidth.toFloat(), imageWidth)
                        val fixTransY: Float =
                            getClampedDelta(deltaY, viewHeight.toFloat(), imageHeight)
                        matrix.postTranslate(fixTransX, fixTransY)
                        fixTranslation()
                        lastTouch.set(curr.x, curr.y)
                    }

                    1 -> setState(TouchState.NONE)
                    5 -> pinchStartZoom = currentZoom
                    // The scale detector ends a pinch on this event before this code runs and sets
                    // NONE, so the branch is reached. Only a zoom change under 0.02 counts as a
                    // two-finger tap: pinchStartZoom 1.0 and currentZoom 1.01 qualifies, 1.05 does
                    // not.
                    6 -> {
                        if (abs(pinchStartZoom - currentZoom) < 0.02 && !isEditMode()) {
                            // The second pointer's position at release is paired with the first
                            // finger's position from onDown.
                            if (event.pointerCount == 2) {
                                secondPoint.set(
                                    event.getX(1),
                                    event.getY(1)
                                )
                                handleTwoTouch(
                                    downPoint.x,
                                    downPoint.y,
                                    secondPoint.x,
                                    secondPoint.y
                                )
                            }
                        }
                        setState(TouchState.NONE)
                    }
                }
            }
            // Every event redraws, goes to the external listener and the move listener, and is
            // consumed.
            invalidate()
            externalTouchListener?.onTouch(v, event)
            moveListener?.onMove()
            return true
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            pinchStartZoom = currentZoom
            setState(TouchState.ZOOM)
            return true
        }

        /**
         * During the pinch the stretch limits apply, so the zoom may overshoot the normal range
         * until onScaleEnd.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleAtPoint(
                detector.scaleFactor.toDouble(),
                detector.focusX,
                detector.focusY,
                true
            )
            moveListener?.onMove()
            return true
        }

        /**
         * Ends the pinch. A zoom outside minZoom..maxZoom is animated back, and the matching
         * absolute scale (0.5 or 1.5) is stored. Otherwise the absolute scale currentZoom *
         * lastScale is stored: lastScale 1.0 and zoom 1.2 stores 1.2, which the next
         * updateScaleBounds rebuilds the matrix from.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
            setState(TouchState.NONE)
            var target: Float = currentZoom
            var needsAnimate = false

            if (currentZoom > maxZoom) {
                target = maxZoom
                DestinationPreferences.getInstance().lastScale = 1.5f
                needsAnimate = true
            } else if (currentZoom < minZoom) {
                target = minZoom
                DestinationPreferences.getInstance().lastScale = 0.5f
                needsAnimate = true
            } else {
                DestinationPreferences.getInstance().lastScale = currentZoom * lastScale
            }

            if (needsAnimate) {
                // The snap-back animation keeps the stretch limits and uses the view center as its
                // focus.
                val zoomRunner = ZoomAnimator(
                    target,
                    (viewWidth / 2).toFloat(),
                    (viewHeight / 2).toFloat(),
                    true
                )
                postAnimation(zoomRunner)
            }
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Taps are throttled by shouldHandleTap. In edit mode a tap toggles a cell's check state;
         * otherwise it selects. The double-tap listener, when set, decides the return value.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (shouldHandleTap()) {
                if (isEditMode()) {
                    handleEditTap(e.x, e.y)
                } else {
                    handleSingleTap(e.x, e.y, false)
                }
                invalidate()

                return if (doubleTapListener != null) {
                    doubleTapListener!!.onSingleTapConfirmed(e)
                } else performClick()
            }
            return performClick()
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Kotlin's indexed assignment here calls downPoint.set(x, y) with the first pointer's
            // coordinates.
            downPoint[e.getX(0)] = e.getY(0)
            return true
        }

        /**
         * Only when no gesture is active: the zoom is animated back to 1 around the tap point,
         * that point moves to the view center, and the tap is also handled as a double-tap
         * selection.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            var handled = false
            doubleTapListener?.let {
                handled = it.onDoubleTap(e)
            }

            if (state == TouchState.NONE) {
                val zoomRunner = ZoomAnimator(1.0f, e.getX(), e.getY(), false)
                postAnimation(zoomRunner)
                if (isEditMode()) {
                    handleEditTap(e.getX(), e.getY())
                } else {
                    handleSingleTap(e.getX(), e.getY(), true)
                }
                handled = true
            }

            return handled
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            var handled = false
            doubleTapListener?.let {
                handled = it.onDoubleTapEvent(e)
            }
            return handled
        }

        /**
         * Outside edit mode with a listener set, the pressed cell's check state is toggled and the
         * listener is told; performLongClick runs in every case.
         */
        override fun onLongPress(e: MotionEvent) {
            if (beehiveListener != null && !isEditMode()) {
                handleEditTap(e.x, e.y)
                beehiveListener!!.beehiveLongTouch()
            }
            performLongClick()
        }

        /**
         * A new fling replaces any running one, so only one FlingRunner moves the matrix at a
         * time.
         */
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            flingRunner?.cancelFling()
            flingRunner = FlingRunner(velocityX.toInt(), velocityY.toInt())
            postAnimation(flingRunner!!)
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * Scrolls the matrix translation with the scroller's fling physics. Construction sets the
     * FLING state and starts the scroller at the current translation.
     */
    private inner class FlingRunner(velocityX: Int, velocityY: Int) : Runnable {
        var scrollerHelper: ScrollerHelper? = null
        var currX = 0
        var currY = 0

        init {
            setState(TouchState.FLING)
            scrollerHelper = ScrollerHelper(context)
            matrix.getValues(matrixF)
            val startX = matrixF[2].toInt()
            val startY = matrixF[5].toInt()
            var minX: Int
            var maxX: Int
            var minY: Int
            var maxY: Int

            // Bounds keep the content edges outside the view edges: view 1080 and content 1500
            // give minX -420 and maxX 0. When the content fits, min and max equal the start, so
            // that axis does not move.
            if (imageWidth > viewWidth) {
                minX = viewWidth - imageWidth.toInt()
                maxX = 0
            } else {
                maxX = startX
                minX = maxX
            }

            if (imageHeight > viewHeight) {
                minY = viewHeight - imageHeight.toInt()
                maxY = 0
            } else {
                maxY = startY
                minY = maxY
            }
            scrollerHelper!!.fling(
                startX,
                startY,
                velocityX,
                velocityY,
                minX,
                maxX,
                minY,
                maxY
            )
            currX = startX
            currY = startY
        }

        /**
         * Sets NONE and stops the scroller; the next run sees it finished and drops the helper.
         */
        fun cancelFling() {
            if (scrollerHelper != null) {
                setState(TouchState.NONE)
                scrollerHelper!!.forceFinished(true)
            }
        }

        /**
         * Each frame applies only the change since the previous scroller position, so translations
         * made elsewhere in between are kept. Frames keep being posted while computeScrollOffset
         * reports movement.
         */
        override fun run() {
            moveListener?.onMove()

            if (scrollerHelper!!.isFinished()) {
                scrollerHelper = null
                return
            }
            if (scrollerHelper!!.computeScrollOffset()) {
                val newX = scrollerHelper!!.getCurrX()
                val newY = scrollerHelper!!.getCurrY()

                val transX = newX - currX
                val transY = newY - currY

                currX = newX
                currY = newY
                matrix.postTranslate(transX.toFloat(), transY.toFloat())
                fixTranslation()
                invalidate()
                postAnimation(this)
            }
        }
    }

    /**
     * Callbacks raised by the tap, long-press and edit-mode handlers below.
     */
    interface BeehiveListener {
        fun beehiveChangeUI(isEditMode: Boolean)
        fun beehiveSelectedDestination(destinationCell: DestinationCell?, isDoubleTab: Boolean)
        fun beehiveSelectedDestinationTwoTouch(
            startDestinationCell: DestinationCell?,
            endDestinationCell: DestinationCell?
        )

        fun beehiveChangeCheckState()
        fun beehiveInfoViewReload()
        fun beehiveLongTouch()
    }

    interface MoveListener {
        fun onMove()
    }

    /**
     * Animates currentZoom from its value at creation to targetZoom over 300 ms with an
     * accelerate-decelerate curve, while moving the focus point's content position to the view
     * center. Each frame reposts itself until the eased fraction reaches 1, then sets NONE.
     */
    private inner class ZoomAnimator(
        targetZoom: Float,
        focusX: Float,
        focusY: Float,
        stretchImageToSuper: Boolean
    ) :
        Runnable {
        private val zoomTime = 300f
        private val interpolator: AccelerateDecelerateInterpolator =
            AccelerateDecelerateInterpolator()
        private val startTime: Long
        private val startZoom: Float
        private val targetZoom: Float
        private val stretchImageToSuper: Boolean
        private val bitmapX: Float
        private val bitmapY: Float
        private val startTouch: PointF
        private val endTouch: PointF

        init {
            setState(TouchState.ANIMATE_ZOOM)
            startTime = System.currentTimeMillis()
            startZoom = currentZoom
            this.targetZoom = targetZoom
            this.stretchImageToSuper = stretchImageToSuper
            // The focus is kept in content coordinates, unclipped, so it can be mapped back to the
            // view after every scale step.
            val result = mapViewToContent(focusX, focusY, false)
            bitmapX = result.x
            bitmapY = result.y
            startTouch = mapContentToView(bitmapX, bitmapY)
            endTouch = PointF((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
        }

        /**
         * Returns the factor that takes the present zoom to the interpolated zoom, because
         * scaleAtPoint multiplies. For start 2, target 1 and t 0.5 the goal is 1.5; at a present
         * zoom of 1.8 the factor is 1.5 / 1.8 ≈ 0.833.
         */
        private fun interpolateZoom(t: Float): Double {
            return (startZoom + t.toDouble() * (targetZoom - startZoom)) / currentZoom
        }

        /**
         * Linear time fraction capped at 1, then eased: at 150 ms it is 0.5, and the
         * accelerate-decelerate curve maps 0.5 to 0.5.
         */
        private fun elapsedFraction(): Float {
            val t = min(1f, ((System.currentTimeMillis() - startTime) / zoomTime))
            return interpolator.getInterpolation(t)
        }

        /**
         * The goal position moves linearly from the focus's starting view position to the view
         * center. The matrix is shifted by the gap between that goal and where the focus content
         * point currently lands.
         */
        private fun applyTranslation(t: Float) {
            val targetX = startTouch.x + t * (endTouch.x - startTouch.x)
            val targetY = startTouch.y + t * (endTouch.y - startTouch.y)
            val curr = mapContentToView(bitmapX, bitmapY)
            val deltaX = targetX - curr.x
            val deltaY = targetY - curr.y
            matrix.postTranslate(deltaX, deltaY)
        }

        override fun run() {
            val fraction = elapsedFraction()
            val scale = interpolateZoom(fraction)
            scaleAtPoint(scale, bitmapX, bitmapY, stretchImageToSuper)
            applyTranslation(fraction)
            applyMatrixBounds()
            invalidate()
            moveListener?.onMove()
            if (fraction < 1f) {
                postAnimation(this)
            } else {
                setState(TouchState.NONE)
            }
        }
    }

    /**
     * Keeps the observer list; notifyDataSetChanged tells every registered CellObserver that the
     * cells changed.
     */
    abstract class BeehiveAdapter {
        private val observable = AdapterDataObservable()

        fun notifyDataSetChanged() {
            observable.notifyChanged()
        }

        fun registerAdapterDataObserver(observer: CellObserver) {
            observable.registerObserver(observer)
        }

        fun unregisterAdapterDataObserver(observer: CellObserver) {
            observable.unregisterObserver(observer)
        }
    }

    /**
     * android.database.Observable keeps observers in mObservers and rejects a null or already
     * registered observer with an exception.
     */
    class AdapterDataObservable : Observable<CellObserver>() {
        fun hasObservers(): Boolean {
            return !mObservers.isEmpty()
        }

        fun notifyChanged() {
            // Notify in reverse order so observers may unregister themselves
            for (i in mObservers.size - 1 downTo 0) {
                mObservers[i]!!.onChanged()
            }
        }
    }

    abstract class CellObserver {
        abstract fun onChanged()
    }

    /**
     * Registered with the adapter in setAdapterInternal. The content size must be recomputed
     * before updateScaleBounds, which builds the matrix from it.
     */
    private inner class CellDataObserver : CellObserver() {
        override fun onChanged() {
            selectedCell = adapter!!.selectedDestinationCell
            updateLayoutSize()
            refreshMatrixValues()
            updateScaleBounds()
            invalidate()
        }
    }

    /**
     * Accepts at most one tap per second. A tap at 0 ms is accepted, one at 600 ms is refused
     * without moving the timer, and one at 1200 ms is accepted.
     */
    private fun shouldHandleTap(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastTapTime > 1000L) {
            lastTapTime = now
            return true
        }
        return false
    }

    /**
     * Both points must hit two different cells, and neither may be of type 2 or 3. In that case
     * the first finger's cell becomes startCell and the second is selected. The UI callback runs
     * in every case.
     */
    private fun handleTwoTouch(startX: Float, startY: Float, endX: Float, endY: Float) {
        val startDest = findCellAt(startX, startY)
        val endDest = findCellAt(endX, endY)
        val listener = beehiveListener

        if (startDest != null && endDest != null && startDest != endDest && listener != null) {
            val isStartInvalid =
                startDest.type == 2 || endDest.type == 2
            val isEndInvalid =
                startDest.type == 3 || endDest.type == 3

            if (isStartInvalid ||  isEndInvalid) {
                // Do nothing
            } else {
                startCell = startDest
                setSelectedDestination(endDest)
                listener.beehiveSelectedDestinationTwoTouch(startCell, selectedCell)
            }
        }

        beehiveListener?.beehiveChangeUI(editMode)
    }

    /**
     * A tap on a type 1 cell selects the first type 1 cell in the adapter list and asks the
     * adapter to check the current position. Types 2 and 3 are reported without changing the
     * selection, and 0, 4 and 5 are selected. A tap on empty space clears the selection only if
     * one exists.
     */
    private fun handleSingleTap(x: Float, y: Float, isDoubleTab: Boolean) {
        val cell = findCellAt(x, y)
        if (cell != null) {
            val type = cell.type

            if (type == 1) {
                val destinationCell = adapter?.destinationCells?.firstOrNull {
                    it.type == 1
                }
                setSelectedDestination(destinationCell)
                beehiveListener?.beehiveSelectedDestination(selectedCell, isDoubleTab)
                adapter!!.checkCurPosition()
            } else if (type == 2 || type == 3) {
                beehiveListener?.beehiveSelectedDestination(cell, isDoubleTab)
            } else if (type == 0 || type == 5 || type == 4) {
                setSelectedDestination(cell)
                beehiveListener?.beehiveSelectedDestination(selectedCell, isDoubleTab)
            }
        } else {
            if (selectedCell != null) {
                setSelectedDestination(null)
                beehiveListener?.beehiveSelectedDestination(null, isDoubleTab)
            }
        }

        beehiveListener?.beehiveChangeUI(editMode)
    }

    /**
     * Only cells of type 0, 4 or 5 toggle their check state; other taps do nothing.
     */
    private fun handleEditTap(x: Float, y: Float) {
        val cell = findCellAt(x, y)
        if (cell != null) {
            val type = cell.type
            if (type == 0 || type == 5 || type == 4) {
                adapter!!.setCellCheckState(cell.destination.destinationId)
                beehiveListener?.beehiveChangeCheckState()
            }
        }
    }

    /**
     * Runs the step on the next animation frame; the fling and zoom runners repost themselves
     * through here.
     */
    private fun postAnimation(runnable: Runnable) {
        postOnAnimation(runnable)
    }

    /**
     * Draws a hexagon inset by half the stroke width so the stroke stays inside the cell. It is
     * filled, then outlined with a 4 dp dash and equal gap, and a plus sign is drawn one textSize
     * above the center.
     */
    private fun drawDashedRing(canvas: Canvas, paint: Paint, path: Path, center: PointF) {
        val sides = 6
        val angle = 2 * PI / sides
        // Start angle in radians
        val startAngle = -22.5
        val radius = cellRadius - ringStrokeWidth / 2
        val arrowSize = crossSize * 0.5f
        val arrowCenterY = center.y - textSize
        val dashSize = context.dpToPx(4f, true).toFloat()
        val dashPathEffect = DashPathEffect(floatArrayOf(dashSize, dashSize), 0f)
        // ComposePathEffect applies its inner effect first, so the corners are rounded before the
        // outline is dashed.
        val combinedEffect = ComposePathEffect(dashPathEffect, cornerEffect)

        path.reset()
        path.moveTo(
            (center.x + radius * cos(startAngle)).toFloat(),
            (center.y + radius * sin(startAngle)).toFloat()
        )
        for (i in 1 until sides) {
            val theta = startAngle + angle * i
            path.lineTo(
                (center.x + radius * cos(theta)).toFloat(),
                (center.y + radius * sin(theta)).toFloat()
            )
        }
        path.close()
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, ColorRes.blue_gray_150)
        paint.setPathEffect(cornerEffect)
        canvas.drawPath(path, paint)

        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(context, ColorRes.blue_gray_400)
        paint.strokeWidth = ringStrokeWidth
        paint.setPathEffect(combinedEffect)
        canvas.drawPath(path, paint)

        path.reset()
        path.moveTo(center.x - arrowSize, arrowCenterY)
        path.lineTo(center.x + arrowSize, arrowCenterY)
        path.moveTo(center.x, arrowCenterY - arrowSize)
        path.lineTo(center.x, arrowCenterY + arrowSize)
        path.close()
        // The path effect is cleared so the plus sign is drawn as solid lines.
        paint.setPathEffect(null)
        paint.strokeWidth = crossStrokeWidth
        canvas.drawPath(path, paint)
    }

    /**
     * Fills the hexagon with the paint color drawCells left, but only when no bitmap covers the
     * cell (not type 3 and no resource id). When isSelected, it then strokes an inset ring in
     * BEEHIVE_SELECTED_BACK_COLOR.
     */
    private fun drawCellOutline(
        canvas: Canvas,
        paint: Paint,
        path: Path,
        center: PointF,
        cellType: Int,
        iconResource: Int,
        isSelected: Boolean
    ) {
        val sides = 6
        val angle = 2 * PI / sides
        // Start angle in radians
        val startAngle = -22.5
        paint.setPathEffect(cornerEffect)

        if (cellType != 3 && iconResource == -1) {
            path.reset()
            path.moveTo(
                (center.x + cellRadius * cos(startAngle)).toFloat(),
                (center.y + cellRadius * sin(startAngle)).toFloat()
            )
            for (i in 1 until sides) {
                val theta = startAngle + angle * i
                path.lineTo(
                    (center.x + cellRadius * cos(theta)).toFloat(),
                    (center.y + cellRadius * sin(theta)).toFloat()
                )
            }
            path.close()
            paint.style = Paint.Style.FILL
            canvas.drawPath(path, paint)
        }

        if (isSelected) {
            val radius = cellRadius - selectedStrokeWidth / 2
            path.reset()
            path.moveTo(
                (center.x + radius * cos(startAngle)).toFloat(),
                (center.y + radius * sin(startAngle)).toFloat()
            )
            for (i in 1 until sides) {
                val theta = startAngle + angle * i
                path.lineTo(
                    (center.x + radius * cos(theta)).toFloat(),
                    (center.y + radius * sin(theta)).toFloat()
                )
            }
            path.close()
            paint.style = Paint.Style.STROKE
            paint.color = BEEHIVE_SELECTED_BACK_COLOR
            paint.strokeWidth = selectedStrokeWidth
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Fills the hexagon with the selected color and strokes a two-segment white polyline over it
     * through the three icon offsets.
     */
    private fun drawSelectedRing(canvas: Canvas, paint: Paint, path: Path, center: PointF) {
        val sides = 6
        val angle = 2 * PI / sides
        // Start angle in radians
        val startAngle = -22.5
        path.reset()
        path.moveTo(
            (center.x + cellRadius * cos(startAngle)).toFloat(),
            (center.y + cellRadius * sin(startAngle)).toFloat()
        )
        for (i in 1 until sides) {
            val theta = startAngle + angle * i
            path.lineTo(
                (center.x + cellRadius * cos(theta)).toFloat(),
                (center.y + cellRadius * sin(theta)).toFloat()
            )
        }
        path.close()

        paint.color = BEEHIVE_SELECTED_BACK_COLOR
        paint.setPathEffect(cornerEffect)
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)

        path.reset()
        path.moveTo(center.x + iconOffsetX1, center.y + iconOffsetY1)
        path.lineTo(center.x + iconOffsetX2, center.y + iconOffsetY2)
        path.lineTo(center.x + iconOffsetX3, center.y + iconOffsetY3)

        // reset wipes the shared fillPaint, including its path effect and style; the other draw
        // helpers set these again before use.
        paint.reset()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = iconStrokeWidth
        canvas.drawPath(path, paint)
    }

    /**
     * The buffer is cleared with CLEAR mode each frame, then concatenated with matrix, so cells
     * are drawn in content coordinates.
     */
    private fun renderToBuffer() {
        offscreenCanvas?.apply {
            save()
            clipRect(0, 0, viewWidth, viewHeight)
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            concat(matrix)
            if (adapter!!.destinationCells != null) {
                drawCells(this)
            }
            restore()
        }
    }

    /**
     * Each cell is placed at the grid center plus its cellPos times the spacing: contentWidth
     * 1000, cellPos.x -1 and cellSpacingX 100 give x = 400. Cells whose center is outside
     * visibleRect are skipped; the rest get colors, an optional bitmap, a shape by type, a wrapped
     * label and, in edit mode, a check ring.
     */
    private fun drawCells(canvas: Canvas) {
        val cells = adapter!!.destinationCells!!
        val selected = adapter!!.selectedDestinationCell
        val selectedDest = DestinationManager.selectedDestination
        val centerText = textSize.toInt()

        viewCenter.x = (contentWidth / 2).toFloat()
        viewCenter.y = contentHeight / 2 + contentTopOffset
        val cellCount = cells.size
        for (i in 0 until cellCount) {
            val cell = cells[i]
            cellScreenPos.x = viewCenter.x + cell.cellPos.x * cellSpacingX
            cellScreenPos.y = viewCenter.y + cell.cellPos.y * cellSpacingY
            val withinVisible = visibleRect.contains(cellScreenPos.x, cellScreenPos.y)
            if (!withinVisible) {
                continue
            }

            var selectedBack = false

            // For the adapter's selected cell of type 0 or 3, a destination color of -1 gets text
            // color -0x1000000 on beehive_default_color; any other color becomes the fill, with
            // text color -0x1.
            if (selected === cell) {
                if (cell.type == 0 || cell.type == 3) {
                    if (cell.destination.color == -0x1) {
                        textPaint.color = -0x1000000
                        fillPaint.color = ContextCompat.getColor(
                            getContext(),
                            HomeColors.beehive_default_color
                        )
                    } else {
                        textPaint.color = -0x1
                        fillPaint.color = cell.destination.color
                    }
                    loadCellBitmap(cell)
                }
            } else {
                // With nothing selected in the adapter, the cell whose id matches
                // DestinationManager's selected destination gets selectedBack, which
                // drawCellOutline turns into a ring.
                if (selected == null && selectedDest != null && TextUtils.equals(
                        selectedDest.destinationId,
                        cell.destination.destinationId
                    ) && selectedDest.destinationId != null
                ) {
                    textPaint.color = -0x1000000
                    selectedBack = true
                }
                if (cell.type == 0 || cell.type == 3) {
                    // Unselected cells also treat -1644826, the color init gives fillPaint, like
                    // -1.
                    if (cell.destination.color == -1 || cell.destination.color == -1644826) {
                        textPaint.color = -0x1000000
                        fillPaint.color = ContextCompat.getColor(
                            getContext(),
                            HomeColors.beehive_default_color
                        )
                    } else {
                        textPaint.color = -0x1
                        fillPaint.color = cell.destination.color
                    }
                    loadCellBitmap(cell)
                }
            }
            cellRect.left = (cellScreenPos.x - cellRadius).toInt()
            cellRect.top = (cellScreenPos.y - cellRadius).toInt()
            cellRect.right = (cellScreenPos.x + cellRadius).toInt()
            cellRect.bottom = (cellScreenPos.y + cellRadius).toInt()
            // After a bitmap is drawn, its text color comes from beehiveTextColor when a resource
            // id is set. A later outline fill over the image then uses BEEHIVE_BACK_COLOR.
            if (cellBitmap != null) {
                canvas.drawBitmap(cellBitmap!!, null as Rect?, cellRect, null as Paint?)
                cellBitmap = null
                if (cell.beehiveResourceId == -1) {
                    textPaint.color = -0x1
                } else {
                    textPaint.color = cell.beehiveTextColor
                }
                fillPaint.color = BEEHIVE_BACK_COLOR
            }

            // Types 1, 4 and 5 get the filled background with an icon, type 2 the dashed ring, and
            // every other type the outline.
            if (cell.type == 1 || cell.type == 4 || cell.type == 5) {
                drawCellBackground(canvas, fillPaint, clickPath, cellScreenPos, cell.type)
                textPaint.color = -0x1
            } else if (cell.type != 2) {
                drawCellOutline(
                    canvas,
                    fillPaint,
                    clickPath,
                    cellScreenPos,
                    cell.type,
                    cell.beehiveResourceId,
                    selectedBack
                )
            } else {
                drawDashedRing(canvas, fillPaint, clickPath, cellScreenPos)
                textPaint.color = -0x4f4f50
            }

            // Split the name into lines that fit within labelMaxWidth
            var poiName: String = cell.destination.displayPoiName
            val poiNames: MutableList<String> = ArrayList()
            var lineStart = 0
            // Greedy wrap: the substring grows one character at a time. When its trimmed width
            // exceeds labelMaxWidth, everything before the last character is emitted and the next
            // line starts at that character. With three characters fitting, "ABCDE" becomes "ABC"
            // and "DE". An empty name leaves the list empty.
            for (j in 1..poiName.length) {
                val sub1 = poiName.substring(lineStart, j)
                if (textPaint.measureText(sub1.trim { it <= ' ' }) > labelMaxWidth) {
                    val nextName = poiName.substring(lineStart, j - 1)
                    poiNames.add(nextName.trim { it <= ' ' })
                    lineStart = j - 1
                }
                if (j == poiName.length) {
                    val lastName = poiName.substring(lineStart, j)
                    poiNames.add(lastName.trim { it <= ' ' })
                }
            }

            when {
                // These types draw the whole name on one line, textSize below the center, without
                // the wrapped lines; type 1 shows the label_safe_driving_beehive string instead.
                cell.type == 1 || cell.type == 4 || cell.type == 5 || cell.type == 2 -> {
                    if (cell.type == 1) {
                        poiName = context.getString(StringIds.label_safe_driving_beehive)
                    }
                    canvas.drawText(
                        poiName,
                        cellScreenPos.x,
                        cellScreenPos.y + textSize,
                        textPaint
                    )
                }

                poiNames.isEmpty() -> {}

                else -> {
                    // Offsets use integer division: with textSize 51, lineOffset is 17 and
                    // firstLineOffset is 5. One line sits at center + 17; two lines sit at center
                    // - 5 and center + 46.
                    val lineOffset = centerText / 3
                    if (poiNames.size == 1) {
                        canvas.drawText(
                            poiNames.get(0), cellScreenPos.x,
                            cellScreenPos.y + lineOffset, textPaint
                        )
                    } else {
                        val firstLineOffset = (lineOffset / 3).toFloat()
                        canvas.drawText(
                            poiNames.get(0), cellScreenPos.x,
                            cellScreenPos.y - firstLineOffset, textPaint
                        )
                        var poiNamestr: String = poiNames.get(1)
                        // At most two lines are drawn; when more exist, the second line's last
                        // character is replaced by "...".
                        if (poiNames.size > 2) {
                            poiNamestr = poiNamestr.substring(0, poiNamestr.length - 1) + "..."
                        }
                        canvas.drawText(
                            poiNamestr, cellScreenPos.x,
                            cellScreenPos.y + centerText - firstLineOffset, textPaint
                        )
                    }
                }
            }
            poiNames.clear()
            // In edit mode, cells of type 0, 4 or 5 that the adapter holds as checked get the
            // check ring drawn over the label.
            if (editMode) {
                if (cell.type == 0 || cell.type == 4 || cell.type == 5) {
                    if (adapter!!.isSelectedDestinationId(cell.destination.destinationId)) {
                        drawSelectedRing(canvas, fillPaint, clickPath, cellScreenPos)
                    }
                }
            }
        }
    }

    /**
     * Fills the hexagon with #4079F3 and strokes a thin inset border in #1A5CCF. The icon for type
     * 1, 4 or 5 is then drawn horizontally centered, with its bottom edge on the cell center.
     */
    private fun drawCellBackground(
        canvas: Canvas,
        paint: Paint,
        path: Path,
        center: PointF,
        cellType: Int
    ) {
        val sides = 6
        val angle = 2 * PI / sides
        // Start angle in radians
        val startAngle = -22.5
        paint.setPathEffect(cornerEffect)
        paint.color = Color.parseColor("#4079F3")
        path.reset()
        path.moveTo(
            (center.x + cellRadius * cos(startAngle)).toFloat(),
            (center.y + cellRadius * sin(startAngle)).toFloat()
        )
        for (i in 1 until sides) {
            val theta = startAngle + angle * i
            path.lineTo(
                (center.x + cellRadius * cos(theta)).toFloat(),
                (center.y + cellRadius * sin(theta)).toFloat()
            )
        }
        path.close()
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)

        val radius = cellRadius - backgroundStrokeWidth / 2
        path.reset()
        path.moveTo(
            (center.x + radius * cos(startAngle)).toFloat(),
            (center.y + radius * sin(startAngle)).toFloat()
        )
        for (i in 1 until sides) {
            val theta = startAngle + angle * i
            path.lineTo(
                (center.x + radius * cos(theta)).toFloat(),
                (center.y + radius * sin(theta)).toFloat()
            )
        }
        path.close()

        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#1A5CCF")
        paint.strokeWidth = backgroundStrokeWidth
        canvas.drawPath(path, paint)

        var icon: Bitmap? = null

        if (cellType == 1) {
            icon = navIconBitmap!!
        } else if (cellType == 4) {
            icon = homeIconBitmap!!
        } else if (cellType == 5) {
            icon = workIconBitmap!!
        }

        if (icon != null) {
            val left = center.x - icon.width / 2
            val top = center.y - icon.height
            canvas.drawBitmap(icon, left, top, null)
        }
    }

    /**
     * Maps the touch to clipped content coordinates and returns the first cell, in list order,
     * whose cellWidth by cellHeight box contains it. With contentWidth 1000, edgeMargin 150,
     * hitPaddingX 15 and cellWidth 300, a cell at x 0 spans 335 to 635 around its drawn center at
     * 500.
     */
    private fun findCellAt(x: Float, y: Float): DestinationCell? {
        if (adapter == null) {
            return null
        }
        val cells = adapter!!.destinationCells ?: return null
        val click = mapViewToContent(x, y, true)
        val rect = RectF()

        for (cell in cells) {
            val left = (contentWidth / 2 - edgeMargin - hitPaddingX
                    + cell.cellPos.x * cellSpacingX).toInt()
            val top = (contentHeight / 2 + contentTopOffset - topOffset
                    - hitOffsetY + cell.cellPos.y * cellSpacingY).toInt()
            rect.left = left.toFloat()
            rect.top = top.toFloat()
            rect.right = rect.left + cellWidth
            rect.bottom = rect.top + cellHeight
            if (rect.contains(click.x, click.y)) {
                return cell
            }
        }
        return null
    }

    /**
     * Null clears only the local selection; DestinationManager keeps its value. The same cell
     * again does nothing, and a new cell is also published to
     * DestinationManager.selectedDestination.
     */
    private fun setSelectedDestination(cell: DestinationCell?) {
        if (cell == null) {
            selectedCell = null
        } else if (selectedCell !== cell) {
            selectedCell = cell
            DestinationManager.selectedDestination = selectedCell!!.destination
        }
    }

    private fun setState(state: TouchState?) {
        this.state = state
    }

    /**
     * The old adapter is unregistered first, so it stops calling back into this view. The new one
     * is registered and told to load data, and requestLayout leads to onMeasure, which rebuilds
     * the matrix.
     */
    private fun setAdapterInternal(adapter: BeehiveCellPresenter?) {
        if (this.adapter != null) {
            this.adapter!!.unregisterAdapterDataObserver(dataObserver)
        }
        this.adapter = adapter
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver)
            adapter.loadDestinationData(true)
        }
        requestLayout()
    }

    /**
     * A non-empty imageUrl picks the ad bitmap for type 3 and the regular one otherwise. Failing
     * that, a resource id other than -1 is used; when neither applies, cellBitmap stays as it was.
     */
    private fun loadCellBitmap(cell: DestinationCell) {
        if (!TextUtils.isEmpty(cell.destination.imageUrl)) {
            cellBitmap =
                if (cell.type == 3) {
                    BeehiveImageManager.getAdBeehiveBitmap(
                        cell.destination
                    )
                } else {
                    BeehiveImageManager.getBeehiveBitmap(
                        cell.destination
                    )
                }
        } else if (cell.beehiveResourceId != -1) {
            cellBitmap = BeehiveImageManager.getBeehiveBitmap(
                context,
                cell.beehiveResourceId
            )
        }
    }

    /**
     * Builds the matrix at the stored absolute scale, centered, and resets currentZoom to 1. With
     * viewWidth 1080, contentWidth 1400 and lastScale 0.5, the scaled width is 700 and the X
     * translation is (1080 - 700) / 2 = 190. minZoom becomes 1.0 and maxZoom 3.0. The status bar
     * height is added to Y before fixTranslation clamps it.
     */
    private fun updateScaleBounds() {
        lastScale = DestinationPreferences.getInstance().lastScale
        currentZoom = 1.0f
        minZoom = 0.5f / lastScale
        maxZoom = 1.5f / lastScale
        minZoomStretch = minZoom * 0.8f
        maxZoomStretch = maxZoom * 1.3f

        val scaleX = viewWidth - contentWidth * lastScale
        val scaleY: Float = viewHeight - contentHeight * lastScale
        imageBaseWidth = viewWidth - scaleX
        imageBaseHeight = viewHeight - scaleY
        matrix.setScale(lastScale, lastScale)
        matrix.postTranslate((scaleX / 2), (scaleY / 2) + getStatusBarHeight())
        currentZoom = 1.0f
        fixTranslation()
        invalidate()
    }

    /**
     * Loads matrixF only once the view has a size, so updateClipRect has values to read.
     */
    private fun refreshMatrixValues() {
        if (viewHeight == 0 || viewWidth == 0) return
        matrix.getValues(matrixF)
    }

    /**
     * After clamping, any axis whose unscaled content is narrower than the view is centered by
     * writing its translation directly.
     */
    private fun applyMatrixBounds() {
        fixTranslation()
        matrix.getValues(matrixF)
        if (contentWidth < viewWidth) {
            matrixF[2] = (viewWidth - imageWidth) / 2
        }
        if (contentHeight < viewHeight) {
            matrixF[5] = (viewHeight - imageHeight) / 2
        }
        matrix.setValues(matrixF)
    }

    /**
     * Multiplies currentZoom by the factor and clamps it to the chosen limits, recomputing the
     * factor actually applied. At zoom 2.8, limit 3 and factor 1.2, the zoom becomes 3 and the
     * factor 3 / 2.8 ≈ 1.071.
     */
    private fun scaleAtPoint(
        deltaScale: Double,
        focusX: Float,
        focusY: Float,
        stretchImageToSuper: Boolean
    ) {
        val min: Float
        val max: Float

        if (stretchImageToSuper) {
            min = minZoomStretch
            max = maxZoomStretch
        } else {
            min = minZoom
            max = maxZoom
        }
        var scale = deltaScale
        val savedScale = currentZoom
        currentZoom = scale.toFloat() * savedScale
        if (currentZoom > max) {
            currentZoom = max
            scale = max.toDouble() / savedScale
        } else if (currentZoom < min) {
            currentZoom = min
            scale = min.toDouble() / savedScale
        }
        matrix.postScale(scale.toFloat(), scale.toFloat(), focusX, focusY)
        applyMatrixBounds()
    }

    /**
     * Reads the current translation and shifts it by whatever correction getTranslationClamp
     * returns for each axis.
     */
    private fun fixTranslation() {
        matrix.getValues(matrixF)
        val transX = matrixF[2]
        val transY = matrixF[5]
        val fixTransX = getTranslationClamp(transX, viewWidth.toFloat(), imageWidth)
        val fixTransY = getTranslationClamp(transY, viewHeight.toFloat(), imageHeight)
        if (fixTransX != 0f || fixTransY != 0f) {
            matrix.postTranslate(fixTransX, fixTransY)
        }
    }

    /**
     * Blocks dragging on an axis where the scaled content fits inside the view.
     */
    private fun getClampedDelta(delta: Float, viewSize: Float, contentSize: Float): Float {
        return if (contentSize <= viewSize) {
            0f
        } else {
            delta
        }
    }

    /**
     * Returns the shift that brings trans into range. When the content fits, the range is
     * 0..view-content; otherwise it is view-content..0. For view 1080 and content 1500, trans 50
     * returns -50 and trans -500 returns 80.
     */
    private fun getTranslationClamp(
        trans: Float,
        viewSize: Float,
        contentSize: Float
    ): Float {
        val minTrans: Float
        val maxTrans: Float

        if (contentSize <= viewSize) {
            maxTrans = viewSize - contentSize
            minTrans = 0f
        } else {
            maxTrans = 0f
            minTrans = viewSize - contentSize
        }

        if (trans < minTrans) {
            return -trans + minTrans
        }
        if (trans > maxTrans) {
            return -trans + maxTrans
        }
        return 0f
    }

    /**
     * Inverse-maps the view edges, widened by edgeMargin horizontally and cellHeight vertically,
     * into content coordinates. With scale 0.5, translation 190, viewWidth 1080 and edgeMargin
     * 150, left is -680 and right is 2080.
     */
    private fun updateClipRect() {
        visibleRect.left = (-edgeMargin - matrixF[2]) / matrixF[0]
        visibleRect.right = (viewWidth + edgeMargin - matrixF[2]) / matrixF[0]
        visibleRect.top = (-cellHeight - matrixF[5]) / matrixF[4]
        visibleRect.bottom = (viewHeight + cellHeight - matrixF[5]) / matrixF[4]
    }

    /**
     * Undoes the translation and divides by the on-screen scale (imageWidth / contentWidth). With
     * translation 190, imageWidth 700 and contentWidth 1400, x 540 maps to 700; clipping keeps the
     * result inside the content.
     */
    private fun mapViewToContent(x: Float, y: Float, clipToBitmap: Boolean): PointF {
        matrix.getValues(matrixF)
        val width = contentWidth.toFloat()
        val height = contentHeight.toFloat()
        val transX = matrixF[2]
        val transY = matrixF[5]
        var contentX = (x - transX) * width / imageWidth
        var contentY = (y - transY) * height / imageHeight

        if (clipToBitmap) {
            contentX = min(max(contentX, 0f), width)
            contentY = min(max(contentY, 0f), height)
        }
        return PointF(contentX, contentY)
    }

    /**
     * Inverse of mapViewToContent: content fractions times the on-screen size, plus the matrix
     * translation.
     */
    private fun mapContentToView(x: Float, y: Float): PointF {
        matrix.getValues(matrixF)
        val width = contentWidth.toFloat()
        val height = contentHeight.toFloat()
        val xScale = x / width
        val yScale = y / height
        val transX = matrixF[2]
        val transY = matrixF[5]
        val viewX = transX + imageWidth * xScale
        val viewY = transY + imageHeight * yScale
        return PointF(viewX, viewY)
    }

    /**
     * BEEHIVE_BACK_COLOR fills outlines over images; BEEHIVE_SELECTED_BACK_COLOR is used for
     * selection rings and check backgrounds.
     */
    companion object {
        private const val BEEHIVE_BACK_COLOR: Int = 1879048192
        private const val BEEHIVE_SELECTED_BACK_COLOR: Int = -1287305915
    }
}
