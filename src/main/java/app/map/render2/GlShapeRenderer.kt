/*
 * Draws the map's shapes, markers, labels and route with one GLES 2.0 shader program.
 * GlShapeRenderer fills the MapRenderer passes, and MapLinesRenderer draws parking layouts and
 * ground symbols. onSurfaceCreated links the shaders, stores every attribute and uniform location
 * in fields, and calls refreshLayers to create the pooled buffers. Each pass then sets the model
 * matrix and switches shader modes through uniforms such as VertexType, UseTexture and
 * UseScaleColor. It uploads geometry under a string key so a cached buffer is reused, draws, and
 * resets modes and bindings for the next pass. Textures that are not cached yet are requested in
 * one frame and drawn in a later one.
 */
package app.map.render2

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import app.map.overlay2.MapConfig
import app.download2.DisplayHelper
import app.geom.FloatPoint
import chart.style.LineStyleInfo
import app.mapstyle.PolygonAttr
import app.car3.NaviSdk
import app.car3.SimulNavigator
import app.map.overlay.UserCircleObject
import parking2.ParkingArea
import app.map.render.MapRenderer
import app.style.MapStyle
import app.route.model.DistanceUnit
import kotlin.ExperimentalUnsignedTypes
import app.camera.TextBitmapMaker
import app.camera.RouteArrowRenderer
import app.line.MeshBuffer
import app.line.PolygonOverlay
import app.mapstyle.PolylineAttr
import app.overlay.RenderItem
import map.symbol.SymbolType
import kotlin.math.max
import app.car3.CarSize
import app.download2.GeometryUtils
import app.glrender.GroundSymbol
import app.mapstyle.ParkingTextAttr
import app.mapstyle.PointAttr
import app.state.GlTexture
import java.util.Arrays
import texture.TextureAtlas
import app.line.MapMarker
import app.line.MapMarker2
import app.line.MapObject
import java.nio.FloatBuffer
import app.map4.TrafficDataSource
import app.mapstyle.TextAttr
import app.theme.ThemeAttrBase
import maplayer.MapLayerGeometry
import app.bradavex.TrafficLayer
import app.camera.ShaderUtils
import app.line.CircleOverlay
import app.line.Polyline
import app.line.Polyline2
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import java.nio.ByteBuffer
import java.nio.ByteOrder
import android.graphics.Bitmap
import app.download2.ColorParser
import geometry.MetaType
import app.map.render.MapRenderer as GLESRenderer
import parking2.ParkingLayout
import app.glrender.ParkingAreaGroup
import app.mapstyle.ParkingLotAreaAttr
import app.buffers.FindResult
import app.image.PaletteImage
import app.route9.Route
import app.buffers.BufferIdCache
import app.buffers.ResampleContext
import java.nio.Buffer
import app.geom.ColorSlot
import app.geom.TrafficColor
import java.nio.IntBuffer
import java.nio.ShortBuffer

/**
 * The constructor hands every argument to MapRenderer unchanged. The class adds the shader
 * locations as public fields, the eight route end circles and the overridden passes below. Every
 * pass assumes that the GL context used by onSurfaceCreated is current and that the location
 * fields were filled there, because each of them starts at 0 and is only written by
 * onSurfaceCreated.
 */
