package app.map.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.graphics.Paint;

import app.buffers.BufferIdCache;
import app.camera.RouteArrowRenderer;
import app.car3.DisplayType;
import app.line.MapMarker;
import app.line.MapMarker2;
import app.map.camera2.MarkerEventListener;
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.buffers.ResampleContext;
import app.download2.DisplayHelper;
import app.geom.BoundingBox;
import app.geom.FloatPoint;
import app.geom.IntPoint;
import app.geom.util.PolygonOverlap;
import app.image.PaletteImage;
import app.map4.TrafficDataSource;
import app.parking3.ParkingLotFocusListener;
import app.route9.Route;
import app.route9.RoutePoly;
import app.style.MapStyle;
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener;
import kotlin.Pair;
import kotlinx.coroutines.Job;
import parking2.ParkingLayout;

/**
 * Base GL map renderer behind GlShapeRenderer.
 *
 * The map engine's drawing core is not part of this project: this base is a stand-in for it.
 * Its own drawing does nothing, but the camera, surface, floor and route state it keeps hold real
 * values, and its projections between world (KATEC) and screen coordinates are real: the screen
 * centre shows cameraState.position, one pixel spans cameraState.scale world units, and the map is
 * turned by cameraState.heading degrees.
 */
public abstract class MapRenderer implements GLSurfaceView.Renderer, app.listener2.StateHandler {

    /** Camera of the renderer: centre, zoom, world units per pixel and heading. */
    public static class CameraState {
        public FloatPoint position = new FloatPoint(0f, 0f);
        public float zoom = 1f;
        public float scale = 1f;
        public int scaleLevel = 0;
        public float heading = 0f;
        public float fade = 0f;
        public boolean isMoving = false;

        public FloatPoint getPosition() { return position; }
        public float getZoom() { return zoom; }
        public float getScale() { return scale; }
        public float getHeading() { return heading; }
        public float getTilt() { return pitch; }
        public FloatPoint center() { return position; }

        // The controller's names for the same camera: mapScale is the zoom, yawDegree the heading.
        public float pitch = 0f;
        public float tiltFactor = 1f;
        public boolean animating = false;
        public float getMapScale() { return zoom; }
        public void setMapScale(float mapScale) { zoom = mapScale; }
        public float getYawDegree() { return heading; }
        /** The route line limits its width by the zoom under this name. */
        public float getViewSize() { return zoom; }
        public void setYawDegree(float yawDegree) { heading = yawDegree; }

        public boolean isSameAs(camera.CameraState other) {
            return position.getX() == other.mapPosition.getX() && position.getY() == other.mapPosition.getY()
                    && zoom == other.mapScale && heading == other.yawDegree && pitch == other.pitch
                    && animating == other.isAnimating;
        }

        public boolean isSameAs(CameraState other) {
            return position.getX() == other.position.getX() && position.getY() == other.position.getY()
                    && zoom == other.zoom && heading == other.heading && pitch == other.pitch
                    && animating == other.animating;
        }

        public void copyFrom(camera.CameraState other) {
            position.setX(other.mapPosition.getX());
            position.setY(other.mapPosition.getY());
            zoom = other.mapScale;
            heading = other.yawDegree;
            pitch = other.pitch;
            tiltFactor = other.getTiltFactor();
            animating = other.isAnimating;
        }
    }

    /**
     * Names of the GL buffer objects the renderer generates in refreshLayers. The sizes follow the
     * index ranges refreshLayers binds; an array it walks whole gets the size of its neighbours.
     */
    public static class GlBuffers {
        public final int[] vertexIds1 = new int[2056];
        public final int[] vertexIds2 = new int[1028];
        public final int[] vertexIds3 = new int[2056];
        public final int[] vertexIds4 = new int[1028];
        public final int[] vertexIds5 = new int[256];
        public final int[] vertexIds6 = new int[1];
        public final int[] vertexIds7 = new int[256];
        public final int[] vertexIds8 = new int[8];
        public final int[] vertexIds9 = new int[512];
        public final int[] vertexIds10 = new int[1];
        public final int[] vertexIds11 = new int[1];
        public final int[] vertexIds12 = new int[4];
        public final int[] vertexIds13 = new int[4];
        public final int[] vertexIds14 = new int[1];
        public final int[] indexIds1 = new int[4112];
        public final int[] indexIds2 = new int[1280];
        public final int[] indexIds3 = new int[512];
        public final int[] indexIds4 = new int[512];
        public final int[] borderIds = new int[64];
    }

    /** Screen mask: shown or not, its colour (r, g, b, a) and its blink period. */
    public static class CameraBounds {
        public boolean active = false;
        public float[] cornerRatios = new float[]{0f, 0f, 0f, 0f};
        public float minDistance = 0f;
        public float maxDistance = 0f;
    }

    /** Half-size of the square searched around a touched point. */
    public static class LayoutInfo {
        public float pointOffset = 20f;
    }

    /** Frame timing of the renderer, for the KPI report. */
    public static class FrameRateCounter {
        public float smoothedFps = 0f;
        public float peakFps = 0f;
        public float frameTime = 1000f / 60f;
        public float minFrameTime = 1000f / 60f;

        /** Takes the duration of one frame in milliseconds. */
        public void addFrame(float frameMs) {
            if (frameMs <= 0f) return;
            frameTime = frameMs;
            if (frameMs < minFrameTime) minFrameTime = frameMs;
            float fps = 1000f / frameMs;
            smoothedFps = smoothedFps == 0f ? fps : smoothedFps * 0.9f + fps * 0.1f;
            if (fps > peakFps) peakFps = fps;
        }

        public float getAverageFps() { return smoothedFps; }
        public float getInstantFps() { return 1000f / frameTime; }
    }

    public final Context context;
    public MapStyle styler;
    public MapStyle overlayStyle;
    public int viewMode;
    public float scale;
    public final DisplayHelper dipUtils;

