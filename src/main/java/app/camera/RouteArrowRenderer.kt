/*
 * Holds the drawing state for two routes, the normal route and the alternative route, on a map
 * renderer. That state covers colors, arrow textures and matrices, stroke vertex buffers, progress
 * indices and readiness flags, and the renderer reads it through the accessors. initRenderer must
 * run before any update: it fills the arrow buffers and matrices and starts two handler threads.
 * updateRouteRender compares zoom, progress index and flags to decide whether a route line needs
 * rebuilding. If so, it stores a lazy job that calls RouteLineUpdater.update and posts a delayed
 * message, and the arrow thread starts that job. The companion builds triangle stroke buffers from
 * route points and groups indoor link index ranges by facility and road name.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.Pair
import kotlin.ranges.IntRange
import kotlin.math.atan2
import kotlin.math.sqrt
import kotlin.math.tan

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.R
import app.car3.AppResources
import app.dispatch.DispatcherPools
import app.download2.GeometryUtils
import app.geom.FloatPoint
import app.location4.Location2
import app.color2.RouteColorPalette
import app.log2.ChannelFactory
import app.log2.WorkPool
import app.map.overlay2.MapConfig
import app.map.render.MapRenderer
import app.navi.preset.RouteTheme
import app.route.color.RouteColor
import app.route9.Route
import app.route9.RouteLink
import app.route9.RoutePoly
import app.route9.RouteSource
import app.state.GlTexture
import ui.glcolor.GlColorConverter

class RouteArrowRenderer(internal val absRenderer: MapRenderer) {
    /**
     * The name carries this instance's hash code so the threads of separate renderers can be told
     * apart. initRenderer starts this thread, and its looper backs updateHandler, which starts
     * whatever job routeUpdateJob holds when a message arrives.
     */
    private val arrowThread: HandlerThread? = HandlerThread("rg_arrow_thread_#${this.hashCode()}")
    /**
     * The looper of this thread backs indexHandler. That handler writes remaining-distance values
     * posted as messages into alterRemainingDist or normalRemainingDist.
     */
    private val routeIdxThread: HandlerThread? = HandlerThread("update_route_idx_thread_#${this.hashCode()}")
    /**
     * "#.##" keeps at most two fraction digits. updateRouteRender sets RoundingMode.DOWN before
     * formatting, so a zoom of 15.789 becomes "15.78" rather than "15.79".
     */
    private val distanceFormat = DecimalFormat("#.##")
    /**
     * Stays true until initRenderer replaces it with the result of the GL version tier check.
     */
    internal var useTurnBuffers = true
    internal var showNormalRoute = true
    internal var showAlterRoute = true

    internal val routeList: ArrayList<Route> = arrayListOf()
    internal val normalVerticesList: ArrayList<FloatArray> = arrayListOf()
    internal val alterVerticesMap: HashMap<Int, ArrayList<FloatArray>> = hashMapOf()
    internal val alterRouteList: ArrayList<Route> = arrayListOf()

    /**
     * Set in initRenderer to tan(atan2(w, h) / 2) * h, where w and h are the renderer's arrow
     * width and height. For w = h = 1 the angle is π/4 and the offset is tan(π/8) ≈ 0.414.
     */
    internal var arrowOffset: Float = 0.0f

    // 대체 경로
    internal var alterFlagA = false

    // 변경된 경로
    internal var normalRerouteFlag = false
    /**
     * Maps a facility name to road name → IntRange of polyline indices. setIndoorRoadRanges
     * replaces the whole map, and getCurrentRoadRange and getCachedDistance look ranges up in it.
     */
    private var indoorRoadRanges = ConcurrentHashMap<String, LinkedHashMap<String, IntRange>>()

    internal val normalBorderColors = hashMapOf<String, HashMap<String, FloatArray>>()
    internal val normalIndoorColors = hashMapOf<String, HashMap<String, ArrayList<FloatArray>>>()
    internal val alterIndoorColors = hashMapOf<Int, ArrayList<FloatArray>>()
    internal val alterBorderColors = hashMapOf<String, HashMap<String, ArrayList<FloatArray>>>()

    /**
     * 32 bytes hold eight floats, that is four (x, y) pairs in native byte order. initRenderer
     * writes them by absolute index and writes the same values into both buffers.
     */
    private val leftArrowBuffer: FloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private val rightArrowBuffer: FloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
    /**
     * Sixteen floats in four groups of four. initRenderer fills them from the arrow size, and
     * setNormalMatrix and setAlterMatrix can later swap in another array.
     */
    private var normalMatrix: FloatArray = FloatArray(16)
    private var alterMatrix: FloatArray = FloatArray(16)
    private val arrowSizeA = 0.76f
    private val arrowSizeB = 0.8f
    private val arrowSizeC = 0.62f

    /**
     * The A and B points of each side are handed out by getPosition/getNormalPos/getAlterPos (A)
     * and by getNormalPosB/getAlterTarget (B). Callers receive the point objects themselves, not
     * copies made here.
     */
    internal var normalPosA = GeometryUtils.newFloatPoint()
    internal var normalPosB = GeometryUtils.newFloatPoint()
    internal var alterPosA = GeometryUtils.newFloatPoint()
    internal var alterPosB = GeometryUtils.newFloatPoint()

    internal var normalStartPos: FloatPoint = FloatPoint(0.0f, 0.0f)
    internal var alterStartPos: FloatPoint = FloatPoint(0.0f, 0.0f)

    internal var normalEndPos: FloatPoint = FloatPoint(0.0f, 0.0f)
    private var alterEndPos: FloatPoint = FloatPoint(0.0f, 0.0f)

    internal var normalDistance = 0.0f
    internal var alterDistance = 0.0f

    /**
     * Opaque black RGBA until initRenderer replaces both arrays. After that, both fields refer to
     * the same array object.
     */
    private var normalColorArray: FloatArray = floatArrayOf(0.0f, 0.0f, 0.0f, 1.0f)
    private var alterColorArray: FloatArray = floatArrayOf(0.0f, 0.0f, 0.0f, 1.0f)

    /**
     * When set, a theme overrides the palette in getColorList. getColorInfo falls back to the
     * normal theme when the alternative one is null.
     */
    internal var normalColorInfo: RouteTheme? = null
    internal var alterColorInfo: RouteTheme? = null

    /**
     * alterLastIdx is a val fixed at -1. For the alternative route, the last-index check in
     * updateRouteRender therefore only matches when the progress index is also -1.
     */
    public var normalLastIdx = -1
    public val alterLastIdx = -1

    /**
     * Progress index into the route polyline, with -1 meaning none. updateRouteRender sets it,
     * resetNormalIdx/resetAlterIdx clear it, and getRouteIdx reads it.
     */
    public var normalIdx = -1
    public var alterIdx = -1

    internal var normalSegment = GeometryUtils.newFloatPoint()
    internal var alterSegment = GeometryUtils.newFloatPoint()

    private var currentRouteInfo: Location2? = null
    private var normalRouteInfo: Location2? = null
    private var alterRouteInfo: Location2? = null

    /**
     * The four draw flags are read crosswise in updateRouteRender. For the normal route,
     * normalDrawPending acts as the ready signal and alterDrawReady as the pending one. For the
     * alternative route, normalDrawReady is ready and alterDrawPending is pending. When an update
     * passes the check, alterDrawReady and normalDrawPending are both set to the value of isAlter.
     */
    internal val alterDrawReady = AtomicBoolean(true)
    private val normalDrawPending = AtomicBoolean(true)
    private val alterDrawPending = AtomicBoolean(true)
    private val normalDrawReady = AtomicBoolean(true)

    /**
     * Used as the float length of each side's stroke buffer. The companion builders allocate a new
     * array only when this count exceeds the current buffer size.
     */
    internal var normalVertexCount = 0
    internal var alterVertexCount = 0
    /**
     * Evaluated once at construction, always to false. As a result, forceUpdate in
     * updateRouteRender reduces to the negation of flagCleared.
     */
    private val isSimpleMode: Boolean = AtomicBoolean(false).get()
    private var normalStrokeBuffer: FloatArray? = null
    private var alterStrokeBuffer: FloatArray? = null

    private var updateHandler: Handler? = null
    private var indexHandler: Handler? = null
    private var routeUpdateJob: Job? = null
    /**
     * Written by indexHandler from the Int carried in message.obj. Read by updateRouteRender to
     * choose the new progress index and by getCachedDistance.
     */
    internal var normalRemainingDist = 0
    internal var alterRemainingDist = 0
    internal var cachedRouteData: Pair<Route, HashMap<String, HashMap<String, Pair<RoutePoly, List<RouteLink>>>>>? = null

    private var cachedIdxA = 0
    private var cachedIdxB = 0

    /**
     * Last zoom text that led to a rebuild. It starts as "0.0", so the first zoom that formats
     * differently counts as a change.
     */
    private var lastDistanceText: String = "0.0"

    internal var skipRemainingDistance = false
    internal var isNavigating = false

    /**
     * Fallback colors for getColorList when neither route has a theme.
     */
    internal val colorScheme = RouteColorPalette(RouteColor(driveRouteLineDay = "4088ea"))

    internal val normalTurnMap = hashMapOf<Int, List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>>()
    internal val alterTurnMap = hashMapOf<Int, List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>>()
    internal val normalLinkMap = hashMapOf<String, HashMap<String, List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>>>()
    internal val alterLinkMap = hashMapOf<String, HashMap<String, List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>>>()

    internal var needsRedraw = true

    internal var wasDrawn = true
    internal val isRenderingNormal = AtomicBoolean(false)
    internal val isRenderingAlter = AtomicBoolean(false)
    internal val normalReady = AtomicBoolean(true)
    /** Set by the mini map when its routes are drawn asynchronously (MiniMapView.setAsyncDrawRoute); nothing here reads it. */
    internal var startTime = false
    private val alterReady = AtomicBoolean(false)
    /**
     * Per-side label maps keyed by Int, handed out by getRouteLabels.
     */
    internal val normalLabels = hashMapOf<Int, String>()
    internal val alterLabels = hashMapOf<Int, String>()

    /**
     * While false, getCachedDistance(true) subtracts the current indoor road range start from
     * alterRemainingDist. Once true, the alternative cached distance is always 0.
     */
    internal var initialDistanceDone = false
    /**
     * Set the first time updateRouteRender reaches a progress index of 0 or more. Nothing in this
     * class resets it.
     */
    internal var hasPassedStart = false
    private var isFirstFrame = true
    // Off-route state of the drive; nothing in the stand-in renderer sets it.
    internal val isDeviated = AtomicBoolean(false)

    // Stand-ins for route state the map renderer reads and no member here answers yet: held
    // values that nothing sets, so the renderer's checks see "not ready", no extra vertices and
    // no matched position (its draw then starts at the route's first point). The alternative
    // route's start index is its progress index, as getRouteIdx(false) is for the normal route.
    private val dirtyState = AtomicBoolean(false)
    private val alterColorsState = AtomicBoolean(false)
    private val trafficColorState = AtomicBoolean(false)
    private val borderVertices = hashMapOf<Int, ArrayList<FloatArray>>()
    private val fixedPoint = FloatPoint(0f, 0f)
    fun getDirty(): AtomicBoolean = dirtyState
    fun vertexColorsEnabled(): AtomicBoolean = alterColorsState
    fun useTrafficColor(): AtomicBoolean = trafficColorState
    fun getBorderMap(): HashMap<Int, ArrayList<FloatArray>> = borderVertices
    fun vertexColors(): ArrayList<FloatArray>? = null
    fun startIndex(): Int = getRouteIdx(true)
    fun matchedPosition(isAlter: Boolean): FloatPoint = fixedPoint
    fun currentPosition(isAlter: Boolean): FloatPoint = fixedPoint
    fun fixedPosition(): FloatPoint = fixedPoint

    /**
     * Each texture is decoded at construction with inPremultiplied = false, so alpha is not
     * multiplied into RGB, and with ARGB_8888 for 8 bits per channel. This means
     * absRenderer.context must already hold resources when the renderer is built.
     */
    private val arrowBitmap: GlTexture = GlTexture(
        BitmapFactory.decodeResource(absRenderer.context.resources, R.drawable.arrow_shape_with_stroke, BitmapFactory.Options().apply {
            inPremultiplied = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        })
    )
    private val arrowShadowBitmap: GlTexture = GlTexture(
        BitmapFactory.decodeResource(absRenderer.context.resources, R.drawable.arrow_shadow, BitmapFactory.Options().apply {
            inPremultiplied = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        })
    )
    private val tailBitmap: GlTexture = GlTexture(
        BitmapFactory.decodeResource(absRenderer.context.resources, R.drawable.tail_shape_with_stroke, BitmapFactory.Options().apply {
            inPremultiplied = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        })
    )
    private val tailOnlyBitmap: GlTexture = GlTexture(
        BitmapFactory.decodeResource(absRenderer.context.resources, R.drawable.tail_shape_only, BitmapFactory.Options().apply {
            inPremultiplied = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        })
    )
    private val tailShadowBitmap: GlTexture = GlTexture(
        BitmapFactory.decodeResource(absRenderer.context.resources, R.drawable.tail_shadow, BitmapFactory.Options().apply {
            inPremultiplied = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        })
    )

    // 버퍼, 화살표 행렬, 핸들러 스레드 초기화 함수
    fun initRenderer() {
        // Turn buffers are used only when the reported GL version tier is 30 or higher.
        useTurnBuffers = AppResources.glVersionTier >= 30
        normalColorArray = GlColorConverter.glToCode3(Color.parseColor("#222222"))
        // The white color is converted and the result discarded. alterColorArray then shares the
        // very array that normalColorArray holds.
        GlColorConverter.glToCode3(Color.parseColor("#ffffff"))
        alterColorArray = normalColorArray

        // Four points are written: (1, 0), (-1, 1), (-0.4, 0) and (-1, -1). Two of them are at x =
        // -1, mirrored about y = 0. The right buffer below receives exactly the same values.
        leftArrowBuffer.put(0, 1.0f)
        leftArrowBuffer.put(1, 0.0f)
        leftArrowBuffer.put(2, -1.0f)
        leftArrowBuffer.put(3, 1.0f)
        leftArrowBuffer.put(4, -0.4f)
        leftArrowBuffer.put(5, 0.0f)
        leftArrowBuffer.put(6, -1.0f)
        leftArrowBuffer.put(7, -1.0f)
        rightArrowBuffer.put(0, 1.0f)
        rightArrowBuffer.put(1, 0.0f)
        rightArrowBuffer.put(2, -1.0f)
        rightArrowBuffer.put(3, 1.0f)
        rightArrowBuffer.put(4, -0.4f)
        rightArrowBuffer.put(5, 0.0f)
        rightArrowBuffer.put(6, -1.0f)
        rightArrowBuffer.put(7, -1.0f)

        var pos = 0
        val arrowW = absRenderer.arrowWidth
        val arrowH = absRenderer.arrowHeight
        val angle = atan2(arrowW, arrowH)

        // The half angle of the width/height triangle gives the offset. With arrowWidth 3 and
        // arrowHeight 4, atan2 is about 0.6435 and the offset is tan(0.3218) * 4 ≈ 1.333.
        arrowOffset = tan(angle / 2) * arrowH

        // Each group of four is (0, 0, x, y). The (x, y) corners run (-w, -h), (w, -h), (w, h),
        // (-w, h), which traces a 2w by 2h rectangle around the origin. For w = 10 and h = 20 the
        // corners are (-10, -20), (10, -20), (10, 20), (-10, 20).
        normalMatrix[pos] = 0f
        normalMatrix[pos + 1] = 0f
        normalMatrix[pos + 2] = -arrowW
        normalMatrix[pos + 3] = -arrowH
        normalMatrix[pos + 4] = 0f
        normalMatrix[pos + 5] = 0f
        normalMatrix[pos + 6] = arrowW
        normalMatrix[pos + 7] = -arrowH
        normalMatrix[pos + 8] = 0f
        normalMatrix[pos + 9] = 0f
        normalMatrix[pos + 10] = arrowW
        normalMatrix[pos + 11] = arrowH
        normalMatrix[pos + 12] = 0f
        normalMatrix[pos + 13] = 0f
        normalMatrix[pos + 14] = -arrowW

        pos += 16

        // After pos += 16, pos - 1 is index 15, the y of the fourth corner.
        normalMatrix[pos - 1] = arrowH
        // The angle and its tangent are recomputed here, but neither result is stored.
        val baseAngle = atan2(absRenderer.arrowWidth, absRenderer.arrowHeight)
        tan(baseAngle / 2)

        // Same layout as normalMatrix, but read from absRenderer's arrow width and height on every
        // access rather than from locals.
        pos = 0
        alterMatrix[pos] = 0f
        alterMatrix[pos + 1] = 0f
        alterMatrix[pos + 2] = -absRenderer.arrowWidth
        alterMatrix[pos + 3] = -absRenderer.arrowHeight
        alterMatrix[pos + 4] = 0f
        alterMatrix[pos + 5] = 0f
        alterMatrix[pos + 6] = absRenderer.arrowWidth
        alterMatrix[pos + 7] = -absRenderer.arrowHeight
        alterMatrix[pos + 8] = 0f
        alterMatrix[pos + 9] = 0f
        alterMatrix[pos + 10] = absRenderer.arrowWidth
        alterMatrix[pos + 11] = absRenderer.arrowHeight
        alterMatrix[pos + 12] = 0f
        alterMatrix[pos + 13] = 0f
        alterMatrix[pos + 14] = -absRenderer.arrowWidth

        pos += 16

        alterMatrix[pos - 1] = absRenderer.arrowHeight
        // The thread must be started before its looper is read. HandlerThread.getLooper waits
        // until the thread has prepared its looper.
        arrowThread?.start()
        if (arrowThread != null) {
            updateHandler = object : Handler(arrowThread.looper) {
                override fun handleMessage(message: Message) {
                    // If the stored job is already running, it is cancelled. start is then called
                    // on whatever routeUpdateJob holds at that moment, which is the job most
                    // recently stored by updateRouteRender.
                    if (routeUpdateJob != null && routeUpdateJob!!.isActive) {
                        routeUpdateJob?.cancel()
                    }
                    // Only Error throwables from start are caught and ignored here. Exceptions
                    // propagate to the arrow thread.
                    try {
                        routeUpdateJob?.start()
                    } catch (error: Error) {

                    }
                }
            }
        }

        routeIdxThread?.start()
        if (routeIdxThread != null) {
            indexHandler = object : Handler(routeIdxThread.looper) {
                override fun handleMessage(message: Message) {
                    // what == 1 routes the value to the alternative side, and any other code
                    // routes it to the normal side. obj must be a boxed Int, otherwise the cast
                    // throws on the index thread.
                    if (message.what == 1) {
                        alterRemainingDist = message.obj as Int
                    } else {
                        normalRemainingDist = message.obj as Int
                    }
                }
            }
        }
    }

    // 작업 채널로 요청(35)을 보내고 결과를 기다림
    fun fetchTurnMap(): HashMap<Int, ArrayList<FloatArray>> = runBlocking {
        // runBlocking blocks the calling thread until the worker completes the deferred. If the
        // worker never does, the caller never returns. The cast is unchecked past HashMap itself,
        // so wrong element types only show up where the entries are used.
        val channel = ChannelFactory.createChannel(this, absRenderer)
        val deferred = CompletableDeferred<Any?>()
        val work = WorkPool(35, null, null, deferred, 6)
        channel.send(work)
        val result = deferred.await() as HashMap<Int, ArrayList<FloatArray>>
        channel.close()
        result
    }

    fun fetchArrowVertices(): ArrayList<FloatArray> = runBlocking {
        // Same round trip as fetchTurnMap with request code 36. The result is cast to an ArrayList
        // of float arrays, and the channel is closed only after the answer arrives.
        val channel = ChannelFactory.createChannel(this, absRenderer)
        val deferred = CompletableDeferred<Any?>()
        val work = WorkPool(36, null, null, deferred, 6)
        channel.send(work)
        val result = deferred.await() as ArrayList<FloatArray>
        channel.close()
        result
    }

    // 경로 렌더링 업데이트 함수
    fun updateRouteRender(
        isAlter: Boolean,
        routeArrayCloned: List<Route>,
        routeVerticesCloned: List<ArrayList<FloatPoint>>,
        routeBorderColorCloned: HashMap<Int, ArrayList<FloatArray>> = hashMapOf(),
        routeIndoorColorCloned: ArrayList<FloatArray> = arrayListOf()
    ) {
        // Rebuilds one side's route line only when there are routes, vertices and colors and the
        // progress index has not fallen behind the cached distance. It rebuilds when zoom text,
        // progress index, a reroute or alternative flag, or a ready signal shows a change. The
        // work itself runs later, as a lazy job started on the arrow thread.
        val renderer = absRenderer
        // The alternative side needs a non-empty indoor color list. The normal side needs a
        // non-empty border color map.
        val shouldRender = if (isAlter) {
            routeIndoorColorCloned.isNotEmpty()
        } else {
            routeBorderColorCloned.isNotEmpty() && routeBorderColorCloned.values.isNotEmpty()
        }

        if (routeArrayCloned.isNotEmpty() && routeVerticesCloned.isNotEmpty() && shouldRender) {
            val mapConfig = MapConfig.currentMap
            val levelData = mapConfig?.levels2
            // The level condition reduces to mapConfig != null && mapConfig.hasLevels(). An empty
            // level list leaves levelInfo null, and maxScale then falls back to 2000.
            val levelInfo = levelData?.firstOrNull()

            // 최대 비율 계산
            val maxScale = if ((mapConfig == null || mapConfig.hasLevels()) && mapConfig != null && levelData != null && levelInfo != null) {
                levelInfo.maxScale
            } else {
                2000.0f
            }

            // The zoom is clamped to maxScale only while the renderer is idle and margins are
            // not disabled. Otherwise the raw camera zoom is used.
            val zoomLevel = if (!renderer.busy.get() && renderer.cameraState.zoom > maxScale && !renderer.dipUtils.marginsDisabled) {
                maxScale
            } else {
                renderer.cameraState.zoom
            }

            // 포맷 설정
            distanceFormat.roundingMode = RoundingMode.DOWN
            // For example, with maxScale 2000, an idle renderer at zoom 2500 formats "2000". A
            // busy one at zoom 17.456 formats "17.45".
            val formattedDistance = distanceFormat.format(zoomLevel)

            val firstRoute = routeArrayCloned[0]
            // Only the first route's polyline is used. If it is null, the rebuild check below
            // fails and nothing is scheduled.
            val routePoints = firstRoute.routePoly?.polyline?.points
            currentRouteInfo = if (isAlter) alterRouteInfo else normalRouteInfo

            // Example: with skipRemainingDistance false and normalRemainingDist 12, the normal
            // cached position is 12. A start index of 8 is then below it, and the call ends
            // without any change.
            val cachedPosition = getCachedDistance(isAlter)
            // 현재 위치 이후 회전 안내 링크의 시작 인덱스
            val startIdx = currentRouteInfo
                ?.let { firstRoute.turnRgAfterDistFromS(it.distFromS) }
                ?.link?.startPolyIdx
                ?: -1

            if (startIdx >= cachedPosition) {
                // 라우트 타입 체크
                val flagCleared = if (isAlter) !alterFlagA else !normalRerouteFlag
                // With isSimpleMode always false, forceUpdate is true exactly while alterFlagA
                // (alternative) or normalRerouteFlag (normal) is set.
                val forceUpdate = !(flagCleared && !isSimpleMode)

                val positionIndex = getRouteIdx(isAlter)
                val currentReadySignal = if (isAlter) normalDrawReady else normalDrawPending
                val nextPendingSignal = if (isAlter) alterDrawPending else alterDrawReady

                // Any one change is enough: a new zoom text, a turn link index that differs from
                // the stored progress index, a forced update, or a raised ready signal.
                if (routePoints != null && (
                        lastDistanceText != formattedDistance ||
                                startIdx != positionIndex ||
                                forceUpdate ||
                                currentReadySignal.get()
                        ))
                {
                    // && binds tighter than ||, so the flags are reset when the ready signal is
                    // raised, or when the index moved while the pending signal is raised. If
                    // neither holds and the pending signal is down, the call stops here. If the
                    // pending signal is up, the flags stay as they are and the update goes on.
                    if (startIdx != positionIndex && nextPendingSignal.get() || currentReadySignal.get()) {
                        alterDrawReady.set(isAlter)
                        normalDrawPending.set(isAlter)
                    } else if (!nextPendingSignal.get()) {
                        return
                    }

                    // 남은 위치 계산
                    val remainingDist = if (isAlter) alterRemainingDist else normalRemainingDist
                    // The remaining distance wins only when it exceeds the start index by more
                    // than 1. Remaining 10 with start 8 gives 10, while remaining 9 with start 8
                    // keeps 8.
                    val newIdx = if (remainingDist - startIdx > 1) remainingDist else startIdx
                    if (isAlter) alterIdx = newIdx else normalIdx = newIdx

                    val routeIdxValue = getRouteIdx(isAlter)
                    // This is checked again because the progress index has just been overwritten.
                    // getCachedDistance is also recomputed from the current remaining distances.
                    if (routeIdxValue >= getCachedDistance(isAlter)) {
                        // The normal reroute flag is read and cleared for both sides. Its old
                        // value shortens the start delay below from 20 ms to 5 ms.
                        val wasRerouted = normalRerouteFlag
                        // 리라우트 플래그 초기화
                        if (normalRerouteFlag) {
                            normalRerouteFlag = false
                        }

                        lastDistanceText = formattedDistance

                        if (routeIdxValue >= 0 && !hasPassedStart) {
                            hasPassedStart = true
                        }

                        val lastRouteIdx = if (isAlter) alterLastIdx else normalLastIdx
                        // normalLastIdx is reset for either side, but only when the side's last
                        // index equals the new progress index during a forced update.
                        if (lastRouteIdx == routeIdxValue && forceUpdate) {
                            normalLastIdx = -1
                        }

                        // The alternative side takes the indoor color list as given. The normal
                        // side uses the border color entry keyed 0, or an empty list when that key
                        // is absent or maps to null.
                        val vertexList = if (isAlter) {
                            routeIndoorColorCloned
                        } else {
                            if (routeBorderColorCloned.containsKey(0)) routeBorderColorCloned[0] ?: arrayListOf() else arrayListOf()
                        }

                        // The job is created LAZY, so nothing runs yet. Storing it replaces any
                        // earlier job that has not started, and that earlier job is never started.
                        // The arrow thread handler starts the latest one after the delay below.
                        routeUpdateJob = CoroutineScope(
                            DispatcherPools.IoDispatchers.lowPriorityDispatcher
                        ).async(
                            start = CoroutineStart.LAZY,
                            block = {
                                RouteLineUpdater.update(
                                    this@RouteArrowRenderer,
                                    maxScale,
                                    isAlter,
                                    vertexList,
                                    routePoints,
                                    formattedDistance
                                )
                            }
                        )

                        // Removing pending code-0 messages first means a burst of updates leads to
                        // a single start, of the most recent job. The delay is 20 ms when the map
                        // is not animating and no reroute was cleared, and 5 ms otherwise.
                        updateHandler?.removeMessages(0)
                        updateHandler?.sendEmptyMessageDelayed(
                            0,
                            if (!absRenderer.animating.get() && !wasRerouted) 20L else 5L
                        )
                    }
                }
            }
        }
    }

    companion object {
        // 경로 선 정점 버퍼 생성
        @JvmStatic
        fun buildRouteStrokes(renderer: RouteArrowRenderer, positions: ArrayList<FloatPoint>, useAlter: Boolean) {
            // Needs at least two points. The buffer must hold 24 + 48 * (n - 2) floats for n
            // points, for example 120 floats for 4 points, and the vertex count set beforehand
            // must cover that. Each vertex is four floats: x, y and a unit offset direction. The
            // shader side is expected to push the vertex along that direction to give the line its
            // width. The buffer only grows, so floats past the written length keep earlier values.
            if (useAlter) {
                if (renderer.alterStrokeBuffer == null) {
                    renderer.alterStrokeBuffer = FloatArray(renderer.alterVertexCount)
                } else if (renderer.alterVertexCount > renderer.alterStrokeBuffer!!.size) {
                    renderer.alterStrokeBuffer = FloatArray(renderer.alterVertexCount)
                }
            } else {
                if (renderer.normalStrokeBuffer == null) {
                    renderer.normalStrokeBuffer = FloatArray(renderer.normalVertexCount)
                } else if (renderer.normalVertexCount > renderer.normalStrokeBuffer!!.size) {
                    renderer.normalStrokeBuffer = FloatArray(renderer.normalVertexCount)
                }
            }

            val p0 = positions[0]
            val p1 = positions[1]

            val dx = p1.x - p0.x
            val dy = p1.y - p0.y

            // Example: p0 (0, 0) and p1 (3, 4) give length 5, direction (0.6, 0.8) and left
            // perpendicular (-0.8, 0.6). If the first two points coincide, the length is 0 and the
            // direction becomes NaN.
            val startDist = sqrt(dx * dx + dy * dy)
            val nx = dx / startDist
            val ny = dy / startDist

            // Decide which buffer to use
            val buffer = if (useAlter) renderer.alterStrokeBuffer!! else renderer.normalStrokeBuffer!!

            // Six vertices form two triangles covering the first segment. p1 and p0 on the (-ny,
            // nx) side, then p0 on the opposite side, then p1 on the first side, and p0 and p1 on
            // the opposite side.
            buffer[0] = p1.x
            buffer[1] = p1.y
            buffer[2] = -ny
            buffer[3] = nx

            buffer[4] = p0.x
            buffer[5] = p0.y
            buffer[6] = -ny
            buffer[7] = nx

            buffer[8] = p0.x
            buffer[9] = p0.y
            buffer[10] = ny
            buffer[11] = -nx

            buffer[12] = p1.x
            buffer[13] = p1.y
            buffer[14] = -ny
            buffer[15] = nx

            buffer[16] = p0.x
            buffer[17] = p0.y
            buffer[18] = ny
            buffer[19] = -nx

            buffer[20] = p1.x
            buffer[21] = p1.y
            buffer[22] = ny
            buffer[23] = -nx

            var idx = 2
            var offset = 24

            // Each further point adds twelve vertices, 48 floats, centered on the middle point of
            // three. They are two join triangles at the bend followed by two triangles for the
            // segment that leaves it.
            while (idx < positions.size) {
                val prevPoint = positions[idx - 2]
                val currentPoint = positions[idx - 1]
                val lastPoint = positions[idx]

                val nextX = lastPoint.x - currentPoint.x
                val nextY = lastPoint.y - currentPoint.y
                val nextLength = sqrt(nextX * nextX + nextY * nextY)

                val nextDx = nextX / nextLength
                val nextDy = nextY / nextLength

                val prevX = currentPoint.x - prevPoint.x
                val prevY = currentPoint.y - prevPoint.y
                val prevLength = sqrt(prevX * prevX + prevY * prevY)

                val prevDx = prevX / prevLength
                val prevDy = prevY / prevLength

                // This is twice the signed area of prev, last, curr, which is the opposite sign of
                // the usual prev, curr, last order. A value of zero or less therefore means a
                // counterclockwise turn in y-up axes, or a straight run.
                val crossProduct =
                    prevPoint.x * (lastPoint.y - currentPoint.y) +
                            lastPoint.x * (currentPoint.y - prevPoint.y) +
                            currentPoint.x * (prevPoint.y - lastPoint.y)

                var crossX: Float
                var crossY: Float
                // The sum of the two segment normals is flipped by the turn sign so that it points
                // to the outer side of the bend. For prev (0, 0), curr (1, 0) and last (1, 1),
                // cross is -1 and the corner direction is (1, -1), normalized to (0.707, -0.707).
                if (crossProduct <= 0.0f) {
                    crossX = nextDy + prevDy
                    crossY = -nextDx - prevDx
                } else {
                    crossX = -nextDy - prevDy
                    crossY = nextDx + prevDx
                }

                // 두 방향이 거의 상쇄되면 이전 구간 방향을 사용
                if (crossX.toDouble() in -0.001..0.001 && crossY.toDouble() in -0.001..0.001) {
                    // Opposite directions, as in a U-turn, make the normals cancel. The previous
                    // segment direction itself is used instead, so the normalization below does
                    // not divide by zero.
                    crossX = prevDx
                    crossY = prevDy
                }

                val len = sqrt(crossX * crossX + crossY * crossY)
                val cornerNx = crossX / len
                val cornerNy = crossY / len

                // Join triangle one: curr offset to both sides of the previous segment and along
                // the corner direction. Triangle two does the same for the next segment. Together
                // they fill the wedge that opens at the bend.
                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = -prevDy
                buffer[offset++] = prevDx

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = prevDy
                buffer[offset++] = -prevDx

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = cornerNx
                buffer[offset++] = cornerNy

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = nextDy
                buffer[offset++] = -nextDx

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = -nextDy
                buffer[offset++] = nextDx

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = cornerNx
                buffer[offset++] = cornerNy

                // The last six vertices cover the curr to last segment as a quad, with the same
                // side order as the first segment. Here last plays the role of p1 and curr the
                // role of p0.
                buffer[offset++] = lastPoint.x
                buffer[offset++] = lastPoint.y
                buffer[offset++] = -nextDy
                buffer[offset++] = nextDx

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = -nextDy
                buffer[offset++] = nextDx

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = nextDy
                buffer[offset++] = -nextDx

                buffer[offset++] = lastPoint.x
                buffer[offset++] = lastPoint.y
                buffer[offset++] = -nextDy
                buffer[offset++] = nextDx

                buffer[offset++] = currentPoint.x
                buffer[offset++] = currentPoint.y
                buffer[offset++] = nextDy
                buffer[offset++] = -nextDx

                buffer[offset++] = lastPoint.x
                buffer[offset++] = lastPoint.y
                buffer[offset++] = nextDy
                buffer[offset++] = -nextDx

                idx++
            }
        }

        // 캡 형태의 경로 선 정점 버퍼 생성
        @JvmStatic
        fun buildRouteStrokesCapped(route: RouteArrowRenderer, positions: ArrayList<FloatPoint>, isAlter: Boolean) {
            // Same buffer sizing and vertex format as buildRouteStrokes, 24 + 48 * (n - 2) floats
            // for n points. The vertex order differs, though. Each step writes the segment quad
            // first, with the far point leading, and the join triangles after it, so the two
            // builders fill the same buffer differently.
            if (isAlter) {
                if (route.alterStrokeBuffer == null) {
                    route.alterStrokeBuffer = FloatArray(route.alterVertexCount)
                } else if (route.alterVertexCount > route.alterStrokeBuffer!!.size) {
                    route.alterStrokeBuffer = FloatArray(route.alterVertexCount)
                }
            } else {
                if (route.normalStrokeBuffer == null) {
                    route.normalStrokeBuffer = FloatArray(route.normalVertexCount)
                } else if (route.normalVertexCount > route.normalStrokeBuffer!!.size) {
                    route.normalStrokeBuffer = FloatArray(route.normalVertexCount)
                }
            }

            val firstPos = positions[0]
            val secondPos = positions[1]

            val dx = secondPos.x - firstPos.x
            val dy = secondPos.y - firstPos.y

            // Coinciding first points make the length 0 and the direction NaN, as in
            // buildRouteStrokes.
            val length = sqrt(dx * dx + dy * dy)
            val normX = dx / length
            val normY = dy / length

            val buffer = if (isAlter) route.alterStrokeBuffer else route.normalStrokeBuffer
            if (buffer != null) {
                // The first segment's two triangles: second point on the left and first and second
                // on the right, then second and first on the left and first on the right.
                buffer[0] = secondPos.x
                buffer[1] = secondPos.y
                buffer[2] = -normY
                buffer[3] = normX
                buffer[4] = firstPos.x
                buffer[5] = firstPos.y
                buffer[6] = normY
                buffer[7] = -normX
                buffer[8] = secondPos.x
                buffer[9] = secondPos.y
                buffer[10] = normY
                buffer[11] = -normX
                buffer[12] = secondPos.x
                buffer[13] = secondPos.y
                buffer[14] = -normY
                buffer[15] = normX
                buffer[16] = firstPos.x
                buffer[17] = firstPos.y
                buffer[18] = -normY
                buffer[19] = normX
                buffer[20] = firstPos.x
                buffer[21] = firstPos.y
                buffer[22] = normY
                buffer[23] = -normX

                var index = 2
                var bufferIndex = 24

                while (index < positions.size) {
                    val prevPos = positions[index - 2]
                    val currPos = positions[index - 1]
                    val nextPos = positions[index]

                    val dxNext = nextPos.x - currPos.x
                    val dyNext = nextPos.y - currPos.y
                    val lenNext = sqrt(dxNext * dxNext + dyNext * dyNext)
                    val normNextX = dxNext / lenNext
                    val normNextY = dyNext / lenNext

                    val dxPrev = currPos.x - prevPos.x
                    val dyPrev = currPos.y - prevPos.y
                    val lenPrev = sqrt(dxPrev * dxPrev + dyPrev * dyPrev)
                    val normPrevX = dxPrev / lenPrev
                    val normPrevY = dyPrev / lenPrev

                    // This uses the same signed-area test and outer-corner choice as
                    // buildRouteStrokes. A cross of zero or less flips the summed normals toward
                    // the outer side of the bend.
                    val cross =
                        prevPos.x * (nextPos.y - currPos.y) +
                                nextPos.x * (currPos.y - prevPos.y) +
                                currPos.x * (prevPos.y - nextPos.y)

                    var combinedX: Float
                    var combinedY: Float

                    if (cross <= 0.0f) {
                        combinedX = normNextY + normPrevY
                        combinedY = -normNextX - normPrevX
                    } else {
                        combinedX = -normNextY - normPrevY
                        combinedY = normNextX + normPrevX
                    }

                    // 두 방향이 거의 상쇄되면 이전 구간 방향을 사용
                    if (combinedX.toDouble() in -0.001..0.001 && combinedY.toDouble() in -0.001..0.001) {
                        combinedX = normPrevX
                        combinedY = normPrevY
                    }

                    val combinedLength = sqrt(combinedX * combinedX + combinedY * combinedY)
                    val combinedNormX = combinedX / combinedLength
                    val combinedNormY = combinedY / combinedLength

                    // Six vertices cover the curr to next segment as a quad. The join triangles
                    // that follow use the next segment's two normals with the corner direction,
                    // then the previous segment's two normals with the corner direction.
                    buffer[bufferIndex++] = nextPos.x
                    buffer[bufferIndex++] = nextPos.y
                    buffer[bufferIndex++] = -normNextY
                    buffer[bufferIndex++] = normNextX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = normNextY
                    buffer[bufferIndex++] = -normNextX

                    buffer[bufferIndex++] = nextPos.x
                    buffer[bufferIndex++] = nextPos.y
                    buffer[bufferIndex++] = normNextY
                    buffer[bufferIndex++] = -normNextX

                    buffer[bufferIndex++] = nextPos.x
                    buffer[bufferIndex++] = nextPos.y
                    buffer[bufferIndex++] = -normNextY
                    buffer[bufferIndex++] = normNextX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = -normNextY
                    buffer[bufferIndex++] = normNextX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = normNextY
                    buffer[bufferIndex++] = -normNextX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = normNextY
                    buffer[bufferIndex++] = -normNextX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = -normNextY
                    buffer[bufferIndex++] = normNextX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = combinedNormX
                    buffer[bufferIndex++] = combinedNormY

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = -normPrevY
                    buffer[bufferIndex++] = normPrevX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = normPrevY
                    buffer[bufferIndex++] = -normPrevX

                    buffer[bufferIndex++] = currPos.x
                    buffer[bufferIndex++] = currPos.y
                    buffer[bufferIndex++] = combinedNormX
                    buffer[bufferIndex++] = combinedNormY

                    index++
                }
            }
        }

        // 실내 경로의 시설별 도로 구간 계산
        @JvmStatic
        fun buildIndoorRoadRanges(
            renderer: RouteArrowRenderer,
            routes: List<Route>
        ): ConcurrentHashMap<String, LinkedHashMap<String, IntRange>> {
            // Only indoor-sourced routes contribute. Each of them builds one road map that keeps
            // insertion order.
            val indoorRoadRanges = ConcurrentHashMap<String, LinkedHashMap<String, IntRange>>()

            routes.forEach { route ->
                if (route.routeSource == RouteSource.KNRouteSource_Indoor) {
                    val roadRanges = LinkedHashMap<String, IntRange>()

                    route.links?.forEach { link ->
                        // 도로 정보 처리
                        link.roadName?.nameString?.let { roadName ->
                            if (roadRanges.containsKey(roadName)) {
                                roadRanges[roadName]?.let { existingRange ->
                                    roadRanges[roadName] = IntRange(existingRange.start, link.endPolyIdx)
                                }
                            } else {
                                roadRanges[roadName] = IntRange(link.startPolyIdx, link.endPolyIdx)
                            }
                        }

                        // 시설 정보 처리
                        link.facilityName?.nameString?.let { facilityName ->
                            indoorRoadRanges[facilityName] = roadRanges
                        }
                    }
                }
            }

            return indoorRoadRanges
        }
    }

    /**
     * The alternative side falls back to the normal theme when it has none. The normal side never
     * falls back.
     */
    fun getColorInfo(isAlter: Boolean): RouteTheme? = if (isAlter) alterColorInfo ?: normalColorInfo else normalColorInfo

    /** Indoor routes go to the background display worker, which sends them as a refresh (request 257). */
    fun setRoutes(routes: List<Route>) {
        // Each call starts its own coroutine on the bounded dispatcher and returns at once. The
        // launched job is not stored here, so later calls do not cancel earlier ones.
        CoroutineScope(DispatcherPools.boundedDispatcher).launch {
            RouteDisplayTask(routes, null, true, this@RouteArrowRenderer).execute(this)
        }
    }

    fun clearRouteJob() {
        // Only the reference is dropped. A job that is already running is not cancelled by this.
        routeUpdateJob = null
    }


    fun getCurrentRoadRange(): IntRange? {
        // Looks up the current facility's road map by the route name for key 12302. When the
        // active route name contains "nothings", the first road in insertion order is used.
        // Otherwise the road with that exact name is used. The result is null when the name is
        // empty, the facility is unknown or the active name is null.
        val routeName = absRenderer.getRouteName(12302)
        return if (!routeName.isNullOrEmpty()) {
            indoorRoadRanges[routeName]?.let { roadRanges ->
                val flagActive = absRenderer.activeRouteName

                if (flagActive != null) {
                    if (flagActive.contains("nothings")) {
                        roadRanges.values.firstOrNull()
                    } else {
                        roadRanges[flagActive]
                    }
                } else {
                    null
                }
            }
        } else null

    }

    fun setIndoorRoadRanges(indoorRoadRanges: ConcurrentHashMap<String, LinkedHashMap<String, IntRange>>) {
        // The map passed in is kept as is, not copied, so later changes made by the caller are
        // visible to the lookups here.
        this.indoorRoadRanges = indoorRoadRanges
    }

    fun setNormalStrokeBuffer(buffer: FloatArray?) {
        // A buffer set here is reused by the companion builders as long as its size is at least
        // the current vertex count.
        normalStrokeBuffer = buffer
    }

    fun setAlterStrokeBuffer(buffer: FloatArray?) {
        alterStrokeBuffer = buffer
    }

    fun getRouteLabels(isAlter: Boolean): HashMap<Int, String> {
        return if (isAlter) alterLabels else normalLabels
    }

    /**
     * Keeps the caller's array itself, so later writes to it change the matrix getMatrix returns.
     */
    fun setNormalMatrix(matrix: FloatArray): Unit {
        this.normalMatrix = matrix
    }

    fun getArrowShadowBitmap(): GlTexture = arrowShadowBitmap
    fun getNormalReadyFlag(): AtomicBoolean = normalDrawReady

    fun getArrowBitmap(): GlTexture = arrowBitmap
    fun getTailBitmap(): GlTexture = tailBitmap
    fun getTailOnlyBitmap(): GlTexture = tailOnlyBitmap
    fun getTailShadowBitmap(): GlTexture = tailShadowBitmap

    fun getAlterTarget(): FloatPoint = alterPosB

    fun getColorList(isAlter: Boolean): List<FloatArray> {
        // The list order is fixed: alternative line, alternative stroke, normal line, normal
        // stroke. Each color comes from the theme when one exists, then from the frozen palette
        // when the renderer is frozen, and otherwise from the regular palette.
        val colorInfo = getColorInfo(isAlter)
        val alterLine = if (colorInfo != null) {
            colorInfo.glColorInfo.alterLine
        } else if (absRenderer.frozen) {
            colorScheme.frozenAlterLine
        } else {
            colorScheme.alterLine
        }

        val alterStroke = if (colorInfo != null) {
            colorInfo.glColorInfo.alterStroke
        } else if (absRenderer.frozen) {
            colorScheme.frozenAlterStroke
        } else {
            colorScheme.alterStroke
        }

        val normalLine = if (colorInfo != null) {
            colorInfo.glColorInfo.normalLine
        } else if (absRenderer.frozen) {
            colorScheme.frozenNormalLine
        } else {
            colorScheme.normalLine
        }

        val normalStroke = if (colorInfo != null) {
            colorInfo.glColorInfo.normalStroke
        } else if (absRenderer.frozen) {
            colorScheme.frozenNormalStroke
        } else {
            colorScheme.normalStroke
        }

        return listOf(alterLine, alterStroke, normalLine, normalStroke)
    }

    fun getAlterVerticesMap(): HashMap<Int, ArrayList<FloatArray>> = alterVerticesMap

    fun getNormalIndoorColors(): HashMap<String, HashMap<String, ArrayList<FloatArray>>> = normalIndoorColors

    fun getAlterBorderColors(): HashMap<String, HashMap<String, ArrayList<FloatArray>>> = alterBorderColors

    fun isNavigating(): Boolean = isNavigating
    fun getColorScheme(): RouteColorPalette = colorScheme

    fun getIndoorRoadRanges(): ConcurrentHashMap<String, LinkedHashMap<String, IntRange>> = indoorRoadRanges

    fun getAlterRemainingDist(): Int = alterRemainingDist

    fun getAlterRouteList(): ArrayList<Route> = alterRouteList

    fun getAlterIndoorColors(): HashMap<Int, ArrayList<FloatArray>> = alterIndoorColors

    fun clearUpdateHandler() {
        updateHandler = null
    }

    fun getNormalBorderColors(): HashMap<String, HashMap<String, FloatArray>> = normalBorderColors

    fun getAlterReady(): AtomicBoolean = alterReady

    fun getNormalDrawPending(): AtomicBoolean = normalDrawPending

    fun getUpdateHandler(): Handler? = updateHandler
    fun getArrowThread(): HandlerThread? = arrowThread
    fun getNormalVertices(): ArrayList<FloatArray> = normalVerticesList
    fun getRouteList(): ArrayList<Route> = routeList
    fun getRouteJob(): Job? = routeUpdateJob
    fun getAlterPos(): FloatPoint = alterPosA
    fun getRouteIdxThread(): HandlerThread? = routeIdxThread

    fun getAbsRenderer(): MapRenderer = absRenderer
    fun getIndexHandler(): Handler? = indexHandler

    fun getAlterRenderingFlag(): AtomicBoolean = isRenderingAlter

    fun getNormalRenderingFlag(): AtomicBoolean = isRenderingNormal

    fun getAlterDrawReady(): AtomicBoolean = alterDrawReady

    fun isFirstFrame(): Boolean = isFirstFrame

    fun clearIndexHandler() {
        indexHandler = null
    }

    fun getCurrentRouteInfo(): Location2? = currentRouteInfo

    fun resetNormalIdx() {
        normalIdx = -1
    }

    fun resetAlterIdx() {
        alterIdx = -1
    }

    fun setNormalEndPos(endPos: FloatPoint) {
        this.normalEndPos = endPos
    }

    fun getNormalPos(): FloatPoint = normalPosA
    fun getNormalEndPos(): FloatPoint = normalEndPos

    fun getNormalPosB(): FloatPoint = normalPosB
    fun setAlterMatrix(matrix: FloatArray) {
        this.alterMatrix = matrix
    }

    /**
     * These selectors pick the alternative or normal field by flag. getRouteIdx, getCachedDistance
     * and getStrokeBuffer are the ones updateRouteRender and the builders rely on.
     */
    fun getVertexCount(isAlter: Boolean): Int = if (isAlter) alterVertexCount else normalVertexCount
    fun getStartPos(isAlter: Boolean): FloatPoint = if (isAlter) alterStartPos else normalStartPos
    fun getPosition(isAlter: Boolean): FloatPoint = if (isAlter) alterPosA else normalPosA
    fun getDistance(isAlter: Boolean): Float = if (isAlter) alterDistance else normalDistance
    fun getColorArray(isAlter: Boolean): FloatArray = if (isAlter) alterColorArray else normalColorArray
    fun getMatrix(isAlter: Boolean): FloatArray = if (isAlter) alterMatrix else normalMatrix
    fun getSegment(isAlter: Boolean): FloatPoint = if (isAlter) alterSegment else normalSegment
    fun getRouteIdx(isAlter: Boolean): Int = if (isAlter) alterIdx else normalIdx
    fun getStrokeBuffer(isAlter: Boolean): FloatArray? = if (isAlter) alterStrokeBuffer else normalStrokeBuffer
    fun getCachedDistance(isAlter: Boolean): Int {
        if (isAlter) {
            // Before initialDistanceDone is set, the alternative value is alterRemainingDist minus
            // the start of the current road range, clamped at 0. Remaining 40 with range start 15
            // gives 25, and remaining 10 gives 0. A missing route name or range subtracts 0.
            return if (!initialDistanceDone) {
                val routeName = absRenderer.getRouteName(absRenderer.routeNameKey)
                val distance = if (routeName != null) {
                    indoorRoadRanges[routeName]?.let { roadRanges ->
                        // "nothings"이면 첫 구간을 사용
                        if (absRenderer.activeRouteName == "nothings") {
                            roadRanges.values.firstOrNull()
                        } else {
                            absRenderer.activeRouteName?.let { roadRanges[it] }
                        }?.first
                    } ?: 0
                } else {
                    0
                }
                Math.max(0, alterRemainingDist - distance)
            } else {
                0
            }
        }
        // The normal side returns normalRemainingDist, or 0 while skipRemainingDistance is set. A
        // 0 lets any progress index of 0 or more pass the checks in updateRouteRender.
        return if (!skipRemainingDistance) normalRemainingDist else 0
    }
}