class GlShapeRenderer constructor(
    styler: MapStyle, overlayStyle: MapStyle?,
    viewMode: Int,
    aContext: Context,
    scale: Float,
    kndipUtils: DisplayHelper
) :
    MapRenderer(styler, overlayStyle, viewMode, aContext, scale, kndipUtils) {
    /** The route arrows and lines are drawn from the route arrow renderer's state. */
    @JvmName("getLoaderFn")
    private fun getLoader(): RouteArrowRenderer = gestureHandler
    /**
     * Returns the same object as getLoader(): both return gestureHandler. onDestroy writes the
     * marker corners and points through this name, while drawGuideLine, drawDirectionArrow and the
     * route passes read route state through getLoader(), so all of them share one state object.
     */
    private val loader: RouteArrowRenderer get() = gestureHandler
    /**
     * The buffer-name arrays of the two pools (bufferPool, layerManager) under the names the drawing
     * reads: onStart frees them in the pool's declaration order, and the sizes agree (3084, 3084,
     * 5140 for the vertex, index and element ids; 512 for the text and label vertex ids).
     */
    private val ResampleContext.vertexBufferIds: IntArray get() = bufferA
    private val ResampleContext.arrowVertexIds: IntArray get() = bufferB
    private val ResampleContext.indexBufferIds: IntArray get() = bufferC
    private val ResampleContext.arrowIndexIds: IntArray get() = bufferD
    private val ResampleContext.elementBufferIds: IntArray get() = bufferE
    private val ResampleContext.textVertexIds: IntArray get() = tableA
    private val ResampleContext.textIndexIds: IntArray get() = tableB
    private val ResampleContext.labelVertexIds: IntArray get() = tableC
    private val ResampleContext.labelIndexIds: IntArray get() = histogramA
    private val ResampleContext.pointIds: IntArray get() = histogramB
    private val ResampleContext.lineIds: IntArray get() = tableD
    private val ResampleContext.shapeIds: IntArray get() = tableE
    private val ResampleContext.markerIds: IntArray get() = tableF
    private val ResampleContext.iconIds: IntArray get() = tableG
    private val ResampleContext.polygonIds: IntArray get() = tableH
    private val ResampleContext.fillIds: IntArray get() = tableI
    private val ResampleContext.borderIds: IntArray get() = tableJ
    /**
     * getPaddedStage, groundRenderer2, bufferStage and stage all return the pool's paddedStage,
     * which may be null. Each pass reaches it with ?. or returns early, so a pool without a stage
     * makes the pass skip staging: getLayerCount then draws no symbols, and updateLayers stops at
     * once.
     */
    private fun ResampleContext.getPaddedStage(): ResampleContext.BufferStage? = paddedStage
    private val ResampleContext.groundRenderer2: ResampleContext.BufferStage? get() = paddedStage
    private val ResampleContext.bufferStage: ResampleContext.BufferStage? get() = paddedStage
    private val ResampleContext.stage: ResampleContext.BufferStage? get() = paddedStage
    /** Counts a drawn overlay pass on the pool. */
    private fun ResampleContext.markDrawn() = advance()
    /** Unbinds the array and element buffers after a pass. */
    private fun ResampleContext.unbind() {
        // Binding 0 to both targets after a draw keeps the next upload or element draw from
        // landing in this pass's buffers. Attribute pointers that are already set keep the buffer
        // they were given, so unbinding here does not change what the last draw read.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
    }
    /** Arrays read from the pools that no pool array can be told to be: the renderer stand-in's. */
    private val ResampleContext.lineBufferIds: IntArray get() = poolLineIds
    private val ResampleContext.polygonBufferIds: IntArray get() = poolPolygonIds
    private val ResampleContext.lineBuffer: IntArray get() = poolModelLineIds
    private val ResampleContext.polygonBuffer: IntArray get() = poolModelPolygonIds
    private val ResampleContext.arrowBuffer: IntArray get() = poolModelArrowIds
    private val ResampleContext.vertexIds: IntArray get() = poolOverlayVertexIds
    private val ResampleContext.indexIds: IntArray get() = poolOverlayIndexIds
    /**
     * Picks by identity. The pool that is bufferPool yields poolTexCoordIds, and any other pool,
     * such as layerManager, yields poolQuadIds. So countVisibleLabels and the layerManager passes
     * bind different arrays under the same name.
     */
    private val ResampleContext.bufferIds: IntArray get() = if (this === bufferPool) poolTexCoordIds else poolQuadIds
    private fun ResampleContext.bufferIds(): IntArray = bufferIds
    private val ResampleContext.tempIndices: IntArray get() = poolShapeIds
    private fun ResampleContext.routeBufferIds(): IntArray = poolRouteIds
    private fun ResampleContext.getAddressesA(): IntArray = poolAddressesA
    private fun ResampleContext.getAddressesB(): IntArray = poolAddressesB
    private fun ResampleContext.getIndices(): IntArray = poolLabelIds
    private val ResampleContext.indexBuffers: IntArray get() = poolMarkerIds
    private val ResampleContext.binds: IntArray get() = poolSymbolQuadIds
    private val ResampleContext.symbolBufferIds: IntArray get() = poolSymbolIds
    private fun ResampleContext.texCoordBufferIds(): IntArray = poolTexCoordIds
    private fun ResampleContext.overlayBufferIds(): IntArray = poolOverlayIds
    /** Screen conversions of the display helper under the names the drawing reads: all are dp to px. */
    private fun DisplayHelper.toPx(value: Float): Float = dpToPx(value)
    /**
     * Every alias below calls dpToPx. In a METER branch such as toPixels(lineWidth / scale), the
     * width is divided by scale and then converted as if it were dp: a 10 m width at scale 5
     * becomes dpToPx(2).
     */
    private fun DisplayHelper.toPixels(value: Float): Float = dpToPx(value)
    private fun DisplayHelper.toDip(value: Float): Float = dpToPx(value)
    private fun DisplayHelper.lineDpToPixels(value: Float): Float = dpToPx(value)
    private fun DisplayHelper.borderDpToPixels(value: Float): Float = dpToPx(value)
    /** Whether the style bitmaps are built at high density (their second flag). */
    private fun DisplayHelper.getPixelRatio(): Boolean = isHighDensity
    private fun DisplayHelper.getTextScale(): Boolean = isHighDensity
    /** The display the parking symbols are sized for: the renderer's display helper. */
    private val displayInfo: DisplayHelper get() = dipUtils
    /**
     * High density means getDensity() of at least 2. A density of 1.5 gives false, and 2.0 or 3.0
     * give true. The flag reaches renderBitmap through getPixelRatio and getTextScale, so the icon
     * bitmaps change with it.
     */
    private val DisplayHelper.isHighDensity: Boolean get() = getDensity() >= 2f
    private fun DisplayHelper.scaled(value: Float): Float = dpToPx(value)
    /** Text of the raw resource of that name (the shader sources). */
    private fun readRawResourceText(name: String): String =
        context.resources.openRawResource(context.resources.getIdentifier(name, "raw", context.packageName))
            .bufferedReader().use { it.readText() }
    /** The marker pass's corners and points, kept on the renderer stand-in. */
    private val RouteArrowRenderer.topLeft: FloatPoint get() = markerTopLeft
    private val RouteArrowRenderer.topRight: FloatPoint get() = markerTopRight
    private val RouteArrowRenderer.bottomLeft: FloatPoint get() = markerBottomLeft
    private val RouteArrowRenderer.bottomRight: FloatPoint get() = markerBottomRight
    /**
     * Appends without limit. onDestroy adds one point for each MapMarker2 that has a marker
     * object, and one (0, 0) point after the marker loop on every call, so markerPoints grows with
     * each call unless its reader clears it.
     */
    private fun RouteArrowRenderer.addPoint(point: FloatPoint) { markerPoints.add(point) }
    /** Geometry buffers upload like the others: drawShape is uploadVertexData, size its timing tag. */
    private fun drawShape(bufferIds: BufferIdCache?, hashData: String, poolIndex: Int, targetAddressArray: IntArray,
                          bufferTarget: Int, targetVtx: ByteArray, size: Long) =
        uploadVertexData(bufferIds, hashData, poolIndex, targetAddressArray, bufferTarget, targetVtx, size)
    /** Named sprite meshes: the engine filled them; the stand-in holds none. */
    private val namedSprites = HashMap<String, MeshBuffer>()
    /** A land overlay always takes the density-scaled map scale, vehicle or not. */
    private fun drawLandOverlay(immutable: Boolean, obj: MapObject) {
        obj.setScreenToScale(immutable, fuelType, screenScale)
        // The overload that takes only the fuel type runs after the three-argument call, so
        // whatever it sets is applied last; the immutable flag and screenScale reach only the
        // first call.
        obj.setScreenToScale(fuelType)
    }
    /** The indoor map's listener for marker moves, set by its owner. */
    var indoorMap: app.mapmatch.listener.MoveListener? = null
    /** The layer pass binds the pool's vertex buffer before drawing. */
    private val ResampleContext.vertexArray: ResampleContext? get() = this
    /**
     * vertexArray returns the pool itself, never null, so bufferPool.vertexArray?.bind() in
     * renderContent always binds vertexBufferIds[0] to GL_ARRAY_BUFFER before the layer loop. Each
     * part then binds its own buffer through uploadVertexData, so this first binding only sets the
     * state the loop starts from.
     */
    private fun ResampleContext.bind() = GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferIds[0])
    /** The label layer under the names of the second label pass: withLabelDrawer is drawItems at the scale's level. */
    private val mapConfig: app.camera.RouteLabelLayer get() = renderConfig
    /**
     * scale is truncated, not rounded, before drawItems: a currentScale of 2.9 passes 2, and 0.5
     * passes 0.
     */
    private fun app.camera.RouteLabelLayer.withLabelDrawer(renderer: MapRenderer, zoomRank: Int, scale: Float,
                                                          func: (app.glrender.MapTextObject, Float) -> Unit) =
        drawItems(renderer, zoomRank, scale.toInt(), func)
    /** The first label pass's zoom level and level: the camera's scale level. */
    private val app.camera.RouteLabelLayer.zoomLevel: Int get() = getZoomLevelA()
    /**
     * viewBounds is the same getZoomLevelA() value as zoomLevel. onPause passes it as drawItems'
     * third argument right after it sets targetLevel from zoomLevel, so both read one level.
     */
    private val app.camera.RouteLabelLayer.viewBounds: Int get() = getZoomLevelA()
    /** Labels are tested against the routes only once the surface is ready. */
    private fun isStateValid(): Boolean = ready.get()
    private val routes2: List<Route> get() = routes
    /**
     * Returns this, so polygonOverlap.checkCameraProximity is an ordinary call on the same
     * renderer.
     */
    private val polygonOverlap: GlShapeRenderer get() = this
    /** True when a route vertex lies within 20 dp on screen of one of the (map) points. */
    private fun checkCameraProximity(points: List<FloatPoint>, routes: List<Route>): Boolean {
        // The test is a square box per axis, not a circle. With a reach of 40 px, a vertex 30 px
        // right of and 35 px below the point counts as near, although it is about 46 px away; a
        // vertex 41 px off in x does not count, whatever its y.
        val reach = dipUtils.dpToPx(20f)
        // Two output points are reused for the whole scan, so no object is allocated per vertex;
        // katecToScreen overwrites their coordinates on each call.
        val screen = FloatPoint(0f, 0f)
        val vertex = FloatPoint(0f, 0f)
        for (point in points) {
            katecToScreen(point.x, point.y, screen)
            // A route without routePoly, polyline or points is skipped by continue. Every
            // remaining vertex is projected once for each point, so the cost is points times
            // vertices, and the first hit returns true without scanning the rest.
            for (route in routes) for (p in route.routePoly?.polyline?.points ?: continue) {
                katecToScreen(p.x.toFloat(), p.y.toFloat(), vertex)
                if (Math.abs(vertex.x - screen.x) < reach && Math.abs(vertex.y - screen.y) < reach) return true
            }
        }
        return false
    }
    private fun projectScreen(x: Float, y: Float, out: FloatPoint) = katecToScreen(x, y, out)
    /** The engine's per-label overlay style; the stand-in keeps the label's own. */
    private fun applyOverlayStyle(text: app.glrender.MapTextObject) {}
    /** Label text is sized for the display density (the text maker's scale by type). */
    private fun TextBitmapMaker.scaledSize(type: Short, level: Int): Float = scaleByType(type, density)
    private val densityScale: Float get() = density
    /** The route the route pass draws (the first one handed in), its line points and texture buffers. */
    private val routeData: Route? get() = routes.firstOrNull()
    /**
     * Empty when there are no routes or when the first route lacks a routePoly, polyline or
     * points. setVisible returns early when this holds fewer than two points.
     */
    private val routeLinePoints get() = routeData?.routePoly?.polyline?.points?.asList().orEmpty()
    /**
     * routeBuffers is bufferPool, and ids reads its poolRouteIds; setVisible binds element 0 of
     * that array before it draws the guide line and the arrow.
     */
    private val routeBuffers: ResampleContext get() = bufferPool
    private val ResampleContext.ids: IntArray get() = poolRouteIds
    /** The arrow pass's short form: the arrow of one route from the start index, at the given width. */
    private fun drawRouteSegments(f: Boolean, startIndex: Int, route: Route, width: Float, range: IntRange) =
        drawRouteArrow(this, startIndex, route, width)
    /** Draws the bound arrow buffer (two floats a vertex) as triangles at the given width. */
    private fun drawRouteArrow(renderer: MapRenderer, startIndex: Int, route: Route, width: Float) {
        // Reads the byte size of the GL_ARRAY_BUFFER that is currently bound, so the caller must
        // bind the arrow buffer first, as measureLength and measureLengthByGroup do. The vertex
        // count comes from that size alone; startIndex and route do not change what is drawn.
        val size = IntArray(1)
        GLES20.glGetBufferParameteriv(GLES20.GL_ARRAY_BUFFER, GLES20.GL_BUFFER_SIZE, size, 0)
        GLES20.glUniform1f(borderWidthLocation, width)
        // Eight bytes per vertex, two 4-byte floats: a 96-byte buffer gives 12 vertices, that is
        // four triangles. A size not divisible by 8 drops the remainder.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, size[0] / 8)
    }

    /**
     * Despite its name, holds the attribute location of TrafficWidthVector once onSurfaceCreated
     * runs. The traffic, route and Polyline2 passes enable it and point it at the second pair of
     * floats in each vertex.
     */
    var lineCount = 0

    /**
     * Location of the Ortho uniform. onSurfaceChanged writes projectionMatrix into it after the
     * base class has recomputed that matrix.
     */
    var opacityLocation = 0

	/**
	 * Location of the ScaleColor attribute. The attribute is kept disabled, so the constant 1.0
	 * set with glVertexAttrib1f applies to every vertex. onStop's tilted pass is the exception: it
	 * enables the array to read a per-vertex alpha.
	 */
	var alphaAttribLoc: Int = 0

    /**
     * Location of the Camera uniform; computeViewMatrices loads groundMatrix into it after every
     * matrix update.
     */
    var cameraHandle = 0

    /**
     * Location of the TrafficGap uniform; onTouchEnd sets it to the traffic line width it computes
     * from scale.
     */
    var lineWidthLocation = 0

    /**
     * Location of the TrafficWidth uniform. It receives the widths of the wide-line passes (route
     * body, guide line, arrow, Polyline2) and the traffic border width. Each draw sets it just
     * before glDrawArrays, because all these passes share one uniform.
     */
    var borderWidthLocation = 0

	/**
	 * Location of the ScaleAlpha uniform. It holds 0.6 for the building passes and 1.0 for the
	 * route and Polyline2 passes and at surface creation.
	 */
	var alphaUniformLocation: Int = 0

    /**
     * Attribute index that onTouchEnd enables and points at byte 16 of each 36-byte traffic
     * vertex; the same pass disables it again before it returns.
     */
    var bufferOffset = 0

    /**
     * Location of the VertexType uniform. Values written here: 0 as default, 1 for textured quads
     * and screen-anchored markers, 2 for traffic strips, 3 for the wide-line route and Polyline2
     * passes, 31 for the guide line and direction arrow. Every pass that raises it writes 0 again
     * on its normal way out.
     */
    @JvmField
    var borderModeLocation: Int = 0

	/**
	 * Location of the UseScaleColor uniform: 1 while buildings, Polyline2 lines and route bodies
	 * are drawn, 0 otherwise.
	 */
	var colorModeLocation: Int = 0

    /**
     * Uniform location that the guide line and direction arrow write a depth value to. Above zoom
     * 3 it takes the caller's value; below, a fixed value set for each pass.
     */
    var depthLocation = 0

    var elementCountLocation = 0

    /**
     * Location of the UseTexture uniform. useRouteTextureHandle is looked up from the same uniform
     * name, so writing 0 through either field resets the same value.
     */
    @JvmField
    var useTextureHandle: Int = 0

    var offsetLocation = 0

    var scaleLocation = 0

    var pointSizeLocation = 0

    /**
     * Per-circle colors for drawRouteSegments. Each route pass clears the list right before
     * calling drawRouteSegments, which appends exactly four colors: border then fill for the
     * start, then border then fill for the end, or end and start colors twice. Index k therefore
     * colors circle k.
     */
    val cachedArrays = ArrayList<FloatArray>(4)

    /**
     * Four circles for routes drawn with f false (measureLengthByGroup): outer and inner at the
     * route start, then outer and inner at the end. The radii set here come from circleSizes():
     * for a first pair (40, 3), the outer radius is 20 and the inner one 20 - 6 = 14.
     * drawRouteSegments overwrites radius and position before each draw.
     */
    val backwardShapes = ArrayList<UserCircleObject>(4).apply {
        // Ids are hash codes of fixed strings, so they are the same on every run and in every
        // renderer instance; drawRouteSegments puts them in the buffer key together with
        // vertexKey.
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2,
                id = "first_circle_border".intern().hashCode()
            )
        )
        // The inner circle keeps the outer's line style but has a radius smaller by twice the
        // second size value, so the outer circle shows as a ring of that width around it.
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "first_circle".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2,
                id = "last_circle_border".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "last_circle".intern().hashCode()
            )
        )
    }

    /**
     * The same four circles, placed at indoorUserPosition, used when drawRouteSegments gets f
     * true, which measureLength passes.
     */
    val forwardShapes = ArrayList<UserCircleObject>(4).apply {
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2,
                id = "indoor_first_circle_border".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "indoor_first_circle".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2,
                id = "indoor_last_circle_border".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", lineWidth = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "indoor_last_circle".intern().hashCode()
            )
        )
    }

    /**
     * End point of the route part that drawRouteSegments handled last. The end circles, indices 2
     * and 3, are centered on it and drawn only while it lies in the viewport.
     */
    var endPoint = FloatPoint(0f, 0f)

    /**
     * Start center chosen by drawRouteSegments. The start circles are centered on it, and its
     * distance to the camera center decides the view-check case.
     */
    var lastCenter = FloatPoint(0f, 0f)

    /**
     * Deletes all buffer names held by bufferPool, group by group, in the pool's declaration
     * order. GL ignores zero entries and names that are not buffers, so the call raises no error
     * even before any name was generated.
     */
    override fun onStart() {
        // 배열 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            1028,
            bufferPool.vertexBufferIds,
            0
        )
        // The second call starts at offset 1028 and deletes 2056 names, so the two calls cover
        // entries 0 through 3083, all 3084 of the array.
        GLES20.glDeleteBuffers(
            2056,
            bufferPool.vertexBufferIds,
            1028
        )
        // 인덱스 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            1028,
            bufferPool.indexBufferIds,
            0
        )
        GLES20.glDeleteBuffers(
            2056,
            bufferPool.indexBufferIds,
            1028
        )

        // 화살표 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.arrowVertexIds.size,
            bufferPool.arrowVertexIds,
            0
        )
        GLES20.glDeleteBuffers(
            bufferPool.arrowIndexIds.size,
            bufferPool.arrowIndexIds,
            0
        )

        GLES20.glDeleteBuffers(
            1028,
            bufferPool.elementBufferIds,
            0
        )
        // 1028 plus 4112 names cover entries 0 through 5139 of the 5140-entry element array.
        GLES20.glDeleteBuffers(
            4112,
            bufferPool.elementBufferIds,
            1028
        )

        // 글자 그리기 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            256,
            bufferPool.textVertexIds,
            0
        )
        // Two blocks of 256 names, from offsets 0 and 256, cover all 512 text vertex names; the
        // label vertex names below are split the same way.
        GLES20.glDeleteBuffers(
            256,
            bufferPool.textVertexIds,
            256
        )
        GLES20.glDeleteBuffers(
            bufferPool.textIndexIds.size,
            bufferPool.textIndexIds,
            0
        )

        // 라벨 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            256,
            bufferPool.labelVertexIds,
            0
        )
        GLES20.glDeleteBuffers(
            256,
            bufferPool.labelVertexIds,
            256
        )
        GLES20.glDeleteBuffers(
            bufferPool.labelIndexIds.size,
            bufferPool.labelIndexIds,
            0
        )

        // 마커 타입 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.pointIds.size,
            bufferPool.pointIds,
            0
        )

        // 라인 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.lineIds.size,
            bufferPool.lineIds,
            0
        )

        // 쉐이프 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.shapeIds.size,
            bufferPool.shapeIds,
            0
        )

        // 포인트 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.markerIds.size,
            bufferPool.markerIds,
            0
        )

        // 아이콘 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.iconIds.size,
            bufferPool.iconIds,
            0
        )

        // 폴리곤 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.polygonIds.size,
            bufferPool.polygonIds,
            0
        )

        // 폴리곤 그리기 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.fillIds.size,
            bufferPool.fillIds,
            0
        )

        // 폴리곤 라인 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.borderIds.size,
            bufferPool.borderIds,
            0
        )

    }

    @ExperimentalUnsignedTypes
    override fun onStop() {
        // Draws the ParkingArea items of iconArray as filled polygons with outlines. The pass
        // needs a modelMatrix of at least 16 floats, because Matrix.setIdentityM writes 16 from
        // offset 0; a matrix of 0 or 1 floats skips the whole pass.
        if (iconArray.isNotEmpty() && mapHandler != null && modelMatrix.size > 1) {
            Matrix.setIdentityM(modelMatrix, 0)
            // Every item is drawn translated to the current map's level center, so its vertex
            // coordinates are read as offsets from that center. The matrix goes to the Projection
            // uniform whose location mvpMatrixHandle holds.
            Matrix.translateM(
                modelMatrix,
                0,
                MapConfig.currentMap!!.levels.centerX().toFloat(),
                MapConfig.currentMap!!.levels.centerY().toFloat(),
                0f
            )
            GLES20.glUniformMatrix4fv(
                mvpMatrixHandle,
                1,
                false,
                modelMatrix,
                0
            )
            // FragmentType gets pitch / 50 only in THREE_DIMENSION building mode, so a pitch of 25
            // gives 0.5; in other modes it gets 0. The pass writes 0 again at its end.
            GLES20.glUniform1f(
                textureOffsetUniform,
                if (NaviSdk.BuildingMode.THREE_DIMENSION == SimulNavigator.buildingMode) cameraState.pitch / 50.0f else 0.0f
            )
            // Depth testing is turned on only when the map is tilted in 3D mode, so a flat map
            // stacks items in draw order; the end of the pass disables it again.
            if (cameraState.pitch > 0 && NaviSdk.BuildingMode.THREE_DIMENSION == SimulNavigator.buildingMode) {
                GLES20.glEnable(GLES20.GL_DEPTH_TEST)
            }
            GLES20.glColorMask(true, true, true, true)
            // UseScaleColor is on and ScaleAlpha is 0.6 for every item. After the loop
            // UseScaleColor goes back to 0, while ScaleAlpha stays at 0.6 until the next pass
            // writes it.
            GLES20.glUniform1i(colorModeLocation, 1)
            // 모델 투명도
            GLES20.glUniform1f(
                alphaUniformLocation,
                0.6f
            )
            var index = 0

            for (iconMode in iconArray) {
                // Stops at the first item whose index is past maxDrawIndex, or once drawCount
                // exceeds maxDrawCount. With maxDrawIndex 10, items 0 through 10 are considered
                // and index 11 breaks. This loop does not change drawCount.
                if (maxDrawIndex < index || drawCount > maxDrawCount) {
                    break
                }
                when (iconMode) {

                    is ParkingArea -> {
                        // frozen selects the night attribute, otherwise the day one. An area whose
                        // owner is null, or whose attribute is not a PolygonAttr, is skipped.
                        val attrMode =
                            if (frozen) iconMode.owner?.attrNight else iconMode.owner?.attrDay
                        if (attrMode is PolygonAttr) {
                            val geometriesAttr = iconMode.children

                            if (geometriesAttr != null) {
                                for (geometry in geometriesAttr) {
                                    val polys = geometry.data
                                    // An empty or missing vertex array reaches the break below,
                                    // which ends the loop over this area's geometries, so later
                                    // geometries of the same area are not drawn.
                                    if (polys != null && polys.isNotEmpty()) {
                                        /**
                                         * 다각형 정점 버퍼
                                         */
                                        drawShape(
                                            arrowShader,
                                            geometry.title,
                                            0,
                                            bufferPool.elementBufferIds,
                                            GLES20.GL_ARRAY_BUFFER,
                                            polys,
                                            size = 0L
                                        )
                                        // Vertices are interleaved: vertexSize position floats in
                                        // a record of vertexStride floats, hence the byte stride
                                        // vertexStride * 4. The tilted pass reads alpha from the
                                        // same record.
                                        GLES20.glVertexAttribPointer(
                                            positionAttrib,
                                            vertexSize,
                                            GLES20.GL_FLOAT,
                                            false,
                                            vertexStride * 4,
                                            0
                                        )
                                        // Sets the fill color through glVertexAttrib4fv at index
                                        // colorUniform; this constant holds for every vertex of
                                        // the draws that follow until it is set again.
                                        GLES20.glVertexAttrib4fv(
                                            colorUniform,
                                            attrMode.polygonFillColor,
                                            0
                                        )
                                        // With the ScaleColor array disabled, the shader reads the
                                        // constant 1.0 set next for every vertex of the fill.
                                        GLES20.glDisableVertexAttribArray(alphaAttribLoc)

                                        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)

                                        // Index arrays are raw bytes of 16-bit indices, so size
                                        // shr 1 is the index count: 12 bytes give 6 indices, two
                                        // triangles. Fewer than 3 indices cannot form a triangle
                                        // and are skipped.
                                        geometry.thumbnail?.let { indices ->
                                            if (indices.size.shr(
                                                    1
                                                ) >= 3
                                            ) {
                                                /**
                                                 * 다각형 내부 렌더링
                                                 */
                                                drawShape(
                                                    arrowShader,
                                                    geometry.summary,
                                                    1,
                                                    bufferPool.elementBufferIds,
                                                    GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                                    indices,
                                                    size = 0L
                                                )
                                                // [drawElements] 그리기
                                                GLES20.glDrawElements(
                                                    GLES20.GL_TRIANGLES,
                                                    indices.size.shr(1),
                                                    GLES20.GL_UNSIGNED_SHORT,
                                                    0
                                                )
                                                // Unbinds after each draw, so the next draw binds
                                                // its own array and element buffers through
                                                // drawShape.
                                                bufferPool.unbind()
                                            }
                                        }

                                        // Only a tilted map draws the logo index set, which reads
                                        // a per-vertex alpha from the vertex record.
                                        if (cameraState.pitch > 0.0f) {
                                            geometry.logo?.let { indices ->
                                                if (indices.size.shr(
                                                        1
                                                    ) >= 3
                                                ) {
                                                    /**
                                                     * 지도 기울기가 있을 때 정점별 속성값으로 렌더링
                                                     */
                                                    drawShape(
                                                        arrowShader,
                                                        geometry.note,
                                                        2,
                                                        bufferPool.elementBufferIds,
                                                        GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                                        indices,
                                                        size = 0L
                                                    )
                                                    // [glDrawElements] 그리기
                                                    GLES20.glEnableVertexAttribArray(
                                                        alphaAttribLoc
                                                    )
                                                    // Alpha follows the position in each record. With
                                                    // vertexSize 2 and vertexStride 3, the stride is 12
                                                    // bytes and the alpha sits at byte 8.
                                                    GLES20.glVertexAttribPointer(
                                                        alphaAttribLoc,
                                                        alphaAttribSize,
                                                        GLES20.GL_FLOAT,
                                                        false,
                                                        vertexStride * 4,
                                                        vertexSize * 4
                                                    )
                                                    GLES20.glDrawElements(
                                                        GLES20.GL_TRIANGLES,
                                                        indices.size.shr(1),
                                                        GLES20.GL_UNSIGNED_SHORT,
                                                        0
                                                    )
                                                    bufferPool.unbind()
                                                }
                                            }
                                        }

                                        // The condition reduces to mapScale <= 3 or pitch <= 5. At
                                        // scale 4 with pitch 10 the outline is skipped; at scale 4
                                        // with pitch 3 it is drawn.
                                        if (cameraState.mapScale <= 3.0f || (cameraState.mapScale > 3.0f && cameraState.pitch <= 5.0f)) {
                                            geometry.icon?.let { line ->
                                                if (line.size.shr(
                                                        1
                                                    ) >= 2
                                                ) {
                                                    /**
                                                     * 폴리곤 외곽선 렌더링
                                                     */
                                                    drawShape(
                                                        arrowShader,
                                                        geometry.label,
                                                        2,
                                                        bufferPool.elementBufferIds,
                                                        GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                                        line,
                                                        size = 0L
                                                    )
                                                    // [glLineWidth] 라인 두께
                                                    GLES20.glLineWidth(
                                                        if (attrMode.borderWidthType == DistanceUnit.METER) {
                                                            // METER widths are divided by meterScale before the
                                                            // dp conversion. Both branches are floored at
                                                            // scaleMin, the device's smallest aliased line width
                                                            // read in onSurfaceCreated, so glLineWidth never
                                                            // gets 0 or less.
                                                            kotlin.math.max(
                                                                dpUtils.dpToPx(
                                                                    attrMode.borderWidth / meterScale
                                                                ), scaleMin
                                                            )
                                                        } else {
                                                            kotlin.math.max(
                                                                dpUtils.densityScaleLarge(
                                                                    attrMode.borderWidth
                                                                ), scaleMin
                                                            )
                                                        }
                                                    )
                                                    // The border uses the constant alpha 1.0 again,
                                                    // because the tilted pass above may have left the
                                                    // ScaleColor array enabled.
                                                    GLES20.glDisableVertexAttribArray(
                                                        alphaAttribLoc
                                                    )
                                                    GLES20.glVertexAttrib4fv(
                                                        colorUniform,
                                                        attrMode.borderFillColor,
                                                        0
                                                    )
                                                    // [drawElements] 그리기
                                                    GLES20.glDrawElements(
                                                        GLES20.GL_LINES,
                                                        line.size.shr(1),
                                                        GLES20.GL_UNSIGNED_SHORT,
                                                        0
                                                    )
                                                    bufferPool.unbind()
                                                }
                                            }
                                        }

                                        /**
                                        * [glBindBuffer] 버퍼 언바인드
                                        */
                                        GLES20.glBindBuffer(
                                            GLES20.GL_ARRAY_BUFFER,
                                            0
                                        )
                                        GLES20.glBindBuffer(
                                            GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                            0
                                        )
                                    } else {
                                        // Breaks the geometry loop, not the item loop: the next
                                        // iconArray item still runs.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // index counts every item, ParkingArea or not, so maxDrawIndex limits positions in
                // iconArray rather than the number of drawn areas.
                index++
            }
            // Leaves the shared state as the other passes expect it: ScaleColor array off,
            // UseScaleColor 0, no depth test, FragmentType 0.
            GLES20.glDisableVertexAttribArray(alphaAttribLoc)

            GLES20.glUniform1i(colorModeLocation, 0)
            GLES20.glDisable(GLES20.GL_DEPTH_TEST)
            GLES20.glUniform1f(
                textureOffsetUniform,
                0.0f
            )

            // 항목이 많아지면 비움
            if ((touchMode?.size() ?: 0) > 500) {
                touchMode?.clear()
            }
        }
    }

	@ExperimentalUnsignedTypes
	override fun onPreRender() {
		// Draws drawableTiles in order and switches GL state only where the symbol type differs
		// from the previous tile's. Nothing is drawn when there are no tiles or no itemRenderer.
		if (drawableTiles.isEmpty() || itemRenderer == null) {
			return
		}
		Matrix.setIdentityM(modelMatrix, 0)
		Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.levels.centerX().toFloat(), MapConfig.currentMap!!.levels.centerY().toFloat(), 0f)
		// The level-center matrix goes to the uniform location held in surfaceHeight; both the
		// line and polygon branch and the building branch draw under it.
		GLES20.glUniformMatrix4fv(surfaceHeight, 1, false, modelMatrix, 0)

		// prevType starts as UNKNOWN, so the first tile always sets up its state; it is updated
		// after every tile.
		var prevType: SymbolType = SymbolType.UNKNOWN
		drawableTiles.forEach {
			// Every tile is cast to ParkingArea, so any other type throws ClassCastException here;
			// because of this cast, the is-checks below always hold.
			val child = it as ParkingArea
			when (child.status) {
				SymbolType.LINE, SymbolType.POLYGON -> {
					// Entering lines or polygons after a building, or at the start, turns off the
					// building state once (depth test, ScaleColor array, UseScaleColor), not for
					// every tile.
					if (prevType == SymbolType.BUILDING || prevType == SymbolType.UNKNOWN) {
						GLES20.glDisable(GLES20.GL_DEPTH_TEST)
						GLES20.glDisableVertexAttribArray(alphaAttribLoc)
						GLES20.glUniform1i(colorModeLocation, 0)
					}
					if (it is ParkingArea) {
						// indexOfKey returns -1 for a missing key, so the range 0 until size
						// accepts only present keys. A null enabledLayers gives null, which is not
						// in the range, so the layer is skipped.
						if (enabledLayers?.indexOfKey(it.index) in 0..<(enabledLayers?.size() ?: 0)) {
							if(enabledLayers?.get(it.index) == true) {
								when (it.status) {
									SymbolType.LINE -> {
										val style = if (frozen) {
											(it.owner)?.attrNight as? PolylineAttr
										} else {
											(it.owner)?.attrDay as? PolylineAttr
										}
										if(style != null) {
											it.children?.forEach { model3d ->
												val verBuffer = model3d.data
												if(verBuffer == null || verBuffer.isEmpty()) {
													// return@forEach moves on to the next child, whereas
													// the building branch breaks out of its child loop.
													return@forEach
												}
												// Vertex bytes are uploaded into the lineBuffer pool
												// with pool index 0 under the child's title key; -1
												// turns off upload timing.
												uploadVertexData(
													circleShader,
													model3d.title,
													0,
													bufferPool.lineBuffer,
													GLES20.GL_ARRAY_BUFFER,
													verBuffer,
													-1L
												)
												// Positions are two tightly packed floats, so the
												// stride is 0.
												GLES20.glVertexAttribPointer(
													screenWidth,
													2,
													GLES20.GL_FLOAT,
													false,
													0,
													0
												)
												// Line width in pixels: METER widths are divided by
												// scale, and both branches are floored at scaleMin.
												val viewWidth = if (style.lineWidthType == DistanceUnit.METER) {
													max(dipUtils.toPixels(style.lineWidth / scale), scaleMin)
												} else {
													max(dipUtils.lineDpToPixels(style.lineWidth), scaleMin)
												}

												//outer border color
												if(style.useBorder) {
													// The border pass is wider by the border width. A 4
													// px line with a 2 px border draws a 6 px border
													// first and the 4 px line over it, leaving 1 px of
													// border on each side.
													val viewWidth2 = max(viewWidth + if (style.borderWidthType == DistanceUnit.METER) {
														dipUtils.toPixels(style.borderWidth / scale)
													} else {
														dipUtils.lineDpToPixels(style.borderWidth)
													}, scaleMin)
													val lineIndexes = model3d.icon
													if(lineIndexes != null) {
														// Byte count shr 1 gives the 16-bit index count; at
														// least 2 indices are needed for one segment.
														val indexListSize = lineIndexes.size shr 1
														if(indexListSize >= 2) {

															GLES20.glLineWidth(viewWidth2)
															GLES20.glVertexAttrib4fv(
																frameCounter,
																style.borderFillColor,
																0
															)

															uploadVertexData(
																circleShader,
																model3d.label,
																2,
																bufferPool.lineBuffer,
																GLES20.GL_ELEMENT_ARRAY_BUFFER,
																lineIndexes,
																-1L
															)

															GLES20.glDrawElements(
																GLES20.GL_LINES,
																indexListSize,
																GLES20.GL_UNSIGNED_SHORT,
																0
															)
															bufferPool.unbind()
														}
													}
												}
												//inner color
												GLES20.glLineWidth(viewWidth)
												// The inner line is drawn for every child, with or
												// without a border, in the line fill color.
												GLES20.glVertexAttrib4fv(
													frameCounter,
													style.lineFillColor,
													0
												)
												// The inner line draws the vertex array directly:
												// verBuffer.size shr 3 turns bytes into vertices of
												// two floats, so 64 bytes give 8 vertices and 4
												// GL_LINES segments. The attribute pointer still
												// reads the vertex buffer after the border's unbind,
												// because GL stored that buffer when the pointer was
												// set.
												GLES20.glDrawArrays(
													GLES20.GL_LINES,
													0,
													verBuffer.size shr 3
												)
												GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
											}
										}
									}
									SymbolType.POLYGON -> {
										// Polygons require a non-null owner whose attribute is a
										// PolygonAttr; the !! and the hard cast throw otherwise,
										// unlike the soft cast used for lines.
										val style = (if (frozen) {
											it.owner!!.attrNight
										} else {
											it.owner!!.attrDay
										}) as PolygonAttr
										it.children?.forEach { model3d ->
											val verBuffer = model3d.data
											if(verBuffer == null || verBuffer.isEmpty()) {
												return@forEach
											}
											uploadVertexData(
												polygonShader,
												model3d.title,
												0,
												bufferPool.polygonBuffer,
												GLES20.GL_ARRAY_BUFFER,
												verBuffer,
												-1L
											)
											GLES20.glVertexAttribPointer(
												screenWidth,
												2,
												GLES20.GL_FLOAT,
												false,
												0,
												0
											)
											//inner color
											if(it.index == 1) {
												// Layer index 1 takes its color by level. Below 0 it
												// uses colorPair (second when frozen, first
												// otherwise); at 0 or above it uses clearColor.
												// Other layers use the style's fill color.
												when {
													it.level < 0 -> {
														val v = if (frozen) {
															colorPair.second
														} else {
															colorPair.first
														}
														GLES20.glVertexAttrib4fv(frameCounter, v, 0)
													}
													else->{
														GLES20.glVertexAttrib4fv(
															frameCounter,
															clearColor, 0
														)
													}
												}
											}else{
												GLES20.glVertexAttrib4fv(
													frameCounter,
													style.polygonFillColor,
													0
												)
											}
											// indices reads the same thumbnail bytes as
											// triangleIndices.
											val indexes = model3d.indices
											if(indexes != null) {
												val indexListSize = indexes.size shr 1
												if(indexListSize >= 3) {
													uploadVertexData(
														polygonShader,
														model3d.summary,
														1,
														bufferPool.polygonBuffer,
														GLES20.GL_ELEMENT_ARRAY_BUFFER,
														indexes,
														-1L
													)
													GLES20.glDrawElements(
														GLES20.GL_TRIANGLES,
														indexListSize,
														GLES20.GL_UNSIGNED_SHORT,
														0
													)
													bufferPool.unbind()
												}
											}
											//outer border color
											if(style.useBorder) {
												// The polygon border width alone sets the line width
												// here, floored at scaleMin; it is not added to a
												// fill width as it is for lines.
												val viewWidth = if (style.borderWidthType == DistanceUnit.METER) {
													max(dipUtils.toPixels(style.borderWidth / scale), scaleMin)
												} else {
													max(dipUtils.borderDpToPixels(style.borderWidth), scaleMin)
												}
												val lineIndexes = model3d.icon
												if(lineIndexes != null) {
													val indexListSize = lineIndexes.size shr 1
													if(indexListSize >= 2) {

														GLES20.glLineWidth(viewWidth)
														GLES20.glVertexAttrib4fv(
															frameCounter,
															style.borderFillColor,
															0
														)

														uploadVertexData(
															polygonShader,
															model3d.label,
															2,
															bufferPool.polygonBuffer,
															GLES20.GL_ELEMENT_ARRAY_BUFFER,
															lineIndexes,
															-1L
														)

														GLES20.glDrawElements(
															GLES20.GL_LINES,
															indexListSize,
															GLES20.GL_UNSIGNED_SHORT,
															0
														)
														bufferPool.unbind()
													}
												}
											}
											// Both targets are unbound after each child, so the
											// next child starts with no buffers bound.
											GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
											GLES20.glBindBuffer(
												GLES20.GL_ELEMENT_ARRAY_BUFFER,
												0
											)
										}
									}
									else -> { }
								}
							}
						}
					}
				}
				else -> {
					// The test reduces to prevType != BUILDING. The building state is set when
					// entering from any other type, UNKNOWN included, and kept across consecutive
					// buildings.
					if(prevType != SymbolType.BUILDING || prevType == SymbolType.UNKNOWN) {
						// The uniform whose location lastTouchX holds gets fade / 50, so a fade of
						// 20 gives 0.4. Depth testing is enabled only while fade is positive, and
						// the uniform goes back to 0 after the loop.
						GLES20.glUniform1f(lastTouchX, cameraState.fade / 50f)
						if(cameraState.fade > 0f) {
							GLES20.glEnable(GLES20.GL_DEPTH_TEST)
						}
						GLES20.glColorMask(true, true, true, true)

						GLES20.glUniform1i(colorModeLocation, 1)
						GLES20.glUniform1f(alphaUniformLocation, 0.6f)
					}

					if(it is ParkingArea) {
						// selectionFlags gates buildings the same way enabledLayers gates lines
						// and polygons: present key and true value.
						if(selectionFlags?.indexOfKey(it.index) in 0..<(selectionFlags?.size() ?: 0)) {
							if(selectionFlags?.get(it.index) == true) {
								val style = if (frozen) {
									(it.owner)?.attrNight as? PolygonAttr
								} else {
									(it.owner)?.attrDay as? PolygonAttr
								}
								if(style != null) {
									val children = it.children
									if (children != null) {
										for (model3d in children) {
											val verBuffer = model3d.data
											// stops at the first child without vertex data
											if (verBuffer == null || verBuffer.isEmpty()) {
												break
											}
											uploadVertexData(
												arrowShader,
												model3d.title,
												0,
												bufferPool.arrowBuffer,
												GLES20.GL_ARRAY_BUFFER,
												verBuffer,
												-1L
											)
											// Building vertices hold strideSize position floats in
											// records of strideSizeSize floats.
											GLES20.glVertexAttribPointer(
												screenWidth,
												strideSize,
												GLES20.GL_FLOAT,
												false,
												strideSizeSize * 4,
												0
											)

											GLES20.glVertexAttrib4fv(
												frameCounter,
												style.polygonFillColor,
												0
											)
											GLES20.glDisableVertexAttribArray(alphaAttribLoc)
											GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
											val indexes = model3d.indices
											if (indexes != null) {
												val indexListSize = indexes.size shr 1
												if (indexListSize >= 3) {
													uploadVertexData(
														arrowShader,
														model3d.summary,
														1,
														bufferPool.arrowBuffer,
														GLES20.GL_ELEMENT_ARRAY_BUFFER,
														indexes,
														-1L
													)
													GLES20.glDrawElements(
														GLES20.GL_TRIANGLES,
														indexListSize,
														GLES20.GL_UNSIGNED_SHORT,
														0
													)
												}
											}
											GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
											GLES20.glBindBuffer(
												GLES20.GL_ELEMENT_ARRAY_BUFFER,
												0
											)
										}
									}
								}
							}
						}
					}
				}
			}
			// Recorded after the tile is handled, so the next tile compares against this tile's
			// type even when this one was filtered out.
			prevType = it.status
		}

		// Shared state goes back to defaults even when the last tile was not a building.
		GLES20.glDisableVertexAttribArray(alphaAttribLoc)
		GLES20.glUniform1i(colorModeLocation, 0)
		GLES20.glDisable(GLES20.GL_DEPTH_TEST)
		if(enabledLayers != null) {
			// enabledLayers and selectionFlags are cleared once they exceed 500 entries. After
			// clearing, every layer fails the lookup until entries are added again.
			if (enabledLayers!!.size() > 500) {
				enabledLayers!!.clear()
			}
		}

		GLES20.glUniform1f(lastTouchX, 0.0f)
		if(selectionFlags != null) {
			if(selectionFlags!!.size() > 500) {
				selectionFlags?.clear()
			}
		}
	}

	/**
	 * Draws the PolygonOverlay items of routesById, then, once the surface is ready, a text quad
	 * for each named sprite at its projected position. It returns without drawing when
	 * styleProvider is null or there are no routes, so sprites are drawn only when at least one
	 * route exists.
	 */
	override fun onResume() {
		if(styleProvider == null) {
			return
		}

		if(routesById.isEmpty()) {
			return
		}
		// The attribute at viewHeight stays disabled through the polygon part; it is enabled only
		// for the sprite quads.
		GLES20.glDisableVertexAttribArray(viewHeight)
		Matrix.setIdentityM(modelMatrix, 0)
		Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.levels.centerX().toFloat(), MapConfig.currentMap!!.levels.centerY().toFloat(), 0f)
		GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
		layerManager.groundRenderer2?.flush()
		// The map is copied and drawn while its lock is held, so writers that lock routesById wait
		// until the whole overlay loop ends.
		synchronized(routesById) {
			val routes = HashMap<Int, RenderItem>().apply {
				putAll(routesById)
			}
			routes.forEach { (_, it) ->
				it as PolygonOverlay
				val verticies = it.vertexBuffer
				// An innerVtxKey of -1 or an empty vertex array skips the overlay.
				if(it.innerVtxKey != -1 && verticies.isNotEmpty()) {

					// Keys end in _10 for vertices, _11 for triangle indices and _12 for outline
					// indices, so the three arrays of one overlay never share a cache slot.
					MapRenderer.uploadData(this,
						arrowVbo,
						"${it.innerVtxKey}_10".intern(),
						layerManager.vertexIds,
						verticies
					)
					GLES20.glVertexAttribPointer(screenWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

					//////////////////////////////////////////////////////////
					//inner color
					//////////////////////////////////////////////////////////
					GLES20.glVertexAttrib4fv(frameCounter,
						it.innerFillColor ?: floatArrayOf(0f, 0f, 0f, 0f),
						0
					)

					MapRenderer.uploadData(this,
						arrowVbo,
						"${it.innerVtxKey}_11".intern(),
						layerManager.vertexIds,
						it.indexBuffer
					)
					// Indices are 32-bit (GL_UNSIGNED_INT), which GLES 2.0 accepts only with the
					// OES_element_index_uint extension. The count is the full array length.
					GLES20.glDrawElements(
						GLES20.GL_TRIANGLES,
						it.indexBuffer.size,
						GLES20.GL_UNSIGNED_INT,
						0
					)

					/////////////////////////////////////////////////
					//outer border color
					////////////////////////////////////////////////
					GLES20.glVertexAttrib4fv(frameCounter, it.innerLineColor, 0)
					val innerVtxWidth = it.strokeWidth
					if(innerVtxWidth > 0f) {
						// The outline width is floored at zoomLevel2, not at scaleMin.
						val viewWidth = max(dipUtils.toPixels(innerVtxWidth), zoomLevel2.toFloat())
						// The outline key uses IntArray.hashCode(), which is identity-based on the
						// JVM, so a new array with equal contents gets a new key and a new upload.
						MapRenderer.uploadData(this,
							arrowVbo,
							"${it.lineIndexBuffer.hashCode()}_12".intern(),
							layerManager.vertexIds,
							it.lineIndexBuffer
						)

						GLES20.glLineWidth(viewWidth)
						GLES20.glVertexAttrib4fv(frameCounter, it.innerLineColor, 0)
						// GL_LINE_LOOP closes the outline back to its first index.
						GLES20.glDrawElements(
							GLES20.GL_LINE_LOOP,
							it.lineIndexBuffer.size,
							GLES20.GL_UNSIGNED_INT,
							0
						)
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
					}
				}
			}
		}

		// Without a ready surface or without sprites, the textured state is cleared and the method
		// ends. Otherwise UseTexture and VertexType 1 stay on for the whole sprite loop.
		if(!(ready.get() && namedSprites.isNotEmpty())) {
			GLES20.glDisableVertexAttribArray(viewHeight)
			GLES20.glUniform1i(useTextureHandle, 0)
			GLES20.glUniform1i(borderModeLocation, 0)
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
			return
		}
		GLES20.glUniform1i(useTextureHandle, 1)
		GLES20.glUniform1i(borderModeLocation, 1)
		// For layerManager, bufferIds is poolQuadIds unless layerManager is bufferPool itself. Its
		// first buffer supplies the texture coordinates for all sprite quads.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerManager.bufferIds[0])
		GLES20.glVertexAttribPointer(viewHeight, 2, GLES20.GL_FLOAT, false, 0, 0)

		GLES20.glEnableVertexAttribArray(viewHeight)
		//////////////////////////////////////////////////////////////////
		// texture
		//////////////////////////////////////////////////////////////////
		synchronized(namedSprites) {
			// The local copy shadows the field, so the loop below reads the copy.
			val namedSprites = HashMap<String, MeshBuffer>().apply {
				putAll(namedSprites)
			}
			// Each sprite's map position is projected into convPos, and its quad is drawn
			// translated to that screen point.
			namedSprites.forEach { (label, mesh) ->
				MapRenderer.unprojectToScreen(
					this,
					mesh.position.x,
					mesh.position.y,
					mesh.convPos
				)
				Matrix.setIdentityM(modelMatrix, 0)
				Matrix.translateM(
					modelMatrix,
					0,
					mesh.convPos.x,
					mesh.convPos.y,
					0f
				)
				GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
				// The texture key joins lastStateA and the sprite label, so a change in lastStateA
				// requires new textures.
				val hashKey = "${lastStateA}_${label}"
				val id = labelTextHandle?.getTexture(hashKey)?.textureIds?.get(0)
				// A missing texture requests a two-line text bitmap (id and version) and draws
				// nothing this frame; without a labelTextHandle nothing is requested.
				val renderId = when {
					id != null -> id
					labelTextHandle != null -> {
						TextBitmapMaker.requestSimpleText(
							dipUtils,
							labelTextHandle!!,
							mesh,
							hashKey,
							arrayOf("id : ${mesh.meshId}", "version: ${mesh.meshVersion}")
						)
						-1
					}
					else -> -1
				}
				if(renderId != -1 && mesh.vtx != null) {
					// The hash code is refreshed before it goes into the key, so a changed vertex
					// array is uploaded again.
					mesh.updateHashCode()
					MapRenderer.uploadData(this,
						cursorVbo,
						"${hashKey}_${mesh.hashCode}",
						layerManager.indexIds,
						mesh.vtx!!
					)
					GLES20.glVertexAttribPointer(screenWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderId)

					GLES20.glUniform1f(frameIndex, 250f)
					// Four vertices drawn as a fan make the sprite's quad.
					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
				}
			}
		}

		GLES20.glDisableVertexAttribArray(viewHeight)

		GLES20.glUniform1i(useTextureHandle, 0)
		GLES20.glUniform1i(borderModeLocation, 0)
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
	}

    /**
     * Draws the point-symbol overlays as textured quads and returns how many overlays had no
     * cached icon texture this frame. For each of those, it renders the icon bitmap into the
     * cache, and later frames draw it.
     */
    override fun getLayerCount(): Int {
        var totalTriangles = 0
        getStyleProvider()?.let { _ ->
            if (getModelMatrix().size > 1) {
                GLES20.glUniform1i(useTextureHandle, 1)
                // 34962 is GL_ARRAY_BUFFER and 5126 is GL_FLOAT: tableA[0] supplies two floats per
                // vertex to the attribute at getViewHeight().
                GLES20.glBindBuffer(34962, getLayerManager().tableA[0])
                GLES20.glVertexAttribPointer(getViewHeight(), 2, 5126, false, 0, 0)
                GLES20.glEnableVertexAttribArray(getViewHeight())
                Matrix.setIdentityM(getModelMatrix(), 0)
                Matrix.translateM(
                    getModelMatrix(), 0, MapConfig.currentMap!!.levels.centerX().toFloat(),
                    MapConfig.currentMap!!.levels.centerY().toFloat(), 0f
                )
                GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
                var texture = FloatPoint(0f, 0f)
                val density = getSymbolScale()
                // Symbol size factor: values above 0.9 snap to 1, so 0.95 gives 1.0 and 0.5 stays
                // 0.5.
                val alpha = if (getSymbolAlpha() > 0.9) 1f else getSymbolAlpha()
                getLayerManager().getPaddedStage()?.let { stage ->
                    stage.reset()
                    for (delayedRegion in getOverlays()) {
                        // isSurfaceReady selects the night attribute. Overlays without a
                        // PointAttr, or with an empty icon name, are skipped.
                        val pointAttr = if (isSurfaceReady()) delayedRegion.owner?.attrNight else delayedRegion.owner?.attrDay
                        if (pointAttr !is PointAttr || pointAttr.iconFileName.isEmpty()) {
                            continue
                        }
                        val key = TextureAtlas.computeKey(pointAttr.iconFileName, CarSize.MEDIUM)
                        val cache = getOverlayLayer()
                        // The cache key is the icon file name, an underscore, and computeKey of
                        // that name.
                        val cachedTexture = cache?.getTexture(pointAttr.iconFileName + "_" + key)
                        if (cachedTexture == null) {
                            totalTriangles++
                            val attrs = mutableListOf<String>()
                            val resIds = mutableListOf<Int>()
                            // Both the day and the night attribute are cast to PointAttr, so an
                            // owner whose other attribute is not a PointAttr throws here.
                            delayedRegion.owner?.let {
                                attrs.addAll(
                                    listOf(
                                        (it.attrDay as PointAttr).iconFileName ?: "",
                                        (it.attrNight as PointAttr).iconFileName ?: ""
                                    )
                                )
                                resIds.addAll(
                                    listOf(
                                        TextureAtlas.computeKey(attrs[0], CarSize.MEDIUM),
                                        TextureAtlas.computeKey(attrs[1], CarSize.MEDIUM)
                                    )
                                )
                            }
                            cache?.let {
                                // The contains check keeps a bitmap from being rendered again when
                                // the cache already holds its key.
                                if (!it.contains(
                                        pointAttr.iconFileName + "_" + key)) {
                                    getStyleProvider()?.let { provider ->
                                        val overlayBitmap = provider.renderBitmap(
                                            getLayerId(),
                                            getScreenMetrics().getPixelRatio(),
                                            isSurfaceReady(),
                                            getSettings(),
                                            attrs,
                                            resIds, 4
                                        )
                                        overlayBitmap?.let {
                                            // Only the first rendered bitmap fixes the attribute's
                                            // size. Width is stored in zoomLevel and height
                                            // in rotation, and both are read back as the
                                            // quad size.
                                            if (!pointAttr.isEnabled()) {
                                                pointAttr.enable()
                                                pointAttr.zoomLevel = it.width
                                                pointAttr.rotation = it.height
                                            }
                                            val tex = GlTexture(it)
                                            cache?.addTexture(pointAttr.iconFileName + "_" + key, tex)
                                        }
                                    }
                                }
                            }
                        } else {
                            // 3553 is GL_TEXTURE_2D.
                            GLES20.glBindTexture(3553, cachedTexture.textureIds[0])
                            GLES20.glUniform1f(getFrameIndex(), 250f)
                            val symbols = delayedRegion.items
                            if (symbols != null) {
                                for ((index, it) in symbols.withIndex()) {
                                    // Only the first 250 symbols of a group are drawn
                                    if (index > 249) {
                                        break
                                    }
                                    val sym = it as GroundSymbol
                                    // Only symbols whose position lies inside the viewport are
                                    // staged.
                                    if (GeometryUtils.mbrContainsFloatPoint(
                                            sym.position,
                                            getViewport()
                                        )
                                    ) {
                                        // Projection is cached per symbol: it runs when anchorType
                                        // is -1 or differs from getZoomLevel3(), and setAnchor
                                        // records the level it used.
                                        if (sym.anchorType == -1 || sym.anchorType != getZoomLevel3()) {
                                            MapRenderer.unprojectToScreen(
                                                this,
                                                sym.size.x.toFloat(),
                                                sym.size.y.toFloat(),
                                                texture
                                            )
                                            sym.setAnchor(getZoomLevel3())
                                        }
                                        // Only symbols whose projected point falls inside the
                                        // screen rectangle get corners and indices.
                                        if (getScreenRect().contains(
                                                texture.x.toInt(),
                                                texture.y.toInt()
                                            )
                                        ) {
                                            // The quad size comes from the first rendered bitmap
                                            // (width in zoomLevel, height in rotation) times the
                                            // symbol scale, converted to pixels and multiplied by
                                            // the size factor. A 32 px wide bitmap at symbol scale
                                            // 1.5 becomes toPixels(48) times 1.0.
                                            sym.updateCorners(
                                                getScreenMetrics().toPixels(pointAttr.zoomLevel * density) * alpha,
                                                getScreenMetrics().toPixels(pointAttr.rotation * density) * alpha
                                            )
                                            stage.copyToOutput(sym.getCorners(), 4)
                                            // Indices run from 0 to n-1 for n corner points, so 8
                                            // corner floats give indices 0, 1, 2 and 3.
                                            val indices = ShortArray(sym.getCorners().size / 2)
                                            for (i in indices.indices) {
                                                indices[i] = i.toShort()
                                            }
                                            stage.process(indices)
                                            stage.accumulate(sym.getCorners().size)
                                        }
                                        // A fresh point for each symbol, so the next projection
                                        // writes into its own object.
                                        texture = FloatPoint(
                                            0f,
                                            0f
                                        )
                                    }
                                }
                            }

                            // Upload vertex data
                            val dataKey1 = (delayedRegion.index.toString() + "_" + 30).intern()
                            val indicesKey2 =
                                (delayedRegion.index.toString() + "_" + 35).intern()
                            try {
                                // Only the written prefix of yOutput, up to yWritePos, is
                                // uploaded; an empty prefix draws nothing.
                                val vertexData = getLayerManager().yOutput
                                    .copyOfRange(0, getLayerManager().yWritePos)
                                if (vertexData.isNotEmpty()) {
                                    MapRenderer.uploadData(
                                        this,
                                        getTertiaryLayer(),
                                        Arrays.hashCode(vertexData).toString() + "_" + dataKey1,
                                        getLayerManager().tableA,
                                        vertexData
                                    )
                                    GLES20.glVertexAttribPointer(
                                        getViewWidth2(),
                                        2,
                                        GLES20.GL_FLOAT,
                                        false,
                                        0,
                                        0
                                    )

                                    // Upload indices and draw
                                    val indices = stage.snapshot()
                                    // Fewer than 3 staged indices form no triangle, so the draw is
                                    // skipped.
                                    if (indices.size >= 3) {
                                        MapRenderer.uploadData(
                                            this,
                                            getTertiaryLayer(),
                                            indices.contentHashCode().toString() + "_" + indicesKey2,
                                            getLayerManager().tableA,
                                            indices
                                        )
                                        // glGetError also clears the error flag it returns. The
                                        // draw runs only when no error was pending, but advance
                                        // still counts the group.
                                        if (GLES20.glGetError() == 0) {
                                            GLES20.glDrawElements(
                                                GLES20.GL_TRIANGLES, indices.size,
                                                GLES20.GL_UNSIGNED_SHORT, 0
                                            )
                                        }
                                        getLayerManager().advance()
                                    }
                                }
                            } catch (e: Throwable) {
                                // Ignore exceptions during rendering
                            }

                            // The stage counters are reset after every overlay, so the next
                            // overlay stages from the start.
                            stage.reset()
                            stage.resetWritePos()

                            // Clean up
                            GLES20.glBindBuffer(
                                    GLES20.GL_ARRAY_BUFFER,
                                    0
                            )
                            GLES20.glBindBuffer(
                                    GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                    0
                            )
                        }
                    }
                }
                GLES20.glDisableVertexAttribArray(getViewHeight())
                GLES20.glUniform1i(useTextureHandle, 0)
            }
        }
        // The count of overlays whose texture was missing, not a count of drawn triangles.
        return totalTriangles
    }

    /**
     * Draws the parking text labels, each with an icon and a text texture, through
     * renderConfig.drawItems, placed relative to the previous map's level center. When
     * parkingLabelsEnabled is false it only resets the textured state.
     */
    override fun onPause() {
        getStyleProvider()?.let {
            if (getModelMatrix().size > 1) {
                if (parkingLabelsEnabled) {
                    // previousMap, not currentMap, supplies the center, and it must be non-null
                    // whenever labels are enabled, or the !! throws.
                    val cx = MapConfig.previousMap!!.levels.centerX()
                    val cy = MapConfig.previousMap!!.levels.centerY()

                    GLES20.glUniform1i(useTextureHandle, 1)
                    GLES20.glUniform1i(borderModeLocation, 1)
                    GLES20.glBindBuffer(34962, getLayerManager().tableA[0])
                    GLES20.glVertexAttribPointer(getTrackId(), 2, 5126, false, 0, 0)
                    GLES20.glEnableVertexAttribArray(getTrackId())
                    synchronized(renderConfig) {
                        renderConfig.run {
                            // A change of zoom level resets changeCount and lastLevel before
                            // targetLevel is updated, so drawItems sees the new level with fresh
                            // counters.
                            if (currentLevel != zoomLevel) {
                                changeCount = 0
                                lastLevel = -1
                            }
                            targetLevel = zoomLevel

                            drawItems(this@GlShapeRenderer, activeProgram, viewBounds) { item, progress ->
                                if (getModelMatrix().size > 1) {
                                    val attr = item.getIconStyle()?.let { icon ->
                                        if (isSurfaceReady()) {
                                            icon.attrNight
                                        } else {
                                            icon.attrDay
                                        }
                                    }

                                    if (attr is ParkingTextAttr) {
                                        val typeWise = attr.typeWiseAttrMap
                                        // A label with no attributes for the current language is
                                        // skipped.
                                        val parkingAttr =
                                            typeWise[SimulNavigator.configuration?.langType] ?: return@drawItems
                                        // The screen position is cached per item and recomputed
                                        // when the item's layer index is -1 or differs from
                                        // getZoomLevel3().
                                        if (item.getLayerIndex() == -1 || item.getLayerIndex() != getZoomLevel3()) {
                                            MapRenderer.unprojectToScreen(
                                                this@GlShapeRenderer,
                                                item.getAnchor().x + cx,
                                                item.getAnchor().y + cy,
                                                item.getPosition()
                                            )
                                            item.setLayerIndex(getZoomLevel3())
                                        }

                                        // available is true when x reaches getCameraPitch() or y
                                        // reaches getViewHeight2(). The label is drawn only when
                                        // it is false, that is, when both coordinates are below
                                        // those bounds: at (100, 200) with bounds (1080, 1920) it
                                        // is drawn.
                                        val available = item.getPosition().x >= (getCameraPitch() ) ||
                                                item.getPosition().y >= getViewHeight2()
                                        val textSize = item.getPriority()
                                        // Priority 2 shows at zoom 3 or below, priority 3 above
                                        // zoom 3, and any other priority at every zoom.
                                        val available2 = when (textSize) {
                                            2 -> getCameraState().getZoom() <= 3
                                            3 -> getCameraState().getZoom() > 3
                                            else -> true
                                        }
                                        // Positive coordinates are also required, so a label at x
                                        // 0 is not drawn.
                                        if (item.getPosition().x > 0 && item.getPosition().y > 0 && !available && available2) {
                                            Matrix.setIdentityM(
                                                    getModelMatrix(), 0
                                            )
                                            Matrix.translateM(
                                                getModelMatrix(),
                                                0,
                                                item.getPosition().x,
                                                item.getPosition().y,
                                                0f
                                            )
                                            GLES20.glUniformMatrix4fv(
                                                getStarView(),
                                                1,
                                                false, getModelMatrix(),
                                                0
                                            )

                                            var iconTextureId: Int? = null
                                            var iconTextureObj: GlTexture? = null
                                            var textures = 0
                                            // An icon missing from the cache is rendered into a
                                            // bitmap from the day and night names for the current
                                            // language, with category 5; the label draws its icon
                                            // from a later frame.
                                            if (parkingAttr.iconFileName.isNotEmpty()) {
                                                val key1 = TextureAtlas.computeKey(parkingAttr.iconFileName, CarSize.MEDIUM)
                                                val cache = getOverlayLayer()
                                                iconTextureObj = cache?.getTexture(parkingAttr.iconFileName + "_" + key1)
                                                if (iconTextureObj == null) {
                                                    val attrs = mutableListOf<String>()
                                                    val resIds = mutableListOf<Int>()
                                                    item.getIconStyle()?.let {
                                                        attrs.addAll(
                                                            listOf(
                                                                (it.attrDay as ParkingTextAttr).typeWiseAttrMap[SimulNavigator.configuration?.langType]?.iconFileName ?: "",
                                                                (it.attrNight as ParkingTextAttr).typeWiseAttrMap[SimulNavigator.configuration?.langType]?.iconFileName ?: ""
                                                            )
                                                        )
                                                        resIds.addAll(
                                                            listOf(
                                                                TextureAtlas.computeKey(attrs[0], CarSize.MEDIUM),
                                                                TextureAtlas.computeKey(attrs[1], CarSize.MEDIUM)
                                                            )
                                                        )
                                                    }
                                                    cache?.let {
                                                        if (!it.contains(
                                                                parkingAttr.iconFileName + "_" + key1)) {
                                                            getCamera()?.let { provider ->
                                                                val overlayBitmap = provider.renderBitmap(
                                                                    getLayerId(),
                                                                    getScreenMetrics().getPixelRatio(),
                                                                    isSurfaceReady(),
                                                                    getMapStyle(),
                                                                    attrs,
                                                                    resIds,
                                                                    5,
                                                                    false
                                                                )
                                                                overlayBitmap?.let { textures03 ->
                                                                    getOverlayLayer()?.addTexture(
                                                                        parkingAttr.iconFileName + "_" + key1,
                                                                        GlTexture(textures03)
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    iconTextureId = iconTextureObj.textureIds[0]
                                                    textures++
                                                }
                                            }
                                            // The text texture key depends on scale 1 and the
                                            // day/night state.
                                            val id = item.getCacheKey(1f, isSurfaceReady())
                                            var textTextureId: Int? = null
                                            var textTextureObj: GlTexture? = null
                                            if (item.hasText()) {
                                                textTextureObj = getMapView()?.getTexture(id)
                                                if (textTextureObj == null) {
                                                    getMapView()?.let {
                                                        TextBitmapMaker.requestText(
                                                            it,
                                                            item, parkingAttr,
                                                            id, getScreenMetrics(),
                                                            scale = 1f
                                                        )
                                                    }
                                                } else {
                                                    textTextureId = textTextureObj.textureIds[0]
                                                    textures++
                                                }
                                            }
                                            // textures counts the ready textures, icon and text;
                                            // when none is ready nothing is drawn for this label.
                                            if (textures > 0) {
                                                // With coordinates, one indexed draw uses the icon
                                                // texture when it is ready, else the text texture.
                                                if (item.getCoordinates() != null && (iconTextureId ?: textTextureId) != null) {
                                                    // Keys include the content hash of the coordinates
                                                    // or indices, the text key and 80, so changed label
                                                    // geometry is uploaded again.
                                                    val quadKey = (item.getCoordinates()
                                                        ?.contentHashCode().toString() + "_" + id + "_" + 80).intern()
                                                    val indicesKey = (item.getIndices()
                                                        ?.contentHashCode().toString() + "_" + id + "_" + 80).intern()
                                                    MapRenderer.uploadData(
                                                        this@GlShapeRenderer,
                                                        getLocationProvider(),
                                                        quadKey,
                                                        getLayerManager().tableD,
                                                        item.getCoordinates()!!
                                                    )
                                                    GLES20.glVertexAttribPointer(
                                                             getPositionLocation(),
                                                             2,
                                                             5126,
                                                            false, 0, 0
                                                    )
                                                    drawIndexed(getLocationProvider(),
                                                        indicesKey,
                                                        getLayerManager().tableD,
                                                        item.getIndices()!!,
                                                        1
                                                    )

                                                    // 4 is GL_TRIANGLES and 5123 is GL_UNSIGNED_SHORT.
                                                    GLES20.glBindTexture(3553, iconTextureId ?: textTextureId!!)
                                                    GLES20.glUniform1f(getColorLocation(), progress)
                                                    GLES20.glDrawElements(
                                                        4, item.getIndices()!!.size,
                                                        5123, 0
                                                    )
                                                    getLayerManager().advance()
                                                } else {
                                                    // Without coordinates, getMatrix() supplies both
                                                    // quads: vertices 0-3 for the icon and 4-7 for the
                                                    // text, so it must hold at least 8 vertices (16
                                                    // floats) when text is drawn.
                                                    val matrixKey = (id + "_" + 80).intern()
                                                    MapRenderer.uploadData(
                                                        this@GlShapeRenderer,
                                                        getLocationProvider(),
                                                        matrixKey,
                                                        getLayerManager().tableD,
                                                        item.getMatrix()
                                                    )
                                                    GLES20.glVertexAttribPointer(
                                                         getPositionLocation(),
                                                         2,
                                                        5126, false, 0, 0
                                                    )

                                                    iconTextureObj?.let { iconTexture ->
                                                        GLES20.glBindTexture(3553, iconTexture.textureIds[0])
                                                        GLES20.glUniform1f(getColorLocation(), progress)
                                                        // 6 is GL_TRIANGLE_FAN.
                                                        GLES20.glDrawArrays(6, 0, 4)
                                                        getLayerManager().advance()
                                                    }

                                                    textTextureObj?.let { textTexture ->
                                                        GLES20.glBindTexture(3553, textTexture.textureIds[0])
                                                        GLES20.glUniform1f(getColorLocation(), progress)
                                                        GLES20.glDrawArrays(6, 4, 4)
                                                        getLayerManager().advance()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // The state is reset after the labels; the else branch does the same without
                    // drawing anything.
                    GLES20.glDisableVertexAttribArray(getTrackId())
                    GLES20.glUniform1i(useTextureHandle, 0)
                    GLES20.glUniform1i(borderModeLocation, 0)
                } else {
                    GLES20.glDisableVertexAttribArray(getTrackId())
                    GLES20.glUniform1i(useTextureHandle, 0)
                    GLES20.glUniform1i(borderModeLocation, 0)
                }
            }
        }
    }

    /**
     * Draws every visible MapMarker2 and MapMarker with its texture and bubble, queues bitmaps for
     * markers whose texture is not ready, and reports state 3. The whole pass runs inside a catch
     * that discards exceptions, so a throw ends the markers for this frame and skips the state
     * resets at the end.
     */
    override fun onDestroy() {
        try {
            if (styleProvider == null) return
            // UseTexture is on, and the first buffer of layerManager.bufferIds supplies texture
            // coordinates for every marker.
            GLES20.glUniform1i(useTextureHandle, 1)
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerManager.bufferIds[0])
            GLES20.glVertexAttribPointer(viewHeight, 2, GLES20.GL_FLOAT, false, 0, 0)
            GLES20.glEnableVertexAttribArray(viewHeight)

            var itemsToDraw = 0
            var itemsWithIcon = 0

            for (i in allMarkerObjects) {
                val immutable = i is MapMarker2
                // Without a mapManager, the marker is skipped before any drawing.
                val engine = SimulNavigator.mapManager ?: continue
                // A MapMarker is hidden when it is not visible or when currentScale lies outside
                // zoomRange, bounds included: with range (3, 10), scales 3 and 10 draw, while 2
                // and 11 do not. A MapMarker2 is checked on the next line by isVisible only.
                val isInvisible = !immutable && !(i as MapMarker).isVisible || (!immutable && !((i as MapMarker).zoomRange.first <= currentScale) || !immutable && !(currentScale <= (i as MapMarker).zoomRange.second))
                if (immutable && !(i as MapMarker2).isVisible) {
                    continue
                }
                if (isInvisible) {
                    continue
                }
                val obj: MapObject

                if (immutable) {
                    val marker = i as MapMarker2
                    obj = marker.markerObject!!
                    // While the camera moves, or for a fixed-angle marker, all four loader corners
                    // collapse onto the camera position.
                    if (cameraState.isMoving || marker.isFixAngle) {
                        loader.topLeft.x = cameraState.position.x
                        loader.topLeft.y = cameraState.position.y

                        loader.topRight.x = cameraState.position.x
                        loader.topRight.y = cameraState.position.y

                        loader.bottomLeft.x = cameraState.position.x
                        loader.bottomLeft.y = cameraState.position.y

                        loader.bottomRight.x = cameraState.position.x
                        loader.bottomRight.y = cameraState.position.y
                    }
                    if (marker.isFixAngle) {
                        val coordinate = cameraState.position
                        // A fixed-angle marker is moved to the camera position on every frame.
                        marker.coordinate = coordinate
                    }
                    val ot = marker.markerObject
                    if (ot != null) {
                        loader.addPoint(FloatPoint(marker.coordinate.x, marker.coordinate.y))
                        // COORDINATE_OVER_TYPE objects are drawn in screen space at their
                        // projected point, which is cached per zoomLevel3.
                        if (ot.objectType == MapObject.ObjectType.COORDINATE_OVER_TYPE) {
                            GLES20.glUniform1i(borderModeLocation, 1)
                            if (ot.updateConvPosPvm == -1 || ot.updateConvPosPvm != zoomLevel3) {
                                unprojectToScreen(ot.position.x, ot.position.y, ot.convertedPoint)
                                ot.updateConvPosPvm = zoomLevel3
                            }
                            Matrix.setIdentityM(modelMatrix, 0)
                            Matrix.translateM(modelMatrix, 0, ot.convertedPoint.x, ot.convertedPoint.y, 0f)

                            // Rotation is 0 in north-up mode, else angle + 360 - heading: an angle
                            // of 30 with heading 90 gives 300 degrees.
                            Matrix.rotateM(
                                modelMatrix, 0, if (isNorthUp) 0F else ot.angle + 360f - cameraState.heading, 0F, 0F, 1F
                            )
                            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                        } else {
                            // Other MapMarker2 objects are placed at their raw position and
                            // rotated by -angle, with VertexType 0.
                            GLES20.glUniform1i(borderModeLocation, 0)
                            Matrix.setIdentityM(modelMatrix, 0)
                            Matrix.translateM(modelMatrix, 0, ot.position.x, ot.position.y, 0f)

                            Matrix.rotateM(modelMatrix, 0, -ot.angle, 0F, 0F, 1F)
                            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                        }
                    }
                } else {
                    val marker = i as MapMarker
                    obj = marker.markerObject!!
                    val ot = marker.markerObject
                    if (ot != null) {
                        // MapMarker objects are always screen-anchored and never rotated.
                        GLES20.glUniform1i(borderModeLocation, 1)
                        if (ot.updateConvPosPvm == -1 || ot.updateConvPosPvm != zoomLevel3) {
                            unprojectToScreen(ot.position.x, ot.position.y, ot.convertedPoint)
                            ot.updateConvPosPvm = zoomLevel3
                        }
                        Matrix.setIdentityM(modelMatrix, 0)
                        Matrix.translateM(modelMatrix, 0, ot.convertedPoint.x, ot.convertedPoint.y, 0f)

                        GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                    }
                }
                var t = getTexture(obj.imageId, (obj.isImmutable || immutable))
                // A swap icon replaces the image once its texture exists. Until then, if getFlag
                // reports false, the swap bitmap is uploaded when it is not recycled.
                if (obj.swapIconId != -1) {
                    val swapIcon = getTexture(obj.swapIconId, (obj.isImmutable || immutable))
                    if (swapIcon != null) {
                        // Prefer the swap icon's texture once it is available
                        obj.updateImage()
                        t = swapIcon
                    } else {
                        val n = getFlag(obj.swapIconId, (obj.isImmutable || immutable))

                        if (n == false) {
                            obj.swapIcon?.takeIf { !it.isRecycled }?.let {
                                putTexture(obj.swapIconId, GlTexture(it), (obj.isImmutable || immutable))
                            }
                        }
                    }
                }

                if (t != null) {
                    if (!t.isRecycled()) {
                        t.recycle()
                    }
                    itemsWithIcon++

                    val ref = scaleForDensity(currentScale)
                    // Vertices are rebuilt when the camera scale level changed, for every
                    // MapMarker2, or when the object scale differs from
                    // scaleForDensity(currentScale).
                    val flag = zoomScale != cameraState.scaleLevel || (immutable || obj.objectScale != ref)

                    if (flag) {
                        if (obj.objectType == MapObject.ObjectType.LAND_OVER_TYPE) {
                            drawLandOverlay(immutable, obj)
                        } else {
                            obj.setScreenToScale(immutable, fuelType, screenScale)
                        }
                        obj.updateVtxBuffer()
                    }
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.textureIds[0])
                    GLES20.glUniform1f(frameIndex, 250f)

                    if (immutable) {
                        // A MapMarker2 draws with 250 times rotationAngle in frameIndex when
                        // rotationAngle is not 1; a MapMarker writes 250 again.
                        if (rotationAngle != 1f) {
                            GLES20.glUniform1f(frameIndex, 250f * rotationAngle)
                        }

                        val marker = i as MapMarker2
                        // MapMarker2 vertices are uploaded again on every frame: into
                        // indexBuffers[1] when the marker is not flat and indexBuffers[0] when it
                        // is, at 4 bytes per float.
                        GLES20.glBindBuffer(
                            GLES20.GL_ARRAY_BUFFER, layerManager.indexBuffers[if (!marker.isFlat) 1 else 0]
                        )
                        GLES20.glBufferData(
                            GLES20.GL_ARRAY_BUFFER, obj.vertexBuffer.size * 4,
                            FloatBuffer.wrap(obj.vertexBuffer), GLES20.GL_STATIC_DRAW
                        )
                    } else {
                        if (rotationAngle != 1f) {
                            GLES20.glUniform1f(frameIndex, 250f)
                        }
                        // MapMarker vertices go through the keyed cache, with id and vertexKey
                        // forming the key.
                        uploadData(borderVbo, (obj.id + "_" + obj.vertexKey).intern(), layerManager.vertexIds, obj.vertexBuffer)
                    }
                    GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)
                    // Two floats per vertex, drawn as one fan: 8 floats give a 4-vertex quad.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, obj.vertexBuffer.size / 2)
                    layerManager.unbind()
                    val bubble = obj.bubbleObject
                    if (bubble != null) {
                        // The bubble is drawn only when its own texture is cached; its swap icon
                        // is uploaded or applied as for the marker.
                        val bubbleSwap = getTexture(bubble.imageId, false)

                        if (bubble.swapIconId != -1) {
                            val t = getTexture(bubble.swapIconId, false)
                            if (t != null) {
                                bubble.updateImage()
                            } else {
                                val n = getFlag(bubble.swapIconId, false)

                                if (n == false) {
                                    bubble.swapIcon?.takeIf { !it.isRecycled }?.let {
                                        putTexture(bubble.swapIconId, GlTexture(it), false)
                                    }
                                }
                            }
                        }
                        if (bubbleSwap != null) {
                            if (!bubbleSwap.isRecycled()) {
                                bubbleSwap.recycle()
                            }
                            // The bubble is rescaled only on a scale-level change, whereas
                            // MapMarker2 markers rebuild on every frame.
                            if (zoomScale != cameraState.scaleLevel) {
                                bubble.setScreenToScale(immutable, fuelType, screenScale)
                                bubble.setVertexBuffer()
                            }
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bubbleSwap.textureIds[0])
                            GLES20.glUniform1f(frameIndex, 250f)

                            uploadData(
                                borderVbo, (bubble.id + "_" + bubble.vertexKey).intern(), layerManager.vertexIds, bubble.vertexBuffer
                            )
                            GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)
                            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, bubble.vertexBuffer.size / 2)
                        }
                    }

                    itemsToDraw++
                } else if (immutable) {
                    // Texture not ready yet: queue the bitmap for upload
                    val marker = i as MapMarker2

                    // A MapMarker2 without a texture queues its bitmap in primaryAnimator,
                    // preferring the engine bitmap over marker.icon; nothing is drawn for it this
                    // frame.
                    marker.markerObject?.let {
                        if (primaryAnimator?.contains(it.imageId) == false) {
                            if (engine.getBitmap(it.imageId, true) != null) {
                                engine.getBitmap(it.imageId, true)?.let { bm ->
                                    primaryAnimator?.addTexture(it.imageId, GlTexture(bm))
                                }
                            } else {
                                marker.icon?.let { bm -> primaryAnimator?.addTexture(it.imageId, GlTexture(bm)) }
                            }
                        }
                    }
                } else {
                    // A MapMarker queues the bubble icon and the object icon in secondaryAnimator
                    // when they are missing there.
                    obj.bubbleObject?.let {
                        if (secondaryAnimator?.contains(it.imageId) == false) {
                            it.getIcon()?.let { bm -> secondaryAnimator?.addTexture(it.imageId, GlTexture(bm)) }
                        }
                    }

                    if (secondaryAnimator?.contains(obj.imageId) == false) {
                        obj.getIcon()?.let { secondaryAnimator?.addTexture(obj.imageId, GlTexture(it)) }
                    }
                }
                if (immutable) {
                    // indoorMap hears the position of every MapMarker2 that reaches this point,
                    // drawn or not.
                    val mgr = indoorMap
                    if (mgr != null) {
                        mgr.onMove(obj.position, obj.id)
                    }
                }
            }

            if (itemsToDraw <= itemsWithIcon) setState(3)
            else setStateWithCallback(3, null)

            // A (0, 0) point follows the markers' points on every call.
            loader.addPoint(FloatPoint(0F, 0F))
            GLES20.glDisableVertexAttribArray(viewHeight)
            GLES20.glUniform1i(useTextureHandle, 0)
            GLES20.glUniform1i(borderModeLocation, 0)
        } catch (_: Exception) {
        }
    }

    @ExperimentalUnsignedTypes
    override fun renderContent() {
        // Draws the line and polygon layers of items. Every item must be a MapLayerGeometry, as it
        // is cast below. Nothing is drawn when currentLevel exceeds maxLevel, since that test does
        // not change inside the loop.
        if (items.isNotEmpty() && itemRenderer != null) {
            val matrix = modelMatrix
            if (matrix.size > 1) {
                Matrix.setIdentityM(matrix, 0)
                val offsetX = MapConfig.currentMap!!.levels.centerX().toFloat()
                Matrix.translateM(modelMatrix, 0, offsetX,
                    MapConfig.currentMap!!.levels.centerY().toFloat(), 0.0f)
                GLES20.glUniformMatrix4fv(matrixLocation, 1, false, modelMatrix, 0)
                bufferPool.vertexArray?.bind()
                for (layer in items) {
                    if (currentLevel <= maxLevel) {
                        val geometry = layer as MapLayerGeometry
                        val style = geometry.style ?: continue
                        when (geometry.type) {
                            SymbolType.LINE -> {
                                if (!layer.linesHidden) {
                                    // surfaceReady picks the night attribute; an attribute that is
                                    // not a PolylineAttr skips the layer.
                                    val lineAttr = (if (surfaceReady) style.nightAttr else style.dayAttr)
                                        as? PolylineAttr ?: continue
                                    val parts = geometry.parts
                                    if (parts != null) {
                                        for (part in parts) {
                                            val vertices = part.vertices
                                            if (vertices != null && vertices.isNotEmpty()) {
                                                // 34962 is GL_ARRAY_BUFFER and 34963 is
                                                // GL_ELEMENT_ARRAY_BUFFER; timing category 1 adds
                                                // the upload time to uploadTimeType1.
                                                uploadVertexData(lineBufferCache, part.vertexKey, 0,
                                                    bufferPool.lineBufferIds, 34962, vertices, 1L)
                                                GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, 0)
                                                val lineWidth = if (lineAttr.lineWidthType == DistanceUnit.METER)
                                                    // METER widths are divided by meterScale, and every
                                                    // width is floored at minLineWidth.
                                                    Math.max(units.toPx(lineAttr.lineWidth / meterScale), minLineWidth)
                                                else
                                                    Math.max(units.dpToPx(lineAttr.lineWidth), minLineWidth)
                                                // The outline is drawn first, wider, underneath the line itself.
                                                if (lineAttr.useBorder) {
                                                    GLES20.glLineWidth(Math.max(lineWidth +
                                                        (if (lineAttr.borderWidthType == DistanceUnit.METER)
                                                            units.toPx(lineAttr.borderWidth / meterScale)
                                                        else units.dpToPx(lineAttr.borderWidth)), minLineWidth))
                                                    GLES20.glVertexAttrib4fv(colorHandle, lineAttr.borderFillColor, 0)
                                                    try {
                                                        uploadVertexData(lineBufferCache, part.lineIndexKey, 2,
                                                            bufferPool.lineBufferIds, 34963, part.lineIndices!!, 1L)
                                                        // 1 is GL_LINES and 5123 is GL_UNSIGNED_SHORT. A
                                                        // part with null lineIndices throws at the !!, the
                                                        // catch leaves the border undrawn, and the line pass
                                                        // below checks for null itself.
                                                        GLES20.glDrawElements(1, part.lineIndices!!.size shr 1, 5123, 0)
                                                    } catch (e: Exception) {
                                                    }
                                                    bufferPool.unbind()
                                                }
                                                GLES20.glLineWidth(lineWidth)
                                                GLES20.glVertexAttrib4fv(colorHandle, lineAttr.lineFillColor, 0)
                                                try {
                                                    val lineIndices = part.lineIndices
                                                    if (lineIndices != null) {
                                                        // Byte count shr 1 gives the 16-bit index count;
                                                        // with fewer than 2 no segment is drawn.
                                                        val count = lineIndices.size shr 1
                                                        if (count >= 2) {
                                                            uploadVertexData(lineBufferCache, part.lineIndexKey, 2,
                                                                bufferPool.lineBufferIds, 34963, lineIndices, 1L)
                                                            GLES20.glDrawElements(1, count, 5123, 0)
                                                        }
                                                    }
                                                } catch (e: Exception) {
                                                }
                                                bufferPool.unbind()
                                                GLES20.glBindBuffer(34962, 0)
                                            }
                                        }
                                    }
                                }
                            }
                            SymbolType.POLYGON -> {
                                var polygonAttr: PolygonAttr? = null
                                // Kind 1 polygons need no attribute, since their fill comes from
                                // colorIndex. Any other kind needs a PolygonAttr, or the whole
                                // layer is skipped.
                                if (geometry.kind != 1) {
                                    polygonAttr = (if (surfaceReady) style.nightAttr else style.dayAttr)
                                        as? PolygonAttr ?: continue
                                }
                                val parts = geometry.parts
                                if (parts != null) {
                                    for (part in parts) {
                                        val vertices = part.vertices
                                        if (vertices != null && vertices.isNotEmpty()) {
                                            uploadVertexData(polygonBufferCache, part.vertexKey, 0,
                                                bufferPool.polygonBufferIds, 34962, vertices, 1L)
                                            GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, 0)
                                            val fillColor = if (geometry.kind == 1) {
                                                // A colorIndex below 0 takes colorPair (second when
                                                // the surface is ready, else first); any other value
                                                // takes defaultPolygonColor.
                                                if (geometry.colorIndex < 0) {
                                                    if (surfaceReady) colorPair.second else colorPair.first
                                                } else {
                                                    defaultPolygonColor
                                                }
                                            } else {
                                                polygonAttr!!.fillColor
                                            }
                                            GLES20.glVertexAttrib4fv(colorHandle, fillColor, 0)
                                            val triangleIndices = part.triangleIndices
                                            if (triangleIndices != null) {
                                                val count = triangleIndices.size shr 1
                                                if (count >= 3) {
                                                    uploadVertexData(polygonBufferCache, part.triangleIndexKey, 1,
                                                        bufferPool.polygonBufferIds, 34963, triangleIndices, 1L)
                                                    // 4 is GL_TRIANGLES.
                                                    GLES20.glDrawElements(4, count, 5123, 0)
                                                    bufferPool.unbind()
                                                }
                                            }
                                            // Outlines are drawn only for polygons other than kind
                                            // 1 that have drawOutline and useBorder set, and not
                                            // when the layer hides its lines.
                                            if (layer.drawOutline && polygonAttr != null && polygonAttr.useBorder
                                                && !layer.linesHidden) {
                                                GLES20.glLineWidth(if (polygonAttr.borderWidthType == DistanceUnit.METER)
                                                    Math.max(units.toPx(polygonAttr.borderWidth / meterScale), minLineWidth)
                                                else
                                                    Math.max(units.dpToPx(polygonAttr.borderWidth), minLineWidth))
                                                GLES20.glVertexAttrib4fv(colorHandle, polygonAttr.borderFillColor, 0)
                                                val lineIndices = part.lineIndices
                                                if (lineIndices != null) {
                                                    val count = lineIndices.size shr 1
                                                    if (count >= 2) {
                                                        uploadVertexData(polygonBufferCache, part.lineIndexKey, 2,
                                                            bufferPool.polygonBufferIds, 34963, lineIndices, 1L)
                                                        GLES20.glDrawElements(1, count, 5123, 0)
                                                        bufferPool.unbind()
                                                    }
                                                }
                                            }
                                            GLES20.glBindBuffer(34962, 0)
                                            GLES20.glBindBuffer(34963, 0)
                                        }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads modelMatrix unchanged into matrixLocation and draws one 4-vertex fan (6 is
     * GL_TRIANGLE_FAN) from whatever buffers and texture are bound. A matrix of 0 or 1 floats
     * skips the draw.
     */
    override fun disposeOverlays() {
        val matrix = modelMatrix
        if (matrix.size <= 1) {
            return
        }
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glDrawArrays(6, 0, 4)
    }

    /**
     * Draws the map's text labels through mapConfig.withLabelDrawer and returns (remaining,
     * progress). remaining counts off-screen labels that were not drawn; progress counts every
     * label except on-screen ones still waiting for a texture. Without an itemRenderer or a model
     * matrix it returns (0, 0).
     */
    override fun countVisibleLabels(): Pair<Int, Int> {
        if (itemRenderer != null && modelMatrix.size > 1) {
            // Unless keepLabelState is set, the texture-coordinate array and the textured modes
            // are turned off first; they are turned on again just below.
            if (!keepLabelState) {
                GLES20.glDisableVertexAttribArray(texCoordHandle)
                GLES20.glUniform1i(useTextureHandle, 0)
                GLES20.glUniform1i(borderModeLocation, 0)
            }
            val offsetX = MapConfig.currentMap!!.levels.centerX()
            val offsetY = MapConfig.currentMap!!.levels.centerY()
            var progress = 0
            var remaining = 0
            var textureMissing = false
            GLES20.glUniform1i(useTextureHandle, 1)
            GLES20.glUniform1i(borderModeLocation, 1)
            // For bufferPool, bufferIds is poolTexCoordIds; its first buffer holds the texture
            // coordinates of every label quad.
            GLES20.glBindBuffer(34962, bufferPool.bufferIds[0])
            GLES20.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 0, 0)
            GLES20.glEnableVertexAttribArray(texCoordHandle)
            synchronized(mapConfig) {
                // timerOne controls which labels in the upper half of the view are admitted; it
                // starts false on every call.
                var timerOne = false
                // getTachCount() is read as the view height, so 1920 gives a half of 960.
                val halfViewHeight = getTachCount() / 2.0f
                mapConfig.withLabelDrawer(this, activeProgram, currentScale) { text, scale ->
                    if (getModelMatrix().size <= 1) {
                        return@withLabelDrawer
                    }
                    val attrBase: ThemeAttrBase? = if (isSurfaceReady()) {
                        text.getIconStyle()?.attrNight
                    } else {
                        text.getIconStyle()?.attrDay
                    }
                    // Only TextAttr labels are drawn or counted.
                    val textAttr = attrBase as? TextAttr ?: return@withLabelDrawer
                    textureMissing = false
                    val withinBounds = isStateValid()
                    val routeList = routes2
                    var visibleByOverlap = 1
                    // Once the surface is ready, a label within 20 dp (per axis) of any route
                    // vertex is hidden.
                    if (routeList != null && withinBounds) {
                        val samplePoints = listOf(FloatPoint(text.sample.x + offsetX, text.sample.y + offsetY))
                        if (polygonOverlap.checkCameraProximity(samplePoints, routeList)) {
                            visibleByOverlap = 0
                        }
                    }
                    // The screen position is projected again when tripElevation is -1 or differs
                    // from getZoomLevel2(), and it is then stamped with that level.
                    if (text.tripElevation == -1 || text.tripElevation != getZoomLevel2()) {
                        projectScreen(
                            text.sample.x + offsetX,
                            text.sample.y + offsetY,
                            text.getPosition())
                        text.setTripElevation(getZoomLevel2())
                    }
                    // On screen means x below getMapRotation2() and y below getTachCount(), which
                    // serve as width and height.
                    val visibleOnScreen = if (text.getPosition().x < getMapRotation2() &&
                        text.getPosition().y < getTachCount()) 1 else 0
                    // aboveHalf is 1 below the middle (y > half), or above it while timerOne is
                    // false; y exactly at half gives 0. With a half of 960, y 1200 gives 1, and y
                    // 500 gives 1 only when timerOne is false.
                    val aboveHalf = if (text.getPosition().y > halfViewHeight || (
                                text.getPosition().y < halfViewHeight && !timerOne)) 1 else 0
                    val priority = text.getPriority()
                    // Priority 2 labels show at zoom 3 or below, priority 3 labels above zoom 3,
                    // and all others at every zoom.
                    val shouldShow = if (if (priority != 2) priority != 3 || getViewState().getZoom() > 3.0f
                        else getViewState().getZoom() <= 3.0f) 1 else 0
                    // A label draws when (its priority is not 1 and its texture index holds more
                    // than 20 entries, or it is at positive x, admitted by aboveHalf and on
                    // screen) and it is hidden neither by a route nor by zoom.
                    if ((text.getPriority() != 1 && text.getTextureIndex().let { it != null && it.size > 20 }
                                || text.getPosition().x > 0.0f && aboveHalf != 0 && visibleOnScreen != 0)
                        && (visibleByOverlap != 0 && shouldShow != 0)) {
                        // Each label drawn in the upper half flips timerOne. After an upper label
                        // at y 100 is drawn, the next at y 200 fails aboveHalf unless the first
                        // clause admits it.
                        if (text.getPosition().y < halfViewHeight) {
                            timerOne = !timerOne
                        }
                        val textSize = TextBitmapMaker.scaledSize(textAttr.getTextSize(), zoomScale)
                        applyOverlayStyle(text)
                        Matrix.setIdentityM(getModelMatrix(), 0)
                        Matrix.translateM(getModelMatrix(), 0,
                            text.getPosition().x, text.getPosition().y, 0.0f)
                        GLES20.glUniformMatrix4fv(indexCount, 1, false, getModelMatrix(), 0)
                        var iconTexture: GlTexture? = null
                        var iconTextureHandle: Int? = null
                        var loadedCount = 0
                        // Icon textures are keyed by file name, "_" and computeKey of that name.
                        // An empty name means no icon.
                        if (textAttr.iconFileName.length > 0) {
                            // The POI font type feeds computeKey, so icons are cached separately
                            // for each font type.
                            val iconKey = TextureAtlas.computeKey(textAttr.iconFileName, SimulNavigator.fontPOIType)
                            iconTexture = overlayLayer?.getTexture(textAttr.iconFileName + "_" + iconKey)
                            if (iconTexture == null) {
                                textureMissing = true
                                var iconKeys: List<Int> = listOf()
                                var iconNames: List<String> = listOf()
                                text.getIconStyle()?.let { iconStyle ->
                                    val pair = arrayOf("", "")
                                    pair[0] = (iconStyle.attrDay as TextAttr).iconFileName ?: ""
                                    pair[1] = (iconStyle.attrNight as TextAttr).iconFileName ?: ""
                                    iconNames = listOf(*pair)
                                    iconKeys = listOf(
                                        TextureAtlas.computeKey(iconNames[0], SimulNavigator.fontPOIType),
                                        TextureAtlas.computeKey(iconNames[1], SimulNavigator.fontPOIType))
                                }
                                if (overlayLayer != null) {
                                    if (!overlayLayer!!.contains(textAttr.iconFileName + "_" + iconKey)) {
                                        val trafficSource = getCamera()
                                        if (trafficSource != null) {
                                            // The icon bitmap is rendered from the day and night
                                            // names with the getTextScale() flag and category 5
                                            // and cached under the key; the label draws it from a
                                            // later frame.
                                            val labelBitmap = trafficSource.renderBitmap(
                                                getMapStatus(), getThemeFamily().getTextScale(),
                                                isSurfaceReady(), mapStyle, iconNames, iconKeys, 5)
                                            if (labelBitmap != null) {
                                                overlayLayer?.addTexture(
                                                    textAttr.iconFileName + "_" + iconKey,
                                                    GlTexture(labelBitmap))
                                            }
                                        }
                                    }
                                }
                            } else {
                                iconTextureHandle = iconTexture.textureIds[0]
                                loadedCount = 1
                            }
                        }
                        // The text key depends on the text size and the day/night state.
                        val cacheKey = text.getLabelKey(textSize, isSurfaceReady())
                        var textTexture: GlTexture? = null
                        var textTextureHandle: Int? = null
                        if (text.hasText()) {
                            textTexture = mapView?.getTexture(cacheKey)
                            if (textTexture == null) {
                                textureMissing = true
                                mapView?.let { tc ->
                                    TextBitmapMaker.requestText(tc, text, textAttr, cacheKey,
                                        getThemeFamily(), textSize)
                                }
                            } else {
                                textTextureHandle = textTexture.textureIds[0]
                                loadedCount++
                            }
                        }
                        if (loadedCount > 0) {
                            // With waypoints, one indexed draw uses the icon texture when it is
                            // ready, else the text texture; the keys hash the contents of the
                            // arrays.
                            if (text.getWaypoints() != null && (iconTextureHandle ?: textTextureHandle) != null) {
                                val iconKey = (text.getWaypoints()?.let { Arrays.hashCode(it) }.toString() +
                                        "_" + cacheKey + "_40").intern()
                                val textKey = (text.getTextureIndex()?.let { Arrays.hashCode(it) }.toString() +
                                        "_" + cacheKey + "_40").intern()
                                drawTexture(locationProvider, iconKey, getRenderOptions().getIndices(),
                                    text.getWaypoints()!!)
                                GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 0, 0)
                                GLES20.glBindTexture(3553, (iconTextureHandle ?: textTextureHandle)!!)
                                GLES20.glUniform1f(colorLocation, scale)
                                // Index pool 1 and timing tag 1L; in the next draw, 4 and 5123
                                // mean GL_TRIANGLES and GL_UNSIGNED_SHORT.
                                drawIndexed(locationProvider, textKey, getRenderOptions().getIndices(),
                                    text.getTextureIndex()!!, 1L)
                                GLES20.glDrawElements(4, text.getTextureIndex()!!.size, 5123, 0)
                                getRenderOptions().unbind()
                            } else {
                                // Without waypoints, the instance buffer holds the icon quad
                                // (vertices 0-3) and the text quad (4-7), and each is drawn as a
                                // fan when its texture is ready.
                                val vertexKey = (cacheKey + "_40").intern()
                                drawTexture(locationProvider, vertexKey, getRenderOptions().getIndices(),
                                    text.getInstanceBuffer())
                                GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 0, 0)
                                if (iconTexture != null) {
                                    GLES20.glBindTexture(3553, iconTexture.textureIds[0])
                                    GLES20.glUniform1f(colorLocation, scale)
                                    GLES20.glDrawArrays(6, 0, 4)
                                    getRenderOptions().unbind()
                                }
                                if (textTexture != null) {
                                    GLES20.glBindTexture(3553, textTexture.textureIds[0])
                                    GLES20.glUniform1f(colorLocation, scale)
                                    GLES20.glDrawArrays(6, 4, 4)
                                    getRenderOptions().unbind()
                                }
                            }
                        }
                    } else if (visibleOnScreen == 0) {
                        // Only off-screen labels that fail the draw test are counted as remaining.
                        ++remaining
                    }
                    // A label whose textures are still being prepared is not counted while it is on screen.
                    if (!textureMissing || visibleOnScreen == 0) {
                        // An off-screen label with a missing texture is still counted; an
                        // on-screen one is not.
                        ++progress
                    }
                }
            }
            GLES20.glDisableVertexAttribArray(texCoordHandle)
            GLES20.glUniform1i(useTextureHandle, 0)
            GLES20.glUniform1i(borderModeLocation, 0)
            return Pair(remaining, progress)
        }
        return Pair(0, 0)
    }

    override fun refreshLayers() {
        // glGenBuffers only reserves names, and GLES 2.0 creates a buffer object at its first
        // glBindBuffer, so each name is bound once here to create it. In vertexIds1, names 0-1027
        // are created as array buffers and 1028-2055 as element buffers.
        GLES20.glGenBuffers(glBuffers.vertexIds1.size, glBuffers.vertexIds1, 0)
        for (i in 0..1027) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds1[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 1028..2055) GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glBuffers.vertexIds1[i]);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        // Arrays walked with for-each get every name created as an array buffer.
        GLES20.glGenBuffers(glBuffers.vertexIds2.size, glBuffers.vertexIds2, 0)
        for (id in glBuffers.vertexIds2) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds3.size, glBuffers.vertexIds3, 0)
        for (i in 0..1027) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds3[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 1028..2055) GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glBuffers.vertexIds3[i]);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds4.size, glBuffers.vertexIds4, 0)
        for (id in glBuffers.vertexIds4) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.indexIds1.size, glBuffers.indexIds1, 0)
        for (id in glBuffers.indexIds1) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        // indexIds1 is first bound in full as array buffers, then entries 1028-4111 are bound
        // again as element buffers.
        for (i in 1028..4111) GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glBuffers.indexIds1[i]);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds5.size, glBuffers.vertexIds5, 0)
        // The first name of vertexIds5 gets the contents of vertexBuffer, 4 bytes per float of
        // capacity, so 8 floats give 32 bytes. A null buffer allocates 4 bytes with undefined
        // contents.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds5[0])
        vertexBuffer?.position(0)
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            4 * (vertexBuffer?.capacity() ?: 1),
            vertexBuffer,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds6.size, glBuffers.vertexIds6, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds6[0])
        normalBuffer?.position(0)
        // The byte size is the capacity as it is, or 4 when normalBuffer is null.
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            normalBuffer?.capacity() ?: 4,
            normalBuffer,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        // Names 1-255 of vertexIds5 are only created here and carry no data yet.
        for (i in 1..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds5[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.vertexIds7.size, glBuffers.vertexIds7, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds7[0])
        colorBuffer?.position(0)
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            4 * (colorBuffer?.capacity() ?: 1),
            colorBuffer,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 1..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds7[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        GLES20.glGenBuffers(glBuffers.indexIds2.size, glBuffers.indexIds2, 0)
        // In indexIds2, names 0-1279 are created as array buffers, then entries 256 to the end are
        // bound as element buffers.
        for (i in 0..1279) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.indexIds2[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 256..<glBuffers.indexIds2.size) GLES20.glBindBuffer(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            glBuffers.indexIds2[i]
        )
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds8.size, glBuffers.vertexIds8, 0)
        for (i in 0..7) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds8[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds9.size, glBuffers.vertexIds9, 0)
        for (i in 0..511) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds9[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.borderIds.size, glBuffers.borderIds, 0)
        for (i in 0..63) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.borderIds[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        // vertexIds10 and vertexIds11 have only their first name created here.
        GLES20.glGenBuffers(glBuffers.vertexIds10.size, glBuffers.vertexIds10, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds10[0])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds11.size, glBuffers.vertexIds11, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds11[0])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds12.size, glBuffers.vertexIds12, 0)
        for (i in 0..3) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds12[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds13.size, glBuffers.vertexIds13, 0)
        for (i in 0..3) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds13[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.indexIds3.size, glBuffers.indexIds3, 0)
        for (i in 0..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.indexIds3[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.vertexIds14.size, glBuffers.vertexIds14, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.vertexIds14[0])
        normalBuffer2?.position(0)
        // normalBuffer2 is sized at 4 bytes per float of capacity, or 4 bytes when it is null.
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            4 * (normalBuffer2?.capacity() ?: 1),
            normalBuffer2,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 256..<glBuffers.indexIds3.size) GLES20.glBindBuffer(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            glBuffers.indexIds3[i]
        )
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(glBuffers.indexIds4.size, glBuffers.indexIds4, 0)
        for (i in 0..255) GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glBuffers.indexIds4[i])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        for (i in 256..<glBuffers.indexIds4.size) GLES20.glBindBuffer(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            glBuffers.indexIds4[i]
        )
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
    }

    /**
     * Draws the traffic strips of labelList, each a TrafficLayer, in VertexType 2 with interleaved
     * 36-byte vertices. Nothing happens without an itemRenderer or a 16-float model matrix.
     */
    @ExperimentalUnsignedTypes
    override fun onTouchEnd() {
        itemRenderer ?: return
        if (modelMatrix.size <= 1) return

        // Widths grow with scale but use at least 3 and 1 as factors. If toDip(0.5) is 1.0 and
        // toDip(0.3) is 0.6, scale 2 gives lw = 1 * 3 * 0.5 = 1.5 and bw = 0.6 * 2 * 0.5 = 0.6.
        val lw = dipUtils.toDip(0.5f) * maxOf(scale, 3f) * 0.5f
        val bw = dipUtils.toDip(0.3f) * maxOf(scale, 1f) * 0.5f

        GLES20.glUniform1i(borderModeLocation, 2)
        GLES20.glUniform1f(lineWidthLocation, lw)
        GLES20.glUniform1f(borderWidthLocation, bw)

        GLES20.glEnableVertexAttribArray(bufferPosition)
        GLES20.glEnableVertexAttribArray(bufferOffset)
        GLES20.glEnableVertexAttribArray(lineCount)

        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(
            modelMatrix, 0, MapConfig.instance.currentMap!!.levels.centerX().toFloat(),
            MapConfig.instance.currentMap!!.levels.centerY().toFloat(), 0f
        )
        GLES20.glUniformMatrix4fv(modelMatrixLocation, 1, false, modelMatrix, 0)

        // Every entry must be a TrafficLayer; an entry with a null vertex buffer is skipped.
        labelList?.forEach { i ->
            val item = i as TrafficLayer
            val vb = item.vertexBuffer
            if (vb != null) {
                uploadVertexData(
                    labelVbo, item.textureKey, 0, glBuffers.borderIds,
                    GLES20.GL_ARRAY_BUFFER, vb, -1L
                )
                // Each vertex is 9 floats: two at byte 0, two at 8 (lineCount), two at 16
                // (bufferOffset) and three at 24 (bufferPosition). A 360-byte buffer is 90 floats,
                // 10 strip vertices.
                val stride = 36
                GLES20.glVertexAttribPointer(vertexPosition, 2, GLES20.GL_FLOAT, false, stride, 0)
                GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, stride, 8)
                GLES20.glVertexAttribPointer(bufferOffset, 2, GLES20.GL_FLOAT, false, stride, 16)
                GLES20.glVertexAttribPointer(bufferPosition, 3, GLES20.GL_FLOAT, false, stride, 24)
                // 9 floats of 4 bytes per vertex
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, (item.vertexBuffer!!.size shr 2) / 9)
            }
        }

        GLES20.glDisableVertexAttribArray(bufferPosition)
        GLES20.glDisableVertexAttribArray(bufferOffset)
        GLES20.glDisableVertexAttribArray(lineCount)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glUniform1i(borderModeLocation, 0)
    }

    @JvmField var trafficGapVectorLocation: Int = 0
    @JvmField var mvpMatrixHandle: Int = 0
    @JvmField var arrowHeightHandle: Int = 0
    @JvmField var colorUniform: Int = 0
    @JvmField var textureHandle: Int = 0
    @JvmField var useRouteTextureHandle: Int = 0

    /**
     * Draws the visible items of markers2. Polyline2 items become wide lines in two widths plus
     * pattern arrows, Polyline items GL lines, and PolygonOverlay and CircleOverlay items filled
     * shapes with outlines. Nothing is drawn without an itemRenderer or items.
     */
    override fun onTouchStart() {
        if (itemRenderer == null) return
        val items = markers2
        if (items.isEmpty()) return

        val i = getViewHeight()
        GLES20.glDisableVertexAttribArray(i)

        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.levels.centerX().toFloat() , MapConfig.currentMap!!.levels.centerY().toFloat() ,0f)

        GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, modelMatrix, 0)

        layerManager.bufferStage?.flush()

        val densityScale = this.densityScale
        // scaled multiplies baseScale by density and scales every Polyline2 width below.
        val scaled = baseScale * densityScale

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerManager.bufferIds[0])
        GLES20.glVertexAttribPointer(getViewHeight(), 2 , GLES20.GL_FLOAT,
            false,0, 0)
        GLES20.glEnableVertexAttribArray(getViewHeight())


        val drawableItems = ArrayList<RenderItem>()
        for (item in items) {
            if (item.innerIsVisible) {
                drawableItems.add(item)
            }
        }

        for (overlayItem in drawableItems) {
            if (overlayItem is Polyline2) {

                // Polyline2 draws with an identity model matrix, while the other overlays keep the
                // map-center translation set above.
                Matrix.setIdentityM(modelMatrix, 0)
                GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, modelMatrix, 0)

                // VertexType 3 with UseScaleColor 1 and ScaleAlpha 1.0 for the two width passes.
                GLES20.glUniform1i(borderModeLocation, 3)
                GLES20.glUniform1i(colorModeLocation, 1)
                GLES20.glUniform1f(alphaUniformLocation, 1.0f)
                GLES20.glEnableVertexAttribArray(lineCount)

                // Widths in px are turned into dp and scaled. With lineWidth 12 and stroke 4, if
                // pxToDp gives 6 and 2 and scaled is 3, the inline width is 18, the stroke 24, and
                // the overlay width (12 - 4) * 3 = 24.
                val strokeWidthDp = getDisplayHelper().pxToDp(overlayItem.lineWidth.toFloat())
                val outerStrokeWidthDp = getDisplayHelper().pxToDp(overlayItem.strokeLineWidth.toFloat())
                val inlineWidth = scaled * (strokeWidthDp)
                val strokeWidth = scaled * (strokeWidthDp + outerStrokeWidthDp)
                val strokeWidthOverlay = scaled * (overlayItem.lineWidth - overlayItem.strokeLineWidth)

                var bufferId = arrowVbo
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId, bufferKey, layerManager.tempIndices, overlayItem.vertexBuffer)

                // Interleaved layout: position (2 floats) followed by width vector (2 floats)
                GLES20.glVertexAttribPointer(
                    viewWidth2, 2, GLES20.GL_FLOAT, false,
                    16, 0
                )

                GLES20.glVertexAttribPointer(
                    lineCount, 2, GLES20.GL_FLOAT, false,
                    16, 8
                )

                // The color attribute array is off, so the stroke color set below applies to every
                // vertex.
                GLES20.glDisableVertexAttribArray(viewWidth)

                GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                val strokeColor = overlayItem.innerLineStrokeColor
                if (strokeColor != null) {
                    GLES20.glVertexAttrib4f(viewWidth , strokeColor[0], strokeColor[1], strokeColor[2], strokeColor[3])
                }
                GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)

                GLES20.glUniform1f(borderWidthLocation, strokeWidth)
                // Four floats per vertex, with the last 6 vertices left out: 400 floats are 100
                // vertices, of which 94 are drawn. The wider stroke pass comes first, so the
                // inline pass covers its middle.
                GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLES, 0, overlayItem.vertexBuffer.size / 4 - 6
                )
                GLES20.glDisableVertexAttribArray(viewWidth)

                // A multi-color line that is not a single line takes per-vertex colors (three
                // floats) from lineColorVtx under a _30 key; otherwise one constant line color is
                // used.
                if (overlayItem.lineColorVtx != null && !overlayItem.isSingleLine) {

                    val lineColorVtx = overlayItem.lineColorVtx
                    if (lineColorVtx != null) {
                        GLES20.glEnableVertexAttribArray(viewWidth)

                    bufferId = arrowVbo
                    bufferKey = "${overlayItem.innerColorVtxKey}_30".intern()
                    uploadData(bufferId, bufferKey, layerManager.tempIndices, lineColorVtx)
                    GLES20.glVertexAttribPointer(
                        viewWidth, 3, GLES20.GL_FLOAT, false,
                        0, 0
                    )
                    }
                } else {

                    val lineColor = overlayItem.innerLineColor
                    if (lineColor != null) {
                        GLES20.glVertexAttrib4f(
                            viewWidth , lineColor[0],
                            lineColor[1], lineColor[2],
                            lineColor[3]
                        )

                    }
                }

                GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                // The second pass, at the inline width, is drawn over the stroke.
                GLES20.glUniform1f(borderWidthLocation, inlineWidth)
                GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLES, 0, overlayItem.vertexBuffer.size / 4 - 6
                )

                // VertexType goes back to 0, the color array off and the constant color to white,
                // so later passes do not inherit the line color.
                GLES20.glUniform1i(borderModeLocation, 0)
                GLES20.glDisableVertexAttribArray(viewWidth)
                GLES20.glVertexAttrib4f(viewWidth, 1.0f, 1.0f, 1.0f, 1.0f)


                // Pattern arrows run with UseTexture 1 unless the line is a pattern polygon;
                // exceptions are printed and the pass goes on to the next item.
                if (!overlayItem.isPatternPolygon) {
                    GLES20.glUniform1i(useTextureHandle, 1)

                     try {
                         overlayItem.updateToInLinePatternArrow(
                             modelMatrix,
                             strokeWidthOverlay,
                             this,
                             scale,
                             lastStateA,
                             getViewport(),
                             !(getDisplayHelper().screenMargin ==1.0f)
                         )

                      } catch (e: Exception) {
                    e.printStackTrace()
                                }

                }

                GLES20.glUniform1i(useTextureHandle, 0)

            } else if (overlayItem is Polyline) {

                var currentFocusedMarker = focusedLabel
                if (currentFocusedMarker != null) {
                    // For a focused fixed-angle label, the guide line's first point is moved to
                    // the label's coordinate when the two differ; a missing first point counts as
                    // (0, 0).
                    if (currentFocusedMarker!!.isFixAngle) {
                        if (currentFocusedMarker!!.guideLine?.position?.firstOrNull() ?: FloatPoint(0f,0f) != currentFocusedMarker!!.coordinate) {
                            focusedLabel?.guideLine?.firstPositionUpdate(
                                currentFocusedMarker!!.coordinate
                            )
                        }
                    }
                }


                var bufferId = arrowVbo
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId, bufferKey, layerManager.tempIndices, overlayItem.vertexBuffer)
                GLES20.glVertexAttribPointer(
                    viewWidth2, 2, GLES20.GL_FLOAT, false,
                    0, 0
                )
                // The line width comes from dp and is floored at zoomLevel2.
                GLES20.glLineWidth(
                    max(
                        getDisplayHelper().dpToPx(overlayItem.lineWidth).toFloat(),
                        zoomLevel2.toFloat()
                    )
                )
                GLES20.glVertexAttrib4fv(
                    viewWidth ,
                    overlayItem.innerLineColor,
                    0
                )

                // Fewer than 3 positions draw as a loop, more as an open strip; the vertex count
                // is floats / 2.
                GLES20.glDrawArrays(
                    if (overlayItem.position.size < 3) GLES20.GL_LINE_LOOP else GLES20.GL_LINE_STRIP,
                    0,
                    (overlayItem.vertexBuffer.size / 2)
                )

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)


            } else if (overlayItem is PolygonOverlay) {
                val vertices = overlayItem.vertexBuffer
                // A polygon with no vertices or with key -1 is skipped; its indices are 32-bit
                // ints, as in onResume.
                if (vertices.isEmpty() || overlayItem.innerVtxKey == -1) continue

                var bufferId = arrowVbo
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId, bufferKey, layerManager.tempIndices, vertices)

                GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

                val fillColor = overlayItem.innerFillColor
                    ?: floatArrayOf(0f, 0f, 0f, 0f)
                GLES20.glVertexAttrib4fv(viewWidth , fillColor, 0)

                val indices = overlayItem.indexBuffer
                // At least 3 indices are needed for a triangle; the outline needs 2 indices and a
                // positive strokeWidth.
                if (indices.size >= 3) {

                     bufferId = arrowVbo
                     bufferKey = "${overlayItem.innerVtxKey}_11".intern()
                    uploadIndices(bufferId, bufferKey, layerManager.tempIndices, indices)

                    GLES20.glDrawElements(
                        GLES20.GL_TRIANGLES,
                        indices.size,
                        GLES20.GL_UNSIGNED_INT,
                        0
                    )
                }

                GLES20.glVertexAttrib4fv(
                    viewWidth,
                    overlayItem.innerLineColor ,
                    0
                )
                if (overlayItem.strokeWidth > 0f) {
                    val lineWidth = max(
                        getDisplayHelper().dpToPx(overlayItem.strokeWidth).toFloat(),
                        zoomLevel2.toFloat()
                    )
                    val lineIndices = overlayItem.lineIndexBuffer

                    if (lineIndices.size >= 2) {
                        bufferId = arrowVbo
                         bufferKey = "${lineIndices.hashCode()}_12".intern()
                        uploadIndices(bufferId, bufferKey, layerManager.tempIndices, lineIndices)



                        GLES20.glLineWidth(lineWidth)
                        GLES20.glVertexAttrib4fv(
                            viewWidth,
                           overlayItem.innerLineColor ,
                            0
                        )
                        GLES20.glDrawElements(
                            GLES20.GL_LINE_LOOP,
                            lineIndices.size,
                            GLES20.GL_UNSIGNED_INT,
                            0
                        )
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
                    }
                }


            } else if (overlayItem is CircleOverlay) {
                // Circles follow the polygon path through their getter methods, with the same _10,
                // _11 and _12 keys.
                val vertices = overlayItem.getVertexBuffer()
                if (vertices.isEmpty() || overlayItem.innerVtxKey == -1) continue

                var bufferId = arrowVbo
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId,bufferKey , layerManager.tempIndices,vertices)

                GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

                val fillColor = overlayItem.getInnerFillColor()
                    ?: floatArrayOf(0f, 0f, 0f, 0f)
                GLES20.glVertexAttrib4fv(viewWidth , fillColor, 0)

                val indices = overlayItem.getIndexBuffer()
                if (indices.size >= 3) {

                    bufferId = arrowVbo
                     bufferKey = "${overlayItem.innerVtxKey}_11".intern()
                    uploadIndices(bufferId,bufferKey  , layerManager.tempIndices, indices)
                    GLES20.glDrawElements(
                        GLES20.GL_TRIANGLES,
                        indices.size,
                        GLES20.GL_UNSIGNED_INT,
                        0
                    )
                }

                GLES20.glVertexAttrib4fv(
                    viewWidth,
                    overlayItem.getInnerLineColor()  ,
                    0
                )
                if (overlayItem.strokeWidth > 0f) {
                    val lineWidth = max(
                        getDisplayHelper().dpToPx(overlayItem.strokeWidth).toFloat(),
                        zoomLevel2.toFloat()
                    )
                    val lineIndices = overlayItem.lineIndexBuffer

                    if (lineIndices.size >= 2) {
                        bufferId = arrowVbo
                         bufferKey = "${lineIndices.hashCode()}_12".intern()
                        uploadIndices(bufferId, bufferKey  , layerManager.tempIndices, lineIndices)
                        GLES20.glLineWidth(lineWidth)
                        GLES20.glVertexAttrib4fv(viewWidth, overlayItem.getInnerLineColor() , 0)
                        GLES20.glDrawElements(GLES20.GL_LINE_LOOP, lineIndices.size, GLES20.GL_UNSIGNED_INT, 0)
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
                    }
                }

            }
        }


        GLES20.glDisableVertexAttribArray(getViewHeight())
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

    }

    /**
     * After the base class computes the matrices, groundMatrix goes to the Camera uniform; an
     * array of fewer than 16 floats is not sent.
     */
    override fun computeViewMatrices() {
        super.computeViewMatrices()
        val nm = groundMatrix
        if (nm.size < 16) return
        GLES20.glUniformMatrix4fv(
            cameraHandle, 1, false,
            nm, 0
        )
    }

    /**
     * Draws the route guide line and direction arrow, checking the alternate route list when isIt
     * is true and the main list otherwise. It returns without drawing when there is no first route
     * with at least 2 points, when the selected list is empty, or when the stroke buffer is null.
     */
    override fun setVisible(isIt:Boolean) {
        if (routeData == null || routeLinePoints.size <= 1) {
            return
        }

        if ((if (isIt) gestureHandler.getAlterRouteList() else gestureHandler.getRouteList()).isEmpty()) {
            return
        }

        if (gestureHandler.getStrokeBuffer(isIt) == null) {
            return
        }

        // Release the route textures once; their bitmaps are no longer needed after upload
        if (!gestureHandler.getTailBitmap().isRecycled()) {
            // Later calls find the tail object recycled and skip this block, while drawGuideLine
            // and drawDirectionArrow still bind the textureIds of these five objects on every
            // frame.
            gestureHandler.getTailBitmap().released = true
            gestureHandler.getTailOnlyBitmap().released = true
            gestureHandler.getTailShadowBitmap().released = true
            gestureHandler.getArrowBitmap().released = true
            gestureHandler.getArrowShadowBitmap().released = true



            gestureHandler.getTailBitmap().recycle()
            gestureHandler.getTailOnlyBitmap().recycle()
            gestureHandler.getTailShadowBitmap().recycle()
            gestureHandler.getArrowBitmap().recycle()
            gestureHandler.getArrowShadowBitmap().recycle()
        }


        GLES20.glBindBuffer(
            GLES20.GL_ARRAY_BUFFER, routeBuffers.ids[0]
        )
        GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false,
            0, 0)
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        // 2929 is GL_DEPTH_TEST; it is disabled again at the end of this method.
        GLES20.glEnable(2929)
        // The widths come from the first point pair: scaleFactor 1, pair (10, 2) and densityFactor
        // 2 give poreX 20 and endX 4.
        val compute = scaleFactor * getPointsFor(isIt).first()
                .first.toFloat() * densityFactor


        val compute1 = scaleFactor * getPointsFor(isIt).first().second.toFloat() * densityFactor
        val drawPoints2 = Pair<Float, Float>(compute, compute1)
        val poreX = drawPoints2.first
        val endX = drawPoints2.second

        // Both values grow with zoom above 3: zoomLevel 9 gives 3 * 2.5 = 7.5 and 7.53, while
        // zoomLevel 2 floors the factor at 1, giving 2.5 and 2.51.
        val strokeWidth = java.lang.Float.max(
            1.0f, zoomLevel / 3.0f
        ) * 2.5f
        val nm = java.lang.Float.max(
            1.0f, zoomLevel / 3.0f
        ) * 2.51f

        // The arguments map to width poreX, outerWidth poreX, borderSize endX and depth
        // strokeWidth; with poreX 20 and endX 4, the second guide pass is 20 - 16 = 4 wide.
        drawGuideLine(
            isIt, gestureHandler.useTurnBuffers, poreX, poreX, endX, strokeWidth
        )
        // The arrow width is 70% of poreX, so 14 for 20, and its depth is nm.
        drawDirectionArrow(isIt, (poreX * 0.7f), nm)
        GLES20.glUniform1i(
            useTextureHandle, 0
        )
        GLES20.glUniform1i(borderModeLocation, 0)
        GLES20.glUniform1i(
            useRouteTextureHandle, 0
        )
        GLES20.glDisableVertexAttribArray(texCoordLocation)
        GLES20.glDisableVertexAttribArray(lineCount)
        GLES20.glDisable(2929)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // The viewport is set even when the projection matrix is too short; in that case the base
        // class call and the Ortho update are skipped.
        GLES20.glViewport(0, 0, width, height)
        if (projectionMatrix.size < 16) return
        super.onSurfaceChanged(gl, width, height)
        val pm = projectionMatrix
        if (pm.size >= 16) {
            GLES20.glUniformMatrix4fv(
                opacityLocation, 1, false,
                pm, 0
            )
        }    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val vertexShaderSource = readRawResourceText("kn_vertex_shader")
        val fragmentShaderSource = readRawResourceText("kn_fragment_shader")

        val vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource)
        val fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource)
        // A link result of 0 returns before any location lookup, leaving every location field at
        // its old value and refreshLayers uncalled.
        programHandle = ShaderUtils.linkProgram(vertexShader, fragmentShader)
        if (programHandle == 0) {
            return
        }
        ShaderUtils.validateProgram(programHandle)

        GLES20.glUseProgram(programHandle)
        // 2884 is GL_CULL_FACE and 1029 is GL_BACK, so with the default counter-clockwise front
        // face, triangles must wind counter-clockwise on screen to be drawn. 3042 is GL_BLEND, and
        // 770, 771 (SRC_ALPHA, ONE_MINUS_SRC_ALPHA) give ordinary alpha blending.
        GLES20.glEnable(2884)
        GLES20.glCullFace(1029)
        GLES20.glEnable(3042)
        GLES20.glBlendFunc(770, 771)


        positionLocation = GLES20.glGetAttribLocation(programHandle, "Position")
        trafficGapVectorLocation = GLES20.glGetAttribLocation(programHandle, "TrafficGapVector")
        // lineCount and alphaAttribLoc hold attribute locations despite their names; the route,
        // traffic and building passes use them as such.
        lineCount = GLES20.glGetAttribLocation(programHandle, "TrafficWidthVector")
        sourceColorLocation = GLES20.glGetAttribLocation(programHandle, "SourceColor")
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "TexCoordIn")
        alphaAttribLoc = GLES20.glGetAttribLocation(programHandle, "ScaleColor")



        GLES20.glEnableVertexAttribArray(positionLocation)
        // Position stays enabled for all passes; ScaleColor starts disabled, with the constant 1.0
        // set below.
        GLES20.glDisableVertexAttribArray(alphaAttribLoc)

        opacityLocation = GLES20.glGetUniformLocation(programHandle, "Ortho")


        mvpMatrixHandle = GLES20.glGetUniformLocation(programHandle, "Projection")
        cameraHandle = GLES20.glGetUniformLocation(programHandle, "Camera")
        scaleHandle = GLES20.glGetUniformLocation(programHandle, "Model")
        alphaUniformLocation = GLES20.glGetUniformLocation(programHandle, "ScaleAlpha")

        lineWidthLocation = GLES20.glGetUniformLocation(programHandle, "TrafficGap")
        borderWidthLocation = GLES20.glGetUniformLocation(programHandle, "TrafficWidth")
        alphaLocation = GLES20.glGetUniformLocation(programHandle, "BuildingDegree")
        colorModeLocation = GLES20.glGetUniformLocation(programHandle, "UseScaleColor")
        borderModeLocation = GLES20.glGetUniformLocation(programHandle, "VertexType")
        textureOffsetUniform = GLES20.glGetUniformLocation(programHandle, "FragmentType")
        colorUniform = GLES20.glGetUniformLocation(programHandle, "TexChannelColor")
        arrowHeightHandle = GLES20.glGetUniformLocation(programHandle, "RgArrowHeight")
        this.textureHandle = GLES20.glGetUniformLocation(programHandle, "Texture")
        useTextureHandle = GLES20.glGetUniformLocation(programHandle, "UseTexture")
        // Same uniform name as useTextureHandle, so both fields hold one location.
        useRouteTextureHandle = GLES20.glGetUniformLocation(programHandle, "UseTexture")
        timeHandle = GLES20.glGetUniformLocation(programHandle, "Time")

        // Line width range supported by the device
        val range = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder()).asFloatBuffer()
        // The 8 bytes hold two floats: the device's smallest and largest aliased line width, which
        // serve as floor (scaleMin) and ceiling (scaleMax) for glLineWidth.
        GLES20.glGetFloatv(GLES20.GL_ALIASED_LINE_WIDTH_RANGE, range)
        scaleMin = range[0]
        scaleMax = range[1]

        GLES20.glUniform1i(colorModeLocation, 0)
        GLES20.glUniform1f(alphaUniformLocation, 1.0f)
        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // The Texture sampler reads unit 0, the only unit activated, so every later glBindTexture
        // lands there.
        GLES20.glUniform1i(this.textureHandle, 0)

        GLES20.glUniform1i(useTextureHandle, 0)
        GLES20.glUniform1i(borderModeLocation, 0)


        // Buffer names are generated last, with the program already in use.
        refreshLayers()


    }

    /**
     * Draws the main route: four end circles, the body in two widths, and the arrow. It returns 1
     * when it draws and 0 when a precondition fails: no style provider, no matrix, no routes or
     * vertices, no road range, or a range end below the route index.
     */
    override fun measureLength(
        routeArray: List<Route>,
        routeVertices: List<FloatArray>,
        routeBorderColor: ArrayList<FloatArray>,
    ): Float {
        val maxY = 0.0f
        if (getStyleProvider() == null) return maxY
        val mm = getModelMatrix()
        if (mm.size <= 1) return maxY
        if (routeArray.isEmpty() || routeVertices.isEmpty()) return maxY
        val routeType = getLoader().getRouteIdx(true)
        val safeRange = getLoader().getCurrentRoadRange() ?: return maxY
        if (safeRange.last >= routeType) {
            // wrapAroundB is true when the route index lies outside safeRange: with range 5..20,
            // index 3 gives true and index 7 gives false.
            val wrapAroundB = !((routeType <= safeRange.last && safeRange.first <= routeType))
            val combinedShow = 1 + maxY
            cachedArrays.clear()

            val borderColors = getLoader().getColorList(true)
            val lineWidthValue = lineWidth()
            // Start circle radii: lineWidth 10 with borderScale 1.2 gives 12, and a first offset
            // pair (2, 0.5) then gives startWidth 24 and endWidth 24 - 12 = 12.
            val borderWidthValue = borderScale() * lineWidthValue
            val startData = lineOffsets(true).first()
            val startBorderOffset = startData.first.toFloat() * borderWidthValue
            val startDepthOffset = startData.second.toFloat() * borderWidthValue
            // The start index is the range start when wrapped, else the loader's startIndex; the
            // end index is one before the range end.
            val safeStartIndex = if (wrapAroundB) safeRange.first else getLoader().startIndex()
            val clampStartIndex = getLoader().vertexColors() ?: arrayListOf()

            val endIndex = safeRange.last - 1
            drawRouteSegments(
                true, routeArray, safeStartIndex, endIndex, wrapAroundB, clampStartIndex,
                routeBorderColor, borderColors[3], borderColors[2],
                startBorderOffset,
                startBorderOffset - (startDepthOffset * 2f)
            )

            val pos = getLastStateA()
            // VertexType 3, UseScaleColor 1 and ScaleAlpha 1 apply to the route body, drawn with
            // an identity model matrix.
            GLES20.glUniform1i(borderModeLocation, 3)
            GLES20.glUniform1i(colorModeLocation, 1)
            GLES20.glUniform1f(alphaUniformLocation, 1f)
            GLES20.glEnableVertexAttribArray(lineCount)
            Matrix.setIdentityM(getModelMatrix(), 0)
            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, getModelMatrix(), 0)

            // The end offsets give the body widths: pair (3, 1) with border width 12 gives
            // endArrow 36 and startArrow 36 - 24 = 12.
            val endData = lineOffsets(true).last()
            val endOffsetX = (endData.first.toFloat() * borderWidthValue)
            val endOffsetY = (endData.second.toFloat() * borderWidthValue * 2f)
            val startArrow = (endOffsetX - endOffsetY)
            val endArrow = (endData.first.toFloat() * borderWidthValue)
            val currentRoute = routeArray.firstOrNull()
            val currentVertex = routeVertices.firstOrNull()

            // The per-vertex color buffers are picked at getLastStateA(); an index outside either
            // list gives null.
            val lastVertex =
                if (clampStartIndex.isNotEmpty() && pos >= 0 && pos < clampStartIndex.size) {
                    try {
                        clampStartIndex[pos]
                    } catch (_: Exception) {
                        null
                    }
                } else null
            val borderStopArr =
                if (routeBorderColor.isNotEmpty() && pos >= 0 && pos < routeBorderColor.size) {
                    try {
                        routeBorderColor[pos]
                    } catch (_: Exception) {
                        null
                    }
                } else null

            if (currentVertex != null) {
                if (currentVertex.isEmpty().not()) {
                    val safeStartArrow = startArrow

                    val arrayKey = Arrays.hashCode(currentVertex)
                    // getRouteLabels(true) maps a content hash to a buffer key; a missing or
                    // unresolved entry is registered as hash_theme_10 before the lookup.
                    if (!getLoader().getRouteLabels(true).containsKey(arrayKey) ||
                        RouteKeys.keyOf(currentVertex, getLoader().getRouteLabels(true)) == null
                    ) {
                        val themeId =
                            getLoader().getColorInfo(true)?.id.toString()
                        getLoader().getRouteLabels(true)[arrayKey] =
                            ("${arrayKey}_${themeId}_10".intern()).intern()
                    }
                    val geoKey = RouteKeys.keyOf(currentVertex, getLoader().getRouteLabels(true))
                    if (geoKey != null) {
                        val vbo =
                            getTrafficVbo()
                        uploadData(
                            this, vbo, geoKey, getLayerManager().routeBufferIds(), currentVertex
                        )
                        // Four floats per vertex: position at byte 0, width vector at byte 8.
                        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 16, 0)
                        GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, 16, 8)
                    }
                    GLES20.glDisableVertexAttribArray(getViewWidth())
                    GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                    // Without vertex colors or color info, the body is drawn twice in constant
                    // colors: borderColors[3] at endArrow, then borderColors[2] at startArrow over
                    // it.
                    if (!(getLoader().vertexColorsEnabled().get() || getLoader().getColorInfo(true) != null)) {
                        GLES20.glVertexAttrib4f(
                            getViewWidth(),
                            borderColors[3][0],
                            borderColors[3][1],
                            borderColors[3][2],
                            1f
                        )
                        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                        GLES20.glUniform1f(borderWidthLocation, endArrow)
                        // Drawing starts after 12 * routeType + 6 vertices: routeType 2 with 400
                        // floats gives first vertex 30 and 100 - 30 = 70 vertices.
                        GLES20.glDrawArrays(
                            GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                        )
                        GLES20.glVertexAttrib4f(
                            getViewWidth(),
                            borderColors[2][0],
                            borderColors[2][1],
                            borderColors[2][2],
                            1f
                        )
                        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                        GLES20.glUniform1f(
                            borderWidthLocation,
                            safeStartArrow
                        )
                        GLES20.glDrawArrays(
                            GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                        )
                    } else {
                        // With vertex colors, the outer pass takes per-vertex colors from
                        // borderStopArr (_11 key, 3 floats) and the inner pass from lastVertex
                        // (_12 key); a null array leaves the current color in place.
                        if (borderStopArr != null) {
                            val borderKey = Arrays.hashCode(borderStopArr)
                            if (!getLoader().getRouteLabels(true)
                                    .containsKey(borderKey) || RouteKeys.keyOf(
                                    borderStopArr, getLoader().getRouteLabels(true)
                                ) == null
                            ) {
                                val themeId =
                                    getLoader().getColorInfo(true)?.id.toString()
                                getLoader().getRouteLabels(true)[borderKey] =
                                    "${borderKey}_${themeId}_11".intern()
                            }
                            val borderGeoKey = RouteKeys.keyOf(
                                borderStopArr, getLoader().getRouteLabels(true)
                            )
                            if (borderGeoKey != null) {
                                GLES20.glEnableVertexAttribArray(getViewWidth())
                                val vbo =
                                    getTrafficVbo()
                                val themeId =
                                    getLoader().getColorInfo(true)?.id.toString()
                                val key = "${Arrays.hashCode(borderStopArr)}_${themeId}_11".intern()
                                uploadData(
                                    this, vbo, key, getLayerManager().routeBufferIds(), borderStopArr
                                )
                                GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                            }
                        }
                        if (currentVertex != null) {
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                            GLES20.glUniform1f(
                                borderWidthLocation,
                                (endArrow)
                            )
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                            )
                            GLES20.glDisableVertexAttribArray(getViewWidth())
                        }
                        if (lastVertex != null) {
                            val arrowKey = Arrays.hashCode(lastVertex)
                            if (!getLoader().getRouteLabels(true)
                                    .containsKey(arrowKey) || RouteKeys.keyOf(
                                    lastVertex, getLoader().getRouteLabels(true)
                                ) == null
                            ) {
                                val themeId =
                                    getLoader().getColorInfo(true)?.id.toString()
                                getLoader().getRouteLabels(true)[arrowKey] =
                                    "${arrowKey}_${themeId}_12".intern()
                            }
                            val arrowGeoKey = RouteKeys.keyOf(
                                lastVertex, getLoader().getRouteLabels(true)
                            )
                            if (arrowGeoKey != null) {
                                val vbo =
                                    getTrafficVbo()
                                val themeId =
                                    getLoader().getColorInfo(true)?.id.toString()
                                uploadData(
                                    this, vbo, "${Arrays.hashCode(lastVertex)}_${themeId}_12".intern(), getLayerManager().routeBufferIds(), lastVertex
                                )
                                GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                                GLES20.glEnableVertexAttribArray(getViewWidth())
                            }
                        }
                        if (currentVertex != null) {
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                            GLES20.glUniform1f(
                                borderWidthLocation, (safeStartArrow)
                            )
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                            )
                        }
                    }
                    GLES20.glUniform1i(borderModeLocation, 0)
                    GLES20.glDisableVertexAttribArray(getViewWidth())
                    GLES20.glVertexAttrib4f(getViewWidth(), 1.0f, 1.0f, 1.0f, 1.0f)
                    // The arrow buffer key is hash_13, where the hash comes from
                    // getVertexBuffer(true).
                    val arrowKey = getVertexBuffer(true).hashCode()
                    if (!getLoader().getRouteLabels(true).containsKey(arrowKey) || getLoader().getRouteLabels(
                            true
                        )[arrowKey] == null
                    ) {
                        getLoader().getRouteLabels(true)[arrowKey] =
                            "${getVertexBuffer(true).hashCode()}_13".intern()
                    }
                    val arrowVboKey = getLoader().getRouteLabels(true)[arrowKey]
                    if (arrowVboKey != null) {
                        val vbo =
                            getTrafficVbo()
                        val layerposindex = getLayerManager().routeBufferIds()
                        val buffer = getVertexBuffer(true)
                        // Bind the arrow buffer; its data is uploaded only while not yet loaded
                        val result: FindResult? = vbo?.acquireBuffer(0, arrowVboKey)
                        // A found key only binds the buffer; a new key also uploads capacity * 4
                        // bytes.
                        if (result != null && result.index >= 0) {
                            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerposindex[result.index])
                            if (!result.found) {
                                GLES20.glBufferData(
                                    GLES20.GL_ARRAY_BUFFER,
                                    buffer.capacity() * 4,
                                    buffer,
                                    GLES20.GL_STATIC_DRAW
                                )
                            }
                        }
                        GLES20.glVertexAttribPointer(
                            getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0
                        )
                        if (currentRoute != null) {
                            // drawRouteSegments with a single Route calls drawRouteArrow at width
                            // startArrow.
                            drawRouteSegments(
                                true,
                                if (wrapAroundB) safeRange.first else getLoader().startIndex(),
                                currentRoute,
                                startArrow,
                                safeRange
                            )
                        }
                    }
                }
            }
            // Modes are reset on every path that got past the range check.
            GLES20.glUniform1i(borderModeLocation, 0)
            GLES20.glUniform1i(colorModeLocation, 0)
            GLES20.glDisableVertexAttribArray(lineCount)
            GLES20.glDisableVertexAttribArray(getViewWidth())
            return combinedShow
        } else {
            return maxY
        }
    }

    /**
     * Draws the canvas overlay from getCanvasOverlay(), then every PaletteImage, as textured fans.
     * A missing texture queues its bitmap in getBufferIdHandle(), so the image is drawn on a later
     * frame.
     */
    override fun drawOverlays(canvas: List<PaletteImage>) {
        if (canvas.isEmpty()) {
            return
        }

        val mm = getModelMatrix()
        if (mm.size <= 1) return

        // A copy of the list is iterated, so changes to the caller's list during the loop do not
        // affect it.
        val overlaySnap = canvas.toList()
        val iterator = overlaySnap.iterator()

        GLES20.glUniform1i(useTextureHandle, 1)
        GLES20.glUniform1i(borderModeLocation, 1)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, getLayerManager().texCoordBufferIds()[0])
        GLES20.glVertexAttribPointer(getViewHeight(), 2, GLES20.GL_FLOAT, false, 0, 0)
        GLES20.glEnableVertexAttribArray(getViewHeight())

        val overlay = getCanvasOverlay()
        if (overlay != null) {
            val mm = getModelMatrix()
            if (mm.size <= 1) return
            Matrix.setIdentityM(mm, 0)
            Matrix.translateM(
                mm, 0, overlay.position.x, overlay.position.y, 0f
            )
            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, getModelMatrix(), 0)

            var texture =
                getBufferIdHandle()?.getTexture(overlay.getImageId())
            // A swap image replaces the texture once its own texture exists, and the swap is then
            // reset; until then the swap bitmap is added when it is not cached and not recycled.
            if (overlay.swapImageId != -1) {
                val bitmap = getBufferIdHandle()
                    ?.getTexture(overlay.swapImageId)
                if (bitmap != null) {
                    overlay.setSwapImageReset()
                    texture = bitmap
                } else if (getBufferIdHandle()?.contains(overlay.swapImageId) == false && overlay.swapImage != null && !overlay.swapImage!!.isRecycled) {
                    getBufferIdHandle()
                        ?.addTexture(overlay.swapImageId, GlTexture(overlay.swapImage!!))
                }
            }

            if (texture != null) {
                if (overlay.visible) {
                    if (!texture.isRecycled()) {
                        texture.recycle()
                    }
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureIds[0])

                    GLES20.glUniform1f(
                        getFrameIndex(), 250f
                    )
                    val positions = overlay.vertexBuffer
                    // The canvas overlay is drawn only with a non-empty vertexKey, keyed as
                    // vertexKey_10.
                    if (overlay.vertexKey().length > 0) {
                        val vbo = getCompassVbo()
                        val key = "${overlay.vertexKey()}_10".intern()
                        uploadData(this, vbo, key, getLayerManager().overlayBufferIds(), positions)
                        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0)
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, positions.size / 2)


                        getLayerManager().markDrawn()
                    }
                }
            } else if (getBufferIdHandle()?.contains(overlay.getImageId()) == false && overlay.getMakeInfo() != null && !overlay.getMakeInfo()!!.isRecycled) {
                getBufferIdHandle()?.addTexture(overlay.getImageId(), GlTexture(overlay.getMakeInfo()!!))
            }
        }

        while (iterator.hasNext()) {
            val overlay = iterator.next()
            val mm = getModelMatrix()
            if (mm.size <= 1) {
                break
            }
            Matrix.setIdentityM(mm, 0)
            Matrix.translateM(
                mm, 0, overlay.position.x, overlay.position.y, 0f
            )
            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, getModelMatrix(), 0)
            val handle20 = getBufferIdHandle()
            var texture =
                handle20?.getTexture(overlay.getImageId())
            if (overlay.swapImageId != -1) {
                val bitmap = getBufferIdHandle()
                    ?.getTexture(overlay.swapImageId)
                if (bitmap != null) {
                    overlay.setSwapImageReset()
                    texture = bitmap
                } else if (getBufferIdHandle()?.contains(overlay.swapImageId) == false && overlay.swapImage != null && !overlay.swapImage!!.isRecycled) {
                    getBufferIdHandle()
                        ?.addTexture(overlay.swapImageId, GlTexture(overlay.swapImage!!))
                }
            }
            if (texture != null) {
                // An invisible image is skipped after its texture is found.
                if (!overlay.visible) continue
                if (!texture.isRecycled()) {
                    texture.recycle()
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureIds[0])

                GLES20.glUniform1f(
                    getFrameIndex(), 250f
                )
                val positions = overlay.vertexBuffer
                val vbo = getCompassVbo()
                // Image vertices are keyed by their content hash alone.
                uploadData(this, vbo, Arrays.hashCode(positions).toString().intern(), getLayerManager().overlayBufferIds(), positions)
                GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, positions.size / 2)


                getLayerManager().markDrawn()
            } else if (getBufferIdHandle()?.contains(overlay.getImageId()) == false && overlay.getMakeInfo() != null && !overlay.getMakeInfo()!!.isRecycled) {
                getBufferIdHandle()?.addTexture(overlay.getImageId(), GlTexture(overlay.getMakeInfo()!!))
            }
        }

        GLES20.glDisableVertexAttribArray(getViewHeight())
        GLES20.glUniform1i(useTextureHandle, 0)
        GLES20.glUniform1i(borderModeLocation, 0)
    }

    /**
     * Location of the FragmentType uniform. onStop writes pitch-based floats to it, and the guide
     * line and arrow passes write 24 or 0.
     */
    var textureOffsetUniform = 0

    /**
     * Draws the alternate routes: the end circles, each route body in two widths from last to
     * first, and the arrow of route 0. It returns 1 when it draws, else 0.
     */
    override fun measureLengthByGroup(
        routeArray: List<Route?>,
        routeVertices: List<FloatArray?>,
        routeBorderColor: HashMap<Int, ArrayList<FloatArray?>?>
    ): Float {
        var k = 0f
        val renderState = getRenderState()
        if (renderState != null && getModelMatrix().size > 1 && routeArray.isNotEmpty() && routeVertices.isNotEmpty()) {
            val progressIndex = getLoader().getRouteIdx(false)
            k += 1f
            cachedArrays.clear()
            val vertices = getLoader().getColorList(false)
            // Offsets are scaled by density * getPadding().
            val fes = density * getPadding()
            val pair = Pair(
                getOffsets(false).first().first * fes,
                getOffsets(false).first().second * fes
            )
            val (first, second) = pair
            val borderMap = getLoader().getBorderMap()
            val quaternionArray = borderMap[0]
            val firstBorderColors = routeBorderColor[0]
            val dir = vertices[3]
            val offsets = vertices[2]

            // A segPartIndex of -1 centers the end circles on the last polyline point.
            drawRouteSegments(false, routeArray, progressIndex, -1, false, quaternionArray, firstBorderColors, dir, offsets, first, first - second * 2)
            // getZoomLevelA() indexes each route's border lists.
            val i = getZoomLevelA()
            GLES20.glUniform1i(borderModeLocation, 3)
            GLES20.glUniform1i(colorModeLocation, 1)
            GLES20.glUniform1f(alphaUniformLocation, 1f)
            GLES20.glEnableVertexAttribArray(lineCount)
            Matrix.setIdentityM(getModelMatrix(), 0)
            GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
            // Routes are drawn from the last to the first, so route 0 ends up on top.
            var itx = routeArray.size - 1
            while (itx >= 0) {
                var offset2: Float
                var offset3: Float
                // Routes beyond the offsets list reuse its last entry: with 3 routes and 2
                // offsets, route 2 uses the second offset.
                if (itx > getOffsets(false).size - 1) {
                    offset2 = (getOffsets(false).last().first * fes - getOffsets(false).last().second * fes * 2)
                    offset3 = getOffsets(false).last().first * fes
                } else {
                    offset2 = getOffsets(false)[itx].first * fes - getOffsets(false)[itx].second * fes * 2
                    offset3 = getOffsets(false)[itx].first * fes
                }
                // Route 0 skips progressIndex * 12 + 6 vertices, so progressIndex 3 gives 42; the
                // other routes start at vertex 0.
                val segment = if (itx == 0) progressIndex + 1 else 1
                val baseOffset = (segment - 1) * 12
                val firstVertex = if (itx == 0) baseOffset + 6 else baseOffset
                // safe-get route
                val route: Route? = if (itx >= 0 && itx < routeArray.size) {
                    try { routeArray[itx] } catch (e: Exception) { null }
                } else null

                // safe-get vertices
                val vertices2: FloatArray? = if (itx >= 0 && itx < routeVertices.size) {
                    try { routeVertices[itx] } catch (e: Exception) { null }
                } else null

                // safe-get border lists
                val borderList: List<FloatArray?>? = if (borderMap.containsKey(itx)) {
                    try { borderMap[itx] } catch (e: Exception) { null }
                } else null
                val borderColorList: ArrayList<FloatArray?>? = if (routeBorderColor.containsKey(itx)) {
                    try { routeBorderColor[itx] } catch (e: Exception) { null }
                } else null

                // safe-get border element by index i
                val quaternionArray: FloatArray? = if (borderList != null && !borderList.isEmpty() && i >= 0 && i < borderList.size) {
                    try { borderList[i] } catch (e: Exception) { null }
                } else null

                val dir2 = if (borderColorList != null && !borderColorList.isEmpty() && i >= 0 && i < borderColorList.size) {
                    try { borderColorList[i] } catch (e: Exception) { null }
                } else null
                if (vertices2 != null && !vertices2.isEmpty()) {
                    if (!getLoader().getRouteLabels(false).containsKey(Arrays.hashCode(vertices2)) || RouteKeys.lookup(vertices2, getLoader().getRouteLabels(false)) == null) {
                        getLoader().getRouteLabels(false)[Arrays.hashCode(vertices2)] =
                            ((Arrays.hashCode(vertices2)
                                .toString() + "_" + getLoader().getColorInfo(false)?.id.toString()) + "_" + "10").intern()
                    }
                    val ids = RouteKeys.lookup(vertices2, getLoader().getRouteLabels(false)) as String?
                    if (ids != null) {
                        val trafficVbo = getTrafficVbo()
                        uploadData(
                            this,
                            trafficVbo,
                            ids,
                            getLayerManager().getAddressesA(),
                            vertices2
                        )
                        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 4 * 4, 0)
                        GLES20.glVertexAttribPointer(
                            lineCount,
                            2,
                            GLES20.GL_FLOAT,
                            false,
                            4 * 4,
                            2 * 4
                        )
                    }
                    GLES20.glDisableVertexAttribArray(getViewWidth())
                    GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                    // Route 0 uses colors 3 and 2, or per-vertex colors as in measureLength, and
                    // gets the arrow; the other routes use colors 1 and 0.
                    if (itx == 0) {
                        if (!getLoader().getDirty().get() && getLoader().getColorInfo(false) == null) {
                            if (vertices2 != null) {
                                GLES20.glVertexAttrib4f(
                                    getViewWidth(),
                                    vertices[3][0],
                                    vertices[3][1],
                                    vertices[3][2],
                                    1f
                                )
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset3)
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                                GLES20.glVertexAttrib4f(
                                    getViewWidth(),
                                    vertices[2][0],
                                    vertices[2][1],
                                    vertices[2][2],
                                    1f
                                )
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset2)
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                            }
                        } else {
                            if (dir2 != null) {
                                if (!getLoader().getRouteLabels(false)
                                        .containsKey(Arrays.hashCode(dir2)) || RouteKeys.lookup(
                                        dir2,
                                        getLoader().getRouteLabels(false)
                                    ) == null
                                ) {
                                    (getLoader().getRouteLabels(false))[Arrays.hashCode(dir2)] =
                                        ((Arrays.hashCode(dir2)
                                            .toString() + "_" + getLoader().getColorInfo(false)?.id.toString()) + "_" + "11").intern()
                                }
                                if (RouteKeys.lookup(dir2, getLoader().getRouteLabels(false)) != null) {
                                    GLES20.glEnableVertexAttribArray(getViewWidth())
                                    val trafficVbo2 = getTrafficVbo()
                                    uploadData(
                                        this,
                                        trafficVbo2,
                                        ((Arrays.hashCode(dir2)
                                            .toString() + "_" + getLoader().getColorInfo(false)?.id.toString()) + "_" + "11").intern(),
                                        getLayerManager().getAddressesA(),
                                        dir2
                                    )
                                    GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                                }
                            }
                            if (vertices2 != null) {
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset3)
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                                GLES20.glDisableVertexAttribArray(getViewWidth())
                            }
                            if (quaternionArray != null) {
                                if (!(getLoader().getRouteLabels(false)
                                        .containsKey(Arrays.hashCode(quaternionArray)) && RouteKeys.lookup(
                                        quaternionArray,
                                        getLoader().getRouteLabels(false)
                                    ) != null)
                                ) {
                                    (getLoader().getRouteLabels(false))[Arrays.hashCode(quaternionArray)] =
                                        ((Arrays.hashCode(quaternionArray)
                                            .toString() + "_" + getLoader().getColorInfo(false)?.id.toString()) + "_" + "12").intern()
                                }
                                if (RouteKeys.lookup(quaternionArray, getLoader().getRouteLabels(false)) != null) {
                                    val trafficVbo3 = getTrafficVbo()
                                    uploadData(
                                        this,
                                        trafficVbo3,
                                        ((Arrays.hashCode(quaternionArray)
                                            .toString() + "_" + getLoader().getColorInfo(false)?.id.toString()) + "_" + "12").intern(),
                                        getLayerManager().getAddressesA(),
                                        quaternionArray
                                    )
                                    GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                                    GLES20.glEnableVertexAttribArray(getViewWidth())
                                }
                            }
                            if (vertices2 != null) {
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset2)
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                            }
                        }
                        GLES20.glUniform1i(borderModeLocation, 0)
                        GLES20.glDisableVertexAttribArray(getViewWidth())
                        GLES20.glVertexAttrib4f(getViewWidth(), 1f, 1f, 1f, 1f)
                        if (!getLoader().getRouteLabels(false).containsKey(arrowVtx(false).hashCode())
                            || getLoader().getRouteLabels(false)[arrowVtx(false).hashCode()] == null
                        ) {
                            getLoader().getRouteLabels(false)[arrowVtx(false).hashCode()] =
                                (arrowVtx(false).hashCode().toString() + "_13").intern()
                        }
                        val arrowIds = getLoader().getRouteLabels(false)[arrowVtx(false).hashCode()] as String?
                        if (arrowIds != null) {
                            val trafficVbo4 = getTrafficVbo()
                            val targetAddressArray = getLayerManager().getAddressesA()
                            val targetVtx: Buffer = arrowVtx(false)
                            // A found key only binds the buffer; a new key also uploads capacity *
                            // 4 bytes of arrowVtx(false).
                            val result = trafficVbo4?.acquireBuffer(0, arrowIds)
                            if (result != null && result.index >= 0) {
                                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, targetAddressArray[result.index])
                                if (!result.found) {
                                    GLES20.glBufferData(
                                        GLES20.GL_ARRAY_BUFFER,
                                        targetVtx.capacity() * 4,
                                        targetVtx,
                                        GLES20.GL_STATIC_DRAW
                                    )
                                }
                            }
                            GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0)
                            if (route != null) {
                                // The arrow is drawn at width offset2, and only when route 0
                                // exists.
                                drawRouteArrow(this, progressIndex, route, offset2)
                            }
                        }
                    } else {
                        if (vertices2 != null) {
                            GLES20.glVertexAttrib4f(
                                getViewWidth(),
                                vertices[1][0],
                                vertices[1][1],
                                vertices[1][2],
                                1f
                            )
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                            GLES20.glUniform1f(borderWidthLocation, offset3)
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES,
                                firstVertex,
                                (vertices2.size / 4) - firstVertex
                            )
                            GLES20.glVertexAttrib4f(
                                getViewWidth(),
                                vertices[0][0],
                                vertices[0][1],
                                vertices[0][2],
                                1f
                            )
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                            GLES20.glUniform1f(borderWidthLocation, offset2)
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES,
                                firstVertex,
                                (vertices2.size / 4) - firstVertex
                            )
                        }
                    }
                }
                itx--
            }
            GLES20.glUniform1i(borderModeLocation, 0)
            GLES20.glUniform1i(colorModeLocation, 0)
            GLES20.glDisableVertexAttribArray(lineCount)
            GLES20.glDisableVertexAttribArray(getViewWidth())
        }
        return k
    }

    /**
     * Draws the guide line up to three times from the loader's stroke buffer: a base pass pushed
     * back by polygon offset, a second pass at outerWidth - 4 * borderSize, and a shadow pass at
     * close zoom with little tilt. The caller must make sure getStrokeBuffer(isIndoor) is not
     * null, as setVisible does; the !! throws otherwise.
     */
    fun drawGuideLine(isIndoor: Boolean, textured: Boolean, width: Float, outerWidth: Float, borderSize: Float, depth: Float) {
        GLES20.glUniform1i(borderModeLocation, 31)
        GLES20.glUniform1i(useTextureHandle, if (textured) 1 else 0)
        // FragmentType is 24 for textured passes and 0 otherwise.
        GLES20.glUniform1i(textureOffsetUniform, if (textured) 24 else 0)
        // Depth is the caller's value above zoom 3, else a fixed 0.2 for this pass and 0.23 for
        // the second.
        GLES20.glUniform1f(
            depthLocation,
            if (getCameraState().getZoom() > 3.0f) depth else 0.2f
        )
        GLES20.glEnableVertexAttribArray(lineCount)
        if (textured) {
            GLES20.glDisableVertexAttribArray(getViewWidth())
            // Textured passes take the tail texture and a color uniform from getColorArray.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getTailBitmap().textureIds[0])
            GLES20.glUniform1f(getFrameIndex(), 250f)
            val quaternionArray = getLoader().getColorArray(isIndoor)
            GLES20.glUniform4f(
                colorUniform,
                quaternionArray[0],
                quaternionArray[1],
                quaternionArray[2],
                quaternionArray[3]
            )
        }
        Matrix.setIdentityM(getModelMatrix(), 0)
        GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
        var hashCode: String = null.toString() + "_" + "10"
        val overlayVbo = getOverlayVbo()
        if (getLoader().getStrokeBuffer(isIndoor) != null) {
            hashCode = Arrays.hashCode(getLoader().getStrokeBuffer(isIndoor)).toString() + "_" + "10"
        }
        val addressesB = getLayerManager().getAddressesB()
        val floats = getLoader().getStrokeBuffer(isIndoor)!!
        uploadData(
            this,
            overlayVbo,
            hashCode,
            addressesB,
            floats
        )
        // Four floats per vertex, so the vertex count is getVertexCount / 4.
        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 4 * 4, 0)
        GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, 4 * 4, 2 * 4)
        if (!textured) {
            GLES20.glVertexAttrib4fv(getViewWidth(), getLoader().getColorArray(isIndoor), 0)
        }
        // 32823 is GL_POLYGON_OFFSET_FILL. Factor and units of 10 push the base pass deeper, so
        // later passes at the same place win the depth test.
        GLES20.glEnable(32823)
        GLES20.glPolygonOffset(10f, 10f)
        GLES20.glUniform1f(borderWidthLocation, width)
        GLES20.glDrawArrays(
            GLES20.GL_TRIANGLES,
            0,
            getLoader().getVertexCount(isIndoor) / 4
        )
        GLES20.glDisable(32823)
        if (textured) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getTailOnlyBitmap().textureIds[0])
            GLES20.glUniform1f(getFrameIndex(), 250f)
            GLES20.glUniform1i(useTextureHandle, 1)
            GLES20.glUniform1i(textureOffsetUniform, 0)
        }
        GLES20.glUniform1f(
            depthLocation,
            if (getCameraState().getZoom() > 3.0f) depth else 0.23f
        )
        GLES20.glVertexAttrib4f(getViewWidth(), 1f, 1f, 1f, 1f)
        GLES20.glUniform1f(borderWidthLocation, outerWidth - 4 * borderSize)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, getLoader().getVertexCount(isIndoor) / 4)
        // The shadow pass needs a zoom above 3 and a tilt under 4.5, and it draws at depth 1.
        if (getCameraState().getZoom() > 3.0f && getCameraState().getTilt() < 4.5f) {
            if (textured) {
                GLES20.glBindTexture(
                    GLES20.GL_TEXTURE_2D,
                    getLoader().getTailShadowBitmap().textureIds[0]
                )
                GLES20.glUniform1f(getFrameIndex(), 250f)
                GLES20.glUniform1i(useTextureHandle, 1)
                GLES20.glUniform1i(textureOffsetUniform, 24)
            }
            GLES20.glUniform1f(depthLocation, 1f)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, getLoader().getVertexCount(isIndoor) / 4)
        }
        if (!textured) {
            GLES20.glDisableVertexAttribArray(getViewWidth())
        }
    }

    /**
     * Draws the direction arrow at the loader position, rotated by getDistance + 270 degrees about
     * z (90 gives 360), then a shadow pass under the same zoom and tilt limits as the guide line.
     */
    fun drawDirectionArrow(isIndoor: Boolean, width: Float, depth: Float) {
        Matrix.setIdentityM(getModelMatrix(), 0)
        Matrix.translateM(getModelMatrix(), 0, getLoader().getPosition(isIndoor).x, getLoader().getPosition(isIndoor).y, 0f)
        Matrix.rotateM(getModelMatrix(), 0, getLoader().getDistance(isIndoor) + 270f, 0f, 0f, 1f)
        GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
        uploadData(
            this,
            getOverlayVbo(),
            Arrays.hashCode(getLoader().getMatrix(isIndoor))
                .toString() + "_" + "11",
            getLayerManager().getAddressesB(),
            getLoader().getMatrix(isIndoor)
        )
        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 4 * 4, 0)
        GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, 4 * 4, 2 * 4)
        GLES20.glUniform1f(borderWidthLocation, width)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getArrowBitmap().textureIds[0])
        GLES20.glUniform1f(getFrameIndex(), 250f)
        GLES20.glUniform1i(borderModeLocation, 31)
        GLES20.glUniform1f(
            depthLocation,
            if (getCameraState().getZoom() > 3.0f) depth else 0.225f
        )
        GLES20.glUniform1i(useTextureHandle, 1)
        GLES20.glUniform1i(textureOffsetUniform, 24)
        GLES20.glDrawArrays(
            GLES20.GL_TRIANGLE_FAN,
            0,
            getLoader().getMatrix(isIndoor).size / 4
        )
        if (getCameraState().getZoom() > 3.0f && getCameraState().getTilt() < 4.5f) {
            GLES20.glUniform1f(depthLocation, 0.8f)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getArrowShadowBitmap().textureIds[0])
            GLES20.glUniform1f(getFrameIndex(), 250f)
            GLES20.glUniform1i(useTextureHandle, 1)
            GLES20.glUniform1i(textureOffsetUniform, 24)
            GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_FAN,
                0,
                getLoader().getMatrix(isIndoor).size / 4
            )
        }
    }

    /**
     * Binds, and fills when needed, a buffer from a byte array. acquireBuffer(poolIndex, key)
     * gives an index into targetAddressArray and tells whether the key is already loaded. Found
     * keys are only bound; new ones get glBufferData with 35044 (GL_STATIC_DRAW). A null result or
     * a negative index binds nothing, so the caller's next pointer or draw uses whatever is bound.
     */
    override fun uploadVertexData(
        bufferIds: BufferIdCache?,
        hashData: String,
        poolIndex: Int,
        targetAddressArray: IntArray,
        bufferTarget: Int,
        targetVtx: ByteArray,
        timingCategory: Long
    ) {
        val result = bufferIds?.acquireBuffer(poolIndex, hashData)
        if (result != null && result.index >= 0) {
            GLES20.glBindBuffer(bufferTarget, targetAddressArray[result.index])
            if (!result.found) {
                // A non-negative category times the upload: 1 adds to uploadTimeType1, 99 to
                // uploadTimeType99 and any other value to uploadTimeOther, while -1 uploads
                // without timing.
                if (timingCategory >= 0) {
                    val startTime = System.currentTimeMillis()
                    GLES20.glBufferData(
                        bufferTarget,
                        targetVtx.size,
                        ByteBuffer.wrap(targetVtx),
                        35044
                    )
                    val endTime = System.currentTimeMillis()
                    val duration = endTime - startTime
                    if (timingCategory == 1L) {
                        uploadTimeType1 += duration
                    } else if (timingCategory == 99L) {
                        uploadTimeType99 += duration
                    } else {
                        uploadTimeOther += duration
                    }
                    return
                }
                GLES20.glBufferData(
                    bufferTarget,
                    targetVtx.size,
                    ByteBuffer.wrap(targetVtx),
                    35044
                )
            }
        }
    }

    /**
     * Float variant for GL_ARRAY_BUFFER with pool 0: it uploads size * 4 bytes, timed into
     * timeTag1, timeTag99 or timeOther.
     */
    override fun drawTexture(bufferIdCache: BufferIdCache?, hashData: String, targetAddressArray: IntArray, targetVtx: FloatArray, timingTag:Long) {
        val result = bufferIdCache?.acquireBuffer(0, hashData)
        if (result == null || result.index < 0)
            return
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, targetAddressArray[result.index])
        if (result.found)
            return
        if(timingTag >= 0){
            val time = System.currentTimeMillis()
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, targetVtx.size * 4, FloatBuffer.wrap(targetVtx), GLES20.GL_STATIC_DRAW)
            when(timingTag){
                1L ->{
                    timeTag1 += System.currentTimeMillis() - time
                }
                99L ->{
                    timeTag99 += System.currentTimeMillis() - time
                }
                else ->{
                    timeOther+= System.currentTimeMillis() - time
                }
            }
        }else
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, targetVtx.size * 4, FloatBuffer.wrap(targetVtx), GLES20.GL_STATIC_DRAW)
    }

    /**
     * Variant for 16-bit indices in GL_ELEMENT_ARRAY_BUFFER with pool 1: it uploads size * 2
     * bytes, and tag 99 counts as timeOther here.
     */
    override fun drawIndexed(bufferIdCache: BufferIdCache?, hashData: String, targetAddressArray: IntArray, targetIdc: ShortArray, timingTag:Long) {
        val result = bufferIdCache?.acquireBuffer(1, hashData)
        if (result == null || result.index < 0)
            return
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetAddressArray[result.index])
        if (result.found)
            return
        if(timingTag >= 0){
            val time = System.currentTimeMillis()
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 2, ShortBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
            when(timingTag){
                1L ->{
                    timeTag1 += System.currentTimeMillis() - time
                }
                else ->{
                    timeOther+= System.currentTimeMillis() - time
                }
            }
        }else
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 2, ShortBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
    }

    /**
     * Variant for 32-bit indices with pool 1: it uploads size * 4 bytes.
     */
    override fun onRouteDataReceived(bufferIdCache: BufferIdCache?, hashData: String, targetAddressArray: IntArray, targetIdc: IntArray, timingTag:Long) {
        val result = bufferIdCache?.acquireBuffer(1, hashData)
        if (result == null || result.index < 0)
            return
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetAddressArray[result.index])
        if (result.found)
            return
        if(timingTag >= 0){
            val time = System.currentTimeMillis()
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 4, IntBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
            when(timingTag){
                1L ->{
                    timeTag1 += System.currentTimeMillis() - time
                }
                else ->{
                    timeOther+= System.currentTimeMillis() - time
                }
            }
        }else
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, targetIdc.size * 4, IntBuffer.wrap(targetIdc), GLES20.GL_STATIC_DRAW)
    }

    /**
     * Draws the four end circles of the first route. It places them from the matched or current
     * position and the chosen end point, fills cachedArrays with their colors, draws the start
     * circles only in the view-check cases below, and draws the end circles only while the end
     * point is in view.
     */
    fun drawRouteSegments(
        f: Boolean,
        routes: List<Route?>,
        segIndex: Int,
        segPartIndex: Int,
        useEnd: Boolean,
        vertexBuffers: List<FloatArray?>?,
        vertexBuffers2: List<FloatArray?>?,
        endColor: FloatArray,
        startColor:FloatArray,
        startWidth: Float,
        endWidth: Float
    ){
        if (modelMatrix.size <= 1) return
        // A catch-all surrounds the body, so an out-of-range point or color index ends the circles
        // for this frame.
        try{
            val endRc = loader.matchedPosition(f)
            // The end point is polyline point segPartIndex when that is not negative, else the
            // last point, and (0, 0) when there is no polyline.
            val partV = if(segPartIndex >= 0){
                val partPair = routes.firstOrNull()?.routePoly?.polyline?.points
                partPair?.get(segPartIndex)?.run{ FloatPoint(x, y)}?: FloatPoint(0f, 0f)
            }else{
                val partPair = routes.firstOrNull()?.routePoly?.polyline?.points
                partPair?.lastOrNull()?.run{ FloatPoint(x, y)}?: FloatPoint(0f, 0f)
            }
            endPoint = partV

            // The start is the first polyline point when the matched position has a zero
            // coordinate or segIndex is negative; point segIndex, or the current position, when f
            // and useEnd hold; and the current position otherwise.
            val startRc = if(endRc.x == 0f || endRc.y == 0f || segIndex < 0){
                val allPairs = routes.firstOrNull()?.routePoly?.polyline?.points
                allPairs?.firstOrNull()?.run{ FloatPoint(x, y)}?: FloatPoint(0f, 0f)
            }else if(f && useEnd){
                val allPairs = routes.firstOrNull()?.routePoly?.polyline?.points
                allPairs?.get(segIndex)?.run{FloatPoint(x, y)}?: loader.currentPosition(f)
            }else
                loader.currentPosition(f)
            lastCenter = startRc
            var hhdd = false
            // hhdd is true when a focused label is visible, selectedIndex2 is set, and the camera
            // center is more than 15 from lastCenter; offsets of (9, 12) are exactly 15 away, so
            // false.
            if(isViewCheckEnabled()) {
               val point = focusedLabel
                hhdd = point != null && point.isVisible && selectedIndex2 != -1
                if(hhdd){
                    val deltaX2 = cameraState.center().x - lastCenter.x
                    val deltaY2 = cameraState.center().y - lastCenter.y
                    hhdd = Math.sqrt((deltaY2 * deltaY2 + deltaX2 * deltaX2).toDouble()).toFloat() > 15f
                }

                // Outside that case, an end point outside the viewport ends the method.
                if(!hhdd){
                    val inView9 = GeometryUtils.mbrContainsFloatPoint(endPoint, viewport)
                    if(!inView9) return
                }
            }


            // Drawn for segIndex 0, or for a positive segIndex when start and end differ in both x
            // and y: (5, 7) and (5, 9) share x, so nothing is drawn.
            if(segIndex == 0 || (segIndex > 0 && (lastCenter.x != endPoint.x && lastCenter.y != endPoint.y))){
                // Without traffic colors or color info, the colors alternate end, start, end,
                // start.
                if(!loader.useTrafficColor().get() && loader.getColorInfo(f) == null){
                    cachedArrays.add(endColor)
                    cachedArrays.add(startColor)
                    cachedArrays.add(endColor)
                    cachedArrays.add(startColor)
                }else{
                    try{
                        // The traffic state of the first link, 0 when missing, picks the
                        // color-info colors or the scheme's fill and border colors.
                        val hff = routes.firstOrNull()?.links?.firstOrNull()?.trafficSt?.toInt() ?: 0
                        val f2 = loader.getColorInfo(f)?.run{
                            glColorInfo.findColorArray(hff, false)
                        }
                        val colorArray = f2?:run{
                            val tColor = loader.getColorScheme().renderer.colorOf(
                                TrafficColor.fromState(hff, ColorSlot.FILL_COLOR, isFrozen, false), false)
                            tColor
                        }
                        val f3 = loader.getColorInfo(f)?.run{
                            glColorInfo.findColorArray(hff, true)
                        }
                        val colorArray2 = f3?:run{
                            val tColor = loader.getColorScheme().renderer.colorOf(
                                TrafficColor.fromState(hff, ColorSlot.BORDER_COLOR, isFrozen, false), false)
                            tColor
                        }
                        // offset of the segment's color in the vertex buffers, clamped to the last entry
                        var segV = kotlin.math.max(0, segIndex * 36)
                        // The offset is segIndex * 36, clamped so that 4 floats fit: segIndex 3
                        // gives 108, and a 100-float buffer clamps it to 96.
                        val segV2= vertexBuffers?.lastOrNull()?.run {
                            if(segV + 4 > size) segV = size - 4
                            floatArrayOf(this[segV], this[segV + 1], this[segV + 2], this[segV + 3])
                        }
                        val segV3 = vertexBuffers2?.lastOrNull()?.run {
                            if(segV + 4 > size) segV = size - 4
                            floatArrayOf(this[segV], this[segV + 1], this[segV + 2], this[segV + 3])
                        }
                        // Border color first, then fill, for the start circles.
                        if(segV3 != null)
                        cachedArrays.add(segV3)
                        else  cachedArrays.add(colorArray2)
                        if(segV2 != null)
                        cachedArrays.add(segV2)
                        else cachedArrays.add(colorArray)
                    }catch (e:Exception){
                        cachedArrays.add(endColor)
                        cachedArrays.add(startColor)
                    }

                    try{
                        // The end colors use the last link's traffic state.
                        val hff2 = routes.firstOrNull()?.links?.lastOrNull()?.trafficSt?.toInt() ?: 0

                        val f2 = loader.getColorInfo(f)?.run{
                            glColorInfo.findColorArray(hff2, false)
                        }
                        val colorArray = f2?:run{
                            val tColor = loader.getColorScheme().renderer.colorOf(
                                TrafficColor.fromState(hff2, ColorSlot.FILL_COLOR, isFrozen, false), false)
                            tColor
                        }
                        val f3 = loader.getColorInfo(f)?.run{
                            glColorInfo.findColorArray(hff2, true)
                        }
                        val colorArray2 = f3?:run{
                            val tColor = loader.getColorScheme().renderer.colorOf(
                                TrafficColor.fromState(hff2, ColorSlot.BORDER_COLOR, isFrozen, false), false)
                            tColor
                        }
                        // End colors read three floats at segPartIndex * 36, clamped to size - 3
                        // (72 in a 50-float array becomes 47), or the last three when the index is
                        // negative; alpha is 1.
                        val useIndex = if(segPartIndex >= 0){
                            val partV = kotlin.math.max(0, segPartIndex * 36)
                            partV
                        }else segPartIndex
                        val segV2= vertexBuffers?.lastOrNull()?.run {
                            if(segPartIndex >= 0){
                                val colorIdx = if(useIndex + 3 > size){
                                    size - 3
                                }else useIndex
                                floatArrayOf(this[colorIdx], this[colorIdx + 1], this[colorIdx + 2], 1f)
                            }else{
                                floatArrayOf(this[size - 3], this[size - 2], this[size - 1], 1f)
                            }
                        }
                        val segV3 = vertexBuffers2?.lastOrNull()?.run {
                            if(segPartIndex >= 0){
                                val colorIdx = if(useIndex + 3 > size){
                                    size - 3
                                }else useIndex
                                floatArrayOf(this[colorIdx], this[colorIdx + 1], this[colorIdx + 2], 1f)
                            }else{
                                floatArrayOf(this[size - 3], this[size - 2], this[size - 1], 1f)
                            }
                        }
                        if(segV3 != null)
                            cachedArrays.add(segV3)
                        else  cachedArrays.add(colorArray2)
                        if(segV2 != null)
                            cachedArrays.add(segV2)
                        else cachedArrays.add(colorArray)
                    }catch (e:Exception){
                        cachedArrays.add(endColor)
                        cachedArrays.add(startColor)
                    }
                }
                Matrix.setIdentityM(modelMatrix, 0)
                Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.levels.centerX().toFloat(), MapConfig.currentMap!!.levels.centerY().toFloat(), 0f)
                GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                (if(f) forwardShapes else backwardShapes).forEachIndexed { index, userCircleObject ->
                    GLES20.glVertexAttrib4fv(viewWidth, floatArrayOf(cachedArrays[index][0], cachedArrays[index][1], cachedArrays[index][2], 1f), 0)
                    // Index 0 keeps its previous radius and position when the loader has a fixed
                    // position with both coordinates positive; the others are always updated.
                    if(!(loader.fixedPosition().x > 0 && loader.fixedPosition().y > 0) || index > 0){
                        // 0 is the outer start circle (startWidth), 1 the inner start (endWidth),
                        // 2 the outer end and 3 the inner end.
                        when(index){
                            0 ->{
                                userCircleObject.radius = startWidth
                                userCircleObject.position = lastCenter
                                userCircleObject.updateInfo()
                            }
                            1 ->{
                                userCircleObject.radius = endWidth
                                userCircleObject.position = lastCenter
                                userCircleObject.updateInfo()
                            }
                            2 ->{
                                userCircleObject.radius = startWidth
                                userCircleObject.position = endPoint
                                userCircleObject.updateInfo()
                            }
                            else ->{
                                userCircleObject.radius = endWidth
                                userCircleObject.position = endPoint
                                userCircleObject.updateInfo()
                            }
                        }
                    }
                    // Start circles draw when hhdd2 holds, or when the view check is off and
                    // selectedIndex2 is set.
                    val hhdd2 = hhdd && index < 2 && isViewCheckEnabled() && focusedLabel?.isVisible == true && selectedIndex2 != -1
                    // the end circles are drawn only while the end point is in view
                    if(index >= 2){
                        if(!GeometryUtils.mbrContainsFloatPoint(endPoint, viewport))
                            return@forEachIndexed
                    }else
                        if(!hhdd2 && (isViewCheckEnabled() || selectedIndex2 == -1))return@forEachIndexed
                    // Keys combine vertexKey, id and _10, in layerManager.bufferIds().
                    uploadData(this, haloVbo, (userCircleObject.vertexKey + "_" + userCircleObject.id + "_10").intern(), layerManager.bufferIds(), userCircleObject.vertexBuffer)
                    GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, userCircleObject.vertexBuffer.size / 2)
                }
            }

        }catch (ee:Exception){ }
    }
}