    public final CameraState cameraState = new CameraState();
    /** The same camera as cameraState, under the name the geometry helpers read. */
    public final CameraState camera = cameraState;
    public final FrameRateCounter frameRateCounter = new FrameRateCounter();
    /** The same counter, under the name the controller reads. */
    public final FrameRateCounter frameListener = frameRateCounter;
    /** Camera states of a move: the pending target and the one the animation starts from. */
    public final CameraState animatorB = new CameraState();
    public final CameraState animatorC = new CameraState();
    public final CameraBounds cameraBounds = new CameraBounds();
    public final GlBuffers glBuffers = new GlBuffers();
    public final LayoutInfo layout = new LayoutInfo();

    public float surfaceWidth = 0f;
    public float surfaceHeight2 = 0f;

    public float[] modelMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] inverseMatrix2 = new float[16];

    public final ResampleContext bufferPool = new ResampleContext();
    public final ResampleContext layerManager = new ResampleContext();
    // Buffer names the drawing reads from the pools under names that no pool array can be told to be
    // (GlShapeRenderer maps them); the engine generates them, so they stay 0 (no buffer) here.
    public final int[] poolLineIds = new int[512];
    public final int[] poolPolygonIds = new int[512];
    public final int[] poolModelLineIds = new int[512];
    public final int[] poolModelPolygonIds = new int[512];
    public final int[] poolModelArrowIds = new int[512];
    public final int[] poolOverlayVertexIds = new int[512];
    public final int[] poolOverlayIndexIds = new int[512];
    public final int[] poolTexCoordIds = new int[1];
    public final int[] poolQuadIds = new int[512];
    public final int[] poolShapeIds = new int[512];
    public final int[] poolRouteIds = new int[512];
    public final int[] poolAddressesA = new int[512];
    public final int[] poolAddressesB = new int[512];
    public final int[] poolLabelIds = new int[512];
    public final int[] poolMarkerIds = new int[2];
    public final int[] poolSymbolQuadIds = new int[1];
    public final int[] poolSymbolIds = new int[512];
    public final int[] poolOverlayIds = new int[512];
    /** Corners of the marker pass and the marker points it adds; the engine reads them. */
    public final FloatPoint markerTopLeft = new FloatPoint(0f, 0f);
    public final FloatPoint markerTopRight = new FloatPoint(0f, 0f);
    public final FloatPoint markerBottomLeft = new FloatPoint(0f, 0f);
    public final FloatPoint markerBottomRight = new FloatPoint(0f, 0f);
    public final List<FloatPoint> markerPoints = new ArrayList<>();
    /** Building pass: the items to draw and the limits of one pass; set by the engine. */
    public final List<Object> iconArray = new ArrayList<>();
    public Object mapHandler;
    public int maxDrawIndex = Integer.MAX_VALUE;
    public int drawCount = 0;
    public int maxDrawCount = Integer.MAX_VALUE;
    /** Building vertex layout: position floats, then the alpha float, per vertex. */
    public int positionAttrib = 0;
    public int vertexSize = 3;
    public int alphaAttribSize = 1;
    public int vertexStride = 4;
    /** Touched items of the last frames, cleared past 500. */
    public android.util.SparseArray<Object> touchMode = new android.util.SparseArray<>();
    /** Uniform handle of the surface-height matrix and the program the label pass draws with. */
    public int surfaceHeight = 0;
    public int activeProgram = 0;
    /** Default line colour and the clear colour when no style colour is given. */
    public float[] clearColor = {0f, 0f, 0f, 1f};
    public float[] clearColour = {1f, 1f, 1f, 1f};
    /** Highest map level the parking layers draw at. */
    public int maxLevel = Integer.MAX_VALUE;
    /** Scale and density factors of the route arrow head; the engine sets them. */
    public float scaleFactor = 1f;
    public float densityFactor = 1f;
    /** Shader attribute and uniform handles the drawing passes use; set once the programs are linked. */
    public int sourceColorLocation = 0;
    public int scaleHandle = 0;
    public int alphaLocation = 0;
    public int modelMatrixLocation = 0;
    public int lmModelMatrixId = 0;
    public int highBitRadiusHandle = 0;
    public int vertexPosition = 0;
    public int intensity = 0;
    /** Components and floats per vertex of the debug mesh lines. */
    public int strideSize = 2;
    public int strideSizeSize = 2;
    /** Matrix of the ground plane, uploaded with the view matrices. */
    public float[] groundMatrix = new float[16];
    /** Base scale of the route line, north-up mode, and the label switches. */
    public float baseScale = 1f;
    public boolean isNorthUp = false;
    public boolean parkingLabelsEnabled = true;
    public boolean keepLabelState = false;
    /** Fill colour of polygons without a colour index. */
    public float[] defaultPolygonColor = {0.5f, 0.5f, 0.5f, 1f};
    /** Screen bounds the labels are tested against: the surface width and height. */
    public float getCameraPitch() { return surfaceWidth; }
    public float getViewHeight2() { return surfaceHeight2; }
    public float getMapRotation2() { return surfaceWidth; }
    public float getTachCount() { return surfaceHeight2; }
    /** Direction-arrow vertices of the normal and the alternative route; the engine fills them. */
    private java.nio.FloatBuffer normalArrowVertices = java.nio.FloatBuffer.allocate(0);
    private java.nio.FloatBuffer alterArrowVertices = java.nio.FloatBuffer.allocate(0);
    public java.nio.FloatBuffer getVertexBuffer(boolean isAlter) { return isAlter ? alterArrowVertices : normalArrowVertices; }

    /** The user's position and indoor position, where the user circles are centred; set by the engine. */
    public static class UserPositions {
        public FloatPoint userPosition = new FloatPoint(0f, 0f);
        public FloatPoint indoorUserPosition = new FloatPoint(0f, 0f);
        public FloatPoint userPosition() { return userPosition; }
        public FloatPoint indoorUserPosition() { return indoorUserPosition; }
    }
    public final UserPositions preferences = new UserPositions();
    // Engine state the drawing reads under these names; none until the engine sets it.
    /** Source of the style icon bitmaps. */
    public TrafficDataSource styleSource;
    public TrafficDataSource getStyleProvider() { return styleSource; }
    /** Layer id and display type the style bitmaps are built for. */
    private int layerId = 0;
    public int getLayerId() { return layerId; }
    /** The map's state code the route labels are built for. */
    private int mapStatus = 0;
    public int getMapStatus() { return mapStatus; }
    private DisplayType settings;
    public DisplayType getSettings() { return settings; }
    /** The style bitmaps' source and display type under the names the parking label pass reads. */
    public TrafficDataSource getCamera() { return styleSource; }
    public DisplayType getMapStyle() { return settings; }
    public DisplayType getCurrentStyle() { return settings; }
    /** Id of the loaded map style, part of the parking symbol buffer tags; set by the engine. */
    public int styleId = 0;
    /** Index of the route state whose colours the route lines take. */
    private int lastStateA = 0;
    public int getLastStateA() { return lastStateA; }
    /** Text textures of the debug mesh labels and of the map items; keyed by text id. */
    public app.state.TextureCache<String> labelTextHandle;
    public app.state.TextureCache<String> mapViewTextures;
    public app.state.TextureCache<String> getMapView() { return mapViewTextures; }
    /** Textures of the symbol layers, by style key. */
    public HashMap<String, app.state.GlTexture> stringLayer;
    /** Overlay items drawn in the overlay pass. */
    public final List<app.overlay.RenderItem> markers2 = new ArrayList<>();
    /** Layer geometries drawn by renderContent. */
    public final List<maplayer.MapLayerGeometry> items = new ArrayList<>();
    /** Parking tiles drawn by onPreRender; none until the engine loads them. */
    public final List<parking2.ParkingArea> drawableTiles = new ArrayList<>();
    /** The route arrow's vertices (indoor or not); empty until the engine builds them. */
    private final java.nio.FloatBuffer arrowVertices = java.nio.FloatBuffer.allocate(0);
    private final java.nio.FloatBuffer indoorArrowVertices = java.nio.FloatBuffer.allocate(0);
    public java.nio.FloatBuffer arrowVtx(boolean isIndoor) { return isIndoor ? indoorArrowVertices : arrowVertices; }
    /** The label pass's buffer pool. */
    public ResampleContext getRenderOptions() { return bufferPool; }
    /** Route overlays by id, drawn by the overlay passes; none until the engine adds them. */
    public final HashMap<Integer, app.overlay.RenderItem> routesById = new HashMap<>();
    /** Buffer caches of the line and polygon layer geometry; none until the engine makes them. */
    public BufferIdCache lineBufferCache;
    public BufferIdCache polygonBufferCache;
    /** Static vertex data refreshLayers uploads (quad, normals, colours); none until the engine builds it. */
    public java.nio.FloatBuffer vertexBuffer;
    public java.nio.FloatBuffer normalBuffer;
    public java.nio.FloatBuffer normalBuffer2;
    public java.nio.FloatBuffer colorBuffer;
    /** Location of the position attribute of the interleaved vertices. */
    public int bufferPosition = 0;
    /** Camera scale level the marker vertices were last built for. */
    public int zoomScale = 0;
    /** Display metrics the marker vertices are scaled by. */
    public DisplayHelper getScreenScale() { return dipUtils; }
    /** Marker textures: an immutable marker's are in primaryAnimator, the others' in secondaryAnimator. */
    private app.state.TextureCache<Integer> markerTextures(boolean immutable) {
        return immutable ? primaryAnimator : secondaryAnimator;
    }
    public app.state.GlTexture getTexture(int imageId, boolean immutable) {
        app.state.TextureCache<Integer> cache = markerTextures(immutable);
        return cache == null ? null : cache.getTexture(imageId);
    }
    /** Whether the texture is held or queued; null without a cache. */
    public Boolean getFlag(int imageId, boolean immutable) {
        app.state.TextureCache<Integer> cache = markerTextures(immutable);
        return cache == null ? null : cache.contains(imageId);
    }
    public void putTexture(int imageId, app.state.GlTexture texture, boolean immutable) {
        app.state.TextureCache<Integer> cache = markerTextures(immutable);
        if (cache != null) cache.addTexture(imageId, texture);
    }
    /** The route labels' level state and drawing, locked while a pass draws them. */
    public final app.camera.RouteLabelLayer renderConfig = new app.camera.RouteLabelLayer();
    /** The text bitmaps' display metrics. */
    public DisplayHelper getThemeFamily() { return dipUtils; }

    // Shader program and attribute/uniform locations.
    public int programHandle = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int viewWidth2 = 0;
    public int viewHeight3 = 0;
    public int screenWidth = 0;
    public int screenWidth2 = 0;
    public int frameCounter = 0;
    public int frameIndex = 0;
    public int lastTouchX = 0;
    public int matrixLocation = 0;
    public int positionHandle = 0;
    public int texCoordHandle = 0;
    public int positionLocation = 0;
    public int texCoordLocation = 0;
    public int colorLocation = 0;
    public int colorHandle = 0;
    public int trackId = 0;
    public int indexCount = 0;

    // GL buffer caches; each is released when the engine resets.
    public BufferIdCache lineShader;
    public BufferIdCache polygonShader;
    public BufferIdCache iconShader;
    public BufferIdCache buildingTexture;
    public BufferIdCache circleShader;
    public BufferIdCache arrowShader;
    public BufferIdCache hillshadeTexture;
    public BufferIdCache routeShader;
    public BufferIdCache labelVbo;
    public BufferIdCache dotTexture;
    public BufferIdCache pointTexture;
    public BufferIdCache arrowVbo;
    public BufferIdCache fogShader;
    public BufferIdCache arrowTexture;

    public Map<String, Object> bitmapCache = new HashMap<>();
    public Map<String, Object> colorCache = new HashMap<>();
    public Map<String, Object> iconNameHandle = new HashMap<>();
    public Map<String, Object> labelLayer = new HashMap<>();

    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final AtomicBoolean rendering = new AtomicBoolean(false);
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public final AtomicBoolean stopFling = new AtomicBoolean(false);
    public final AtomicBoolean animating = new AtomicBoolean(false);
    public final AtomicBoolean idle = new AtomicBoolean(false);
    public final AtomicInteger flingStep = new AtomicInteger(0);
    public final AtomicInteger parkingHashCode = new AtomicInteger(0);
    public final AtomicLong lastAnimTime = new AtomicLong(0L);
    public Job flingJob;

    public OnKNMoveCameraListener cameraChangeListener;
    public OnKNMoveCameraListener cameraStopListener;
    public Object cameraCallback;
    public Object overlayCallback;
    public Object touchCallback;

    /** Screen rectangle that labels must fall in, and the bounds of the last drawn view. */
    public final BoundingBox bitmapPool = new BoundingBox(new IntPoint(0, 0), new IntPoint(0, 0));
    public final BoundingBox viewBounds = new BoundingBox(new IntPoint(0, 0), new IntPoint(0, 0));
    public final BoundingBox boundingBox = new BoundingBox(new IntPoint(0, 0), new IntPoint(0, 0));

    // Indoor floors: the selected parking lot, the one before it, and the lots' focus listener.
    public int selectedIndex = -1;
    public int lastIndex = -1;
    public ParkingLotFocusListener parkingListener;
    public int lastState = -1;
    public String label = "";
    public TrafficDataSource itemRenderer;
    public TrafficDataSource trafficSource;

    // Routes.
    public final Map<Integer, String> routeNames = new ConcurrentHashMap<>();
    public String activeRouteName = "nothings";
    public int routeNameKey = -1;
    public int currentRoute = -1;
    public int routeIndex = -1;
    public float arrowWidth = 0f;
    public float arrowHeight = 0f;
    public Object lastGuideLocation;

    public String titleText;

    // State the map view controller keeps in the renderer; the engine drew from it.
    public final AtomicBoolean running = rendering;
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /** Set when the controller asks for a snapshot of the map image. */
    public final AtomicBoolean lockFlag = new AtomicBoolean(false);
    public final AtomicBoolean dirty = new AtomicBoolean(false);
    public final AtomicBoolean pauseFlag = new AtomicBoolean(false);
    /** Set when the mini-map snapshot tears its renderer down. */
    public final AtomicBoolean destroyFlag = new AtomicBoolean(false);
    /** The key of this renderer's car point among MapRepository's listeners; null: the view's id is used. */
    public Integer carPointId = null;
    public final AtomicBoolean drawReady = new AtomicBoolean(false);
    public final AtomicBoolean movingFlag = new AtomicBoolean(false);
    public final AtomicBoolean dirtyFlag = new AtomicBoolean(false);
    public final AtomicBoolean restartFlag = new AtomicBoolean(false);
    public final AtomicBoolean animateFlag = new AtomicBoolean(false);
    public final AtomicBoolean isMoving = new AtomicBoolean(false);
    public final AtomicBoolean cameraBusy = new AtomicBoolean(false);
    public boolean dirty2 = false;
    public boolean showTraffic = false;
    /**
     * Night drawing: the controller sets it as isAnimating and reads it as nightMode; the drawing
     * code reads it as frozen and isSurfaceReady(). All pick the night style attributes.
     */
    private boolean night = false;
    public boolean isAnimating() { return night; }
    public void setAnimating(boolean night) { this.night = night; }
    public boolean getNightMode() { return night; }
    public boolean getFrozen() { return night; }
    public boolean isSurfaceReady() { return night; }
    public boolean isGestureActive = false;
    public boolean isInitialized = false;
    public boolean showNormalRoute = true;
    public boolean needsRedraw = false;
    public boolean isDirty = false;
    public boolean isPaused = false;
    public boolean isReady = false;
    public boolean animateRequested = false;
    /** False while the renderer's first layout is pending; fits then wait for it. */
    public boolean done = true;
    /** Id of the engine behind this renderer; -1 when there is none. */
    public int mapEngineId = 0;
    public String title;
    public Object pauseRequest;
    public Object rendererCallback;
    public float lastZoom = 1f;
    /** Line width range the device supports (GL_ALIASED_LINE_WIDTH_RANGE), read when the surface is created. */
    public float scaleMin = 1f;
    public float scaleMax = 1f;
    public float rotationAngle = 1f;
    public float centerX = 0f;
    public float alphaMin = 0f;
    public float alphaMax = 0f;
    public float splitFactor = 1f;
    public float currentLevel = 0f;
    public float currentScale = 0f;
    public float currentTiltBand = 0f;
    public int animationFrame = 0;
    public int levelStatus = 0;
    public int pendingSteps = 0;
    public int keepMarkerId = 0;
    public long startTime = 0L;
    public final int[] pickIds = new int[3];
    public final FloatPoint edgePadding = new FloatPoint(0f, 0f);
    /** The engine camera's size factors the route line reads; its base size is the unit scale. */
    public float zoomFactor = 1f;
    public float density = 1f;
    public float getBaseSize() { return scale; }
    /**
     * The engine's size tables and theme colours: AnalyzerView (over CameraConstants) holds them;
     * the drawing reads them through the members below. Null in the bare GL renderer.
     */
    public final AnalyzerView analyzerView;
    /** Circle or route widths: (outer width, border) pairs; true takes the active list. */
    public List<Pair<Float, Float>> getPointsFor(boolean active) { return analyzerView.getPointsFor(active); }
    public List<Pair<Float, Float>> getOffsets(boolean active) { return analyzerView.getPointsFor(active); }
    public List<Pair<Float, Float>> lineOffsets(boolean active) { return analyzerView.getPointsFor(active); }
    /** The user position circles' sizes: the active list. */
    public List<Pair<Float, Float>> circleSizes() { return analyzerView.getPointsFor(true); }
    /** Day and night colours (GL rgba) of the empty land. */
    public Pair<float[], float[]> getColorPair() { return analyzerView.getColorPair(); }
    public float getZoomLevel() { return analyzerView.getZoomLevel(); }
    public float getPadding() { return analyzerView.getPadding(); }
    public float lineWidth() { return analyzerView.getLineWidth(); }
    /** Stand-in: the engine scaled route borders by the display; here the renderer's density. */
    public float borderScale() { return density; }
    // The drawing code's other names for values held above.
    /** Metre widths are divided by the renderer's scale, and pixel widths kept to scaleMin or more. */
    public float getMeterScale() { return scale; }
    public float getPixelScale() { return scale; }
    public float getMinLineWidth() { return scaleMin; }
    public DisplayHelper getUnits() { return dipUtils; }
    public DisplayHelper getDpUtils() { return dipUtils; }
    public DisplayHelper getScreenMetrics() { return dipUtils; }
    /** Night drawing, as above. */
    public boolean getSurfaceReady() { return night; }
    public boolean isFrozen() { return night; }
    // Stand-ins for engine state the drawing reads; held values that the engine set.
    /** Level stamp: cached screen positions are redone when it changes. */
    private int levelStamp = 0;
    public int getZoomLevel2() { return levelStamp; }
    public int getZoomLevel3() { return levelStamp; }
    /** Parking tiles and route overlays enabled or selected, by index; none until the engine sets them. */
    public android.util.SparseBooleanArray enabledLayers;
    public android.util.SparseBooleanArray selectionFlags;
    /** Marker and overlay icon textures by image id; none until the engine sets them. */
    public app.state.TextureCache<Integer> primaryAnimator;
    public app.state.TextureCache<Integer> secondaryAnimator;
    private app.state.TextureCache<Integer> overlayIcons;
    public app.state.TextureCache<Integer> getBufferIdHandle() { return overlayIcons; }
    /** Buffer caches of the traffic route lines and of the text labels; none until the engine makes them. */
    private BufferIdCache trafficBuffers;
    private BufferIdCache labelBuffers;
    public BufferIdCache getTrafficVbo() { return trafficBuffers; }
    public BufferIdCache getLocationProvider() { return labelBuffers; }
    /** Buffer caches of the cursor, the bubbles' borders, the user circle's halo, the parking symbols,
     *  the compass and the guide-line overlay; none until the engine makes them. */
    public BufferIdCache cursorVbo;
    public BufferIdCache borderVbo;
    public BufferIdCache haloVbo;
    public BufferIdCache selectedLayer;
    private BufferIdCache compassBuffers;
    private BufferIdCache overlayBuffers;
    public BufferIdCache getCompassVbo() { return compassBuffers; }
    public BufferIdCache getOverlayVbo() { return overlayBuffers; }
    /** The focused marker and its index, and whether route circles check it; none here. */
    public MapMarker2 focusedLabel;
    public int selectedIndex2 = -1;
    public boolean viewCheckEnabled = false;
    public boolean isViewCheckEnabled() { return viewCheckEnabled; }
    /** The canvas overlay drawn before the listed overlays; none until the engine sets it. */
    private PaletteImage canvasOverlay;
    public PaletteImage getCanvasOverlay() { return canvasOverlay; }
    /** Alpha of the ground symbols. */
    private float symbolAlpha = 1f;
    public float getSymbolAlpha() { return symbolAlpha; }
    /** Scale of the ground symbols and their quad buffers; the engine sets them. */
    private float symbolScale = 1f;
    public float getSymbolScale() { return symbolScale; }
    /** The ground-symbol groups, each with its style owner and symbols; the engine fills them. */
    private final List<parking2.Item2> symbolGroups = new ArrayList<>();
    public List<parking2.Item2> getOverlays() { return symbolGroups; }
    private BufferIdCache symbolBuffers;
    public BufferIdCache getTertiaryLayer() { return symbolBuffers; }
    /** Buffer upload times in milliseconds, summed by timing tag (1, 99, any other). */
    public long uploadTimeType1 = 0L;
    public long uploadTimeType99 = 0L;
    public long uploadTimeOther = 0L;
    public long timeTag1 = 0L;
    public long timeTag99 = 0L;
    public long timeOther = 0L;
    /** Location of the shader's "Time" uniform. */
    public int timeHandle = 0;
    /** Buildings on screen, the last touched screen point and the listener told of a building touch. */
    public List<?> buildingItems;
    public FloatPoint touchPoint;
    public app.log2.MapLifecycleListener lifecycleListener;
    public Job animationJob;
    public DisplayType projectionState = DisplayType.KNDisplayType_DRIVE;
    public Paint paint;
    /** Icon textures of the overlay labels, by icon file name and key; none until the engine sets it. */
    public app.state.TextureCache<String> overlayLayer;
    public MapMarker2 animationController;
    /** Draws the route arrows and lines; made once the context is set. */
    public RouteArrowRenderer gestureHandler;
    /** The listener told of a touched overlay object. */
    public app.map.listener.MapClickListener gestureHandler2;
    public MarkerEventListener locationListener;
    public KNMiniMapImageLoadListener miniMapLoadListener;
    public Function1<String, Unit> failCheckReceiver;
    public Object routeTouchCallback;
    public List<Route> routes = new ArrayList<>();
    public final Map<Integer, PaletteImage> canvasItems = new HashMap<>();
    public final Map<Integer, Object> markerMap = new ConcurrentHashMap<>();
    public final Map<Integer, Object> markerSnapshot = new ConcurrentHashMap<>();
    public final Map<Integer, Object> groundObjectMap = new ConcurrentHashMap<>();
    public final Map<Integer, Object> groundObjectSnapshot = new ConcurrentHashMap<>();
    /** Ground objects by kind: polylines (both kinds), polygons and circles. */
    public final Map<Integer, Object> groupMap = new ConcurrentHashMap<>();
    public final Map<Integer, Object> colorByTile = new ConcurrentHashMap<>();
    public final Map<Integer, Object> circleMap = new ConcurrentHashMap<>();
    public Map<Long, Pair<String[], Pair<FloatPoint, List<FloatPoint>>>> resultMap = new ConcurrentHashMap<>();

    public MapRenderer(MapStyle styler, MapStyle overlayStyle, int viewMode, Context context,
                       float scale, DisplayHelper displayHelper) {
        this.styler = styler;
        this.overlayStyle = overlayStyle;
        this.viewMode = viewMode;
        this.context = context;
        this.scale = scale;
        this.dipUtils = displayHelper;
        this.gestureHandler = new RouteArrowRenderer(this);
        this.analyzerView = new AnalyzerView(context, scale, displayHelper);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(inverseMatrix2, 0);
    }

    /**
     * The bare GL renderer that geometry painters such as MapLinesRenderer extend (the engine's
     * GLESRenderer): no style, context, display helper or route arrows.
     */
    protected MapRenderer() {
        this.context = null;
        this.dipUtils = null;
        this.scale = 1f;
        this.analyzerView = null;
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(inverseMatrix2, 0);
    }

    public CameraState getCameraState() { return cameraState; }
    public CameraState getViewState() { return cameraState; }
    /** The camera state the route pass draws in, and its scale level. */
    public CameraState getRenderState() { return cameraState; }
    public int getZoomLevelA() { return cameraState.scaleLevel; }
    /** The bounds of the drawn view, which symbols and route ends are tested against. */
    public BoundingBox getViewport() { return viewBounds; }
    /** The surface as a screen rectangle, which labels and symbols must fall in. */
    public android.graphics.Rect getScreenRect() { return new android.graphics.Rect(0, 0, (int) surfaceWidth, (int) surfaceHeight2); }
    /** A camera scale in the display's density. */
    public float scaleForDensity(float scale) { return dipUtils.densityScale(scale); }
    /** The scale markers are built for: the camera scale in the display's density. */
    public float getFuelType() { return scaleForDensity(currentScale); }
    /** Traffic layers drawn by the label pass; none until the engine sets them. */
    public List<Object> labelList;
    /** Uniform handle of the marker matrix; set once the program is linked. */
    private int markerMatrixHandle = 0;
    public int getStarView() { return markerMatrixHandle; }
    public float[] getModelMatrix() { return modelMatrix; }
    public ResampleContext getLayerManager() { return layerManager; }
    public DisplayHelper getDisplayHelper() { return dipUtils; }
    public int getViewWidth() { return viewWidth; }
    public int getViewHeight() { return viewHeight; }
    public int getViewWidth2() { return viewWidth2; }
    public int getViewHeight3() { return viewHeight3; }
    public int getFrameIndex() { return frameIndex; }
    public int getColorLocation() { return colorLocation; }
    public int getPositionLocation() { return positionLocation; }
    public int getTrackId() { return trackId; }

    // Life cycle and drawing; the engine's drawing is not part of this project.
    public void onStart() { initialized.set(true); }
    public void onStop() { }
    public void onResume() { paused.set(false); }
    /** Resumes with the camera at the given map point; the stand-in only resumes. */
    public void onResume(FloatPoint point) { onResume(); }
    public void onPause() { paused.set(true); }
    public void onDestroy() { destroyed.set(true); }
    public void onPreRender() { }
    public void renderContent() { }
    public void refreshLayers() { }
    public void disposeOverlays() { }
    public void onTouchStart() { }
    public void onTouchEnd() { }
    public void setVisible(boolean visible) { }
    /** Line and outline widths of the main and alternative indoor routes; -1 keeps a width. */
    public void setZoomRange2(float mainLine, float mainOutLine, float alterLine, float alterOutLine, boolean refresh) { }
    public void updatePerspective(boolean include) { }
    public void setupTextures(String colorString) { }
    public void applyLayers(ArrayList<ParkingLayout> parkingLayers) { }
    public void updateLayers(ArrayList<ParkingLayout> streamList) { }
    public void drawOverlays(List<PaletteImage> canvas) { }
    public int getLayerCount() { return 0; }

    // Overlays the controller hands in are held here; the engine drew them.
    public void addPaletteImage(PaletteImage image) { canvasItems.put(image.hashCode(), image); }
    public void setPaint(Paint paint) { this.paint = paint; }
    public app.state.TextureCache<String> getOverlayLayer() { return overlayLayer; }
    public void addGroundObject(Object object, Map<Integer, Object> groupMap) { groupMap.put(System.identityHashCode(object), object); }
    public void removeObject(Object object, Map<Integer, Object> groupMap) { groupMap.remove(System.identityHashCode(object)); }
    public void removeStaleObjects(Map<Integer, Object> groupMap) { groupMap.clear(); }
    @SuppressWarnings("unchecked")
    public <T> List<T> collectObjects(Map<Integer, Object> groupMap) { return new ArrayList<>((java.util.Collection<T>) groupMap.values()); }
    public void addMarker(MapMarker marker) { markerMap.put(marker.getId(), marker); }
    /** Every marker the marker pass draws, of both kinds. */
    public java.util.Collection<Object> getAllMarkerObjects() { return markerMap.values(); }
    public void addMarkers(List<MapMarker> markers) { for (MapMarker marker : markers) addMarker(marker); }
    public List<MapMarker> getMarkers() {
        List<MapMarker> list = new ArrayList<>();
        for (Object marker : markerMap.values()) if (marker instanceof MapMarker) list.add((MapMarker) marker);
        return list;
    }
    public void setRoutes(List<Route> routes) { this.routes = new ArrayList<>(routes); }
    public void clearRoutes() { routes.clear(); }
    public void clearIndoorRoutes() { }
    public void resetState(String color) { title = color; }
    public void resetPending(Object backUpdata, FloatPoint anchor) { }
    public void resetLevelState() { }
    public void release() { }
    /** Level, scale and tilt band of a camera; -1 keeps the renderer's current one. */
    public static int[] computeLevelInfo(camera.CameraState camera) { return new int[]{-1, -1, -1}; }
    /** The engine's debug graphs (memory, fps) as bitmaps; the stand-in draws none. */
    public static List<android.graphics.Bitmap> emptyList() { return new ArrayList<>(); }
    public Pair<Integer, Integer> countVisibleLabels() { return new Pair<>(0, 0); }

    public float measureLength(List<Route> routeArray, List<float[]> routeVertices,
                               ArrayList<float[]> routeBorderColor) { return 0f; }

    public float measureLengthByGroup(List<Route> routeArray, List<float[]> routeVertices,
                                      HashMap<Integer, ArrayList<float[]>> routeBorderColor) { return 0f; }

    public void drawTexture(BufferIdCache bufferIdCache, String hashData, int[] targetAddressArray,
                            float[] targetVtx, long timingTag) { }

    /** Uploads data into the pool's buffer for the key; the engine's upload, a no-op here. */
    public void uploadVertexData(BufferIdCache bufferIds, String hashData, int poolIndex, int[] targetAddressArray,
                                 int bufferTarget, byte[] targetVtx, long timingCategory) { }

    /** The overlay drawing's short forms of the uploads: the same, with no timing. */
    public void uploadData(BufferIdCache bufferIdCache, String hashData, int[] targetAddressArray, float[] targetVtx) {
        drawTexture(bufferIdCache, hashData, targetAddressArray, targetVtx, -1L);
    }

    public void uploadData(BufferIdCache bufferIdCache, String hashData, int[] targetAddressArray, short[] targetIdc) {
        drawIndexed(bufferIdCache, hashData, targetAddressArray, targetIdc, -1L);
    }

    public void uploadIndices(BufferIdCache bufferIdCache, String hashData, int[] targetAddressArray, int[] targetIdc) {
        onRouteDataReceived(bufferIdCache, hashData, targetAddressArray, targetIdc, -1L);
    }

    /** The same upload with no timing, as uploadData does it. */
    public void drawTexture(BufferIdCache bufferIdCache, String hashData, int[] targetAddressArray,
                            float[] targetVtx) {
        drawTexture(bufferIdCache, hashData, targetAddressArray, targetVtx, -1L);
    }

    public void drawIndexed(BufferIdCache bufferIdCache, String hashData, int[] targetAddressArray,
                            short[] targetIdc, long timingTag) { }

    public void onRouteDataReceived(BufferIdCache bufferIdCache, String hashData, int[] targetAddressArray,
                                    int[] targetIdc, long timingTag) { }

    // Buffer uploads keyed by content: the renderer's own drawTexture, drawIndexed and
    // onRouteDataReceived, with no timing.
    public static void uploadData(MapRenderer renderer, BufferIdCache bufferIdCache, String hashData,
                                  int[] targetAddressArray, float[] targetVtx) {
        renderer.drawTexture(bufferIdCache, hashData, targetAddressArray, targetVtx, -1L);
    }

    public static void uploadData(MapRenderer renderer, BufferIdCache bufferIdCache, String hashData,
                                  int[] targetAddressArray, short[] targetIdc) {
        renderer.drawIndexed(bufferIdCache, hashData, targetAddressArray, targetIdc, -1L);
    }

    public static void uploadData(MapRenderer renderer, BufferIdCache bufferIdCache, String hashData,
                                  int[] targetAddressArray, int[] targetIdc) {
        renderer.onRouteDataReceived(bufferIdCache, hashData, targetAddressArray, targetIdc, -1L);
    }

    /** Rebuilds the model matrix from the camera: centred, turned by the heading, scaled. */
    public void computeViewMatrices() {
        Matrix.setIdentityM(modelMatrix, 0);
        float s = cameraState.scale == 0f ? 1f : 1f / cameraState.scale;
        Matrix.scaleM(modelMatrix, 0, s, s, 1f);
        Matrix.rotateM(modelMatrix, 0, cameraState.heading, 0f, 0f, 1f);
        Matrix.translateM(modelMatrix, 0, -cameraState.position.getX(), -cameraState.position.getY(), 0f);
        Matrix.invertM(inverseMatrix2, 0, modelMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ready.set(true);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight2 = height;
        bitmapPool.set(0, 0, width, height);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long start = System.nanoTime();
        rendering.set(true);
        onPreRender();
        renderContent();
        rendering.set(false);
        frameRateCounter.addFrame((System.nanoTime() - start) / 1_000_000f);
    }

    // Projections between world and screen coordinates.

    /** World point to screen point. */
    public void katecToScreen(float x, float y, FloatPoint out) {
        double h = Math.toRadians(cameraState.heading);
        float dx = x - cameraState.position.getX();
        float dy = y - cameraState.position.getY();
        float rx = (float) (dx * Math.cos(h) - dy * Math.sin(h));
        float ry = (float) (dx * Math.sin(h) + dy * Math.cos(h));
        float s = cameraState.scale == 0f ? 1f : cameraState.scale;
        out.setX(surfaceWidth / 2f + rx / s);
        out.setY(surfaceHeight2 / 2f - ry / s);
    }

    /** Screen point to world point. */
    public void screenToKatec(float x, float y, FloatPoint out) {
        double h = Math.toRadians(cameraState.heading);
        float s = cameraState.scale == 0f ? 1f : cameraState.scale;
        float rx = (x - surfaceWidth / 2f) * s;
        float ry = (surfaceHeight2 / 2f - y) * s;
        out.setX((float) (cameraState.position.getX() + rx * Math.cos(h) + ry * Math.sin(h)));
        out.setY((float) (cameraState.position.getY() - rx * Math.sin(h) + ry * Math.cos(h)));
    }

    /** The screen's four corners (top-left, top-right, bottom-right, bottom-left) in world coordinates. */
    public List<FloatPoint> getTopPoints() {
        List<FloatPoint> corners = new ArrayList<>(4);
        float[][] screen = {{0f, 0f}, {surfaceWidth, 0f}, {surfaceWidth, surfaceHeight2}, {0f, surfaceHeight2}};
        for (float[] p : screen) {
            FloatPoint out = new FloatPoint(0f, 0f);
            screenToKatec(p[0], p[1], out);
            corners.add(out);
        }
        return corners;
    }

    /** Ends the current camera move: the camera stands still again. */
    public void finishMove() { cameraState.isMoving = false; }

    public void unprojectToScreen(float x, float y, FloatPoint out) { katecToScreen(x, y, out); }
    public void unprojectPoint(float x, float y, FloatPoint out) { katecToScreen(x, y, out); }
    /** The same; the stand-in ignores keep. */
    public void unprojectPoint(float x, float y, FloatPoint out, boolean keep) { unprojectPoint(x, y, out); }
    public void screenToRouteWorld(float x, float y, FloatPoint out) { screenToKatec(x, y, out); }
    public void screenToGroundWorld(float x, float y, FloatPoint out) { screenToKatec(x, y, out); }

    public static void projectToScreen(MapRenderer renderer, float x, float y, FloatPoint out) {
        renderer.katecToScreen(x, y, out);
    }

    public static void projectToScreen(MapRenderer renderer, float x, float y, FloatPoint out,
                                       boolean clamp, int margin) {
        renderer.katecToScreen(x, y, out);
        if (clamp) {
            out.setX(Math.max(margin, Math.min(renderer.surfaceWidth - margin, out.getX())));
            out.setY(Math.max(margin, Math.min(renderer.surfaceHeight2 - margin, out.getY())));
        }
    }

    public void projectToScreen(float x, float y, FloatPoint out, boolean clamp, int margin) {
        projectToScreen(this, x, y, out, clamp, margin);
    }

    /** The controller's shorter forms: no clamp, or a clamp with no margin. */
    public void projectToScreen(float x, float y, FloatPoint out) { projectToScreen(this, x, y, out, false, 0); }
    public void projectToScreen(float x, float y, FloatPoint out, boolean clamp) { projectToScreen(this, x, y, out, clamp, 0); }

    public static void unprojectToScreen(MapRenderer renderer, float x, float y, FloatPoint out) {
        renderer.screenToKatec(x, y, out);
    }

    /** Signed turn from 'from' to 'to' in degrees, in (-180, 180]. */
    public static float angleDifference(float to, float from) {
        float d = (to - from) % 360f;
        if (d > 180f) d -= 360f;
        if (d <= -180f) d += 360f;
        return d;
    }

    /**
     * The first entry of snapshot[from, to) whose screen outline overlaps the corners, or null.
     */
    public static Pair<Long, Pair<String[], Pair<FloatPoint, List<FloatPoint>>>> findMatchingPair(
            MapRenderer renderer, List<FloatPoint> corners, int from, int to,
            List<Pair<Long, Pair<String[], Pair<FloatPoint, List<FloatPoint>>>>> snapshot) {
        int end = Math.min(to, snapshot.size());
        for (int i = Math.max(0, from); i < end; i++) {
            Pair<Long, Pair<String[], Pair<FloatPoint, List<FloatPoint>>>> entry = snapshot.get(i);
            List<FloatPoint> outline = entry.getSecond().getSecond().getSecond();
            if (outline != null && !outline.isEmpty()
                    && PolygonOverlap.INSTANCE.polygonsIntersect(corners, outline)) {
                return entry;
            }
        }
        return null;
    }

    /** True when a route vertex from index start to end falls on screen inside the polygon. */
    public boolean isRouteOverlapping(int start, int end, Route route, List<FloatPoint> points) {
        RoutePoly poly = route.getRoutePoly();
        if (poly == null || points == null || points.size() < 3) return false;
        IntPoint[] vertices = poly.getPolyline().getPoints();
        int last = Math.min(end, poly.getPolyline().getCnt() - 1);
        FloatPoint screen = new FloatPoint(0f, 0f);
        for (int i = Math.max(0, start); i <= last && i < vertices.length; i++) {
            katecToScreen(vertices[i].getX(), vertices[i].getY(), screen);
            if (contains(points, screen.getX(), screen.getY())) return true;
        }
        return false;
    }

    private static boolean contains(List<FloatPoint> polygon, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            FloatPoint a = polygon.get(i);
            FloatPoint b = polygon.get(j);
            if ((a.getY() > y) != (b.getY() > y)
                    && x < (b.getX() - a.getX()) * (y - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                inside = !inside;
            }
        }
        return inside;
    }

    // Touch: markers are drawn by the engine, so no marker is hit here.
    public Boolean handleMarkerTouch(FloatPoint screenPoint) { return false; }
    public void handleTouch(FloatPoint screenPoint) { }
    public void handleTap(FloatPoint screenPoint) { }

    /** Keeps the latest guidance location; the passed part of the route is culled from it. */
    public void updateLocation(Object guideLocation, boolean animate) {
        lastGuideLocation = guideLocation;
    }

    public String getRouteName(int index) {
        String name = routeNames.get(index);
        return name == null ? "nothings" : name;
    }

    public int currentRouteIndex() { return currentRoute; }

    public String currentFloorName() { return label.isEmpty() ? "nothings" : label; }

    // Data-manager callbacks: the engine redraws on them, so nothing is done here.
    @Override
    public void setState(int code) { }
    @Override
    public void setStateWithCallback(int code, app.error2.ErrorDetails error) { }
    public void onIconReady(int index) { }

    // Region hit tests: regions are drawn by the engine, so none is on screen here.
    public boolean isOverlappedWithScreenPoint(FloatPoint screenPoint, Object region) { return false; }
    public boolean isRegionOnScreen(android.graphics.RectF screenRect, Object region) { return false; }
}