/**
 * Renderer for parking layouts. applyLayers draws their line, polygon and parking-area meshes,
 * updateLayers draws ground symbols as textured quads, and setupTextures clears the frame.
 */
class MapLinesRenderer : GLESRenderer() {

    @JvmField
    var mvpMatrixHandle: Int = 0
    /**
     * Location that updateLayers sets to 1 at its start.
     */
    @JvmField
    var mapRadiusHandle: Int = 0
    /** The pool names and display conversions this drawing reads, as in GlShapeRenderer. */
    private val combinedMatrix: FloatArray get() = projectionMatrix
    private val ResampleContext.stage: ResampleContext.BufferStage? get() = paddedStage
    private val ResampleContext.lineBufferIds: IntArray get() = poolLineIds
    private val ResampleContext.polygonBufferIds: IntArray get() = poolPolygonIds
    private val ResampleContext.binds: IntArray get() = poolSymbolQuadIds
    private val ResampleContext.symbolBufferIds: IntArray get() = poolSymbolIds
    private fun ResampleContext.unbind() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
    }
    private fun DisplayHelper.toPx(value: Float): Float = dpToPx(value)
    private val displayInfo: DisplayHelper get() = dipUtils
    private val DisplayHelper.isHighDensity: Boolean get() = getDensity() >= 2f
    private fun DisplayHelper.scaled(value: Float): Float = dpToPx(value)

    /**
     * After the base update, projectionMatrix goes to mvpMatrixHandle when it has 16 floats.
     */
    override fun updatePerspective(include: Boolean) {
        super.updatePerspective(include)
        val combinedMatrix = combinedMatrix
        if (combinedMatrix.size < 16) return
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, combinedMatrix, 0)
    }

    override fun setupTextures(colorString: String?) {
        // A given color string is parsed and made opaque; null uses clearColour. Both the color
        // and the depth buffers are cleared.
        val clearColourInterval = if (colorString != null) {
            val rgb = ColorParser.parseColor(colorString)
            floatArrayOf(rgb[0], rgb[1], rgb[2], 1.0f)
        } else {
            clearColour
        }
        GLES20.glClearColor(clearColourInterval[0], clearColourInterval[1], clearColourInterval[2], clearColourInterval[3])
        GLES20.glClear(16384 or 256) // GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT
    }

    /**
     * Draws the line, polygon and parking-area geometry of the given layers.
     */
    @ExperimentalUnsignedTypes
    override fun applyLayers(parkingLayers: ArrayList<ParkingLayout>) {
        // Nothing is drawn without layers, an itemRenderer, or a 16-float model matrix.
        if (parkingLayers.isEmpty() || itemRenderer == null || modelMatrix.size <= 1) return

        val mapTransform = modelMatrix
        Matrix.setIdentityM(mapTransform, 0)
        Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.levels.centerX().toFloat(), MapConfig.currentMap!!.levels.centerY().toFloat(), 0f)
        GLES20.glUniformMatrix4fv(lmModelMatrixId, 1, false, modelMatrix, 0)

        bufferPool.stage?.flush()

        for (tempLayer in parkingLayers) {
            // currentLevel and maxLevel do not change in the loop, so every layer is skipped when
            // the level is too high.
            if (currentLevel > maxLevel) continue

            val parkingEntry = tempLayer.data ?: continue

            when (tempLayer.meta) {
                MetaType.LINE -> {
                    // frozen selects data2, the night attribute; an attribute of the wrong type
                    // skips the layer.
                    val initSymbol = (if (frozen) parkingEntry.data2 else parkingEntry.data1) as? PolylineAttr ?: continue
                    val metaTags = tempLayer.meshes ?: continue
                    for (type in metaTags) {
                        // Line meshes need non-null vertices and lineIndices, and the !! throws
                        // otherwise, unlike polygons, which skip empty meshes. Timing category 99
                        // adds to uploadTimeType99.
                        uploadVertexData(lineShader, type.vertexKey, 0, bufferPool.lineBufferIds, GLES20.GL_ARRAY_BUFFER, type.vertices!!, 99L)
                        GLES20.glVertexAttribPointer(screenWidth, 2, GLES20.GL_FLOAT, false, 0, 0)

                        // METER widths are divided by pixelScale, and both branches are floored at
                        // scaleMin.
                        val equalPixelsOfThickness = if (initSymbol.lineWidthType == DistanceUnit.METER) {
                            maxOf(dipUtils.toPx(initSymbol.lineWidth / pixelScale), scaleMin)
                        } else {
                            maxOf(dipUtils.dpToPx(initSymbol.lineWidth), scaleMin)
                        }

                        if (initSymbol.useBorder) {
                            val borderThickness = if (initSymbol.borderWidthType == DistanceUnit.METER) {
                                dipUtils.toPx(initSymbol.borderWidth / pixelScale)
                            } else {
                                dipUtils.dpToPx(initSymbol.borderWidth)
                            }
                            // The border is the line width plus the border width and is drawn
                            // before the line.
                            GLES20.glLineWidth(maxOf(borderThickness + equalPixelsOfThickness, scaleMin))
                            GLES20.glVertexAttrib4fv(frameCounter, initSymbol.borderFillColor, 0) // Border color

                            uploadVertexData(lineShader, type.lineKey, 2, bufferPool.lineBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, type.lineIndices!!, -1L)
                            GLES20.glDrawElements(GLES20.GL_LINES, type.lineIndices!!.size shr 1, GLES20.GL_UNSIGNED_SHORT, 0)
                            bufferPool.unbind()
                        }

                        GLES20.glLineWidth(equalPixelsOfThickness)
                        GLES20.glVertexAttrib4fv(frameCounter, initSymbol.lineFillColor, 0) // Fill color

                        uploadVertexData(lineShader, type.lineKey, 2, bufferPool.lineBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, type.lineIndices!!, -1L)
                        GLES20.glDrawElements(GLES20.GL_LINES, type.lineIndices!!.size shr 1, GLES20.GL_UNSIGNED_SHORT, 0)
                        GLES20.glBindBuffer(34962, 0) // GLES20.GL_ARRAY_BUFFER
                    }
                }

                // Polygon meshes with no vertices are skipped; the fill and optional border follow
                // the same order as in renderContent.
                MetaType.POLYGON -> {
                    val entry = (if (frozen) parkingEntry.data2 else parkingEntry.data1) as? PolygonAttr ?: continue
                    val metaTags = tempLayer.meshes ?: continue
                    for (type in metaTags) {
                        val finalDatum = type.vertices
                        if (finalDatum == null || finalDatum.isEmpty()) continue

                        uploadVertexData(polygonShader, type.vertexKey, 0, bufferPool.polygonBufferIds, GLES20.GL_ARRAY_BUFFER, finalDatum, 99L)
                        GLES20.glVertexAttribPointer(screenWidth, 2, GLES20.GL_FLOAT, false, 0, 0)
                        GLES20.glVertexAttrib4fv(frameCounter, entry.polygonFillColor, 0)

                        val iconData2 = type.triangleIndices
                        if (iconData2 != null) {
                            val indexCount2 = iconData2.size shr 1
                            // fewer than 3 indices cannot form a triangle
                            if (indexCount2 >= 3) {
                                uploadVertexData(polygonShader, type.triangleKey, 1, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, iconData2, 99L)
                                GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount2, GLES20.GL_UNSIGNED_SHORT, 0)
                                bufferPool.unbind()
                            }
                        }

                        if (entry.useBorder) {
                            // Polygon borders are clamped between scaleMin and scaleMax and always
                            // divided by pixelScale, whatever borderWidthType says: with a range
                            // of 1..16, 0.5 becomes 1 and 30 becomes 16.
                            val ctfLineWidth = maxOf(minOf(dipUtils.toPx(entry.borderWidth / pixelScale), scaleMax), scaleMin)
                            GLES20.glLineWidth(ctfLineWidth)
                            GLES20.glVertexAttrib4fv(frameCounter, entry.borderFillColor, 0) // border color

                            val lineData = type.lineIndices
                            if (lineData != null) {
                                val lineCount = lineData.size shr 1
                                if (lineCount >= 2) {
                                    uploadVertexData(polygonShader, type.lineKey, 2, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, lineData, 99L)
                                    GLES20.glDrawElements(GLES20.GL_LINES, lineCount, GLES20.GL_UNSIGNED_SHORT, 0)
                                    bufferPool.unbind()
                                }
                            }
                        }
                        GLES20.glBindBuffer(34962, 0) // GL_ARRAY_BUFFER
                        GLES20.glBindBuffer(34963, 0) // GLES20.GL_ELEMENT_ARRAY_BUFFER
                    }
                }

                MetaType.PARKING_AREA -> {
                    val entry = (if (frozen) parkingEntry.data2 else parkingEntry.data1) as? ParkingLotAreaAttr ?: continue
                    val metaTags = tempLayer.items ?: continue

                    for (inputObject in metaTags) {
                        val obj = inputObject as? ParkingAreaGroup ?: continue

                        // Each group looks up its own type. A missing entry fills with transparent
                        // black and draws no border.
                        val coverage = entry.typeWiseAttrMap[obj.getType()]

                        val parts = obj.parts ?: continue
                        for (type in parts) {
                            val data = type.vertices
                            if (data == null || data.isEmpty()) continue

                            uploadVertexData(polygonShader, type.vertexKey, 0, bufferPool.polygonBufferIds, GLES20.GL_ARRAY_BUFFER, data, 99L)
                            GLES20.glVertexAttribPointer(screenWidth, 2, GLES20.GL_FLOAT, false, 0, 0)

                            GLES20.glVertexAttrib4fv(frameCounter, coverage?.polygonFillColor ?: floatArrayOf(0f, 0f, 0f, 0f), 0)

                            val iconData2 = type.triangleIndices
                            if (iconData2 != null) {
                                val indexCount2 = iconData2.size shr 1
                                if (indexCount2 >= 3) {
                                    uploadVertexData(polygonShader, type.triangleKey, 1, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, iconData2, 99L)
                                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount2, GLES20.GL_UNSIGNED_SHORT, 0)
                                    bufferPool.unbind()
                                }
                            }

                            if (coverage != null && coverage.useBorder) {
                                val ctfLineWidth = maxOf(minOf(dipUtils.toPx(coverage.borderWidth / pixelScale), scaleMax), scaleMin)
                                GLES20.glLineWidth(ctfLineWidth)
                                GLES20.glVertexAttrib4fv(frameCounter, coverage.borderFillColor, 0)

                                val lineData = type.lineIndices
                                if (lineData != null) {
                                    val lineCount = lineData.size shr 1
                                    if (lineCount >= 2) {
                                        uploadVertexData(polygonShader, type.lineKey, 2, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, lineData, 99L)
                                        GLES20.glDrawElements(GLES20.GL_LINES, lineCount, GLES20.GL_UNSIGNED_SHORT, 0)
                                        bufferPool.unbind()
                                    }
                                }
                                GLES20.glBindBuffer(34962, 0) // GL_ARRAY_BUFFER
                                GLES20.glBindBuffer(34963, 0) // GLES20.GL_ELEMENT_ARRAY_BUFFER
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Draws the ground symbols of the given layers. Symbol textures that are not cached yet
     * are rendered into bitmaps and stored for a later frame.
     */
    @ExperimentalUnsignedTypes
    override fun updateLayers(streamList: ArrayList<ParkingLayout>) {
        // Draws ground symbols for each layout; it needs symbols, a style provider, a matrix and a
        // current map with bounds.
        if (streamList.isEmpty() || styleProvider == null || modelMatrix.size <= 1) return
        if (MapConfig.currentMap == null) return
        if (MapConfig.currentMap?.hasBounds() == false) return

        GLES20.glUniform1i(mapRadiusHandle, 1)
        // 34962 is GL_ARRAY_BUFFER; binds[0] supplies the texture coordinates.
        GLES20.glBindBuffer(34962, layerManager.binds[0])
        GLES20.glVertexAttribPointer(viewHeight, 2, GLES20.GL_FLOAT, false, 0, 0)
        GLES20.glEnableVertexAttribArray(viewHeight)

        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.levels.centerX().toFloat(), MapConfig.currentMap!!.levels.centerY().toFloat(), 0f)
        GLES20.glUniformMatrix4fv(highBitRadiusHandle, 1, false, modelMatrix, 0)

        // Symbols are scaled by density, and the size factor on the next line snaps values above
        // 0.9 to 1.
        val shaderRadius = density
        // scales above 0.9 are drawn at full size
        val iconScale = if (scale > 0.9) 1.0f else scale

        val symbolSink = layerManager.paddedStage ?: return
        symbolSink.reset()

        for (map in streamList) {
            val styleAttr = if (isSurfaceReady) map.data?.data2 else map.data?.data1
            val dataPoint = styleAttr as? PointAttr
            if (dataPoint == null || dataPoint.iconFileName.length <= 0) continue

            val iconIndex = TextureAtlas.computeKey(dataPoint.iconFileName, CarSize.MEDIUM)
            val styleCode = map.data?.styleCode
            val highDensity = displayInfo.isHighDensity
            val style = currentStyle
            // The key joins styleCode, the density flag, the current style, the icon name and its
            // computeKey, for example 7_true_2_pin.png_41.
            val textureKey = "${styleCode}_${highDensity}_${style}_${dataPoint.iconFileName}_$iconIndex".intern()

            val cachedTexture = stringLayer?.get(textureKey)
            // A cache miss renders the bitmap, stores it, and moves on to the next layout, so its
            // symbols are drawn on a later frame.
            if (cachedTexture == null) {
                var iconSizes: List<Int> = listOf()
                var iconFiles: List<String> = listOf()
                val styles = map.data
                if (styles != null) {
                    iconFiles = listOf((styles.data1 as PointAttr).iconFileName, (styles.data2 as PointAttr).iconFileName)
                    iconSizes = listOf(
                        TextureAtlas.computeKey(iconFiles[0], CarSize.MEDIUM),
                        TextureAtlas.computeKey(iconFiles[1], CarSize.MEDIUM)
                    )
                }
                if (stringLayer != null) {
                    if (!stringLayer!!.contains(textureKey)) {
                        val bitmap: Bitmap? = styleProvider?.renderBitmap(
                            getLayerId(), displayInfo.isHighDensity, isSurfaceReady, currentStyle, iconFiles, iconSizes, 4, false
                        )
                        if (bitmap != null) {
                            // The first bitmap fixes the symbol size: width in zoomLevel, height
                            // in rotation.
                            if (!dataPoint.isEnabled()) {
                                dataPoint.enable()
                                dataPoint.zoomLevel = bitmap.width
                                dataPoint.rotation = bitmap.height
                            }
                            val glTexture = GlTexture(bitmap)
                            stringLayer?.put(textureKey, glTexture)
                        }
                    }
                }
                continue
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cachedTexture.textureIds[0])
            GLES20.glUniform1f(intensity, 250f)
            val mapObjects = map.items
            if (mapObjects != null) {
                for ((mapObjectIndex, mapObject) in mapObjects.withIndex()) {
                    // at most 250 symbols per layer
                    if (mapObjectIndex > 249) break
                    val symbol = mapObject as GroundSymbol
                    // The corners are the bitmap size times density, converted to pixels and
                    // multiplied by iconScale.
                    symbol.updateCorners(
                        displayInfo.scaled(dataPoint.zoomLevel * shaderRadius) * iconScale,
                        displayInfo.scaled(dataPoint.rotation * shaderRadius) * iconScale
                    )
                    symbolSink.copyToOutput(symbol.getCorners(), 5)
                    val count = symbol.getCorners().size / 2
                    val symbolTable = ShortArray(count) { it.toShort() }
                    symbolSink.process(symbolTable)
                    symbolSink.accumulate(symbol.getCorners().size)
                }
            }

            // Keys include zWritePos and the layout id and end in 70 and 75.
            val structuralTag = "${styleId}_${lastState}_${layerManager.zWritePos}_${map.id}_${iconScale}_70".intern()
            val activeTagId = "${styleId}_${lastState}_${layerManager.zWritePos}_${map.id}_${iconScale}_75".intern()
            // Only the written prefix of zOutput is uploaded.
            val currentOutput = layerManager.zOutput.copyOfRange(0, layerManager.zWritePos)
            if (currentOutput.isNotEmpty()) {
                uploadData(selectedLayer, structuralTag, layerManager.symbolBufferIds, currentOutput)
                GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

                val snapshot: ShortArray = symbolSink.snapshot()
                // With fewer than 3 indices, the draw is skipped.
                if (snapshot.size >= 3) {
                    uploadData(selectedLayer, activeTagId, layerManager.symbolBufferIds, snapshot)
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, snapshot.size, GLES20.GL_UNSIGNED_SHORT, 0)
                }
            }
            // The stage is reset after each layout.
            symbolSink.reset()
            symbolSink.resetWritePos()
            GLES20.glBindBuffer(34962, 0) // GL_ARRAY_BUFFER
            GLES20.glBindBuffer(34963, 0) // GLES20.GL_ELEMENT_ARRAY_BUFFER
            layerManager.unbind()
        }
    }
}

/** Ids and keys join into buffer keys as text. */
private operator fun Int.plus(other: String): String = toString() + other

/** The drawing's names for a parking layout's theme, geometry kind and meshes. */
private val ParkingLayout.data: app.theme.ThemeAttr? get() = owner
/**
 * Maps the status to the kind applyLayers switches on; any other status gives null and is skipped.
 */
private val ParkingLayout.meta: MetaType?
    get() = when (status) {
        SymbolType.LINE -> MetaType.LINE
        SymbolType.POLYGON -> MetaType.POLYGON
        SymbolType.PARKING_AREA -> MetaType.PARKING_AREA
        else -> null
    }
private val ParkingLayout.meshes: List<ParkingArea.AreaMedia>? get() = children
/** Day and night attributes of a theme, and its code in texture keys. */
private val app.theme.ThemeAttr.data1: ThemeAttrBase get() = attrDay
private val app.theme.ThemeAttr.data2: ThemeAttrBase get() = attrNight
private val app.theme.ThemeAttr.styleCode: Int get() = id
/** A mesh's arrays and their buffer keys, as the mesh builder fills them. */
private val ParkingArea.AreaMedia.vertices: ByteArray? get() = data
private val ParkingArea.AreaMedia.vertexKey: String get() = title
/**
 * indices and triangleIndices read the same thumbnail bytes.
 */
private val ParkingArea.AreaMedia.indices: ByteArray? get() = thumbnail
private val ParkingArea.AreaMedia.triangleIndices: ByteArray? get() = thumbnail
private val ParkingArea.AreaMedia.triangleKey: String get() = summary
/**
 * Outline indices live in icon and are keyed by label.
 */
private val ParkingArea.AreaMedia.lineIndices: ByteArray? get() = icon
private val ParkingArea.AreaMedia.lineKey: String get() = label
private val PolygonAttr.fillColor: FloatArray get() = polygonFillColor
/**
 * The text size is the attribute's type code.
 */
private fun TextAttr.getTextSize(): Short = type
/** The engine drew a line's inline pattern arrows; the stand-in draws none. */
private fun Polyline2.updateToInLinePatternArrow(matrix: FloatArray, strokeWidth: Float, renderer: MapRenderer, scale: Float,
                                                 state: Int, viewport: Any?, margins: Boolean) {}
