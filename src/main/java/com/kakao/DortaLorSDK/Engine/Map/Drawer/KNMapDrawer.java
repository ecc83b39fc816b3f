/*
 * Renders a rotatable, zoomable vector map with navigation overlays onto an Android Canvas and
 * loads the mesh and traffic tiles it needs. Callers set the projection through setViewSize,
 * setScreenCenter and setMapInfo. They then call RequestMap, which computes the visible map
 * rectangle viewMBR and fills meshes, and only then a draw method. Every helper projects map units
 * to pixels with convertKATECPoint and culls against viewMBR, so stale view state misplaces or
 * drops features. Draw methods paint back to front: background, polygons, traffic, routes, labels,
 * then icons and pins. Helpers share scratch paths, rects, paints and the drawable field, so they
 * must not interleave.
 */
package com.kakao.DortaLorSDK.Engine.Map.Drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;
import android.util.TypedValue;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Data.KNPoint;
import com.kakao.DortaLorSDK.Data.Data.KNSafetyIcons;
import com.kakao.DortaLorSDK.Data.Data.KNYugo;
import com.kakao.DortaLorSDK.Data.Interface.CloudMapDownListener;
import com.kakao.DortaLorSDK.Engine.CagetoryPoi.KNCategoryPoiManager;
import com.kakao.DortaLorSDK.Engine.CagetoryPoi.KNCategoryPoiManager.KNCategoryPoiCode;
import com.kakao.DortaLorSDK.Engine.Map.MapScaleLimits;
import com.kakao.DortaLorSDK.Engine.Map.Loader.MeshSizeLoader;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.KNMapDataRoute;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.MapDataRoute_MultiRouteInfo;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapLayer.MapPolygonLayer;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapLayer.MapPolygon;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapLayer.KNLayerPoint;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshCache;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshData;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshIndex;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshInfo;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshLayer;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshLevelOffset;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshLoader;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapPointStyle;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapPolyStyle;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapTrafficMesh;
import com.kakao.DortaLorSDK.Engine.Map.Object.TLMapData.TLMapMeshInfo;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FloatPoly;
import com.kakao.DortaLorSDK.Util.IndexedIntPoint;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.kakao.DortaLorSDK.Util.KNImagePool;
import com.kakao.DortaLorSDK.Util.KNMapDrawUtils;
import com.kakao.DortaLorSDK.Util.LineMatchingResult;
import com.kakao.DortaLorSDK.Util.MBR;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.kakao.DortaLorSDK.Engine.Map.MapImageConstants.*;

/**
 * The drawer keeps only references to the tiles of the current view. Tile contents live in the
 * MapMeshCache and MapMeshLoader singletons, keyed by mapLevel * 1000000 plus the cell index.
 */
public class KNMapDrawer
{
    /**
     * Mesh tiles covering the view at the last RequestMap, in grid order. Entries may be null when
     * a tile is marked failed or has no expected size; every draw loop skips nulls.
     */
    private ArrayList<MapMeshData> meshes;
    /**
     * Last traffic payload fetched per traffic cell, each with the server time it carries.
     * reqTraffics and its response callback synchronize on this list itself while reading or
     * changing it.
     */
    ArrayList<MapMeshInfo> trafficInfos;
    /**
     * Parses the response's time field, a fourteen-digit value running from year down to second.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Index into MapScaleLimits' logical level table, chosen by updateLevel. Polygon and point
     * styles compare their start and end levels against it.
     */
    private int levelIndex;
    /**
     * Mesh level of the logical level at levelIndex. It selects the mesh grid
     * (pLevelOffset[mapLevel - 1]) and is folded into cache keys. Values below 2 enable tile-edge
     * borders and the inner stroke pass for line layers.
     */
    int mapLevel;
    /**
     * Map units per pixel before screenRate applies. convertKATECPoint divides by it, so a larger
     * value fits more map into the same pixels.
     */
    private float scale;
    /**
     * maxScale of the coarser logical level below mapLevel, set by updateLevel. Line widths
     * multiply by lowerScale / scale, so strokes thicken as the view zooms in within one level.
     */
    private float lowerScale;
    /**
     * Rotation given to setAngle, plus its sine and cosine from KNGeometry. The projections
     * multiply by these and then shift right by 10, treating them as fixed point with ten
     * fractional bits.
     */
    private int angle, sinAngle, cosAngle;
    /**
     * Reused result holder for projecting a route's current position onto its current segment.
     * Created lazily by the route drawing methods.
     */
    public LineMatchingResult lineMatchingResult;

    private int mapStyle = 0;

    Context context = null;
    /**
     * viewSize holds the width and height passed to setMapInfo. screenCenter is the pixel where
     * centerPos is drawn; it stays (0,0) until setScreenCenter, which stores the caller's Point
     * object itself.
     */
    private Point viewSize = null,
            screenCenter = new Point();
    /**
     * Visible map rectangle in map units, written only by updateViewBounds through RequestMap.
     * Every culling test reads it, so it is as current as the last RequestMap.
     */
    private MBR viewMBR = null;
    /**
     * Map point drawn at screenCenter; setMapInfo copies its coordinates in.
     */
    private Point centerPos = null;
    /**
     * Pixel rectangle from (0,0) to the width and height given to setMapInfo. Route segments, RG
     * markers and arrows are clipped against it.
     */
    private Rect screenRect = new Rect();
    /**
     * Vehicle position in map units. initialize allocates it and setNaviPos copies coordinates
     * into it, so it is never null.
     */
    private Point naviPos = null;
    /**
     * Picks the night style set. When MapScaleLimits has no dedicated night style, adjustColor
     * darkens the day colours instead.
     */
    boolean night = false;

    /**
     * Told when map data is ready. RequestMap calls it once per tile or once per request,
     * depending on bStopGPS.
     */
    CloudMapDownListener downListener = null;

    /**
     * Scratch paths shared by the polygon builders and drawers. Each drawing method resets them
     * when done; a contour left behind would be drawn again with the next layer.
     */
    private Path fillPath = new Path(), borderPath = new Path();
    /**
     * Reference sizes picked by orientation in setViewSize.
     */
    private int portraitSize = 480, landscapeSize = 800, screenSize = 0;
    /**
     * Pixel multiplier for every fixed image and layout size. setViewSize computes it as display
     * density times the R.dimen.type dimension, and it stays 1 until then. Example: density 2.0
     * and a type dimension of 1.5 give 3.0, so a 40-unit icon becomes 120 pixels wide.
     */
    private float screenRate = 1f;
    /**
     * Scale for map icon bitmaps' intrinsic sizes; setViewSize sets it to half of screenRate.
     */
    private float iconScale = 1f;

    /**
     * setPaint creates fillPaint for area fills. The three stroke paints are configured per layer
     * right before each use, so their state between calls carries no meaning.
     */
    private Paint fillPaint = null,
            lineStrokePaint = new Paint(),
            roundLinePaint = new Paint(),
            polyStrokePaint = new Paint();

    private Typeface typeface = null;
    /**
     * Most recently loaded icon. loadIcon and drawIcon overwrite it, and callers read its
     * intrinsic size right after, so no other icon may be loaded in between.
     */
    private Drawable drawable = null;
    private Paint poiTextPaint = null, outlinedTextPaint = null, bubblePaint = null, calloutTextPaint = null;
    /**
     * Shared scratch rects. textBounds receives measured text, and iconBounds the on-screen rect
     * of the icon being drawn or of a bubble.
     */
    private Rect textBounds = new Rect(), iconBounds = new Rect();
    private RectF bubbleRectF = new RectF();
    private Paint trafficPaint = new Paint();
    /**
     * Callout text size in pixels, taken when setPaint creates calloutTextPaint.
     */
    private int textSizePx = 0;

    /**
     * When false, traffic tiles are neither requested nor drawn, and route lines are not split by
     * traffic level in drive mode.
     */
    private boolean trafficMode = false;
    /**
     * Traffic tiles for the visible traffic cells, rebuilt by RequestTrafficMap. A cell's entry
     * stays null while its file is downloading.
     */
    private ArrayList<MapTrafficMesh> trafficMeshes = new ArrayList<MapTrafficMesh>(4);

    /**
     * Traffic cell ids with a request in flight, so reqTraffics does not ask for them twice. The
     * response callback removes each id it receives; all access synchronizes on the list.
     */
    private ArrayList<Integer> requestedMeshIds = new ArrayList<Integer>();
    private Paint spareTextPaint = null, spareLinePaint = null;
    private ArrayList<KNPOI> passStopList = null;
    /**
     * Gate for drawCurrentPos, which marks centerPos rather than a GPS fix.
     */
    private boolean showCurrentView = false;

    private KNPOI startPoi = null;
    /**
     * Map position of the pin drawn by drawGuganPin; public and set from outside this class.
     */
    public Point guganPos = null;
    /**
     * Start and goal positions in map units. Both are drawn as pins, and the goal is also the far
     * end of the dashed destination line.
     */
    private Point startPos = null, goalPos = null;
    private ArrayList<KNPOI> viaList = null;
    /**
     * Icon positions in map units, set by setIcondata. drawMap draws these lists only when it is
     * given a route list.
     */
    private ArrayList<IndexedIntPoint> cameraPoints = null, speedCameraPoints = null,
            cameraMovePoints = null, cameraInfoPoints = null, humpPoints = null, uturnPoints = null;
    private ArrayList<Point> multiRoutePoints = null;
    private Paint multiRouteTextPaint = null;

    /**
     * Scratch path for the RG arrowhead in drawRGPoint, reset after each use.
     */
    private Path arrowPath = new Path();

    private Paint priceTextPaint = null, countTextPaint = null, nameTextPaint = null;
    private Paint arrowPaint = null;

    /**
     * Default listener that turns finished route paths into strokes. initialize builds it, and
     * every draw entry point passes it on.
     */
    private KNMapDrawer.PathListener routeListener = null;


    /**
     * Lower-left and upper-right corners of the visible map rectangle in map units, as computed by
     * updateViewBounds. RequestMap reads them to pick mesh cells.
     */
    public Point lbPos = new Point();
    public Point rtPos = new Point();
    /**
     * Scratch path for route lines and the RG marker. It must be empty when
     * drawDGuidanceRouteSingleLine starts, which is why every path handed to the listener is reset
     * afterwards.
     */
    public Path mTempPath = new Path();
    /**
     * Paint the route listener reconfigures for each outline and line pass.
     */
    public Paint paintRouteLine = new Paint();
    /**
     * Screen rect of the multi-route info box from the last drawMap, or empty when no box was
     * drawn; callers can hit-test against it.
     */
    public Rect multiRouteInfoBounds = new Rect();
    /**
     * Size of the last around-category pin drawn, in units before screenRate. setPoiIconRect
     * reuses it, so its rect matches the most recently drawn pin.
     */
    public int mAroundBGSizeH = 0;
    public int mAroundBGSizeW = 0;
    /**
     * Map positions appended by the start, goal and via pin drawers on each draw in which the pin
     * is visible.
     */
    public ArrayList<Point> mDGPointList = new ArrayList<Point>();
    private Paint dashPaint = null;

    /**
     * Dimensions remembered by setViewSize, so that a change of only the status bar height can be
     * told from a real resize.
     */
    private int statusBarHeight = 0, viewHeight = 0, viewWidth = 0;

    /**
     * Paints for the RG guidance marker, created on first use in drawRGPoint.
     */
    private Paint rgOuterPaint, rgInnerPaint, rgArrowStrokePaint, rgArrowFillPaint;

    /**
     * Keeps the context for resources and the listener for tile-ready callbacks, then builds the
     * paints. setViewSize, setScreenCenter and setMapInfo must still run before anything is placed
     * correctly.
     */
    public KNMapDrawer(Context _context, CloudMapDownListener _downListener)
    {
        context = _context;
        downListener = _downListener;

        initialize();
    }

    /**
     * Registers the context with MapScaleLimits, allocates position and view state, and creates
     * the default route listener and paints. The null checks on typeface and routeListener leave
     * existing objects in place.
     */
    private void initialize()
    {        
        MapScaleLimits.getInstance().setResourceObj(context);

        viewSize = new Point();
        centerPos = new Point();
        viewMBR = new MBR();
        meshes = new ArrayList<>();
        naviPos = new Point();

        if (typeface == null)
            typeface = KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular();

        // draws the route segments handed over by drawDGuidanceRouteSingleLine
        if (routeListener == null)
            routeListener = new KNMapDrawer.PathListener()
            {
                // Draws one run of a single traffic level: a wider outline first, then the line in
                // the colour for trafficLevel. setTrafficPaint handles only levels 0 to 4. For any
                // other level the paint keeps the outline width and colour, so the run is drawn
                // twice in outline style.
                @Override
                public void onPartialPathCreated(KNMapDrawer.RouteType routeType, Canvas canvas, Path path, int trafficLevel, int routeWidth)
                {
                    drawPathOutline(canvas, routeWidth, path, paintRouteLine);
                    setTrafficPaint(trafficLevel, routeWidth, paintRouteLine);
                    canvas.drawPath(path, paintRouteLine);
                }

                // Draws a whole route without traffic colours: outline first, then a solid line.
                // The colour depends on isMainRoute and, for the other routes, on night.
                @Override
                public void onFullPathCreated(KNMapDrawer.RouteType routeType, Canvas canvas, Path path, boolean isMainRoute, int routeWidth)
                {
                    drawPathOutline(canvas, routeWidth, path, paintRouteLine);
                    KNMapDrawUtils.setPaint((byte) 0, routeWidth, isMainRoute ? 0xFFF31206 : (night ? 0xCC8DA6B6 : 0xB3232E38), false, paintRouteLine);
                    canvas.drawPath(path, paintRouteLine);
                }
            };

        setPaint();
    }

    /**
     * Projects the four screen corners back to map units and takes their bounding box, so a
     * rotated view gets an axis-aligned rectangle containing it. The box is clamped to the mesh
     * level's coverage. Example with no rotation (sine 0, cosine 1024), an 800-pixel-wide screen,
     * screenCenter x 400, scale 2 and screenRate 1: x spans centerPos.x - 800 to centerPos.x +
     * 800.
     */
    private void updateViewBounds()
    {
        Point[] p = new Point[4];
        p[0] = convertCGPoint(0, 0);
        p[1] = convertCGPoint(screenRect.width(), 0);
        p[2] = convertCGPoint(screenRect.width(), screenRect.height());
        p[3] = convertCGPoint(0, screenRect.height());

        MBR mbr = MapScaleLimits.getInstance().getMeshLevel().coverage;

        lbPos.x = Math.max(Math.min(Math.min(p[0].x, p[1].x), Math.min(p[2].x, p[3].x)), mbr.minX);
        rtPos.x = Math.min(Math.max(Math.max(p[0].x, p[1].x), Math.max(p[2].x, p[3].x)), mbr.maxX);
        lbPos.y = Math.max(Math.min(Math.min(p[0].y, p[1].y), Math.min(p[2].y, p[3].y)), mbr.minY);
        rtPos.y = Math.min(Math.max(Math.max(p[0].y, p[1].y), Math.max(p[2].y, p[3].y)), mbr.maxY);

        // viewMBR is the copy every culling test reads. lbPos and rtPos keep the same values for
        // RequestMap's cell range.
        viewMBR.minX = lbPos.x;
        viewMBR.minY = lbPos.y;
        viewMBR.maxX = rtPos.x;
        viewMBR.maxY = rtPos.y;
    }

    /**
     * Draws every landmark whose start and end levels include levelIndex. Any exception stops the
     * rest of the pass and is only logged.
     */
    private void drawLandmarks(Canvas canvas)
    {
        try
        {
            for (MapMeshData mesh : meshes)
            {
                if (mesh == null || (mesh.landmarkCount) <= 0)
                    continue;

                for (int i = 0; i < mesh.landmarkCount; ++i)
                    if ((mesh.startLv[i]) <= levelIndex && levelIndex <= (mesh.endLv[i]))
                        drawLandmark(canvas, mesh.iconFileName[i], mesh.textName[i], mesh.position[i], mesh.textBgColor[i]);
            }
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Places the icon so its bottom quarter hangs below the anchor, then draws a rounded bubble
     * with centred white text under it. Example: an icon 40 pixels tall after iconScale gives dy
     * 10. The icon then spans anchor - 30 to anchor + 10, and the text starts 11 pixels below the
     * anchor plus one text height and 2 more.
     */
    private void drawLandmark(Canvas canvas, String iconFileName, String text, Point pos, int bg)
    {
        if(!KNGeometry.MBRContainsPos(viewMBR, pos))
            return;

        final Point p = convertKATECPoint(pos.x, pos.y);

        if(text != null && 0 < text.length())
            calloutTextPaint.getTextBounds(text, 0, text.length(), textBounds);

        // False when the name is "-1", in which case no icon is drawn and the text is placed
        // relative to the landmark point itself.
        if(loadIcon(iconFileName, false))
        {
            final int width = (int)(drawable.getIntrinsicWidth() * iconScale), height = (int)(drawable.getIntrinsicHeight() * iconScale), dy = height / 4;
            drawable.setBounds(p.x - width / 2, p.y - height + dy, p.x + width / 2, p.y + dy);
            drawable.draw(canvas);
            p.y += dy + 1;
        }

        if(text != null &&  0 < text.length())
        {
            // Moves down to the text baseline area. The bubble pads the text by the navi margin on
            // every side, plus 2 pixels above and below.
            p.y += textBounds.height() + 2;

            final int m = (int)context.getResources().getDimension(R.dimen.layout_navi_margin_2);
            iconBounds.left = p.x - textBounds.width() / 2 - m;
            iconBounds.top = p.y - textBounds.height() - 2 - m;
            iconBounds.right = p.x + textBounds.width() / 2 + m;
            iconBounds.bottom = p.y + 2 + m;
            // The bubble colour is the landmark's own textBgColor.
            bubblePaint.setColor(bg);
            RectF rectF = new RectF(iconBounds);
            canvas.drawRoundRect(rectF, 5f, 5f, bubblePaint);

            // Subtracting bounds.bottom, the descent below the baseline, lifts the baseline so
            // that descenders stay inside the bubble.
            p.y -= textBounds.bottom;

            if (text != null && !text.equals("")) {

                calloutTextPaint.setColor(Color.WHITE);
                calloutTextPaint.setStyle(Paint.Style.FILL);
                calloutTextPaint.setStrokeWidth(1f);
                // Text size is 12 dp times the R.dimen.type dimension, set just before drawing.
                calloutTextPaint.setTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics())
                        * context.getResources().getDimension(R.dimen.type)));

                canvas.drawText(text, p.x, p.y, calloutTextPaint);
            }
        }
    }

    /**
     * Style order is the outer loop, so one style's points are drawn across every mesh before the
     * next style starts, and later styles paint over earlier ones. A style outside levelIndex's
     * range is skipped for every mesh.
     */
    private void drawPoints(Canvas canvas)
    {
        try
        {
            for(MapPointStyle style : MapScaleLimits.getInstance().getMeshStyle(night).pointStyle)
                for(MapMeshData mesh : meshes)
                {
                    if(mesh == null ||(mesh.pointCount) <= 0 || (style.pointStartLv) > levelIndex || levelIndex > (style.pointEndLv))
                        continue;

                    final int cnt = (mesh.pointCount);
                    for (int i = 0; i < cnt; ++i)
                        if ((mesh.pointLayer[i].layerId)==(style.pointLayerId))
                            drawPointLayer(canvas, mesh.pointLayer[i], style);
                }
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Draws one point layer in one of five label layouts chosen by style.pointType. Point names
     * are decoded from their bytes on first use and cached on the point. Font size is fontWidth in
     * dp times the R.dimen.type dimension.
     */
    private void drawPointLayer(Canvas canvas, MapMeshLayer layer, MapPointStyle style)
    {
        final Object[] points = layer.layerData;
        final int font_size = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.fontWidth, context.getResources().getDisplayMetrics())
                * context.getResources().getDimension(R.dimen.type));
        final int font_color = style.fontColor;

        for(int i = 0, ii = points.length; i < ii; ++i)
        {
            KNLayerPoint point = (KNLayerPoint)points[i];
            // Culling uses the point's anchor only. A label whose anchor leaves viewMBR is dropped
            // even if part of its text would still be on screen.
            if(!KNGeometry.MBRContainPosWithKNLayerPoint(viewMBR, point))
                continue;

            // Decodes the name once with the platform default charset and drops the bytes. Empty
            // or missing bytes, or a decoding failure, cache an empty name, so later frames skip
            // this work.
            if (null == point.textName)
            {
                if (null != point.bytes && 0 < point.bytes.length)
                {
                    try
                    {
                        point.textName = new String(point.bytes);
                        point.bytes = null;
                    }
                    catch (Exception e)
                    {
                        DebugUtils.error(e);

                        point.textName = "";
                        point.bytes = null;
                    }
                }
                else
                    point.textName = "";
            }

            String textName = point.textName;
            String textName1 = null;
            String textName2 = null;
            int maxLength = 0;
            // The first space splits the name into two lines. textName then becomes the longer
            // half, so measuring it gives the box width. Example: "Seoul Station" gives "Seoul"
            // and "Station", maxLength 7, and "Station" is measured.
            Boolean bDualLine = textName.contains(" ")?true:false;
            if (bDualLine)
            {
                textName1 = textName.substring(0, textName.indexOf(" ")).trim();
                textName2 = textName.substring(textName.indexOf(" "), textName.length()).trim();
                maxLength = textName1.length() > textName2.length() ? textName1.length() : textName2.length();
                textName = textName1.length() > textName2.length() ? textName1 : textName2;
            }


            switch (style.pointType)
            {
                // Filled circle whose radius is the text height, with white text centred on it.
                // Without a dedicated night style the circle is a fixed grey rather than the
                // style's font colour.
                case 0: //name in circle
                    if (null != point.textName && 0 < point.textName.length())
                    {
                        setTextStyle(font_size, font_color);

                        final Point p = convertKATECPoint(point.x, point.y);

                        poiTextPaint.getTextBounds(point.textName, 0, (point.textName).length(), textBounds);
                        poiTextPaint.setAlpha(256);

                        int color = MapScaleLimits.getInstance().existNightStyle() ? font_color : 0xff656565;
                        poiTextPaint.setColor(color);

                        poiTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

                        // The radius is textBounds.height(), so the circle follows the text
                        // height, not the text width.
                        bubbleRectF.left = p.x - textBounds.height();
                        bubbleRectF.top = p.y - textBounds.height();
                        bubbleRectF.right = p.x + textBounds.height();
                        bubbleRectF.bottom = p.y + textBounds.height();

                        canvas.drawOval(bubbleRectF, poiTextPaint);

                        poiTextPaint.setAlpha(256);

                        setTextStyle(font_size, 0xffffffff);
                        // This baseline centres the glyph box on the anchor: the text spans from
                        // anchor - h/2 to anchor + h/2, where h is the measured height.
                        canvas.drawText(point.textName, p.x, p.y - textBounds.bottom + textBounds.height() / 2, poiTextPaint);
                    }
                    break;
                // Icon centred on the anchor with the name centred over it. The text is white
                // unless a dedicated night style supplies the font colour.
                case 1: // name + icon
                    if (MapScaleLimits.getInstance().existNightStyle())
                        setTextStyle(font_size, font_color);
                    else
                        setTextStyle(font_size, 0xffffffff);

                    final Point p = convertKATECPoint(point.x, point.y);
                    if (loadIcon(style.iconFileName, true))
                    {
                        final int ihw = (int) (drawable.getIntrinsicWidth() * iconScale / 2),
                                ihh = (int) (drawable.getIntrinsicHeight() * iconScale / 2);
                        drawable.setBounds(p.x - ihw, p.y - ihh, p.x + ihw, p.y + ihh);
                        drawable.draw(canvas);
                    }
                    if (null != point.textName && 0 < point.textName.length())
                    {
                        poiTextPaint.getTextBounds(point.textName, 0, (point.textName).length(), textBounds);
                        canvas.drawText(point.textName, p.x, p.y - textBounds.bottom + textBounds.height() / 2, poiTextPaint);
                    }
                    break;
                // Rounded box in the font colour around the name, with white text. For two-line
                // names the box grows downward by one text height, and the second line is drawn
                // one line height below the first.
                case 2: // name in box
                    if (null != point.textName && 0 < point.textName.length())
                    {
                        final Point p1 = convertKATECPoint(point.x, point.y);
                        setTextStyle(font_size, font_color);

                        // Measures only the longer half, or the whole name, so the box width fits
                        // the widest line.
                        poiTextPaint.getTextBounds(textName, 0, bDualLine?maxLength:(point.textName).length(), textBounds);
                        final int m = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_2);
                        final int m6 = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_6);
                        iconBounds.left = p1.x - textBounds.width()/2 - m6;
                        iconBounds.top = p1.y - textBounds.height() - 2 - m;
                        iconBounds.right = p1.x + textBounds.width()/2 + m6;
                        iconBounds.bottom = p1.y + (bDualLine ? textBounds.height() : 0) + 2 + m;
                        RectF rectF = new RectF(iconBounds);
                        canvas.drawRoundRect(rectF, 10.f, 10.f, poiTextPaint);
                        // Lifts the baseline by the descent, as drawLandmark does.
                        p1.y -= textBounds.bottom;

                        poiTextPaint.setColor(0xffffffff);
                        poiTextPaint.setStyle(Paint.Style.FILL);
                        poiTextPaint.setStrokeWidth(1f);
                        poiTextPaint.setTextSize(font_size);
                        if (bDualLine) {
                            canvas.drawText(textName1, p1.x, p1.y, poiTextPaint);
                            p1.y += textBounds.bottom - textBounds.top;
                            canvas.drawText(textName2, p1.x, p1.y, poiTextPaint);
                        }
                        else
                            canvas.drawText(point.textName, p1.x, p1.y, poiTextPaint);
                    }
                    break;
                // Like case 1, except that the text sits lower (the baseline uses 0.9 of the
                // height instead of half) and the icon half-size is truncated before halving.
                case 3: // name + icon
                    if (MapScaleLimits.getInstance().existNightStyle())
                        setTextStyle(font_size, font_color);
                    else
                        setTextStyle(font_size, 0xffffffff);

                    final Point p3 = convertKATECPoint(point.x, point.y);
                    if (loadIcon(style.iconFileName, true))
                    {
                        final int ihw = (int) (drawable.getIntrinsicWidth() * iconScale) / 2,
                                ihh = (int) (drawable.getIntrinsicHeight() * iconScale) / 2;
                        drawable.setBounds(p3.x - ihw, p3.y - ihh, p3.x + ihw, p3.y + ihh);
                        drawable.draw(canvas);
                    }
                    if (null != point.textName && 0 < point.textName.length())
                    {
                        poiTextPaint.getTextBounds(point.textName, 0, (point.textName).length(), textBounds);
                        canvas.drawText(point.textName, p3.x, p3.y - textBounds.bottom + (int) (textBounds.height() * 0.9), poiTextPaint);
                    }
                    break;
                // Icon above, outlined name below it. Without an icon the name sits a little below
                // the anchor. Any unknown pointType also uses this layout.
                case 4: // icon + name
                default:
                {
                    // 아이콘, 글씨가 표시되는 좌표는 기준점에서 처리 해야 함.
                    final Point p4 = convertKATECPoint(point.x, point.y);
                    if (null != point.textName && 0 < point.textName.length())
                    {
                        outlinedTextPaint.setTextSize(font_size);
                        // Measured with outlinedTextPaint at this style's size, the paint
                        // drawLabel will use.
                        outlinedTextPaint.getTextBounds(textName, 0, bDualLine?maxLength:(point.textName).length(), textBounds);
                    }
                    if (loadIcon(style.iconFileName, true))
                    {
                        final int ihw = (int) (drawable.getIntrinsicWidth() * iconScale) / 2,
                                ihh = (int) (drawable.getIntrinsicHeight() * iconScale);
                        drawable.setBounds(p4.x - ihw, p4.y - ihh / 2, p4.x + ihw, p4.y + ihh / 2);
                        p4.y += ihh / 2 + 3 + textBounds.height();
                        drawable.draw(canvas);
                    } else {
                        p4.y += (textBounds.height() / 2) + 1;
                    }

                    if ((null != point.textName) && 0 < point.textName.length())
                    {
                        // Lifting by the descent keeps the baseline so that descenders do not
                        // reach the second line.
                        p4.y -= textBounds.bottom;
                        if (bDualLine) {
                            drawLabel(canvas, textName1, p4, font_color);
                            // The second line moves down by the full measured height, bottom minus
                            // top.
                            p4.y += textBounds.bottom - textBounds.top;
                            drawLabel(canvas, textName2, p4, font_color);
                        } else
                            drawLabel(canvas, point.textName, p4, font_color);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Draws the name twice at the same spot: a 4-pixel stroke as a halo, then a fill on top.
     * Without a dedicated night style, night swaps the colours: the halo takes the font colour and
     * the fill is white. With one, the halo is black at night and white by day, and the fill is
     * always the font colour.
     */
    private void drawLabel(Canvas canvas, String name, Point pt, int font_color)
    {
        if(null == name || "".equals(name))
            return;

        if(!MapScaleLimits.getInstance().existNightStyle())
            outlinedTextPaint.setColor(night ? font_color : 0xffffffff);
        else
            outlinedTextPaint.setColor(night ? 0xff000000 : 0xffffffff);

        outlinedTextPaint.setStyle(Paint.Style.STROKE);
        outlinedTextPaint.setStrokeWidth(4f);
        canvas.drawText(name, pt.x, pt.y, outlinedTextPaint);

        if(!MapScaleLimits.getInstance().existNightStyle())
            outlinedTextPaint.setColor(night ? 0xffffffff : font_color);
        else
            outlinedTextPaint.setColor(font_color);

        outlinedTextPaint.setStyle(Paint.Style.FILL);
        outlinedTextPaint.setStrokeWidth(1f);
        canvas.drawText(name, pt.x, pt.y, outlinedTextPaint);
    }

    /**
     * Builds the image pool key from a prefix (mapicon_ for point styles, landmark_ for landmarks)
     * and the file name, and stores the result in the shared drawable field. The name "-1" means
     * no icon and returns false. Only Resources.NotFoundException is caught; other failures reach
     * the caller's try block.
     */
    private boolean loadIcon(String iconFileName, boolean isIcon)
    {
        boolean ret = false;

        if (!iconFileName.equals("-1"))
            try {
                 String image = (isIcon)? String.format("mapicon_%s", iconFileName) : String.format("landmark_%s", iconFileName);
                drawable = new BitmapDrawable(context.getResources(), KNSdkInstance.getInstance().getKNImagePool().getBitmap(image));
                ret = true;
            } catch (Resources.NotFoundException e) {
                DebugUtils.error(e);
            }

        return ret;
    }

    /**
     * Sets only size and colour. Paint style and stroke width stay as the last user left them,
     * which is why case 2 sets them explicitly before drawing text.
     */
    private void setTextStyle(int fontSize, int fontColor)
    {
        poiTextPaint.setTextSize(fontSize);
        poiTextPaint.setColor(fontColor);
    }

    /**
     * Floods the whole canvas with the style's background colour, darkened at night by adjustColor
     * when there is no night style.
     */
    private void drawBackground(Canvas canvas)
    {
        try
        {
            canvas.drawColor(adjustColor((MapScaleLimits.getInstance().getMeshStyle(night).bgColor)));
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Scales all four channels, alpha included, by 0.7 only when night is on and MapScaleLimits
     * has no dedicated night style; otherwise the colour is returned unchanged. Example:
     * 0xfff2efe6 becomes alpha 178 with RGB 169, 167, 161.
     */
    private int adjustColor(int color)
    {
        final float k = night && !MapScaleLimits.getInstance().existNightStyle() ? night ? 0.7f : 1.f : 1.f;
        return Color.argb((int)(Color.alpha(color) * k), (int)(Color.red(color) * k), (int)(Color.green(color) * k), (int)(Color.blue(color) * k));
    }
    
    /**
     * Fills a tile's map rectangle in the loading colour. The rectangle is projected, so it
     * rotates with the view. drawPolygons calls this for tiles whose loadingComplete flag is
     * false.
     */
    private void drawMeshBounds(Canvas canvas, MBR mbr)
    {
        try
        {
            final Point pt[] = new Point[4];
            pt[0] = new Point(convertKATECPoint(mbr.minX, mbr.minY));
            pt[1] = new Point(convertKATECPoint(mbr.maxX, mbr.minY));
            pt[2] = new Point(convertKATECPoint(mbr.maxX, mbr.maxY));
            pt[3] = new Point(convertKATECPoint(mbr.minX, mbr.maxY));

            fillPath.moveTo(pt[0].x, pt[0].y);
            fillPath.lineTo(pt[1].x, pt[1].y);
            fillPath.lineTo(pt[2].x, pt[2].y);
            fillPath.lineTo(pt[3].x, pt[3].y);
            fillPath.lineTo(pt[0].x, pt[0].y);

            final int loadingScreenColor = adjustColor(0xfff2efe6);
            Paint p = new Paint();
            p.setColor(loadingScreenColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawPath(fillPath, p);

            // fillPath is shared with the polygon drawers, so it must be empty again before they
            // run.
            fillPath.reset();
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Takes effect on the next draw; the style set and colour adjustments are chosen from this
     * flag on each call.
     */
    public void setNight(boolean b)
    {
        night = b;
    }

    /**
     * Map-to-screen projection. It takes the offset from centerPos, multiplies it by screenRate,
     * rotates it with the fixed-point sine and cosine (the >> 10 removes the factor 1024), divides
     * by scale and subtracts the result from screenCenter, so a larger map y moves up the screen.
     * Example with no rotation (sine 0, cosine 1024), screenRate 2 and scale 4: a point 100 units
     * left of and 100 below centerPos lands 50 pixels left of and 50 below screenCenter. Returns a
     * new Point each call.
     */
    public Point convertKATECPoint(int px, int py)
    {
        final int cosAngle = this.cosAngle, sinAngle = this.sinAngle;
        // The offsets are held in long, so the products with the sine and cosine are taken in long
        // before the shift.
        final long x = (long)((centerPos.x - px) * screenRate);
        final long y = (long)((centerPos.y - py) * screenRate);
        final int _px = (int)(screenCenter.x - (double)(cosAngle * x + sinAngle * y >> 10) / scale);
        final int _py = (int)(screenCenter.y - (double)(x * sinAngle - cosAngle * y >> 10) / scale);

        return new Point(_px, _py);
    }

    /**
     * Paints loading placeholders first, then walks the polygon styles in order, so the style
     * table fixes the stacking. Line layers (types 11 to 13) are stroked wide in drawPolygonLayer.
     * lastTextAreaIdx remembers where a run of such styles began; the first non-line layer after
     * the run calls processPolygon to stroke the narrower inner pass over it. Example: styles
     * typed [21, 11, 12, 22] draw 21, the wide strokes of 11 and 12, then the inner strokes of
     * styles 1 and 2, then 22.
     */
    private void drawPolygons(Canvas canvas)
    {
        try
        {
            // Placeholder tiles are filled before any style, so polygons from loaded tiles lie
            // above them.
            for(MapMeshData mesh : meshes)
                if(mesh != null && !mesh.loadingComplete)
                    drawMeshBounds(canvas, mesh.meshMBR);

            final MapPolyStyle[] styles = MapScaleLimits.getInstance().getMeshStyle(night).polyStyle;

            int lastTextAreaIdx = -1;
            final int cntStyle = styles.length;
            for(int i = 0; i < cntStyle; ++i)
            {
                final MapPolyStyle style = styles[i];
                for(MapMeshData mesh: meshes)
                {
                    if(mesh == null || (mesh.polyCount <= 0) || (style.polyStartLv) > levelIndex || levelIndex > (style.polyEndLv))
                        continue;

                    final int cnt = (mesh.polyCount);
                    for (int j = 0; j < cnt; ++j)
                        if ((mesh.polyLayer[j].layerId) == ((style.layerId)))
                        {
                            final byte layerId = mesh.polyLayer[j].layerType;

                            // The run is tracked per matching layer, not per style. A style with
                            // no matching layer in any visible mesh neither starts nor ends a run.
                            switch(layerId)
                            {
                            case 12:
                            case 11:
                            case 13:
                            	if(lastTextAreaIdx == -1)
                            		lastTextAreaIdx = i;
                            	break;
                            default:
                            	if(lastTextAreaIdx != -1)
                            	{
                            		processPolygon(canvas, lastTextAreaIdx, i);
                            		lastTextAreaIdx = -1;
                            	}
                            	break;
                            }

                            drawPolygonLayer(canvas, mesh.polyLayer[j], mesh.meshMBR, style);
                        }
                }
            }
            
            // A run that reaches the last style is closed here, with e = cntStyle.
            if(lastTextAreaIdx != -1)
            	processPolygon(canvas, lastTextAreaIdx, cntStyle);
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Collects every polygon of one layer into the shared fillPath and draws it in one call. Line
     * types 11 to 13 are stroked with round caps and joins. Area types are filled with
     * fillForeColor. Below mapLevel 2, a border path broken at tile edges is also stroked when the
     * style's useBorder is 1.
     */
    private void drawPolygonLayer(Canvas canvas, MapMeshLayer layer, MBR mesh_mbr, MapPolyStyle style)
    {
        try
        {
            final byte layerId = layer.layerType;
            final Object[] polygons = layer.layerData;

            final int cntPolygons = polygons.length;
            for(int i = 0; i < cntPolygons; ++i)
            {
                final Object poly = polygons[i];

                switch(layerId)
                {
                case 11:
                case 12:
                case 13:
                    buildPolygonPath((MapPolygon)poly, fillPath);
                    break;

                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 34:
                case 26:
                case 31:
                case 32:
                case 33:
                    if(mapLevel < 2)
                        buildBorderPaths((MapPolygonLayer)poly, mesh_mbr, fillPath, borderPath);
                    else
                        buildPolygonsPath((MapPolygonLayer)poly, fillPath);
                    break;

                default:
                    break;
                }
            }

            switch(layerId)
            {
            case 12:
            case 11:
            case 13:
            	// Width is bWidth scaled by lowerScale / scale and screenRate, plus 2 pixels so
            	// that processPolygon's narrower pass leaves a rim. Example: bWidth 2, lowerScale
            	// 16, scale 5 and screenRate 2 give (int)12.8 + 2 = 14 pixels.
            	final int lw = (int)(style.bWidth * lowerScale / scale * screenRate) + 2;
                KNMapDrawUtils.setPaint(style.bType, lw, adjustColor(style.bColor), false, roundLinePaint);
                roundLinePaint.setStrokeCap(Paint.Cap.ROUND);
                roundLinePaint.setStrokeJoin(Paint.Join.ROUND);
                canvas.drawPath(fillPath, roundLinePaint);
                break;

            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 34:
            case 26:
            case 31:
            case 32:
            case 33:
                final int fillColor = adjustColor(style.bColor);
                // polyStrokePaint takes width and dash type from the style; its colour and STROKE
                // style are then set just below.
                KNMapDrawUtils.setPaint(style.bType, style.bWidth, screenRate, adjustColor(style.bColor), true, polyStrokePaint);

                setPolyPaint(style.bType, style.bWidth, adjustColor(style.fillForeColor), true);

                final byte borderType =	style.useBorder;
                final int borderColor = fillColor;
                polyStrokePaint.setColor(borderColor);
                polyStrokePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(fillPath, fillPaint);

                // Borders are drawn only below mapLevel 2, for styles whose useBorder is 1, and
                // not when the border colour equals the one excluded value.
                if(mapLevel < 2 && borderType == 1 && borderColor != 0xffff962d)
                    canvas.drawPath(borderPath, polyStrokePaint);
                break;

            default:
                break;
            }

            // Reset even when nothing was built, so the next layer starts with empty shared paths.
            fillPath.reset();
            borderPath.reset();
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Inner pass for line layers, types 11 to 13 only. It rebuilds the same paths and strokes them
     * in fillForeColor at the width without the +2, so the wider bColor pass from drawPolygonLayer
     * shows as an edge. bType 6 gets square caps; every other type gets round ones.
     */
    private void drawPolygonBorder(Canvas canvas, MapMeshLayer layer, MBR mesh_mbr, MapPolyStyle style)
    {
        try
        {
            final byte layerId = layer.layerType;
            final Object[] polygons = layer.layerData;

            final int cntPolygons = polygons.length;
            for(int i = 0; i < cntPolygons; ++i)
            {
                Object poly = polygons[i];

                switch(layerId)
                {
                case 11:
                case 12:
                case 13:
                    buildPolygonPath((MapPolygon)poly, fillPath);
                    break;

                default:
                    break;
                }
            }

            switch( layerId)
            {
            case 12:
            case 11:
            case 13:
            	final int lw = (int)(style.bWidth * lowerScale / scale * screenRate);
                KNMapDrawUtils.setPaint(style.bType, lw, adjustColor(style.fillForeColor), false, lineStrokePaint);
                lineStrokePaint.setStyle(Paint.Style.STROKE);

                if (style.bType == 6)
                	lineStrokePaint.setStrokeCap(Paint.Cap.SQUARE);
                else
                	lineStrokePaint.setStrokeCap(Paint.Cap.ROUND);
                
                lineStrokePaint.setStrokeJoin(Paint.Join.ROUND);
                canvas.drawPath(fillPath, lineStrokePaint);
                break;

            default:
                break;
            }

            fillPath.reset();
            borderPath.reset();
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Appends the polygon as an open subpath only when it intersects viewMBR. It returns null when
     * skipped; callers ignore the result and keep using the shared path.
     */
    private Path buildPolygonPath(MapPolygon poly, Path path)
    {
        return KNGeometry.MBRIntersectPoly(poly.iX, poly.iY, poly.iPntCnt, viewMBR) ? buildPath(poly, poly.iPntCnt, path) : null;
    }
    
    /**
     * Starts a subpath at the first vertex and adds a line to each later vertex whose rounded
     * pixel differs from the last one added, so vertices that collapse onto one pixel add nothing.
     * The path is left open, as stroked lines need.
     */
    private Path buildPath(MapPolygon poly, int cnt, Path path)
    {
    	final Point pt = convertKATECPoint(poly.iX[0], poly.iY[0]);
        final int fx = pt.x, fy = pt.y;
        int _x = pt.x, _y = pt.y;
    	path.moveTo(fx, fy);
    	
        for(int j = 1, jj = (poly.iPntCnt); j < jj; ++j)
        {
            final Point p = (convertKATECPoint(poly.iX[j], poly.iY[j]));

            if (_x != p.x || _y != p.y)
            {
                _x = p.x;
                _y = p.y;
                path.lineTo(_x, _y);
            }
        }
        return path;
    }

    private void setPolyPaint(byte borderType, int borderWidth, int fillColor, boolean fill)
    {
    	if(borderType < 0)
    		borderType = 0;
    		
    	KNMapDrawUtils.setPathEffect(fillPaint, borderWidth, screenRate, borderType);

        fillPaint.setColor(fillColor);
        fillPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
    }
    
    /**
     * Adds each visible polygon as a contour closed back to its first pixel, skipping repeated
     * pixels as buildPath does. All contours go into one path, so a layer fills with a single
     * draw. An exception stops at the current polygon and keeps the contours already added.
     */
    private void buildPolygonsPath(MapPolygonLayer layer, Path path)
    {
        try
        {
            final int cntPolygon = layer.polygonCnt;
            for (int i = 0; i < cntPolygon; ++i)
            {
                final MapPolygon poly = layer.polygonData[i];
                if (!KNGeometry.MBRIntersectPoly(poly.iX, poly.iY, poly.iPntCnt, viewMBR))
                    continue;

                final Point pt = convertKATECPoint(poly.iX[0], poly.iY[0]);
                final int fx = pt.x, fy = pt.y;
                int _x = pt.x, _y = pt.y;
                path.moveTo(pt.x, pt.y);

                for (int j = 1, jj = (poly.iPntCnt); j < jj; ++j)
                {
                    final Point pt2 = (convertKATECPoint(poly.iX[j], poly.iY[j]));

                    if (_x != pt2.x || _y != pt2.y)
                    {
                        _x = pt2.x;
                        _y = pt2.y;
                        path.lineTo(pt2.x, pt2.y);
                    }
                }
                path.lineTo(fx, fy);
            }
            path.close();
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Builds the fill path like buildPolygonsPath and, alongside it, a border path that lifts the
     * pen (moveTo) over any edge lying exactly on the tile's MBR, so seams where a polygon is cut
     * by a tile boundary are not outlined. Example: an edge from (1000, 5) to (1000, 80) with
     * mesh_mbr.minX 1000 becomes a gap in the border.
     */
    private void buildBorderPaths(MapPolygonLayer layer, MBR mesh_mbr, Path path, Path borderPath)
    {
        try
        {
            final int cntPolygon = layer.polygonCnt;
            for (int i = 0; i < cntPolygon; ++i)
            {
                MapPolygon poly = layer.polygonData[i];
                if(!KNGeometry.MBRIntersectPoly(poly.iX, poly.iY, poly.iPntCnt, viewMBR))
                    continue;

                final Point pt = convertKATECPoint(poly.iX[0], poly.iY[0]);
                final int fx = pt.x, fy = pt.y;
                int _x = pt.x, _y = pt.y;

                path.moveTo(pt.x, pt.y);
                borderPath.moveTo(pt.x, pt.y);

                for (int j = 1; j < poly.iPntCnt; ++j)
                {
                    final Point pt2 = (convertKATECPoint(poly.iX[j], poly.iY[j]));
                    if(_x != pt2.x || _y != pt2.y)
                    {
                        _x = pt2.x;
                        _y = pt2.y;

                        // The edge test uses the map coordinates, so only edges exactly on the
                        // tile boundary match. It runs only for vertices that moved at least one
                        // pixel on screen.
                        if (isOnMbrEdge(poly.iX[j - 1], poly.iY[j - 1], poly.iX[j], poly.iY[j], mesh_mbr))
                            borderPath.moveTo(pt2.x, pt2.y);
                        else
                            borderPath.lineTo(pt2.x, pt2.y);

                        path.lineTo(pt2.x, pt2.y);
                    }
                }
                path.lineTo(fx, fy);

                // The closing edge, from the last vertex back to the first, gets the same test.
                if (isOnMbrEdge(poly.iX[(poly.iPntCnt-1)], poly.iY[(poly.iPntCnt-1)], poly.iX[0], poly.iY[0], mesh_mbr))
                    borderPath.moveTo(fx, fy);
                else
                    borderPath.lineTo(fx, fy);
            }

            path.close();
            borderPath.close();
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }

    /**
     * Needs two or more routes. It scans route 1's multi-route infos and takes the first whose
     * section starts at or after that route's routeIdx. If that info's infoPos is in view, the box
     * is drawn beside it: to the right when infoPos is right of subRouteInfoPos on screen,
     * otherwise to the left, offset by a fixed layout margin. Returns the box rect, or null in
     * every other case.
     */
    private Rect drawMultiRouteInfo(Canvas canvas, ArrayList<KNMapDataRoute> routeList)
    {
        if (null == routeList)
            return null;

        if (routeList.size() > 1)
        {
            KNMapDataRoute dRoute = routeList.get(1);
            if (null == dRoute.multiRouteInfos)
                return null;

            for (MapDataRoute_MultiRouteInfo multiInfo : dRoute.multiRouteInfos)
                if (dRoute.routeIdx <= multiInfo.section.from)
                {
                    if (KNMapDrawUtils.isPointInRect(multiInfo.infoPos.x, multiInfo.infoPos.y, viewMBR))
                    {
                        Point startPos = new Point();
                        Point destPos = new Point();

                        Point dp = convertKATECPoint(multiInfo.infoPos.x, multiInfo.infoPos.y);
                        startPos.set(dp.x , dp.y);

                        dp = convertKATECPoint(multiInfo.subRouteInfoPos.x, multiInfo.subRouteInfoPos.y);
                        destPos.set(dp.x , dp.y);

                        final int margin_5 = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_5);
                        final int margin_26 = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_26);
                        final int margin_142 = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_142);

                        return startPos.x > destPos.x ? drawMultiRouteBox(canvas, startPos.x + margin_5, startPos.y - margin_26, multiInfo) : drawMultiRouteBox(canvas, startPos.x - margin_142 - margin_5, startPos.y - margin_26, multiInfo);
                    }

                    // Only the first qualifying info is considered; when it is out of view,
                    // nothing is drawn.
                    break;
                }

            return null;
        }

        return null;
    }
    /**
     * Draws a white rounded box with a black outline, the guidance arrow image for rgImgIdx, and
     * right-aligned rows for time, distance and, when costGap is not zero, cost. Each row has a
     * coloured increase or decrease label at the right edge and the black amount to its left. The
     * box is 53 or 73 units high and 123 or 143 units wide, times screenRate; its rect is stored
     * in multiRouteInfoBounds and returned.
     */
    private Rect drawMultiRouteBox(Canvas canvas, int boxX, int boxY, MapDataRoute_MultiRouteInfo multiInfo)
    {

        // blue marks a decrease, red an increase

        String boxTimeValue1;
        String boxTimeValue2;
        int boxTimeValue2Color;

        String boxDistValue1 = "동일";
        String boxDistValue2;
        int boxDistValue1Color = 0xff000000;

        String boxCostValue1 = "동일";
        String boxCostValue2 = "";
        int boxCostValue2Color = 0xff000000;

        // A zero distance gap keeps the fixed "same" label in black, with a fixed word in the
        // amount slot.
        if (multiInfo.distGap < 0)
        {
            boxDistValue2 = KNGlobalDef.KNToDistStr(-multiInfo.distGap);
            boxDistValue1 = "감소";
            boxDistValue1Color = Color.parseColor("#0e94f7");
        }
        else if (multiInfo.distGap > 0)
        {
            boxDistValue2 = KNGlobalDef.KNToDistStr(multiInfo.distGap);
            boxDistValue1 = "증가";
            boxDistValue1Color = Color.parseColor("#db0000");
        }
        else
            boxDistValue2 = "거리";

        // A zero cost gap leaves boxCostValue1 at the "same" text, which later drops the cost row
        // and uses the shorter box.
        if (multiInfo.costGap < 0)
        {
            boxCostValue2 = KNGlobalDef.KNToCostStr(-multiInfo.costGap);
            boxCostValue1 = "감소";
            boxCostValue2Color = Color.parseColor("#0e94f7");
        }
        else if (multiInfo.costGap > 0)
        {
            boxCostValue2 = KNGlobalDef.KNToCostStr(multiInfo.costGap);
            boxCostValue1 = "증가";
            boxCostValue2Color = Color.parseColor("#db0000");
        }


        // timeGap is divided by 60 with truncation toward zero: -300 gives -5 and a decrease. 150
        // gives 2 and an increase; only a whole value of 0 takes the fixed under-a-minute text.
        // That text is labelled an increase only when timeGap is positive.
        int timeValue = multiInfo.timeGap / 60;
        if (timeValue < 0)
        {
            boxTimeValue2 = KNGlobalDef.KNToTimeStr(-timeValue);
            boxTimeValue2Color = Color.parseColor("#0e94f7");
            boxTimeValue1 = "감소";
        }
        else if (timeValue > 0)
        {
            boxTimeValue2 = KNGlobalDef.KNToTimeStr(timeValue);
            boxTimeValue1 = "증가";
            boxTimeValue2Color = Color.parseColor("#db0000");
        }
        else
        {
            boxTimeValue2 = "1분 미만";
            if (multiInfo.timeGap > 0) {
                boxTimeValue2Color = Color.parseColor("#db0000");
                boxTimeValue1 = "증가";
            }
            else {
                boxTimeValue2Color = Color.parseColor("#0e94f7");
                boxTimeValue1 = "감소";
            }
        }

        KNImagePool imagePool = KNSdkInstance.getInstance().getKNImagePool();

        int textSize = (int) context.getResources().getDimension(R.dimen.text_size_14);

        // The "same" cost text sets the box height and the arrow's top inset: 53 and 9 units
        // without a cost row, 73 and 19 with one.
        int iHeight = boxCostValue1.contains("동일")? (int) (53 * screenRate) : (int) (73 * screenRate);
        int iWidth;
        // The wider box is used when the time text contains the hours word.
        if (boxTimeValue2.contains("시간")&&(boxTimeValue1.equals("감소")||boxTimeValue1.equals("증가")))
            iWidth = (int) (143 * screenRate);
        else
            iWidth = (int) (123 * screenRate);
        int iTopInstMargin = boxCostValue1.contains("동일") ? (int) (9 * screenRate) : (int) (19 * screenRate);

        multiRouteInfoBounds.set(boxX, boxY, boxX + iWidth, boxY + iHeight);

        // Draw Box
        Paint multiRouteBackgroundPaint = new Paint();
        multiRouteBackgroundPaint.setAntiAlias(true);
        multiRouteBackgroundPaint.setStyle(Paint.Style.FILL);
        multiRouteBackgroundPaint.setColor(0xffffffff);
        canvas.drawRoundRect(new RectF(multiRouteInfoBounds.left, multiRouteInfoBounds.top, multiRouteInfoBounds.right, multiRouteInfoBounds.bottom), 10.f, 10.f, multiRouteBackgroundPaint);

        multiRouteBackgroundPaint.setStyle(Paint.Style.STROKE);
        multiRouteBackgroundPaint.setStrokeWidth(1);
        multiRouteBackgroundPaint.setColor(0xff000000);
        canvas.drawRoundRect(new RectF(multiRouteInfoBounds.left, multiRouteInfoBounds.top, multiRouteInfoBounds.right, multiRouteInfoBounds.bottom), 10.f, 10.f, multiRouteBackgroundPaint);

        // Arrow image 7 units in from the left edge, at the top inset chosen above.
        canvas.drawBitmap(imagePool.getBitmap("multiroute_arrow_" + multiInfo.rgImgIdx), (int) (7 * screenRate) + boxX, iTopInstMargin + boxY, null);

        // Created once, with the text size of the first call.
        if (multiRouteTextPaint == null)
        {
            multiRouteTextPaint = new Paint();
            multiRouteTextPaint.setTextSize(textSize);
            multiRouteTextPaint.setTextAlign(Paint.Align.RIGHT);
            multiRouteTextPaint.setTypeface(typeface);
            multiRouteTextPaint.setAntiAlias(true);
        }

        // The row pitch is the font's ascent. Rows sit at boxY plus one, two or three ascents,
        // plus 6, 7.5 and 9 units.
        int fontSize = (int) Math.abs(multiRouteTextPaint.ascent());

        int xPos = boxX + iWidth - (int) (5 * screenRate);

        int tempIntValue = (int) (28.5 * screenRate);

        multiRouteTextPaint.setColor(boxTimeValue2Color);
        canvas.drawText(boxTimeValue1, xPos, boxY + fontSize + (int)(6 * screenRate), multiRouteTextPaint);
        multiRouteTextPaint.setColor(0xff000000);
        canvas.drawText(boxTimeValue2, xPos - tempIntValue, boxY + fontSize + (int)(6 * screenRate), multiRouteTextPaint);

        multiRouteTextPaint.setColor(boxDistValue1Color);
        canvas.drawText(boxDistValue1, xPos, boxY + fontSize * 2 + (int)(7.5 * screenRate), multiRouteTextPaint);
        multiRouteTextPaint.setColor(0xff000000);
        canvas.drawText(boxDistValue2, xPos - tempIntValue, boxY + fontSize * 2 + (int)(7.5 * screenRate), multiRouteTextPaint);
        if (!boxCostValue1.contains("동일"))
        {
            multiRouteTextPaint.setColor(boxCostValue2Color);
            canvas.drawText(boxCostValue1, xPos, boxY + fontSize * 3 + (int)(9 * screenRate), multiRouteTextPaint);
            multiRouteTextPaint.setColor(0xff000000);
            canvas.drawText(boxCostValue2, xPos - tempIntValue, boxY + fontSize * 3 + (int)(9 * screenRate), multiRouteTextPaint);
        }
        return multiRouteInfoBounds;
    }

    /**
     * True when the segment is vertical on minX or maxX, or horizontal on minY or maxY. Diagonal
     * segments, and axis-parallel ones off the boundary, give false. Example: (1000, 5) to (1000,
     * 80) with minX 1000 is true; (1000, 5) to (1001, 80) is false.
     */
    private boolean isOnMbrEdge(final int fx, final int fy, final int tx, final int ty, MBR mbr)
    {
        boolean ret = false;

        if(fx == tx || fy == ty)
            if(fx == tx && (fx == mbr.minX || fx == mbr.maxX))
                ret = true;
            else if(fy == ty && (fy == mbr.minY || fy == mbr.maxY))
                ret = true;

        return ret;
    }
    
    /**
     * Sets levelIndex to the last logical level whose maxScale is still above scale, or 0 if none
     * is, and takes that entry's mapLevel. lowerScale becomes the maxScale of the last entry with
     * a smaller level, or of the final entry when that one shares mapLevel. Example: maxScales
     * [16, 8, 4, 2] with levels [1, 2, 3, 4] and scale 5 give levelIndex 1, mapLevel 2 and
     * lowerScale 16. When no entry qualifies, lowerScale keeps its old value.
     */
    private void updateLevel()
    {
        final float scale = this.scale;

        levelIndex = 0;
        for(int i = 0, ii = MapScaleLimits.getInstance().getMeshLevel().lLevelCount; i < ii; ++i)
            if(MapScaleLimits.getInstance().mLogicalLevelInfo != null && MapScaleLimits.getInstance().mLogicalLevelInfo.length > 0 && MapScaleLimits.getInstance().mLogicalLevelInfo[i].maxScale > scale)
                levelIndex = i;

        mapLevel = MapScaleLimits.getInstance().mLogicalLevelInfo[levelIndex].level;

        int i = 0;
        for(; i < MapScaleLimits.getInstance().getMeshLevel().lLevelCount; ++i)
            if (MapScaleLimits.getInstance().mLogicalLevelInfo != null && MapScaleLimits.getInstance().mLogicalLevelInfo.length > 0 && mapLevel > MapScaleLimits.getInstance().mLogicalLevelInfo[i].level)
                lowerScale = MapScaleLimits.getInstance().mLogicalLevelInfo[i].maxScale;

        // Here i equals lLevelCount, so this tests only the last table entry.
        if (i > 0 && MapScaleLimits.getInstance().mLogicalLevelInfo != null && MapScaleLimits.getInstance().mLogicalLevelInfo.length > 0 && mapLevel == MapScaleLimits.getInstance().mLogicalLevelInfo[i - 1].level)
            lowerScale = MapScaleLimits.getInstance().mLogicalLevelInfo[i - 1].maxScale;
    }

    /**
     * Draws traffic state as coloured lines offset sideways from each link's geometry. lineCode 1
     * links get a line on each side: the forward state (fLineId) on one side, the backward state
     * (bLineId) on the other. Other links get only the forward line. At mapLevel 4, a centre line
     * in a fixed colour is added on top of each link. Does nothing unless trafficMode is on.
     */
    private void drawTrafficLines(Canvas canvas)
    {
        try
        {
            Point[] pts;
            Path outlineTrafficPath = new Path();

            if(trafficMode && trafficMeshes != null)
            {
                // Width is 1.8 pixels times screenRate, growing once scale drops below 1. The
                // offset is 12 / scale pixels with a floor of 3 below scale 4, then 3, all times
                // screenRate. Example: scale 2 and screenRate 2 give width 3.6, drawn as 3, and an
                // offset of 12 pixels.
                float lineWidth = Math.max(1.8f, 1.8f / scale) * screenRate, ds_arrow = 0;

                if(scale < 4.0)
                    ds_arrow = Math.max(3, 12 / scale) * screenRate;
                else
                    ds_arrow = 3 * screenRate;

                for(MapTrafficMesh traffic : trafficMeshes)
                {
                    if(traffic == null || traffic.lineCode == null)
                        continue;

                    for(int j = 0; j < traffic.lineCode.length; ++j)
                    {
                        if (traffic.lineCode[j] == 1)
                        {

                            pts = traffic.pos[j];
                            // Direction comes from the link's first and last points only. Adding
                            // 90 and 360 before % 360 keeps the perpendicular between 0 and 359
                            // for angles from -360 up. Example: an angle of 300 gives 30.
                            int angle = KNGeometry.GetAngle1(pts[0].x, pts[0].y, pts[pts.length - 1].x, pts[pts.length - 1].y);
                            int offset_angle = (angle + 90 + 360) % 360;

                            int ds_x = 0, ds_y = 0;
                            // Turns the pixel offset back into map units (times scale, over
                            // screenRate), so after projection it lands ds_arrow pixels away. With
                            // scale 2 and screenRate 2, 12 pixels become 12 units. The zero terms
                            // leave ds_x = d * sin >> 10 and ds_y = d * cos >> 10.
                            int ds4draw_arrow = (int) (scale * ds_arrow / screenRate);

                            ds_x = (ds4draw_arrow * KNGeometry.Sin1024(offset_angle) >> 10) + (0 * KNGeometry.Cos1024(offset_angle) >> 10);
                            ds_y = (0 * KNGeometry.Sin1024(offset_angle) >> 10) + (ds4draw_arrow * KNGeometry.Cos1024(offset_angle) >> 10);

                            KNMapDrawUtils.setPaintTrafficLine(MapScaleLimits.getInstance().getTrafficState("" + traffic.fLineId[j]), (int) lineWidth, trafficPaint);

                            // buildOffsetPath appends to the path it is given, so the reset after
                            // each draw keeps the next line from carrying this one.
                            outlineTrafficPath = buildOffsetPath(traffic.pos[j], ds_x, ds_y, outlineTrafficPath);

                            canvas.drawPath(outlineTrafficPath, trafficPaint);

                            outlineTrafficPath.reset();

                            angle = KNGeometry.GetAngle1(pts[0].x, pts[0].y, pts[pts.length - 1].x, pts[pts.length - 1].y);
                            // Same distance on the opposite side (angle - 90), for the backward
                            // direction.
                            offset_angle = (angle - 90 + 360) % 360;

                            ds_x = (ds4draw_arrow * KNGeometry.Sin1024(offset_angle) >> 10) + (0 * KNGeometry.Cos1024(offset_angle) >> 10);
                            ds_y = (0 * KNGeometry.Sin1024(offset_angle) >> 10) + (ds4draw_arrow * KNGeometry.Cos1024(offset_angle) >> 10);

                            pts = traffic.pos[j];

                            String state = MapScaleLimits.getInstance().getTrafficState("" + traffic.bLineId[j]);

                            KNMapDrawUtils.setPaintTrafficLine(state, (int) lineWidth, trafficPaint);

                            outlineTrafficPath = buildOffsetPath(traffic.pos[j], ds_x, ds_y, outlineTrafficPath);

                            canvas.drawPath(outlineTrafficPath, trafficPaint);

                            outlineTrafficPath.reset();

                            if (mapLevel == 4)
                            {
                                KNMapDrawUtils.setPaintTrafficLine(state, (int) lineWidth, trafficPaint);
                                trafficPaint.setColor(KNMapDrawUtils.getColor(1, 1, 1, 1));

                                outlineTrafficPath = buildOffsetPath(pts, 0, 0, outlineTrafficPath);

                                canvas.drawPath(outlineTrafficPath, trafficPaint);

                                outlineTrafficPath.reset();
                            }
                        }
                        else
                        {
                            pts = traffic.pos[j];
                            int angle = KNGeometry.GetAngle1(pts[0].x, pts[0].y, pts[pts.length - 1].x, pts[pts.length - 1].y);
                            int offset_angle = (angle + 90 + 360) % 360;

                            int ds_x = 0, ds_y = 0;
                            int ds4draw_arrow = (int) (scale * ds_arrow / screenRate);

                            ds_x = (ds4draw_arrow * KNGeometry.Sin1024(offset_angle) >> 10) + (0 * KNGeometry.Cos1024(offset_angle) >> 10);
                            ds_y = (0 * KNGeometry.Sin1024(offset_angle) >> 10) + (ds4draw_arrow * KNGeometry.Cos1024(offset_angle) >> 10);

                            String state = MapScaleLimits.getInstance().getTrafficState("" + traffic.fLineId[j]);
                            KNMapDrawUtils.setPaintTrafficLine(state, (int) lineWidth, trafficPaint);

                            outlineTrafficPath = buildOffsetPath(traffic.pos[j], ds_x, ds_y, outlineTrafficPath);

                            canvas.drawPath(outlineTrafficPath, trafficPaint);

                            outlineTrafficPath.reset();


                            if (mapLevel == 4)
                            {
                                KNMapDrawUtils.setPaintTrafficLine(state, (int) lineWidth, trafficPaint);
                                trafficPaint.setColor(KNMapDrawUtils.getColor(1, 1, 1, 1));

                                outlineTrafficPath = buildOffsetPath(pts, 0, 0, outlineTrafficPath);

                                canvas.drawPath(outlineTrafficPath, trafficPaint);

                                outlineTrafficPath.reset();
                            }
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            DebugUtils.error(e);
        }
    }
    
    /**
     * Projects each point shifted by (ox, oy) map units and appends an open polyline to path,
     * skipping points that round to the pixel added last. Needs at least one point.
     */
    private Path buildOffsetPath(Point[] ptSet, int ox, int oy, Path path)
    {
        final int size = ptSet.length;

        final Point pt = convertKATECPoint(ptSet[0].x + ox, ptSet[0].y + oy);
        final int fx = pt.x, fy = pt.y;
        int _x = pt.x, _y = pt.y;
        path.moveTo(fx, fy);

        for(int i = 1; i < size; ++i)
        {
            final Point pt2 = convertKATECPoint(ptSet[i].x + ox, ptSet[i].y + oy);

            if(_x != pt2.x || _y != pt2.y)
            {
                _x = pt2.x;
                _y = pt2.y;

                path.lineTo(_x, _y);
            }
        }

        return path;
    }

    // VIA
    private void drawVia(Canvas canvas)
    {
        // Draws each via in view as a pin whose bottom centre sits on its position. On every draw
        // in which a via is visible, its map position is appended to mDGPointList.
        if (viaList == null || viaList.size() <= 0)
            return;

        for (int i = 0; i <= viaList.size() - 1; i++)
        {
            if (KNMapDrawUtils.isPointInRect(viaList.get(i).pos.x, viaList.get(i).pos.y, viewMBR))
            {
                final Point p = convertKATECPoint(viaList.get(i).pos.x, viaList.get(i).pos.y);

                iconBounds.left = p.x - (int) (IMG_SIZE_MAP_VIA_W * screenRate) / 2;
                iconBounds.top = p.y - (int) (IMG_SIZE_MAP_VIA_H * screenRate);
                iconBounds.right = p.x + (int) (IMG_SIZE_MAP_VIA_W * screenRate) / 2;
                iconBounds.bottom = p.y;
                drawIcon(canvas, "map_via", iconBounds);

                mDGPointList.add(viaList.get(i).pos);
            }
        }
    }

    // 현재 위치
    private void drawCurrentPos(Canvas canvas)
    {
        // Marks centerPos, not a GPS fix, with the current-position icon centred on it; nothing is
        // drawn unless setCurrentView enabled it.
        if (!showCurrentView)
            return;

        final Point p = convertKATECPoint(centerPos.x, centerPos.y);
        final int iw = (int)(IMG_SIZE_MAINMAP_CUR_POS * screenRate)/2;
        iconBounds.left = p.x - iw;
        iconBounds.top = p.y - iw;
        iconBounds.right = p.x + iw;
        iconBounds.bottom = p.y + iw;

        drawIcon(canvas, "main_map_cur_position", iconBounds);
    }

    public void setMapStyle(int Style)
    {
        mapStyle = Style;
    }

    public float getScreenRate()
    {
        return screenRate;
    }

    // region 페인트 설정
    public void setPaint()
    {
        // Creates each shared text and fill paint once; a later call leaves existing paints
        // unchanged. Text sizes are dp values times the R.dimen.type dimension.
        if (outlinedTextPaint == null) {
            outlinedTextPaint = new Paint();
            outlinedTextPaint.setTypeface(typeface);
            outlinedTextPaint.setAntiAlias(true);
            outlinedTextPaint.setTextAlign(Paint.Align.CENTER);
            outlinedTextPaint.setTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics())
                    * context.getResources().getDimension(R.dimen.type)));
        }

        if (bubblePaint == null) {
            bubblePaint = new Paint();
            bubblePaint.setTypeface(typeface);
            bubblePaint.setAntiAlias(true);
            bubblePaint.setColor(Color.argb(100, 0, 0, 127));
        }

        if (poiTextPaint == null) {
            poiTextPaint = new Paint();
            poiTextPaint.setTypeface(typeface);
            poiTextPaint.setTextAlign(Paint.Align.CENTER);
            poiTextPaint.setAntiAlias(true);
        }

        if (calloutTextPaint == null) {
            calloutTextPaint = new Paint();
            calloutTextPaint.setTypeface(typeface);
            calloutTextPaint.setAntiAlias(true);
            calloutTextPaint.setTextAlign(Paint.Align.CENTER);
            calloutTextPaint.setTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics())
                    * context.getResources().getDimension(R.dimen.type)));
            textSizePx = (int)calloutTextPaint.getTextSize();
        }

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
        }
    }

    public void setStartPOI(KNPOI _startPoi)
    {
        startPoi = _startPoi;
    }
    // endregion

    // region 화면에 그리기 위한 맵 정보 설정
    public void setMapInfo(Point mapPos, float scaleValue, int width, int height, int angle)
    {
        // Updates the projection inputs: angle, view size, scale (through
        // KNMapDrawUtils.setScale), the derived levels, the centre and the screen rect. The whole
        // call is ignored until MapScaleLimits is ready. It does not recompute viewMBR; RequestMap
        // does.
        if (MapScaleLimits.getInstance().getReady())
        {
            setAngle(angle);

            viewSize.set(width , height);
            scale = KNMapDrawUtils.setScale(scaleValue);
            // The levels depend on the new scale, so updateLevel must follow the scale assignment.
            updateLevel();

            centerPos.set(mapPos.x , mapPos.y);

            screenRect.left = 0;
            screenRect.top = 0;
            screenRect.right = width;
            screenRect.bottom = height;
        }
    }
    // endregion

    // region NaviPos
    public void setNaviPos(Point gPos)
    {
        // Copies the coordinates, so later changes to gPos are not seen.
        naviPos.set(gPos.x, gPos.y);
    }

    /**
     * Draws the car icon centred on naviPos. The image depends on whether a location fix is
     * present and on night.
     */
    public void drawGuidanceCurrentPosition(Canvas canvas, boolean bIsLocation)
    {
        final Point p = convertKATECPoint(naviPos.x, naviPos.y);

        final int width = (int) (IMG_SIZE_NAVI_CAR_W * screenRate) / 2;
        final int height = (int) (IMG_SIZE_NAVI_CAR_H * screenRate);

        iconBounds.left = p.x - width;
        iconBounds.right = p.x + width;
        iconBounds.bottom = p.y + height / 2;
        iconBounds.top = iconBounds.bottom - height;

        String path = (bIsLocation==true)? night ? "navi_car_night_on" : "navi_car_on" : night ? "navi_car_night_off" : "navi_car_off";
        drawIcon(canvas, path, iconBounds);
    }

    /**
     * Like the two-argument form, but the icon's bottom lies a third of its height below naviPos.
     * carType chooses the image set: 0 for the car (day or night), 1 for airport, anything else
     * for bike.
     */
    public void drawGuidanceCurrentPosition(Canvas canvas, boolean bIsLocation, int carType)
    {
        final Point p = convertKATECPoint(naviPos.x, naviPos.y);

        final int width = (int) (IMG_SIZE_NAVI_CAR_W * screenRate) / 2;
        final int height = (int) (IMG_SIZE_NAVI_CAR_H * screenRate);
        final int y = (int) (IMG_SIZE_NAVI_CAR_H * screenRate) / 3;

        iconBounds.left = p.x - width;
        iconBounds.right = p.x + width;
        iconBounds.bottom = p.y + y;
        iconBounds.top = iconBounds.bottom - height;

        if(carType == 0)
        {
            String path = (bIsLocation==true)? night ? "navi_car_night_on" : "navi_car_on" : night ? "navi_car_night_off" : "navi_car_off";
            drawIcon(canvas, path, iconBounds);
        }
        else if(carType == 1)
        {
            String path = (bIsLocation==true)? "navi_car_on_airport" : "navi_car_off_airport";
            drawIcon(canvas, path, iconBounds);
        }
        else
        {
            String path = (bIsLocation==true)? "navi_car_on_bike" : "navi_car_off_bike";
            drawIcon(canvas, path, iconBounds);
        }
    }

    /**
     * Airport variant with its own image size, centred on naviPos.
     */
    public void drawGuidanceCurrentPositionForAirport(Canvas canvas, boolean bIsLocation)
    {
        final Point p = convertKATECPoint(naviPos.x, naviPos.y);

        final int width = (int) (IMG_SIZE_NAVI_CAR_AIRPORT_W * screenRate) / 2;
        final int height = (int) (IMG_SIZE_NAVI_CAR_AIRPORT_H * screenRate);

        iconBounds.left = p.x - width;
        iconBounds.right = p.x + width;
        iconBounds.bottom = p.y + height / 2;
        iconBounds.top = iconBounds.bottom - height;

        String path = (bIsLocation==true)? "navi_car_on_airport" : "navi_car_off_airport";
        drawIcon(canvas, path, iconBounds);
    }

    /**
     * Uses the GPS manager's last fix directly, not naviPos or centerPos.
     */
    public void drawMainMapCurPoint(Canvas canvas)
    {

        Point pos = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos;
        final Point p = convertKATECPoint(pos.x, pos.y);

        final int iw = (int)(IMG_SIZE_MAINMAP_CUR_POS * screenRate) / 2;
        iconBounds.left = p.x - iw;
        iconBounds.right = p.x + iw;
        iconBounds.bottom = p.y + iw;
        iconBounds.top = p.y - iw;

        drawIcon(canvas, "main_map_cur_position", iconBounds);
    }

    /**
     * Outside detail mode, draws a bubble above the pin holding a check box and the name, cut to
     * five characters plus "..". The pin itself is always drawn, with a different image for two
     * reserved names. The bubble image and width follow the name length clamped to 2..6: 70, 85,
     * 100, 115 or 120 units. Example: a four-letter name uses bubble image 4, 100 units wide,
     * spanning from pin height + 51 units to pin height units above the point.
     */
    public void drawMainMapEditModeSelectPoint(KNPOI poi, Canvas canvas, boolean bCheck, boolean detailMode)
    {
        if (poi == null)
        {
            return;
        }

        final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);

        if(!detailMode)
        {
            iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
            iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.bottom = p.y;
            
            final int margin = (int) (23 * screenRate);
            
            Rect subBounds = new Rect();
            
            int l = poi.name.length();
            l = l < 3 ? 2 : l > 5 ? 6 : l;
            
            String _c = "navi_around_bubble_" + l;
    
            int width = l <= 2 ? 70 : l == 3 ? 85 : l == 4 ? 100 : l == 5 ? 115 :  120;
            int height = (IMG_SIZE_MAINMAP_PIN_M_H);
    
            subBounds.left = p.x - (int) (width * screenRate / 2.0f);
            subBounds.top = p.y - (int) ((height + 51) * screenRate);
            subBounds.right = p.x + (int) (width * screenRate / 2.0f);
            subBounds.bottom = p.y - (int) (height * screenRate);
    
            drawIcon(canvas, _c, subBounds);

            Rect checkBounds = new Rect();

            // The check box starts 8.5 units in from the bubble's left edge, because the width is
            // reduced by 17 before halving.
            width -= 17;

            checkBounds.left = p.x - (int) (width * screenRate / 2.0f);
            checkBounds.top = subBounds.top + (int) (10 * screenRate);
            checkBounds.right = checkBounds.left + (int) (22 * screenRate);
            checkBounds.bottom = checkBounds.top + (int) (22 * screenRate);

            String checkIcon = "map_list_check_" + (bCheck ? "on" : "off");

            drawIcon(canvas, checkIcon, checkBounds);

            // iconBounds now refers to subBounds, so the pin code below writes into this new Rect
            // rather than the previous shared one.
            iconBounds = subBounds;

            initNameTextPaint();
            String text = poi.name;
            if (0 < text.length())
            {
                if (text.length() > 5)
                    text = text.substring(0, 5) + "..";

                Rect textBounds = new Rect();
                nameTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                // The paint is centre-aligned, so adding half the text width puts the text's left
                // edge 2 units right of the check box.
                float anchorX = checkBounds.right + 2 * screenRate + (textBounds.width() / 2) ;
                canvas.drawText(text, anchorX, (iconBounds.bottom - margin), nameTextPaint);
            }
        }

        // The alternate pin needs an exact name match here; the other pin drawers test with
        // contains.
        if (poi.name.equals("우리집") || poi.name.equals("회사"))
        {
            iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
            iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.bottom = p.y;
            drawIcon(canvas, "map_pin_m_g", iconBounds);
        }
        else
        {
            iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
            iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.bottom = p.y;
            drawIcon(canvas, "map_pin_m_0", iconBounds);
        }
    }

    /**
     * Draws only the medium pin, using the alternate image when the name contains either reserved
     * word.
     */
    public void drawMainMapEditModeEmptyPoint(KNPOI poi, Canvas canvas)
    {
        if (poi == null)
        {
            return;
        }

        final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);

        iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
        iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
        iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
        iconBounds.bottom = p.y;

        if (poi.name.contains("우리집") || poi.name.contains("회사"))
        {
            drawIcon(canvas, "map_pin_m_g", iconBounds);
        }
        else
        {
            drawIcon(canvas, "map_pin_m_0", iconBounds);
        }
    }

    public void drawMainMapEditModePointList(ArrayList<KNPOI> resultList,Canvas canvas)
    {
        if (resultList == null || resultList.size() == 0)
        {
            return;
        }

        for (int i=0; i<resultList.size(); i++)
        {
            final Point p = convertKATECPoint(resultList.get(i).pos.x, resultList.get(i).pos.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
            iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
            iconBounds.bottom = p.y;

            if (resultList.get(i).name.contains("우리집") || resultList.get(i).name.contains("회사"))
            {
                drawIcon(canvas, "map_pin_m_g", iconBounds);
            }
            else
            {
                drawIcon(canvas, "map_pin_m_0", iconBounds);
            }
        }
    }

    /**
     * At scale at or above LEVEL_2_SCALE, draws medium pins, and a large pin for the POI whose
     * destinationId matches selectedPoi. Below that scale every pin is small. Each pin's bottom
     * centre sits on its position; the rect helpers further down repeat these sizes for hit
     * testing.
     */
    public void drawMainMapPinPoint(KNPOI selectedPoi, ArrayList<KNPOI> resultList, Canvas canvas)
    {
        if (resultList == null || resultList.size() == 0)
        {
            return;
        }

        for (int i=0; i<resultList.size(); i++)
        {
            final Point p = convertKATECPoint(resultList.get(i).pos.x, resultList.get(i).pos.y);

            if (scale >= MapScaleLimits.getInstance().LEVEL_2_SCALE)
            {
                if (selectedPoi == null || !selectedPoi.destinationId.equals(resultList.get(i).destinationId))
                {
                    iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
                    iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
                    iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate) / 2;
                    iconBounds.bottom = p.y;

                    if (!resultList.get(i).name.contains("우리집") && !resultList.get(i).name.contains("회사"))
                    {
                        drawIcon(canvas, "map_pin_m_0", iconBounds);
                    }
                    else
                    {
                        drawIcon(canvas, "map_pin_m_g", iconBounds);
                    }
                }
                else
                {
                    iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_L_W * screenRate) / 2;
                    iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_L_H * screenRate);
                    iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_L_W * screenRate) / 2;
                    iconBounds.bottom = p.y;

                    if (!resultList.get(i).name.contains("우리집") && !resultList.get(i).name.contains("회사"))
                    {
                        drawIcon(canvas, "map_pin_l_0", iconBounds);
                    }
                    else
                    {
                        drawIcon(canvas, "map_pin_l_g", iconBounds);
                    }
                }
            }
            else
            {
                iconBounds.left = p.x - (int) (IMG_SIZE_MAINMAP_PIN_S_W * screenRate) / 2;
                iconBounds.top = p.y - (int) (IMG_SIZE_MAINMAP_PIN_S_H * screenRate);
                iconBounds.right = p.x + (int) (IMG_SIZE_MAINMAP_PIN_S_W * screenRate) / 2;
                iconBounds.bottom = p.y;

                if(!resultList.get(i).name.contains("우리집") && !resultList.get(i).name.contains("회사"))
                    drawIcon(canvas, "map_pin_s_0", iconBounds);
                else
                    drawIcon(canvas, "map_pin_s_g", iconBounds);

            }
        }
    }

    /**
     * obj is either one KNPOI or a list of them; anything other than a KNPOI is cast to
     * ArrayList<KNPOI>.
     */
    public void drawMainMapDetailBox(Object obj, Canvas canvas)
    {
        if (obj == null)
            return;

        if (obj instanceof KNPOI)
        {
            drawPoiBubble((KNPOI)obj, canvas);
            return;
        }

        ArrayList<KNPOI> resultList = (ArrayList<KNPOI>)obj;

        for (int i=0; i<resultList.size(); i++)
            drawPoiBubble(resultList.get(i), canvas);
    }

    /**
     * The bubble offset follows drawMainMapPinPoint: the large-pin height at or above
     * LEVEL_2_SCALE, the small-pin height below it. The name is cut to five characters plus "..",
     * and its baseline is centred 23 units above the bubble's bottom.
     */
    private void drawPoiBubble(KNPOI poi, Canvas canvas)
    {
        final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);
        final int margin = (int) (23 * screenRate);

        if (scale >= MapScaleLimits.getInstance().LEVEL_2_SCALE)
        {
            iconBounds = drawBubble(canvas, poi.name.length(), p, false);
        }
        else
        {
            iconBounds = drawBubble(canvas, poi.name.length(), p, true);
        }

        initNameTextPaint();
        String text = poi.name;
        if (0 < text.length())
        {
            if (text.length() > 5)
                text = text.substring(0, 5) + "..";

            Rect textBounds = new Rect();
            nameTextPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, iconBounds.centerX() , iconBounds.bottom - margin, nameTextPaint);
        }
    }

    /**
     * Computes the bubble rect without drawing by passing a null canvas. Any exception gives null.
     */
    public Rect getPointBubbleRect(KNPOI poi, boolean bSmall)
    {
        Rect retValue = null;
        try {
            final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);
            retValue = drawBubble(null, poi.name.length(), p, bSmall);
        }
        catch(Exception e)
        {

        }
        return retValue;
    }
    /**
     * Picks one of five background images by name length (up to 2, 3, 4, 5, more) and centres it
     * above a small or large pin, so its bottom touches the pin's top. With a null canvas only the
     * rect is computed.
     */
    private Rect drawBubble(Canvas canvas, int nameSize, Point p, boolean bSmall)
    {
        Rect rect  = new Rect();
        int width;
        int height;
        String text;

        if (nameSize <= 2)
        {
            width = IMG_SIZE_MAP_BG_S_W;
            height = IMG_SIZE_MAP_BG_S_H;
            text = "map_pin_bg_s";
        }
        else if (nameSize == 3)
        {
            width = IMG_SIZE_MAP_BG_M_W;
            height = IMG_SIZE_MAP_BG_M_H;
            text = "map_pin_bg_m";
        }
        else if (nameSize == 4)
        {
            width = IMG_SIZE_MAP_BG_L_W;
            height = IMG_SIZE_MAP_BG_L_H;
            text = "map_pin_bg_l";
        }
        else if (nameSize == 5)
        {
            width = IMG_SIZE_MAP_BG_XL_W;
            height = IMG_SIZE_MAP_BG_XL_H;
            text = "map_pin_bg_xl";
        }
        else
        {
            width = IMG_SIZE_MAP_BG_XXL_W;
            height = IMG_SIZE_MAP_BG_XXL_H;
            text = "map_pin_bg_xxl";
        }

        int pinHeight;
        if (bSmall == true)
        {
            pinHeight = IMG_SIZE_MAINMAP_PIN_S_H;
        } else
        {
            pinHeight = IMG_SIZE_MAINMAP_PIN_L_H;
        }

        rect.left = p.x - (int) (width * screenRate) / 2;
        rect.top = p.y - (int) ((height + pinHeight) * screenRate);
        rect.right = p.x + (int) (width * screenRate) / 2;
        rect.bottom = p.y - (int) (pinHeight * screenRate);

        if (canvas != null)
            drawIcon(canvas, text, rect);

        return rect;
    }

    /**
     * Each camera icon is centred on its position; points outside viewMBR are skipped. The speed
     * camera, camera move, camera info, hump and U-turn drawers below follow the same pattern with
     * their own lists, sizes and images.
     */
    private void drawCameras(Canvas canvas)
    {
        if(cameraPoints == null)
            return;

        for(IndexedIntPoint point: cameraPoints)
        {
            if(!KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR))
                continue;

            final Point p = convertKATECPoint(point.x, point.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_CAM_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_CAM_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_CAM_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_CAM_H * screenRate) / 2;

            drawIcon(canvas, "map_camera", iconBounds);
        }
    }

    /**
     * Uses the same size and image as drawCameras, for speedCameraPoints.
     */
    private void drawSpeedCameras(Canvas canvas)
    {
        if (speedCameraPoints == null)
            return;

        for (IndexedIntPoint point: speedCameraPoints)
        {
            if(!KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR))
                continue;

            final Point p = convertKATECPoint(point.x, point.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_CAM_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_CAM_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_CAM_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_CAM_H * screenRate) / 2;

            drawIcon(canvas, "map_camera", iconBounds);
        }
    }

    private void drawCameraMoves(Canvas canvas)
    {
        if (cameraMovePoints == null)
            return;

        for(IndexedIntPoint point: cameraMovePoints)
        {
            if(!KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR))
                continue;

            final Point p = convertKATECPoint(point.x, point.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_CAM_MOVE_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_CAM_MOVE_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_CAM_MOVE_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_CAM_MOVE_H * screenRate) / 2;

            drawIcon(canvas, "map_camera_move", iconBounds);
        }
    }

    private void drawCameraInfos(Canvas canvas)
    {
        if (cameraInfoPoints == null)
            return;

        for(IndexedIntPoint point: cameraInfoPoints)
        {
            if(!KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR))
                continue;

            final Point p = convertKATECPoint(point.x, point.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_CAM_INFO_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_CAM_INFO_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_CAM_INFO_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_CAM_INFO_H * screenRate) / 2;

            drawIcon(canvas, "map_camera_info", iconBounds);
        }
    }

    private void drawHumps(Canvas canvas)
    {
        if (humpPoints == null)
            return;

        for(IndexedIntPoint point: humpPoints)
        {
            if(!KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR))
                continue;

            final Point p = convertKATECPoint(point.x, point.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_MAP_HUMP_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_MAP_HUMP_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_MAP_HUMP_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_MAP_HUMP_H * screenRate) / 2;

            drawIcon(canvas, "map_hump", iconBounds);
        }
    }

    private void drawUturns(Canvas canvas)
    {
        if (uturnPoints == null)
            return;

        for(IndexedIntPoint point: uturnPoints)
        {
            if(!KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR))
                continue;

            final Point p = convertKATECPoint(point.x, point.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_MAP_UTURN_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_MAP_UTURN_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_MAP_UTURN_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_MAP_UTURN_H * screenRate) / 2;

            drawIcon(canvas, "map_uturn", iconBounds);
        }
    }

    /**
     * The pin's bottom centre sits on startPos; the position is also appended to mDGPointList.
     */
    private void drawStartPin(Canvas canvas)
    {
        if (startPos == null)
            return;

        if (!KNMapDrawUtils.isPointInRect(startPos.x, startPos.y, viewMBR))
            return;

        final Point p = convertKATECPoint(startPos.x, startPos.y);

        iconBounds.left = p.x - (int) (IMG_SIZE_MAP_START_W * screenRate) / 2;
        iconBounds.top = p.y - (int) (IMG_SIZE_MAP_START_H * screenRate);
        iconBounds.right = p.x + (int) (IMG_SIZE_MAP_START_W * screenRate) / 2;
        iconBounds.bottom = p.y;

        drawIcon(canvas, "map_start", iconBounds);

        mDGPointList.add(startPos);
    }

    /**
     * The pin's bottom centre sits on goalPos; the position is also appended to mDGPointList.
     */
    private void drawGoalPin(Canvas canvas)
    {
        if (goalPos == null)
            return;

        if (!KNMapDrawUtils.isPointInRect(goalPos.x, goalPos.y, viewMBR))
            return;

        final Point p = convertKATECPoint(goalPos.x, goalPos.y);

        iconBounds.left = p.x - (int) (IMG_SIZE_MAP_GOAL_W * screenRate) / 2;
        iconBounds.top = p.y - (int) (IMG_SIZE_MAP_GOAL_H * screenRate);
        iconBounds.right = p.x + (int) (IMG_SIZE_MAP_GOAL_W * screenRate) / 2;
        iconBounds.bottom = p.y;

        drawIcon(canvas, "map_goal", iconBounds);

        mDGPointList.add(goalPos);
    }

    /**
     * Marks naviPos with the main-map position icon, without culling.
     */
    private void drawMainMapCurPosition(Canvas canvas)
    {
        final Point p = convertKATECPoint(naviPos.x, naviPos.y);

        final int iw = (int)(IMG_SIZE_MAINMAP_CUR_POS * screenRate) / 2;
        iconBounds.left = p.x - iw;
        iconBounds.top = p.y - iw;
        iconBounds.right = p.x + iw;
        iconBounds.bottom = p.y + iw;

        drawIcon(canvas, "main_map_cur_position", iconBounds);
    }

    /**
     * The pin's bottom centre sits on guganPos, only when that position is set and inside viewMBR.
     */
    private void drawGuganPin(Canvas canvas)
    {
        if (guganPos == null)
            return;

        if (!KNMapDrawUtils.isPointInRect(guganPos.x, guganPos.y, viewMBR))
            return;

        final Point p = convertKATECPoint(guganPos.x, guganPos.y);

        iconBounds.left = p.x - (int) (IMG_SIZE_MAP_PIN_W * screenRate) / 2;
        iconBounds.top = p.y - (int) (IMG_SIZE_MAP_PIN_H * screenRate);
        iconBounds.right = p.x + (int) (IMG_SIZE_MAP_PIN_W * screenRate) / 2;
        iconBounds.bottom = p.y;

        drawIcon(canvas, "map_pin", iconBounds);
    }

    /**
     * Multi-route icons are centred on their positions, with off-view points skipped.
     */
    private void drawMultiRoutePoints(Canvas canvas)
    {
        if (multiRoutePoints == null)
            return;

        for (Point point : multiRoutePoints)
        {
            if(!KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR))
                continue;

            final Point p = convertKATECPoint(point.x, point.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_MAP_MULTIROUTE_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_MAP_MULTIROUTE_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_MAP_MULTIROUTE_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_MAP_MULTIROUTE_H * screenRate) / 2;

            drawIcon(canvas, "map_icon_multiroute", iconBounds);
        }
    }
    // endregion

    protected void drawIcon(Canvas canvas, String path, Rect rect)
    {
        // Wraps the pooled bitmap in a new BitmapDrawable on every call and stores it in drawable.
        // With a null canvas only the bounds are set.
        drawable = new BitmapDrawable(context.getResources(), KNSdkInstance.getInstance().getKNImagePool().getBitmap(path));
        drawable.setBounds(rect);
        if (canvas != null)
            drawable.draw(canvas);
    }

    /**
     * Draws the pooled bitmap as a nine-patch stretched to rect, using the chunk stored in the
     * bitmap; getNinePatchChunk gives null for a bitmap without one.
     */
    protected void drawNinePatchIcon(Canvas canvas, String path, Rect rect)
    {
        drawable = new BitmapDrawable(context.getResources(), KNSdkInstance.getInstance().getKNImagePool().getBitmap(path));
        final Bitmap bitmap = KNSdkInstance.getInstance().getKNImagePool().getBitmap(path);
        byte[] chunk = bitmap.getNinePatchChunk();
        drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        drawable.setBounds(rect);

        if(canvas != null)
            drawable.draw(canvas);
    }

    /**
     * Plain request that notifies downListener once per tile.
     */
    public synchronized void RequestMap()
    {
        RequestMap(false);
    }

    /**
     * Recomputes viewMBR, then collects the mesh tiles covering it at mapLevel into meshes. Each
     * tile comes from the cache, from a complete file on disk, or from a download request that
     * leaves an empty placeholder holding only the tile bounds. With bStopGPS false, downListener
     * fires once per tile right away. With it true, the method returns at the first tile needing a
     * download and the listener fires when that download completes, or fires once at the end if no
     * tile needed one.
     */
    public void RequestMap(boolean bStopGPS)
    {
        synchronized (this)
        {
            if(MapScaleLimits.getInstance().getReady() == false)
                return;

            updateViewBounds();

            MapMeshLevelOffset ofs = MapScaleLimits.getInstance().getMeshLevel().pLevelOffset[mapLevel - 1];
            // The cell range is the view corners divided by the cell width, clamped to the grid.
            // Example: meshWidth 1000, meshYCnt 50 and corners (2500, 3100) and (4200, 3900) give
            // cells x 2..4 and y 3, so indexes 103, 153 and 203.
            final int minMeshX = Math.max(lbPos.x / ofs.meshWidth, 0),
                    maxMeshX = Math.min(rtPos.x / ofs.meshWidth, ofs.meshXCnt - 1),
                    maxMeshY = Math.min(rtPos.y / ofs.meshWidth, ofs.meshYCnt - 1),
                    minMeshY = Math.max(lbPos.y / ofs.meshWidth, 0);

            // The list is rebuilt on every call; the tiles themselves stay in MapMeshCache.
            meshes.clear();

            for(int x = minMeshX; x <= maxMeshX; ++x)
                for(int y = minMeshY; y <= maxMeshY; ++y)
                {
                    final int idx = ofs.meshYCnt * x + y;
                    // The cache key folds in the level: level 2 and index 103 give 2000103, so
                    // indexes must stay below 1000000 for keys to stay distinct.
                    final int _idx = mapLevel * 1000000 + idx;
                    MapMeshData mesh = MapMeshCache.getInstance().getMesh(_idx);

                    // Tile files live under the map directory, the configured map version and a
                    // per-level folder, and are named after the cell index.
                    final String sMapDir = KNGlobalDef.KNGetMapDir() + KNSdkInstance.getInstance().getKNConfiguration().mapVer + "/";
                    final String sMeshDir = sMapDir + "lv_" + (ofs.lvId) + "/";
                    File pFile = new File(sMeshDir);
                    File fdata = new File(sMeshDir + "m_" + idx + ".msh");
                    final int npkSize = MeshSizeLoader.getInstance().getMeshSize(mapLevel - 1, idx);

                    // Tiles marked failed are not retried; such a cell is added to meshes as null.
                    if(mesh == null && !MapMeshCache.getInstance().getFailedMesh(_idx))
                    {
                        MapMeshIndex meshIndex = MeshSizeLoader.getInstance().getMeshIndex(mapLevel - 1, idx);
                        if(pFile.isDirectory() == false)
                            pFile.mkdir();

                        // A file counts as complete only when its length equals the size from
                        // MeshSizeLoader. Any other length leads to a download request.
                        if(fdata.isFile() && fdata.length() == npkSize )
                        {
                            synchronized (this)
                            {
                                mesh = MapScaleLimits.getInstance().getLoadMapLmd().loadCloudmapData(ofs.logicalLvCnt, (ofs.lvId), idx, meshIndex.meshMbr);
                            }
                            MapMeshCache.getInstance().putMesh(_idx, mesh);
                        }
                        else if(npkSize > 0)
                        {
                            // On completion the callback refreshes traffic and, in bStopGPS mode,
                            // notifies downListener. It does not touch meshes.
                            KNSdkInstance.getInstance().getKNMapDownloadManager().requestCloudMapDownload((ofs.lvId), idx, npkSize, new CloudMapDownListener()
                            {
                                @Override
                                public void MapDataLoadComplete()
                                {
                                    reqTraffics();
                                    if(bStopGPS)
                                        if(downListener != null)
                                            downListener.MapDataLoadComplete();
                                }
                            });
                            // Placeholder holding bounds only; drawPolygons paints the loading
                            // colour for any mesh whose loadingComplete is false.
                            mesh = new MapMeshData();
                            mesh.meshMBR = meshIndex.meshMbr;

                            // Returning here skips the remaining cells, RequestTrafficMap and
                            // reqTraffics for this call.
                            if(bStopGPS)
                                return;
                        }
                    }
                    meshes.add(mesh);

                    if(!bStopGPS)
                        if(downListener != null)
                            downListener.MapDataLoadComplete();
                }

            RequestTrafficMap();

            if(bStopGPS)
                if(downListener != null)
                    downListener.MapDataLoadComplete();
            reqTraffics();
        }
    }

    /**
     * Hit-test rect for a start-pin-sized icon whose bottom centre is at pos.
     */
    public Rect setDGuidanceIconRect(Point pos)
    {
        Rect iconBounds = new Rect();

        final Point p = convertKATECPoint(pos.x, pos.y);
        iconBounds.left = p.x - (int) (IMG_SIZE_MAP_START_W * screenRate) / 2;
        iconBounds.top = p.y - (int) (IMG_SIZE_MAP_START_H * screenRate);
        iconBounds.right = p.x + (int) (IMG_SIZE_MAP_START_W * screenRate) / 2;
        iconBounds.bottom = p.y;

        return iconBounds;
    }

    /**
     * Hit-test rect matching the unselected pins of drawMainMapPinPoint: medium at or above
     * LEVEL_2_SCALE, small below it.
     */
    public Rect setMainMapViewRectCheck(KNPOI poi)
    {
        Rect iconBounds = new Rect();

        final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);

        {
            int width;
            int height;

            if (scale >= MapScaleLimits.getInstance().LEVEL_2_SCALE)
            {
                width = (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate);
                height = (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
            }
            else
            {
                width = (int) (IMG_SIZE_MAINMAP_PIN_S_W * screenRate);
                height = (int) (IMG_SIZE_MAINMAP_PIN_S_H * screenRate);
            }

            iconBounds.set(p.x - width / 2, p.y - height, p.x + width / 2, p.y);
        }
        return iconBounds;
    }

    /**
     * At or above LEVEL_2_SCALE the rect is a medium pin. Below it, the rect uses the bubble
     * background size for the name length, with its bottom at the point itself.
     */
    public Rect setMainMapViewPinPointRect(KNPOI poi)
    {
        Rect iconBounds = new Rect();

        final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);

        {
            int width;
            int height;

            if (scale >= MapScaleLimits.getInstance().LEVEL_2_SCALE)
            {
                width = (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate);
                height = (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);
            }
            else
            {
                int l = poi.name.length();
                if (l <= 2)
                {
                    width = IMG_SIZE_MAP_BG_S_W;
                    height = IMG_SIZE_MAP_BG_S_H;
                }
                else if (l == 3)
                {
                    width = IMG_SIZE_MAP_BG_M_W;
                    height = IMG_SIZE_MAP_BG_M_H;
                }
                else if (l == 4)
                {
                    width = IMG_SIZE_MAP_BG_L_W;
                    height = IMG_SIZE_MAP_BG_L_H;
                }
                else if (l == 5)
                {
                    width = IMG_SIZE_MAP_BG_XL_W;
                    height = IMG_SIZE_MAP_BG_XL_H;
                }
                else
                {
                    width = IMG_SIZE_MAP_BG_XXL_W;
                    height = IMG_SIZE_MAP_BG_XXL_H;
                }

                // width and height are ints, so *= screenRate truncates the float product.
                width *= screenRate;
                height *= screenRate;
            }

            iconBounds.set(p.x - width / 2, p.y - height, p.x + width / 2, p.y);
        }
        return iconBounds;
    }

    /**
     * Matches the selected pin's size: large at or above LEVEL_2_SCALE, small below it.
     */
    public Rect setMainMapSelectPointRect(KNPOI poi)
    {
        Rect iconBounds = new Rect();

        final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);

        {
            int width;
            int height;

            if (scale >= MapScaleLimits.getInstance().LEVEL_2_SCALE)
            {
                width = (int) (IMG_SIZE_MAINMAP_PIN_L_W * screenRate);
                height = (int) (IMG_SIZE_MAINMAP_PIN_L_H * screenRate);
            }
            else
            {
                width = (int) (IMG_SIZE_MAINMAP_PIN_S_W * screenRate);
                height = (int) (IMG_SIZE_MAINMAP_PIN_S_H * screenRate);
            }

            iconBounds.set(p.x - width / 2, p.y - height, p.x + width / 2, p.y);
        }
        return iconBounds;
    }

    public Rect setMainMapEditModePointRect(KNPOI poi) {
        return setMainMapEditModePointRect(poi, false);
    }

    /**
     * Without detail, returns the medium pin rect. With detail, returns the bubble rect of
     * drawMainMapEditModeSelectPoint, using the same length clamp and width table.
     */
    public Rect setMainMapEditModePointRect(KNPOI poi, boolean detail)
    {
        Rect iconBounds = new Rect();

        final Point p = convertKATECPoint(poi.pos.x, poi.pos.y);

        if(!detail)
        {
            int width;
            int height;

            width = (int) (IMG_SIZE_MAINMAP_PIN_M_W * screenRate);
            height = (int) (IMG_SIZE_MAINMAP_PIN_M_H * screenRate);

            iconBounds.set(p.x - width / 2, p.y - height, p.x + width / 2, p.y);
        }
        else
        {
            int l = poi.name.length();
            l = l < 3 ? 2 : l > 5 ? 6 : l;

            int width = l <= 2 ? 70 : l == 3 ? 85 : l == 4 ? 100 : l == 5 ? 115 :  120;
            int height = (IMG_SIZE_MAINMAP_PIN_M_H);

            iconBounds.left = p.x - (int) (width * screenRate / 2.0f);
            iconBounds.top = p.y - (int) ((height + 51) * screenRate);
            iconBounds.right = p.x + (int) (width * screenRate / 2.0f);
            iconBounds.bottom = p.y - (int) (height * screenRate);
        }

        return iconBounds;
    }


    /**
     * Builds a map rectangle from the screen centre plus and minus half the view size, and asks
     * KNCategoryPoiManager for POIs of aroundCode inside it within distance. Returns null for the
     * None code or on any exception.
     */
    public ArrayList<KNAroundData> getAroundCategory(KNCategoryPoiCode aroundCode, float distance)
    {
        ArrayList<KNAroundData> aroundResult = null;

        if (aroundCode != KNCategoryPoiCode.KNCategoryPoiCode_None)
        {
            try
            {
                final Point pp = convertKATECPoint(centerPos.x, centerPos.y);

                // Screen y grows downward while map y grows upward, so the top-left screen corner
                // gives maxY and the bottom-right one gives minY.
                final Point p1 = convertCGPoint(pp.x - viewSize.x/2, pp.y - viewSize.y/2);
                final Point p2 = convertCGPoint(pp.x + viewSize.x/2, pp.y + viewSize.y/2);

                MBR mbr = new MBR();
                mbr.minX = p1.x;
                mbr.minY = p2.y;
                mbr.maxX = p2.x;
                mbr.maxY = p1.y;

                aroundResult = KNCategoryPoiManager.getInstance().categoryPoisWithCode(aroundCode, mbr, distance);
            }
            catch(Exception e) {
                DebugUtils.error(e);
            }
        }


        return aroundResult;
    }

    /**
     * Refills trafficMeshes with one entry per visible traffic cell: from the loader's cache, from
     * a complete file, or null while a download runs. It reads viewMBR, so it must follow
     * updateViewBounds. The traffic grid is meshInfo[5 - |5 - mapLevel| - 1]: mapLevel 2 reads
     * entry 1, and mapLevel 5 reads entry 4.
     */
    public void RequestTrafficMap()
    {
        synchronized (this)
        {
            if (trafficMode)
            {
                trafficMeshes.clear();

                TLMapMeshInfo pTempLvInfo = null;
                int lvdif = Math.abs(5 - mapLevel);
                pTempLvInfo = MapScaleLimits.getInstance().getTlMeshInfo().meshInfo[5 - lvdif - 1];

                final int minMeshX = Math.max(viewMBR.minX / pTempLvInfo.meshWidth, 0),
                        maxMeshX = Math.min(viewMBR.maxX / pTempLvInfo.meshWidth, pTempLvInfo.meshXCount - 1),
                        maxMeshY = Math.min(viewMBR.maxY / pTempLvInfo.meshWidth, pTempLvInfo.meshYCount - 1),
                        minMeshY = Math.max(viewMBR.minY / pTempLvInfo.meshWidth, 0);

                for (int x = minMeshX; x <= maxMeshX; ++x)
                    for (int y = minMeshY; y <= maxMeshY; ++y)
                    {
                        final int idx = pTempLvInfo.meshYCount * x + y;
                        final int lv_idx = mapLevel * 1000000 + idx;
                        MapMeshLoader lmd = MapMeshLoader.getInstance();
                        MapTrafficMesh traffic = lmd.getMesh(lv_idx);

                        // Traffic files live under the traffic map directory, the configured
                        // traffic version and a per-level folder, named after the cell index.
                        final String sMapDir = KNGlobalDef.KNGetSDKCloudTrafficMapDirPath() + KNSdkInstance.getInstance().getKNConfiguration().tlmapVer + "/";
                        final String sMeshDir = sMapDir + "lv_" + (pTempLvInfo.levelID) + "/";
                        File pFile = new File(sMeshDir);
                        File fdata = new File(sMeshDir + "tl_" + idx + ".msh");
                        final int npkSize = MeshSizeLoader.getInstance().getTlMeshSize(mapLevel - 1, idx);

                        // Makes sure the level folder exists before the file checks and any
                        // download.
                        if (pFile.isDirectory() == false)
                            pFile.mkdir();

                        if (traffic == null && !MapMeshLoader.getInstance().getFailedMesh(lv_idx))
                        {
                            if (fdata.isFile() && fdata.length() == npkSize)
                            {
                                synchronized (this) {
                                    traffic = MapScaleLimits.getInstance().getLoadMapLmd().loadCloudTlMapData(pTempLvInfo.levelID, idx);
                                }
                                lmd.putMesh(lv_idx, traffic);
                            }
                            else if (npkSize > 0)
                            {
                                KNSdkInstance.getInstance().getKNMapDownloadManager().requestMapTrafficDownload((pTempLvInfo.levelID), idx, npkSize, new CloudMapDownListener()
                                {
                                    @Override
                                    public void MapDataLoadComplete()
                                    {
                                        // The callback hands the finished file to the loader.
                                        // trafficMeshes holds null for this cell until
                                        // RequestTrafficMap runs again.
                                        MapTrafficMesh traffic = lmd.onMapUpdated(lv_idx, fdata.getPath());
                                    }
                                });
                            }
                        }
                        trafficMeshes.add(traffic);
                    }
            }
        }
    }

    /**
     * Only sets the flag. Traffic tiles and data are fetched by the next RequestMap,
     * RequestTrafficMap or reqTraffics.
     */
    public void setTrafficMODE(boolean mode)
    {
        trafficMode = mode;
    }

    /**
     * startPos is copied, while goalPos and all the lists are kept by reference, so later changes
     * by the caller show up on the next draw.
     */
    public void setIcondata(Point startPos_, Point goalPos_, ArrayList<IndexedIntPoint> cameraPoints_, ArrayList<IndexedIntPoint> speedCameraPoints_, ArrayList<IndexedIntPoint> cameraMovePoints_, ArrayList<IndexedIntPoint> cameraInfoPoints_, ArrayList<IndexedIntPoint> humpPoints_, ArrayList<IndexedIntPoint> uturnPoints_, ArrayList<Point> multiRoutePoints_)
    {
        if (null != startPos_)
            startPos = new Point(startPos_.x, startPos_.y);
        else startPos = null;
        goalPos = goalPos_;

        cameraPoints = cameraPoints_;
        speedCameraPoints = speedCameraPoints_;
        cameraMovePoints = cameraMovePoints_;
        cameraInfoPoints = cameraInfoPoints_;
        humpPoints = humpPoints_;
        uturnPoints = uturnPoints_;
        multiRoutePoints = multiRoutePoints_;
    }

    /**
     * Draws each named icon centred on its position at camera-icon size, without culling.
     */
    public synchronized void drawSafetyIcon(Canvas canvas, ArrayList<KNSafetyIcons> safetyIcons)
    {
        if (safetyIcons == null)
            return;

        for (int i=0; i<=safetyIcons.size()-1; i++)
        {
            final Point p = convertKATECPoint((int) safetyIcons.get(i).mPos.x, (int) safetyIcons.get(i).mPos.y);

            iconBounds.left = p.x - (int) (IMG_SIZE_CAM_W * screenRate) / 2;
            iconBounds.top = p.y - (int) (IMG_SIZE_CAM_H * screenRate) / 2;
            iconBounds.right = p.x + (int) (IMG_SIZE_CAM_W * screenRate) / 2;
            iconBounds.bottom = p.y + (int) (IMG_SIZE_CAM_H * screenRate) / 2;

            drawIcon(canvas, safetyIcons.get(i).mName, iconBounds);
        }
    }

    public synchronized void drawMap(Canvas canvas)
    {
        drawMap(canvas, null, null);
    }

    public synchronized void drawMap(Canvas canvas, ArrayList<KNMapDataRoute> routeList, ArrayList<KNYugo> yugoIcons)
    {
        drawMap(canvas, routeList, null, null,yugoIcons);
    }

    /**
     * Main draw pass; the call order is the stacking order. Route lines sit between traffic and
     * labels. Route-related icons, the destination line and the RG marker are drawn only with a
     * route list, followed by yugo and around-category icons, then start, goal and via pins on
     * top. Draws nothing until MapScaleLimits is ready.
     */
    public synchronized void drawMap(Canvas canvas, ArrayList<KNMapDataRoute> routeList, KNCategoryPoiCode searchCode, ArrayList<KNAroundData> aroundResult, ArrayList<KNYugo> yugoIcons)
    {
        if(MapScaleLimits.getInstance().getReady() == false)
            return;
        drawBackground(canvas);
        drawPolygons(canvas);
        drawTrafficLines(canvas);
        if(routeList != null)
            drawDGuidanceRouteLines(canvas, routeList, KNMapDrawer.RouteType.ROUTE_DRIVE, routeListener);
        drawPoints(canvas);
        drawLandmarks(canvas);

        if(routeList != null)
        {
        	drawCameras(canvas);
            drawSpeedCameras(canvas);
        	drawCameraMoves(canvas);
        	drawCameraInfos(canvas);
        	drawHumps(canvas);
            drawUturns(canvas);
            drawGuganPin(canvas);
            drawMultiRoutePoints(canvas);

            drawDestinationLine(canvas);

            drawRGPoint(canvas, routeList);
        }


        if (yugoIcons != null && yugoIcons.size() > 0)
            drawYugoIcons(canvas, yugoIcons);

        if (aroundResult != null && aroundResult.size() > 0)
            drawAroundCategory(canvas, searchCode, aroundResult);

        drawStartPin(canvas);
        drawGoalPin(canvas);
        drawVia(canvas);//VIA


        // With a null routeList the box is neither drawn nor cleared, so multiRouteInfoBounds
        // keeps its previous value.
        if (routeList != null && drawMultiRouteInfo(canvas, routeList) == null)
        {
            multiRouteInfoBounds.setEmpty();
        }
    }

    /**
     * Hit-test rect of a yugo icon centred at pos; drawYugoIcons stores the same rect on each
     * point it draws.
     */
    public Rect setYugoIconRect(Point pos)
    {
        Rect iconBounds = new Rect();

        final Point p = convertKATECPoint(pos.x, pos.y);
        iconBounds.left = p.x - (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;
        iconBounds.top = p.y - (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;
        iconBounds.right = p.x + (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;
        iconBounds.bottom = p.y + (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;

        return iconBounds;
    }

    /**
     * Uses the size of the last around pin drawn (mAroundBGSizeW and H), so the rect matches that
     * pin's size.
     */
    public Rect setPoiIconRect(Point pos)
    {
        Rect iconBounds = new Rect();

        final Point p = convertKATECPoint(pos.x, pos.y);
        iconBounds.left = p.x - (int) (mAroundBGSizeW * screenRate) / 2;
        iconBounds.top = p.y - (int) (mAroundBGSizeH * screenRate);
        iconBounds.right = p.x + (int) (mAroundBGSizeW * screenRate) / 2;
        iconBounds.bottom = p.y;

        return iconBounds;
    }

    /**
     * Picks the pin size from the image name, records it in mAroundBGSizeW and H, and draws the
     * pin with its bottom centre on pos. Small oil pin names end in "_1" to "_3": the suffix is
     * cut from the image name and sets how many icon widths the pin leaves out. Example: level 1
     * gives the big width minus two icon widths.
     */
    private Rect drawAroundPin(Canvas canvas, String iconName, Point pos, boolean isNineSliceIcon)
    {
        Rect iconBounds = new Rect();

        if (iconName.contains("oil"))
        {
            if (iconName.contains("big"))
            {
                mAroundBGSizeH = IMG_SIZE_AROUND_PIN_OIL_BIG_H;
                mAroundBGSizeW = IMG_SIZE_AROUND_PIN_OIL_BIG_W;
            }
            else
            {
                int level = 1;
                String s_level = iconName.substring(iconName.length() - 1);
                iconName = iconName.substring(0, iconName.lastIndexOf("_"));
                try
                {
                    level = Integer.parseInt(s_level);
                }
                catch (Exception e)
                {
                    DebugUtils.error(e);
                }
                // A suffix that does not parse keeps level 1.
                mAroundBGSizeW = IMG_SIZE_AROUND_PIN_OIL_BIG_W - (3 - level) * IMG_SIZE_AROUND_ICON_W;
                mAroundBGSizeH = IMG_SIZE_AROUND_PIN_OIL_SMALL_H;
            }
        }
        else
            if (iconName.contains("map_pin"))
            {
                mAroundBGSizeH = IMG_SIZE_MAINMAP_PIN_M_H;
                mAroundBGSizeW = IMG_SIZE_MAINMAP_PIN_M_W;
            }
            else
            {
                mAroundBGSizeH = IMG_SIZE_AROUND_PIN_H;
                mAroundBGSizeW = IMG_SIZE_AROUND_PIN_W;
            }

        iconBounds.left = pos.x - (int) (mAroundBGSizeW * screenRate) / 2;
        iconBounds.top = pos.y - (int) (mAroundBGSizeH * screenRate);
        iconBounds.right = pos.x + (int) (mAroundBGSizeW * screenRate) / 2;
        iconBounds.bottom = pos.y;

        if (isNineSliceIcon)
            drawNinePatchIcon(canvas, iconName, iconBounds);
        else
            drawIcon(canvas, iconName, iconBounds);

        return iconBounds;
    }

    /**
     * Centres the glyph horizontally in the pin. The vertical offset uses the pin's width, which
     * centres the glyph in the square at the top of the pin.
     */
    private void drawPinIcon(Canvas canvas, String iconName, Rect pos)
    {
        Rect iconBounds = new Rect();

        int width = (int) (IMG_SIZE_AROUND_PIN_ICON_W * screenRate);
        int height = (int) (IMG_SIZE_AROUND_PIN_ICON_H * screenRate);

        iconBounds.left = pos.left + (pos.width() - width) / 2;
        iconBounds.top = pos.top + (pos.width() - height) / 2;
        iconBounds.right = iconBounds.left + width;
        iconBounds.bottom = iconBounds.top + height;

        drawIcon(canvas, iconName, iconBounds);
    }

    /**
     * Draws a count badge centred just above the pin's top edge, using the big image from 100 up,
     * with the count text centred in it. The text is "999+" from 1000 up, otherwise the number
     * with a suffix. Returns the badge rect.
     */
    private Rect drawAroundCount(Canvas canvas, Rect pos, int count)
    {
        Rect iconBounds = new Rect();

        String iconName = "kn_navi_view_around_num_";
        iconName += count >= 100 ? "big" : "small";

        int width, height;
        if (count >= 100)
        {
            width = IMG_SIZE_AROUND_NUM_BIG_W;
            height = IMG_SIZE_AROUND_NUM_BIG_H;
        }
        else
        {
            width = IMG_SIZE_AROUND_NUM_SMALL_W;
            height = IMG_SIZE_AROUND_NUM_SMALL_H;
        }

        iconBounds.left = pos.left + pos.width()/2 - (int) (width * screenRate/2.0f);
        iconBounds.top = pos.top - (int) (height * screenRate);
        iconBounds.right = iconBounds.left + (int) (width * screenRate);
        iconBounds.bottom = iconBounds.top + (int) (height * screenRate);

        drawIcon(canvas, iconName, iconBounds);

        String text = "";
        if (count >= 1000)
        {
            text = "999+"; // 고정된 문자
        }
        else
        {
            text = count + "명";
        }

        int yMargin = (int)((count >= 1000?10:8) * screenRate);

        initCountTextPaint();

        String strCount = text;
        Rect textBounds = new Rect();
        countTextPaint.getTextBounds(strCount, 0, strCount.length(), textBounds);
        canvas.drawText(strCount, iconBounds.left + (iconBounds.width() - textBounds.width())/2, iconBounds.top + yMargin + textBounds.height(), countTextPaint);

        return iconBounds;
    }

    /**
     * Draws every visible guide point of every result. Oil and gas stations get a pin, a brand
     * icon, optional self-service and car-wash icons, and a price when the item has one for the
     * configured fuel. Other categories get a generic pin with a category glyph. Food, cafe, bar
     * and travel results with a positive mRegCount also get a count badge.
     */
    public void drawAroundCategory(Canvas canvas, KNCategoryPoiCode searchCode,  ArrayList<KNAroundData> aroundResult)
    {
        if (searchCode == KNCategoryPoiCode.KNCategoryPoiCode_None)
            return;

        if (aroundResult.size() <= 0)
            return;

        for (int j=0; j<=aroundResult.size()-1; j++)
        {
            for (int i=0; i<=aroundResult.get(j).mGuideList.size()-1; i++)
            {
                if (!KNMapDrawUtils.isPointInRect(aroundResult.get(j).mGuideList.get(i).pos.x, aroundResult.get(j).mGuideList.get(i).pos.y, viewMBR))
                    continue;

                final Point p = convertKATECPoint(aroundResult.get(j).mGuideList.get(i).pos.x, aroundResult.get(j).mGuideList.get(i).pos.y);

                KNCategoryPoiCode ctgCode = KNCategoryPoiCode.fromInt(aroundResult.get(j).mCcode);

                if (ctgCode == KNCategoryPoiCode.KNCategoryPoiCode_OilSt || ctgCode == KNCategoryPoiCode.KNCategoryPoiCode_GasSt)
                {
                    boolean isDiesel = false;
                    boolean isWash = false;
                    boolean isSelf = false;
                    JSONObject gasItem = aroundResult.get(j).mPlaceType;
                    String key = null;

                    if (gasItem != null)
                    {
                        // The configured fuel type picks the price key to read; other fuel types
                        // leave key null.
                        KNConfiguration.KNConfigurationGasType oilType = KNSdkInstance.getInstance().getKNConfiguration().gasType;

                        switch (oilType)
                        {
                            case KNConfigurationGasType_Gasoline:
                                key = "price_g";
                                break;
                            case KNConfigurationGasType_Diesel:
                                key = "price_d";
                                break;
                            case KNConfigurationGasType_LPG:
                                key = "price_l";
                                break;
                            default:
                                break;
                        }

                        // isDiesel is true whenever the item has the price for the configured
                        // fuel, whichever fuel that is.
                        isDiesel = gasItem.has(key);
                        isWash = gasItem.optBoolean("carwash");
                        isSelf = gasItem.optBoolean("self");
                    }

                    // Without a price, the small pin variant matches the icons it holds: 3 with
                    // both self and wash, 2 with one of them, 1 with neither.
                    String path = "kn_navi_view_around_pin_oil_small_";
                    if (isDiesel)
                    {
                        path = "kn_navi_view_around_pin_oil_big";
                        iconBounds = drawAroundPin(canvas, path, p, false);
                    }
                    else
                    {
                        if ((isSelf != false && isWash != false))
                        {
                            path += 3;
                        }
                        else if ((isSelf != false || isWash != false))
                        {
                            path += 2;
                        }
                        else
                        {
                            path += 1;
                        }
                        iconBounds = drawAroundPin(canvas, path, p, true);
                    }

                    // Brand 0 is shown as brand icon 6, and icon 6 switches to icon 0 when the
                    // fuel is LPG.
                    int icon = aroundResult.get(j).mOilBrand == 0 ? 6 : aroundResult.get(j).mOilBrand;

                    String gasIcon = "kn_navi_view_component_map_view_gas_" + icon;
                    if (icon == 6)
                    {
                        KNConfiguration.KNConfigurationGasType oilType = KNSdkInstance.getInstance().getKNConfiguration().gasType;
                        gasIcon = oilType == KNConfiguration.KNConfigurationGasType.KNConfigurationGasType_LPG ? "kn_navi_view_component_map_view_gas_0" : "kn_navi_view_component_map_view_gas_6";
                    }

                    drawable = new BitmapDrawable(context.getResources(), KNSdkInstance.getInstance().getKNImagePool().getBitmap(gasIcon));

                    int width = (int) (IMG_SIZE_AROUND_ICON_W * screenRate);
                    int gap = (int) (IMG_SIZE_AROUND_GAP_TOP_ICON *  screenRate);
                    int gap_in = (int) (IMG_SIZE_AROUND_GAP_IN *  screenRate);
                    int gap_text = (int) (IMG_SIZE_AROUND_GAP_TOP_TEXT * screenRate);

                    // Horizontal inset of the brand icon: 7 units with a price or with both
                    // extras, 9.5 with neither, 8 with one.
                    int gas_gap = 0;
                    if ((isDiesel == true) || (isWash == true && isSelf == true))
                    {
                        gas_gap = (int) (7 *  screenRate);
                    }
                    else if (isWash == false && isSelf == false)
                    {
                        gas_gap = (int) (9.5 *  screenRate);
                    }
                    else
                    {
                        gas_gap = (int) (8 *  screenRate);
                    }

                    drawable.setBounds(gas_gap + iconBounds.left, iconBounds.top + gap, iconBounds.left + gas_gap + width, iconBounds.top + gap + width);
                    drawable.draw(canvas);

                    // The self icon goes right of the brand icon, and the wash icon goes right of
                    // the self icon when both are present.
                    if (isSelf)
                    {
                        Rect iconRect = drawable.getBounds();
                        Drawable selfIcon = new BitmapDrawable(context.getResources(), KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_around_self"));
                        selfIcon.setBounds(iconRect.right + gap_in, iconRect.top, iconRect.right + gap_in + width, iconRect.bottom);
                        selfIcon.draw(canvas);

                    }

                    if (isWash)
                    {
                        Rect iconRect = drawable.getBounds();
                        int selfWidth = 0;
                        if (isSelf)
                        {
                            selfWidth = width + gap_in;
                        }
                        else
                        {
                            selfWidth = 0;
                        }
                        Drawable washIcon = new BitmapDrawable(context.getResources(), KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_around_info_view_wash_land"));
                        washIcon.setBounds(iconRect.right + gap_in + selfWidth, iconRect.top, iconRect.right + gap_in + selfWidth + width, iconRect.bottom);
                        washIcon.draw(canvas);
                    }

                    if (isDiesel)
                    {
                        initPriceTextPaint();

                        // The price is formatted by KNGlobalDef with a currency suffix and centred
                        // under the icons.
                        String strPrice = KNGlobalDef.KNNumToStr(gasItem.optInt(key)) + "원";
                        Rect textBounds = new Rect();
                        priceTextPaint.getTextBounds(strPrice, 0, strPrice.length(), textBounds);

                        canvas.drawText(strPrice, iconBounds.left + (iconBounds.width() - textBounds.width())/2, drawable.getBounds().bottom + gap_text + textBounds.height(), priceTextPaint);
                    }
                }
                else
                {
                    // A category with no case leaves path ending in "_", which suppresses the
                    // glyph below.
                    String path = "kn_navi_view_around_";
                    switch (ctgCode)
                    {
                        case KNCategoryPoiCode_Food:
                            path += "food";
                            break;
                        case KNCategoryPoiCode_Cafe:
                            path += "coffee";
                            break;
                        case KNCategoryPoiCode_Bar:
                            path += "beer";
                            break;
                        case KNCategoryPoiCode_Hotel:
                            path += "hotel";
                            break;
                        case KNCategoryPoiCode_Parking:
                            path += "parking";
                            break;
                        case KNCategoryPoiCode_Travel:
                            path += "travel";
                            break;
                        case KNCategoryPoiCode_Hospital:
                            path += "hospital";
                            break;
                        case KNCategoryPoiCode_Pharmacy:
                            path += "drug";
                            break;
                        case KNCategoryPoiCode_Tag:
                            path = "map_pin_m_0";
                            break;
                        default:
                            break;
                    }

                    iconBounds = drawAroundPin(canvas, (ctgCode == KNCategoryPoiCode.KNCategoryPoiCode_Tag ? "map_pin_m_0" : "kn_navi_view_around_pin"), p, false);

                    // No glyph is drawn when the search itself is for tags.
                    if (!path.endsWith("_") && searchCode != KNCategoryPoiCode.KNCategoryPoiCode_Tag)
                    {
                        drawPinIcon(canvas, path, iconBounds);
                    }
                }

                if ((ctgCode == KNCategoryPoiCode.KNCategoryPoiCode_Food ||
                        ctgCode == KNCategoryPoiCode.KNCategoryPoiCode_Cafe ||
                        ctgCode == KNCategoryPoiCode.KNCategoryPoiCode_Bar ||
                        ctgCode == KNCategoryPoiCode.KNCategoryPoiCode_Travel)
                        && aroundResult.get(j).mRegCount > 0)
                {
                    Rect countRect = drawAroundCount(canvas, iconBounds, aroundResult.get(j).mRegCount);

                    // Converted back to units before screenRate so setPoiIconRect can rescale it.
                    // The width grows only when the badge is wider than the pin, and the height
                    // always adds the badge.
                    if (countRect.width() > iconBounds.width())
                        mAroundBGSizeW = (int) (countRect.width() / screenRate);

                    mAroundBGSizeH = (int) ((countRect.height() + iconBounds.height()) / screenRate);
                }
            }
        }
    }

    /**
     * The price, count and name paints are created once on first use. Text sizes are dp times
     * R.dimen.type: 16 dp for price and count, 17 dp for names.
     */
    private void initPriceTextPaint()
    {
        if (priceTextPaint == null)
        {
            priceTextPaint = new Paint();
            priceTextPaint.setColor(0xff1e88e5);
            priceTextPaint.setStyle(Paint.Style.FILL);
            priceTextPaint.setStrokeWidth(1f);
            priceTextPaint.setTypeface(typeface);
            priceTextPaint.setTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics())
                    * context.getResources().getDimension(R.dimen.type)));
            priceTextPaint.setAntiAlias(true);
        }
    }

    private void initCountTextPaint()
    {
        if (countTextPaint == null)
        {
            countTextPaint = new Paint();
            countTextPaint.setColor(0xff000000);
            countTextPaint.setStyle(Paint.Style.FILL);
            countTextPaint.setStrokeWidth(1f);
            countTextPaint.setTypeface(typeface);
            countTextPaint.setTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics())
                    * context.getResources().getDimension(R.dimen.type)));
            countTextPaint.setAntiAlias(true);
        }
    }

    private void initNameTextPaint()
    {
        if (nameTextPaint == null)
        {
            nameTextPaint = new Paint();
            nameTextPaint.setColor(0xff000000);
            nameTextPaint.setStyle(Paint.Style.FILL);
            nameTextPaint.setStrokeWidth(1f);
            nameTextPaint.setTypeface(typeface);
            nameTextPaint.setTextAlign(Paint.Align.CENTER);
            nameTextPaint.setTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics())
                    * context.getResources().getDimension(R.dimen.type)));
            nameTextPaint.setAntiAlias(true);
        }
    }

    /**
     * Draws an icon for each visible point of each item with a non-zero yugo_code. Codes 1, 2 and
     * 3 have their own images; any other non-zero code uses the restriction image. Each drawn
     * point gets its screen rect through setRect for hit testing, and points out of view keep
     * their previous rect.
     */
    private void drawYugoIcons(Canvas canvas, ArrayList<KNYugo> yugoIcons)
    {
        String path;

        for (int i = 0; i < yugoIcons.size(); i++)
        {
            for (KNPoint point : yugoIcons.get(i).yugo_point)
            {
                if (KNMapDrawUtils.isPointInRect(point.x, point.y, viewMBR) && (yugoIcons.get(i).yugo_code != 0))
                {
                    path = yugoIcons.get(i).yugo_code == 1 ? "yugo_accident" : yugoIcons.get(i).yugo_code == 2 ? "yugo_construction" : yugoIcons.get(i).yugo_code == 3 ? "yugo_festival" : "yugo_restriction";

                    Point startPt = new Point(point.x, point.y);
                    final Point p = new Point(convertKATECPoint(startPt.x, startPt.y));

                    iconBounds.left = p.x - (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;
                    iconBounds.top = p.y - (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;
                    iconBounds.right = p.x + (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;
                    iconBounds.bottom = p.y + (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2;

                    point.setRect(new Rect(p.x - (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2,
                            p.y - (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2,
                            p.x + (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2,
                            p.y + (int) (IMG_SIZE_MAP_YUGO * screenRate) / 2));

                    drawIcon(canvas, path, iconBounds);
                }
            }
        }
    }

    /**
     * Dashed straight line from the vehicle to the goal, drawn only when the configuration enables
     * it and a goal is set. Dash, gap and width come from layout dimensions, and the paint is
     * built once.
     */
    private void drawDestinationLine(Canvas canvas)
    {
        if (!KNSdkInstance.getInstance().getKNConfiguration().useDestinationLine || naviPos == null || goalPos == null )
            return;

        if(dashPaint == null)
        {
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{(int)context.getResources().getDimension(R.dimen.layout_navi_margin_5), (int) (context.getResources().getDimension(R.dimen.layout_navi_margin_2_5))}, 1);
            dashPaint = new Paint();
            dashPaint.setAntiAlias(true);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setPathEffect(dashPathEffect);
            dashPaint.setStrokeWidth((int) (context.getResources().getDimension(R.dimen.layout_navi_margin_1_5)));
            dashPaint.setColor(0xff1e88e5);
        }

        Point pos1 = convertKATECPoint(naviPos.x, naviPos.y);
        Point pos2 = convertKATECPoint(goalPos.x, goalPos.y);

        canvas.drawLine(pos1.x, pos1.y, pos2.x, pos2.y, dashPaint);
    }

    // 경유지 set
    public void setViaList(ArrayList<KNPOI> _viaList)
    {
        // Keeps the caller's list by reference.
        viaList = _viaList;
    }

    /**
     * Route comparison view: the map, then every route as ROUTE_MULTI unless trafficMode is on,
     * then labels.
     */
    public synchronized void drawMultiRouteMap(Canvas canvas, ArrayList<KNMapDataRoute> routeList)
    {
        if (MapScaleLimits.getInstance().getReady() == false)
            return;

        drawBackground(canvas);
        drawPolygons(canvas);
        if (!trafficMode)
        {
            drawDGuidanceRouteLines(canvas, routeList, KNMapDrawer.RouteType.ROUTE_MULTI, routeListener);
        }
        drawPoints(canvas);
        drawLandmarks(canvas);
    }

    /**
     * Returns a copy rotated about the centre, the input itself when angle is 0, or null when the
     * input is null or memory runs out. With andDelSrc the source is recycled whenever the result
     * is a different object, including the null after an OutOfMemoryError.
     */
    public Bitmap rotateBitmap(Bitmap image, int angle, boolean andDelSrc)
    {
        Bitmap _image = image;
        if (_image != null)
        {
            if (angle != 0)
            {
                Matrix m = new Matrix();
                m.setRotate(angle, (float) _image.getWidth() / 2, (float) _image.getHeight() / 2);

                try
                {
                    Bitmap m_bmp = Bitmap.createBitmap(_image, 0, 0, image.getWidth(), image.getHeight(), m, true);
                    _image = m_bmp;
                }
                catch (OutOfMemoryError e)
                {
                    DebugUtils.error(e);
                    _image = null;
                }
            }

            if (andDelSrc)
            {
                if (image != _image)
                {
                    image.recycle();
                    image = _image;
                }
            }
        }
        else
        {
            _image = null;
        }

        return _image;
    }


    /**
     * Full-route overview: route lines come before traffic, so traffic draws over them, then
     * labels, pins, the centre marker and the vehicle position.
     */
    public synchronized void drawRouteMap(Canvas canvas, ArrayList<KNMapDataRoute> routeList){
        if(MapScaleLimits.getInstance().getReady() == false)
            return;
        drawBackground(canvas);
        drawPolygons(canvas);
        if (!trafficMode)
        {
            drawDGuidanceRouteLines(canvas, routeList, KNMapDrawer.RouteType.ROUTE_FULL, routeListener);
        }
        drawTrafficLines(canvas);
        drawPoints(canvas);
        drawLandmarks(canvas);
        drawStartPin(canvas);
        drawGoalPin(canvas);
        drawVia(canvas);
        drawCurrentPos(canvas);
        drawGuganPin(canvas);
        drawMainMapCurPosition(canvas);
    }

    /**
     * Like drawRouteMap, but without traffic lines, the gugan pin or the vehicle marker.
     */
    public synchronized void drawMiniMap(Canvas canvas, ArrayList<KNMapDataRoute> routeList){
        if(MapScaleLimits.getInstance().getReady() == false)
            return;
        drawBackground(canvas);
        drawPolygons(canvas);
        if (!trafficMode)
        {
            drawDGuidanceRouteLines(canvas, routeList, KNMapDrawer.RouteType.ROUTE_FULL, routeListener);
        }
        drawPoints(canvas);
        drawLandmarks(canvas);
        drawStartPin(canvas);
        drawGoalPin(canvas);
        drawVia(canvas);
        drawCurrentPos(canvas);
    }

    /**
     * Plain map plus either the goal pin or the GPS position marker.
     */
    public synchronized void drawSelectMap(Canvas canvas, boolean bIsGoal){

        drawMap(canvas, null, null);
        if (bIsGoal)
            drawGoalPin(canvas);
        else drawMainMapCurPoint(canvas);

    }

    /**
     * Draws the inner stroke pass for styles s through e - 1 over every visible mesh, only below
     * mapLevel 2. At other levels the run is drawn by drawPolygonLayer alone.
     */
    public void processPolygon(Canvas canvas, int s, int e)
    {
        try
        {
            final MapPolyStyle[] styles = MapScaleLimits.getInstance().getMeshStyle(night).polyStyle;

            if(mapLevel < 2)
            {
                for(int i = s; i < e; ++i)
                {
                    MapPolyStyle style = styles[i];
                    for(MapMeshData mesh : meshes)
                    {
                        if(mesh == null || (mesh.polyCount) <= 0)
                            continue;

                        final int cnt = (mesh.polyCount);
                        if((style.polyStartLv) > levelIndex|| levelIndex > (style.polyEndLv)) continue;

                        for(int j = 0; j < cnt; ++j)
                            if((mesh.polyLayer[j].layerId) == ((style.layerId)))
                                drawPolygonBorder(canvas, mesh.polyLayer[j], mesh.meshMBR, style);
                    }
                }
            }
        }
        catch (Exception e1)
        {
            DebugUtils.error(e1);
        }
    }

    /**
     * Screen-to-map inverse of convertKATECPoint: the offset from screenCenter times scale,
     * rotated back, divided by screenRate and subtracted from centerPos, then clamped to the
     * level's coverage. Example with no rotation, scale 4 and screenRate 2: a pixel 50 right of
     * and 50 below screenCenter maps to 100 units right of and 100 below centerPos.
     */
    public Point convertCGPoint(int px, int py)
    {
        final int cosAngle = this.cosAngle, sinAngle = this.sinAngle;
        final long x = screenCenter.x - px;
        final long y = screenCenter.y - py;
        final long _x = (long)(x * scale);
        final long _y = (long)(y * scale);

        Point p = new Point();
        p.x = ( centerPos.x - (int)(((cosAngle * _x + sinAngle * _y) >> 10) / screenRate) );
        p.y = ( centerPos.y - (int)(((_x * sinAngle - cosAngle * _y) >> 10) / screenRate) );

        MBR mbr = MapScaleLimits.getInstance().getMeshLevel().coverage;
        p.x = Math.max(mbr.minX, Math.min(mbr.maxX, p.x));
        p.y = Math.max(mbr.minY, Math.min(mbr.maxY, p.y));

        return p;
    }

    /**
     * The cached integer sine and cosine are what both conversions use, so this must run before
     * projecting at a new angle.
     */
    public void setAngle(int f)
    {
        angle = f; sinAngle = KNGeometry.Sin1024(f); cosAngle = KNGeometry.Cos1024(f);
    }

    /**
     * Stores the caller's Point, so later changes to that object move the projection without
     * another call.
     */
    public void setScreenCenter(Point pos)
    {
        screenCenter = pos;
    }

    /**
     * Recomputes screenRate (density times the R.dimen.type dimension) and iconScale (half of it),
     * unless the new size differs from the stored one only by the status bar height. Example: with
     * stored width 1000, stored height 1900 and an 80-pixel status bar, a call with 1080 by 1820
     * takes the first branch and only updates the stored size. The other branch stores width and
     * height crosswise, and the next comparison reads them that way.
     */
    public void setViewSize(int view_width, int view_height)
    {
        if (statusBarHeight == 0)
        {
            statusBarHeight = (int)context.getResources().getDimension(R.dimen.status_bar_height);
        }

        if ((viewWidth + statusBarHeight) == view_width && (viewHeight - statusBarHeight) == view_height)
        {
            viewHeight = view_height;
            viewWidth = view_width;
        }
        else
        {
            viewHeight = view_width;
            viewWidth = view_height;

            if(view_width > view_height) {
                screenSize = landscapeSize;
            } else {
                screenSize = portraitSize;
            }

            screenRate = context.getResources().getDisplayMetrics().density * context.getResources().getDimension(R.dimen.type);
            iconScale = screenRate / 2f;
        }
    }

    /**
     * Multiplies a scale by screenRate.
     */
    public float setRouteMapScale(float nowScale)
    {
        return screenRate * nowScale;
    }

    /**
     * Requests live traffic for the visible traffic cells that have no data younger than five
     * minutes and no request in flight. It posts the level and the cell list as JSON. Each mesh in
     * the response replaces the stored payload for its id, is parsed into MapMeshLoader under
     * mapLevel * 1000000 + id, and loses its in-flight mark. Does nothing unless trafficMode is
     * on.
     */
    public void reqTraffics()
    {
        if(!trafficMode)
            return;

        if(trafficInfos == null)
            trafficInfos = new ArrayList<>();

        ArrayList<Integer> mesh_id_list = new ArrayList<>();
        // The map_level sent is |5 - mapLevel|, the same value that picks the grid entry. Example:
        // mapLevel 3 sends 2 and reads meshInfo[2].
        final int vlevel = Math.abs(5 - mapLevel);
        TLMapMeshInfo pTempLvInfo = MapScaleLimits.getInstance().getTlMeshInfo().meshInfo[5 - vlevel - 1];

        final int minMeshX = Math.max(viewMBR.minX / pTempLvInfo.meshWidth, 0),
                maxMeshX = Math.min(viewMBR.maxX / pTempLvInfo.meshWidth, pTempLvInfo.meshXCount-1),
                maxMeshY = Math.min(viewMBR.maxY / pTempLvInfo.meshWidth, pTempLvInfo.meshYCount-1),
                minMeshY = Math.max(viewMBR.minY / pTempLvInfo.meshWidth, 0);


        final long now = System.currentTimeMillis();

        for(int x = minMeshX; x <= maxMeshX; ++x)
            for(int y = minMeshY; y <= maxMeshY; ++y)
            {
                int mesh_id = pTempLvInfo.meshYCount * x + y;

                boolean check = true;
                synchronized (trafficInfos)
                {
                    for(int j = 0; j<=trafficInfos.size()-1 ; j++)
                        if(trafficInfos.get(j).mesh_id == mesh_id)
                        {
                            // Data under five minutes old (300000 ms) skips the cell. Older data
                            // frees the id from requestedMeshIds so it can be requested again.
                            if(now - trafficInfos.get(j).time.getTime() < 5 * 60 * 1000)
                            {
                                check = false;
                                break;
                            }

                            synchronized (requestedMeshIds)
                            {
                                int d = requestedMeshIds.indexOf(mesh_id);
                                if (d >= 0 && d <= requestedMeshIds.size())
                                    requestedMeshIds.remove(d);
                            }
                        }
                }

                if (check)
                    mesh_id_list.add(mesh_id);
            }

        synchronized (requestedMeshIds)
        {
            // Walks backward so that removals do not shift entries still to be checked. Ids
            // already in flight are dropped, and the rest are marked in flight before the request
            // goes out.
            for(int i = mesh_id_list.size()-1; i >= 0 ; --i)
                for(int j = 0; j <= requestedMeshIds.size()-1 ; ++j)
                    if(requestedMeshIds.get(j).intValue() == mesh_id_list.get(i))
                    {
                        mesh_id_list.remove(i);
                        break;
                    }

            requestedMeshIds.addAll(mesh_id_list);
        }

        if(mesh_id_list.size() > 0)
        {
            JSONObject qry = new JSONObject();
            JSONArray arr = new JSONArray();

            byte vvLevel = (byte)vlevel;
            try
            {
                qry.put("map_level", vvLevel);

                for(Integer id : mesh_id_list)
                    arr.put(id);
                qry.put("mesh_list", arr);
            }
            catch (Exception e)
            {
                DebugUtils.error(e);
                return;
            }

            // Posts to the gateway address for "trafficinfo"; the listener handles the reply.
            NetworkRequester reqTraffic = new NetworkRequester(KNSdkInstance.getInstance().getApplicationContext());
            reqTraffic.requestData(KNGlobalDef.KNGetURlForGWServer("trafficinfo"), qry, new NetworkRequester.DataReceiveListener()
            {
                @Override
                public void requestCompleted(JSONObject responseData)
                {
                    try
                    {

                        // One time value covers every mesh in the response.
                        String date = responseData.getString("time");
                        int loadcnt = responseData.getInt("cnt");
                        if (loadcnt > 0)
                        {
                            JSONArray meshList = responseData.getJSONArray("mesh_list");

                            // Reads cnt entries from mesh_list; a failure in any entry ends the
                            // rest through the outer catch.
                            for(int i = 0; i<= loadcnt - 1 ; i++)
                            {
                                JSONObject meshInfo = meshList.getJSONObject(i);
                                MapMeshInfo netInfo = new MapMeshInfo();
                                netInfo.time = dateFormat.parse(date);
                                // traffic_data arrives Base64 encoded.
                                netInfo.bytes = Base64.decode(meshInfo.getString("traffic_data"), Base64.DEFAULT);
                                netInfo.mesh_id = meshInfo.getInt("mesh_id");

                                synchronized (trafficInfos)
                                {
                                    // Removes every older payload for the same id before adding,
                                    // so at most one entry per id remains.
                                    for(int j = trafficInfos.size()-1; j >= 0; --j)
                                        if(trafficInfos.get(j).mesh_id == netInfo.mesh_id)
                                            trafficInfos.remove(j);
                                    trafficInfos.add(netInfo);
                                }
                                TLMapMeshInfo pTempLvInfo = null;
                                // The level is read again when the reply is handled, so it
                                // reflects mapLevel at that moment.
                                final int vlevel = Math.abs(5 - mapLevel);
                                pTempLvInfo = MapScaleLimits.getInstance().getTlMeshInfo().meshInfo[5 - vlevel - 1];

                                // Stored under the same key form that RequestTrafficMap looks up.
                                MapMeshLoader.getInstance().putMesh(mapLevel * 1000000 + netInfo.mesh_id, MapScaleLimits.getInstance().getLoadMapLmd().loadCloudmapTrafficData(netInfo.mesh_id, (byte)pTempLvInfo.levelID, 1, netInfo.bytes, mapLevel));

                                synchronized (requestedMeshIds)
                                {
                                    int index = requestedMeshIds.indexOf(netInfo.mesh_id);
                                    if(index != -1)
                                        requestedMeshIds.remove(index);
                                }

                            }
                        }
                    }
                    catch (Exception e)
                    {
                        DebugUtils.error(e);
                    }
                }
            });
        }
    }

    /**
     * Copies both positions, or clears each one that is null.
     */
    public void settingPoint(Point _startPos, Point _goalPos)
    {
        if (_startPos != null)
        {
            startPos = new Point(_startPos.x, _startPos.y);
        }
        else
        {
            startPos = null;
        }

        if (_goalPos != null)
        {
            Point p = new Point(_goalPos.x, _goalPos.y);
            goalPos = new Point(p.x, p.y);
        }
        else
        {
            goalPos = null;
        }
    }

    public void setPassStop(ArrayList<KNPOI> _passStopList)
    {
        passStopList = _passStopList;
    }

    public void setCurrentView(boolean bCurrentView)
    {
        showCurrentView = bCurrentView;
    }

    // region 경로안내시 선 그리기
    public void drawDGuidanceRouteLines(Canvas canvas, ArrayList<KNMapDataRoute> routeList, KNMapDrawer.RouteType type, KNMapDrawer.PathListener listener)
    {
        // A border pass (BORDER_DRIVE or BORDER_FULL) runs first for ROUTE_DRIVE with traffic on
        // and for ROUTE_FULL. With several routes the loop runs from last to first, so route 0,
        // the only one drawn with bLineClear true and the only one given a border pass, ends up on
        // top.
        boolean isBorder = (type == KNMapDrawer.RouteType.ROUTE_DRIVE && trafficMode) || (type == KNMapDrawer.RouteType.ROUTE_FULL);

        if (routeList == null || routeList.isEmpty())
            return;

        if (routeList.size() == 1)
        {
            if (isBorder == true)
                drawDGuidanceRouteSingleLine(canvas, routeList.get(0), true, (type == KNMapDrawer.RouteType.ROUTE_DRIVE ? KNMapDrawer.RouteType.BORDER_DRIVE : KNMapDrawer.RouteType.BORDER_FULL), listener);
            drawDGuidanceRouteSingleLine(canvas, routeList.get(0), true, type, listener);
        }
        else
        {
            for (int j = routeList.size() - 1; j >= 0; --j)
            {
                final KNMapDataRoute route = routeList.get(j);

                if (j == 0 && isBorder == true)
                    drawDGuidanceRouteSingleLine(canvas, route, true, (type == KNMapDrawer.RouteType.ROUTE_DRIVE ? KNMapDrawer.RouteType.BORDER_DRIVE : KNMapDrawer.RouteType.BORDER_FULL), listener);
                drawDGuidanceRouteSingleLine(canvas, route, j == 0, type, listener);
            }
        }
    }
    // endregion

    // region 경로 그리기
    public void drawDGuidanceRouteSingleLine(Canvas canvas, KNMapDataRoute route, boolean bLineClear, KNMapDrawer.RouteType isBorder, KNMapDrawer.PathListener routeListner)
    {
        // Walks the route polyline from a start point to its end, building mTempPath from segments
        // that touch screenRect and handing it to routeListner; isBorder is this pass's RouteType.
        // In car mode (ROUTE_DRIVE with traffic, or ROUTE_FULL) the path is split into runs by
        // traffic level, each sent through onPartialPathCreated. Otherwise the whole route is sent
        // once through onFullPathCreated. Nothing is drawn when no segment remains after routeIdx.
        if (route == null)
            return;

        Point ptStart = new Point(), ptEnd = new Point();
        // Line width in pixels is 12 times screenRate, widening when scale drops below 2/3.
        // Example: scale 0.5 gives 16 times screenRate.
        final int c_box_length = (int)(Math.max(12, 8 / scale) * screenRate);

        boolean carMode = isBorder == KNMapDrawer.RouteType.ROUTE_DRIVE && trafficMode || isBorder == KNMapDrawer.RouteType.ROUTE_FULL;

        paintRouteLine.setAntiAlias(true);
        paintRouteLine.setStrokeCap(Paint.Cap.ROUND);
        paintRouteLine.setStrokeJoin(Paint.Join.ROUND);

        if (route.routeIdx < (route.route.cnt - 1))
        {
            final FloatPoly routePoly = route.route;
            final Point posCurrent = route.pos;
            Point pt = null;
            byte tl = -1;
            // Full and multi passes start with the first segment's level, ROUTE_DRIVE takes its
            // first level inside the loop, and border passes keep -1.
            if (isBorder.getValue() >= KNMapDrawer.RouteType.ROUTE_FULL.getValue() && route.traffics != null)
                tl = route.traffics[0];

            int start_pair_index;

            // The main route's full-type and BORDER_FULL passes start at the route's first point.
            // Every other pass starts at the projection of the current position onto segment
            // routeIdx, so the part already travelled is not drawn.
            if (((isBorder == KNMapDrawer.RouteType.BORDER_FULL ||
                    isBorder.getValue() >= KNMapDrawer.RouteType.ROUTE_FULL.getValue()) && bLineClear))
            {
                pt = new Point((int)routePoly.points[0].x, (int)routePoly.points[0].y);
                start_pair_index = 0;
            }
            else
            {
                if(lineMatchingResult == null)
                    lineMatchingResult = new LineMatchingResult();
                lineMatchingResult.getDistPtToLine(
                        posCurrent.x, posCurrent.y,
                        (int)routePoly.points[route.routeIdx].x, (int)routePoly.points[route.routeIdx].y, (int)routePoly.points[route.routeIdx + 1].x, (int)routePoly.points[route.routeIdx + 1].y);
                pt = lineMatchingResult.pos;
                start_pair_index = route.routeIdx;
            }

            Point screenPt = convertKATECPoint(pt.x, pt.y);
            ptStart.set(screenPt.x, screenPt.y);

            boolean is_draw = false;
            for (int i = start_pair_index + 1; i < routePoly.cnt; ++i)
            {
                if (isBorder == KNMapDrawer.RouteType.ROUTE_DRIVE && trafficMode && route.traffics != null && tl < 0)
                    tl = route.traffics[i];

                screenPt = convertKATECPoint((int) routePoly.points[i].x, (int) routePoly.points[i].y);
                ptEnd.set(screenPt.x, screenPt.y);

                // A segment touching the screen extends the current run. A segment entirely off
                // screen ends the run after adding its end point, so runs stay continuous up to
                // the screen edge.
                if (KNGeometry.RectIntersectPtToPt(ptStart, ptEnd, screenRect))
                {
                    if (!is_draw)
                    {
                        mTempPath.moveTo(ptStart.x, ptStart.y);
                        is_draw = true;
                    }
                    mTempPath.lineTo(ptEnd.x, ptEnd.y);

                    // When the level changes, the run is flushed after this segment was appended,
                    // so the segment that begins the new level is drawn with the previous one. A
                    // level of 0 or below never flushes here and merges into the next run.
                    if(carMode && tl > 0 && tl != route.traffics[i])
                    {
                        if (routeListner != null)
                            routeListner.onPartialPathCreated(isBorder, canvas, mTempPath, tl, c_box_length);

                        mTempPath.reset();
                        is_draw = false;
                    }
                }
                else if (is_draw)
                {
                    mTempPath.lineTo(ptEnd.x, ptEnd.y);

                    // Outside car mode the path is kept when the route leaves the screen, so later
                    // visible stretches become further subpaths of the single full path.
                    if(carMode)
                    {
                        if(tl > 0)
                        {
                            if (routeListner != null)
                                routeListner.onPartialPathCreated(isBorder, canvas, mTempPath, tl, c_box_length);
                            mTempPath.reset();
                        }
                    }

                    is_draw = false;
                }
                ptStart.set(ptEnd.x, ptEnd.y);
                // Tracks the level of the segment just processed; without traffics it becomes 0.
                if(carMode)
                    tl = route.traffics != null ? route.traffics[i] : 0;

            }
            // Only the main pass (bLineClear) flushes the last run or sends the full path as main
            // and draws direction arrows. Other routes are sent as a full non-main path.
            if (bLineClear)
            {
                if(carMode)
                {
                    if (routeListner != null)
                        routeListner.onPartialPathCreated(isBorder, canvas, mTempPath, tl, c_box_length);
                }
                else if (isBorder.getValue() <= KNMapDrawer.RouteType.BORDER_FULL.getValue() || (isBorder == KNMapDrawer.RouteType.ROUTE_DRIVE && !trafficMode) || isBorder == KNMapDrawer.RouteType.ROUTE_MULTI)
                {
                    // Reached by the two border passes (values at or below BORDER_FULL), by
                    // ROUTE_DRIVE without traffic and by ROUTE_MULTI.
                    if (routeListner != null)
                        routeListner.onFullPathCreated(isBorder, canvas, mTempPath, true, c_box_length);
                }

                // Arrows for drive, full and multi passes, starting from the same start point and
                // segment as the line.
                if (isBorder.getValue() >= KNMapDrawer.RouteType.ROUTE_DRIVE.getValue())
                    drawRouteArrows(canvas, route, start_pair_index, pt, c_box_length);
            }
            else if(isBorder.getValue() >= KNMapDrawer.RouteType.ROUTE_DRIVE.getValue() )
            {
                if (routeListner != null)
                    routeListner.onFullPathCreated(isBorder, canvas, mTempPath, false, c_box_length);
            }
            // Clearing here keeps the shared path empty for the next route.
            mTempPath.reset();
        }
    }
    // endregion


    public void drawRGPoint(Canvas canvas, ArrayList<KNMapDataRoute> routeList)
    {
        // Draws the guidance marker at the next RG point ahead on the main route: a thick line
        // running a fixed pixel length back along the route and the same length forward, ending in
        // an arrowhead. Only route 0 gets a marker, only when it has RG indexes, and only if the
        // first RG point ahead of routeIdx is on screen; later RG points are not tried.
        if (routeList == null || routeList.size() <= 0)
            return;

        Point ptEnd = new Point(), p = new Point();

        for (int i = routeList.size() - 1; i >= 0; --i)
        {
            final KNMapDataRoute route = routeList.get(i);
            if (route.routeIdx >= (route.route.cnt - 1))
                continue;

            int c_box_length = 0;
            int lineColor = 0;
            paintRouteLine.setAntiAlias(true);
            paintRouteLine.setStrokeCap(Paint.Cap.ROUND);
            paintRouteLine.setStrokeJoin(Paint.Join.ROUND);

            if (i == 0)
            {
                // Both branches use the same width; only the colour differs.
                c_box_length = (int)(Math.max(12, 8 / scale) * screenRate);
                lineColor = 0xFFF31206;
            }
            else
            {
                c_box_length = (int)(Math.max(12, 8 / scale) * screenRate);
                lineColor = night ? 0xCC8DA6B6 : 0xB3232E38;
            }

            KNMapDrawUtils.setPaint((byte) 0, c_box_length, lineColor, false, paintRouteLine);

            FloatPoly routePoly = route.route;
            Point posCurrent = route.pos;
            if(lineMatchingResult == null)
                lineMatchingResult = new LineMatchingResult();

            lineMatchingResult.getDistPtToLine(
                    posCurrent.x, posCurrent.y,
                    (int)routePoly.points[route.routeIdx].x, (int)routePoly.points[route.routeIdx].y,
                    (int)routePoly.points[route.routeIdx + 1].x, (int)routePoly.points[route.routeIdx + 1].y
            );

            Point tempPt = convertKATECPoint(lineMatchingResult.pos.x, lineMatchingResult.pos.y);
            p.set(tempPt.x, tempPt.y);

            if (route.rgIdxesCnt > 0 && scale < MapScaleLimits.getInstance().LEVEL_5_SCALE)
            {
                int cnt = route.rgIdxesCnt;
                int[] rgIndexes = route.rgIdxes;

                //레벨 5로 줌인 하기 전까진 안그림
                if (i == 0 && cnt > 0)
                {
                    PointF posStart = new PointF(0, 0);

                    PointF posFirst = new PointF(0, 0);
                    PointF posLast = new PointF(0, 0);

                    int c_box_length_wrong = c_box_length;
                    // dashLength is c_box_length / 10 by integer division, and the marker runs 30
                    // dash lengths each way. Example: c_box_length 24 gives 2, so 60 pixels back
                    // and 60 forward.
                    float dashLength = c_box_length_wrong / 10;

                    // p_dash uses indexes 1 to 14 at most, which the k >= 14 stop guarantees.
                    PointF[] p_dash = new PointF[15];
                    PointF[] p_arrow = new PointF[4];
                    p_arrow[0] = new PointF();
                    p_arrow[1] = new PointF();
                    p_arrow[2] = new PointF();
                    p_arrow[3] = new PointF();

                    paintRouteLine.setAntiAlias(true);
                    paintRouteLine.setStrokeCap(Paint.Cap.ROUND);
                    paintRouteLine.setStrokeJoin(Paint.Join.ROUND);

                    if (rgOuterPaint == null)
                    {
                        rgOuterPaint = new Paint();
                        rgOuterPaint.setAntiAlias(true);
                        rgOuterPaint.setStrokeCap(Paint.Cap.SQUARE);
                        rgOuterPaint.setStrokeJoin(Paint.Join.ROUND);
                    }

                    // The outer paint is narrower than the inner one and drawn last, so the inner
                    // paint shows only as an edge around it.
                    KNMapDrawUtils.setPaint((byte) 0, (int) (c_box_length_wrong - (8 + 1 * screenRate)), 0xFFFFFF00, false, rgOuterPaint);

                    if (rgInnerPaint == null)
                    {
                        rgInnerPaint = new Paint();
                        rgInnerPaint.setAntiAlias(true);
                        rgInnerPaint.setStrokeCap(Paint.Cap.SQUARE);
                        rgInnerPaint.setStrokeJoin(Paint.Join.ROUND);
                    }
                    KNMapDrawUtils.setPaint((byte) 0, c_box_length_wrong, 0xFFFF0000, false, rgInnerPaint);

                    Paint rgTestPaint = new Paint();
                    rgTestPaint.setAntiAlias(true);
                    rgTestPaint.setColor(0xFF0000FF);
                    rgTestPaint.setStyle(Paint.Style.FILL_AND_STROKE);


                    for (int j = 0; j < cnt; ++j)
                    {
                        // Skips RG points already passed; the break at the end of the loop body
                        // stops after the first point ahead.
                        if (route.routeIdx >= rgIndexes[j])
                            continue;
                        Point tempPt2 = convertKATECPoint((int) (route.route.points[rgIndexes[j]]).x, (int) (route.route.points[rgIndexes[j]]).y);
                        posStart.set(tempPt2.x, tempPt2.y);

                        if (screenRect.contains((int)posStart.x, (int) posStart.y ))
                        {
                            int k;
                            float arSum = dashLength * 30;
                            float ar;

                            Matrix matrix = new Matrix();
                            // Walks backward from the RG vertex one segment at a time, taking each
                            // on-screen length from the remaining budget arSum. When a segment
                            // would use it up, or the route start is reached, the end point
                            // becomes the point arSum pixels along that segment. That point is
                            // found by translating to posFirst, rotating to the segment angle and
                            // mapping (arSum, 0).
                            for (k = 0; ; )
                            {
                                //좌표 생성
                                Point tempPoint = convertKATECPoint((int) (route.route.points[rgIndexes[j] - k]).x, (int) (route.route.points[rgIndexes[j] - k]).y);
                                posFirst.set(tempPoint.x, tempPoint.y);
                                Point tempPoint2 = convertKATECPoint((int) (route.route.points[rgIndexes[j] - (k + 1)]).x, (int) (route.route.points[rgIndexes[j] - (k + 1)]).y);
                                posLast.set(tempPoint2.x, tempPoint2.y);

                                ar = (float) (Math.sqrt((posFirst.x - posLast.x) * (posFirst.x - posLast.x) + (posFirst.y - posLast.y) * (posFirst.y - posLast.y)));
                                k++;

                                // 남은 길이에서 구간을 자름
                                if (arSum - ar <= 0 || rgIndexes[j] == k)
                                {
                                    float angle = (float) Math.atan2(posLast.y - posFirst.y, posLast.x - posFirst.x);
                                    matrix.preTranslate(posFirst.x, posFirst.y);
                                    matrix.preRotate((float) (angle * 180.0F / Math.PI));
                                    float[] t = new float[2];
                                    t[0] = arSum;
                                    t[1] = (float) 0;
                                    matrix.mapPoints(t);
                                    posLast.set(t[0], t[1]);
                                    matrix.reset();
                                }

                                p_dash[k] = new PointF(posLast.x, posLast.y);

                                arSum = arSum - ar;
                                if (arSum <= 0 || (rgIndexes[j] <= k) || k >= 14)
                                    break;
                            }
                            // The path runs from the farthest backward point toward the RG vertex,
                            // then on forward.
                            mTempPath.moveTo(p_dash[k].x, p_dash[k].y);
                            k--;
                            for (; k > 0; k--)
                            {
                                mTempPath.lineTo(p_dash[k].x, p_dash[k].y);
                            }

                            arSum = dashLength * 30;
                            int m;
                            mTempPath.lineTo(posStart.x, posStart.y);

                            // Forward walk with the same budget; it stops when the budget is used
                            // up or at the route's last point. Both exits pass through the cut
                            // branch, so matrix still holds the last segment's frame for the
                            // arrowhead.
                            for (m = 0; ; )
                            {
    
                                //좌표 생성
                                Point tempPoint3 = convertKATECPoint((int) (route.route.points[rgIndexes[j] + m]).x, (int) (route.route.points[rgIndexes[j] + m]).y);
                                posFirst.set(tempPoint3.x, tempPoint3.y);
                                Point tempPoint4 = convertKATECPoint((int) (route.route.points[rgIndexes[j] + (m + 1)]).x, (int) (route.route.points[rgIndexes[j] + (m + 1)]).y);
                                posLast.set(tempPoint4.x, tempPoint4.y);
                                ar = (float) (Math.sqrt((posFirst.x - posLast.x) * (posFirst.x - posLast.x) + (posFirst.y - posLast.y) * (posFirst.y - posLast.y)));
                                m++;
    
                                // 남은 길이에서 구간을 자름
                                if (arSum - ar <= 0 || rgIndexes[j] + m == (route.route.cnt - 1))
                                {
                                    float angle = (float) Math.atan2(posLast.y - posFirst.y, posLast.x - posFirst.x);
                                    matrix.preTranslate(posFirst.x, posFirst.y);
                                    matrix.preRotate((float) (angle * 180.0F / Math.PI));
                                    float[] t = new float[2];
                                    t[0] = arSum;
                                    t[1] = (float) 0;
                                    matrix.mapPoints(t);
                                    posLast.set(t[0], t[1]);
                                }
                                mTempPath.lineTo(posLast.x, posLast.y);

                                arSum = arSum - ar;
                       
                                if (arSum <= 0 || (rgIndexes[j] + m) >= (route.route.cnt - 1))
                                    break;
                            }
    
                            // 화살표 머리
                            float k_1 = arSum + ar + c_box_length_wrong / 2 - 10.0F * screenRate;
                            // The arrowhead base lies at the line end plus half the width minus 10
                            // * screenRate; arSum + ar is how far along the last segment the line
                            // stopped. Local points, with integer division: notch c/15 ahead of
                            // the base, side corners 17c/15 to either side, tip 22c/15 ahead.
                            // Example: c = 30 gives (2, 0), (0, 34), (44, 0) and (0, -34) relative
                            // to the base.
                            float[] p_temp = new float[]{c_box_length_wrong / 15 + k_1, 0, k_1, c_box_length_wrong * 17 / 15, c_box_length_wrong * 22 / 15 + k_1, 0, k_1, c_box_length_wrong * -17 / 15};
                            matrix.mapPoints(p_temp);

                            p_arrow[0].set(p_temp[0], p_temp[1]);
                            p_arrow[1].set(p_temp[2], p_temp[3]);
                            p_arrow[2].set(p_temp[4], p_temp[5]);
                            p_arrow[3].set(p_temp[6], p_temp[7]);
    
                            arrowPath.moveTo(p_arrow[0].x, p_arrow[0].y);
                            arrowPath.lineTo(p_arrow[1].x, p_arrow[1].y);
                            arrowPath.lineTo(p_arrow[2].x, p_arrow[2].y);
                            arrowPath.lineTo(p_arrow[3].x, p_arrow[3].y);
                            arrowPath.lineTo(p_arrow[0].x, p_arrow[0].y);

                            // The arrow paints are built once, so their stroke widths follow the
                            // c_box_length of the first draw.
                            if (rgArrowStrokePaint == null)
                            {
                                rgArrowStrokePaint = new Paint();
                                rgArrowStrokePaint.setAntiAlias(true);
                                rgArrowStrokePaint.setStrokeCap(Paint.Cap.ROUND);
                                rgArrowStrokePaint.setStrokeJoin(Paint.Join.ROUND);
                                rgArrowStrokePaint.setStrokeWidth(c_box_length_wrong / 2 - (8.0F + screenRate));
                                rgArrowStrokePaint.setColor(0xFFFFFF00);
                                rgArrowStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            }

                            if (rgArrowFillPaint == null)
                            {
                                rgArrowFillPaint = new Paint();
                                rgArrowFillPaint.setAntiAlias(true);
                                rgArrowFillPaint.setStrokeCap(Paint.Cap.ROUND);
                                rgArrowFillPaint.setStrokeJoin(Paint.Join.ROUND);
                                rgArrowFillPaint.setStrokeWidth((float) (c_box_length_wrong / 2));
                                rgArrowFillPaint.setColor(0xFFFF0000);
                                rgArrowFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            }

                            // Order: inner line, arrow fill, arrow stroke, then the narrower outer
                            // line on top.
                            canvas.drawPath(mTempPath, rgInnerPaint);
                            canvas.drawPath(arrowPath, rgArrowFillPaint);
                            canvas.drawPath(arrowPath, rgArrowStrokePaint);
                            canvas.drawPath(mTempPath, rgOuterPaint);

                            mTempPath.reset();
                            arrowPath.reset();
                            matrix.reset();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves point in place by distance along the direction radian.
     */
    private void  movePoint(PointF point, float radian, float distance)
    {
        point.x += distance * Math.cos(radian);
        point.y += distance * Math.sin(radian);
    }
    
    /**
     * Rotates each point about the origin by radian in place, truncating to int; the new x is held
     * aside so that y uses the original x.
     */
    private void rotatePoints(Point[] points, float radian)
    {
    	final double cos = Math.cos(radian), sin = Math.sin(radian);
    	for(Point p: points)
    	{
    		int x = (int)(p.x * cos - p.y * sin);
    		p.y = (int)(p.y * cos + p.x * sin);
    		p.x = x;
    	}
    }
    
    /**
     * Maps traffic levels 0 to 4 to colour resources at width scale; any other level leaves the
     * paint as it was.
     */
    void setTrafficPaint(int trafficLevel, int scale, Paint paint)
    {
        switch (trafficLevel)
        {
            case 0:
                KNMapDrawUtils.setPaint((byte) 0, scale, context.getResources().getColor(R.color.traffic_none), false, paint);
                break;
            case 1:
                KNMapDrawUtils.setPaint((byte) 0, scale, context.getResources().getColor(R.color.traffic_red), false, paint);
                break;
            case 2:
                KNMapDrawUtils.setPaint((byte) 0, scale, context.getResources().getColor(R.color.traffic_orange), false, paint);
                break;
            case 3:
                KNMapDrawUtils.setPaint((byte) 0, scale, context.getResources().getColor(R.color.traffic_yellow), false, paint);
                break;
            case 4:
                KNMapDrawUtils.setPaint((byte) 0, scale, context.getResources().getColor(R.color.traffic_green), false, paint);
                break;
        }
    }    
    
    /**
     * Strokes path 3 * screenRate pixels wider than lineWidth in the day or night outline colour,
     * so the line drawn next leaves a rim.
     */
    void drawPathOutline(Canvas canvas, int lineWidth, Path path, Paint paint)
    {
        KNMapDrawUtils.setPaint((byte) 0, lineWidth + (int)(3 * screenRate), context.getResources().getColor(night ? R.color.traffic_outline_night : R.color.traffic_outline_day), false, paint);
    	canvas.drawPath(path, paint);
    }
    
    /**
     * Places arrows along the route every step map units. step is 60 * scale, so the gap on screen
     * is 60 * screenRate pixels. Positions are measured with distFromS, the cumulative distance at
     * each vertex, and placed by moving from the segment start along its map angle. Each arrow is
     * rotated to the segment's screen angle and drawn only if its anchor is on screen.
     */
    private void drawRouteArrows(Canvas canvas, KNMapDataRoute route, int sidx, Point position, int width)
    {
        if(arrowPaint == null)
        {
            arrowPaint = new Paint();
            arrowPaint.setAntiAlias(true);
            arrowPaint.setColor(0xff_ffffff);
            arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        FloatPoly routePoly = route.route;
        final Point[] arrow = new Point[4];
        final PointF pos = new PointF();
        final int step = (int)(60 * scale);
        // Arrow half-size is half the route width less 2 pixels.
        final int sz = width/2 - 2;

    	arrow[0] = new Point();
    	arrow[1] = new Point();
    	arrow[2] = new Point();
        arrow[3] = new Point();
        final Point pCur = route.pos;
        Point pp = new Point();
        Point p = new Point();
        int p_index = -1;
        Path path = new Path();
        Point tempP = convertKATECPoint(position.x, position.y);
        pp.set(tempP.x, tempP.y);

        for(int i = sidx + 1; i < routePoly.cnt; ++i)
        {
            final PointF pt = routePoly.points[i-1];
            final float angle = (float)Math.atan2(routePoly.points[i].y - routePoly.points[i - 1].y, routePoly.points[i].x - routePoly.points[i - 1].x);

            Point pointTemp = convertKATECPoint((int) routePoly.points[i].x, (int) routePoly.points[i].y);
            p.set(pointTemp.x, pointTemp.y);

            if(!KNGeometry.RectIntersectPtToPt(pp, p, screenRect))
            {
                pp.set(p.x, p.y);
                continue;
            }

            // After the first visible segment, arrows start at the next multiple of step above the
            // segment's start distance; an exact multiple still moves up a full step.
            if(p_index > 0)
                p_index = routePoly.distFromS[i-1] - routePoly.distFromS[i-1] % step + step;
            else
            {
                // First visible segment: estimates the current position's distance along the route
                // from its distance to vertex i, clamped to the segment start, then rounds up to
                // the next multiple of step. Example: distFromS 1000 and 1500, current point 200
                // from vertex i, step 120: 1300 rounds to 1320, giving arrows at 1320 and 1440.
                final int dartDist = routePoly.distFromS[i] - routePoly.distFromS[i-1];
                final float distRate = KNGeometry.GetDistPtToPt(pCur.x, pCur.y, (int)routePoly.points[i].x, (int)routePoly.points[i].y) / (float)dartDist;
                p_index = Math.max(routePoly.distFromS[i-1], routePoly.distFromS[i] - (int)(dartDist * distRate));
                p_index = p_index - p_index % step + step;
            }

            // 화살표 방향은 화면 좌표 기준
            final float screenAngle = (float)Math.atan2(p.y - pp.y, p.x - pp.x);
            pp.set(p.x, p.y);

            // Arrow shape in local pixels: tip at (sz, 0), back corners at (-sz, -sz) and (-sz,
            // sz), notch at (-sz/2, 0).
            arrow[0].set(sz, 0);
            arrow[1].set(-sz, -sz);
            arrow[2].set(-(sz/2), 0);
            arrow[3].set(-sz, sz);

            rotatePoints(arrow, screenAngle);

            for(int s = p_index; s < routePoly.distFromS[i]; s += step)
            {
                final int len = s - routePoly.distFromS[i-1];
                pos.set(pt.x, pt.y);
                // movePoint treats the distance difference as map units along the segment.
                movePoint(pos, angle, len);

                Point pointTemp2 = convertKATECPoint((int) pos.x, (int) pos.y);
                p.set(pointTemp2.x, pointTemp2.y);

                if(screenRect.contains(p.x, p.y))
                {
                    path.moveTo(p.x + arrow[0].x , p.y + arrow[0].y);
                    path.lineTo(p.x  + arrow[1].x , p.y + arrow[1].y);
                    path.lineTo(p.x  + arrow[2].x , p.y + arrow[2].y);
                    path.lineTo(p.x  + arrow[3].x , p.y + arrow[3].y);
                    canvas.drawPath(path, arrowPaint);
                    path.reset();
                }
            }
        }
    }

    /**
     * The route code compares passes by getValue order, so the declared numbers are part of the
     * logic. Values 0 and 1 are the border passes, 2 and above get direction arrows, and 3 and
     * above start from traffics[0].
     */
    public enum RouteType {
        BORDER_DRIVE(0), BORDER_FULL(1), ROUTE_DRIVE(2), ROUTE_FULL(3), ROUTE_MULTI(4);

        private int value;

        RouteType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Receives finished route paths: onFullPathCreated for a whole route, with whether it is the
     * main one, and onPartialPathCreated for a run of one traffic level; both get the line width
     * in pixels. The path is the drawer's shared mTempPath, reset right after the call, so a
     * listener must draw it at once rather than keep it.
     */
    public abstract interface PathListener
    {
      public abstract void onFullPathCreated(KNMapDrawer.RouteType paramRouteType, Canvas paramCanvas, Path paramPath, boolean paramBoolean, int paramInt);

      public abstract void onPartialPathCreated(KNMapDrawer.RouteType paramRouteType, Canvas paramCanvas, Path paramPath, int paramInt1, int paramInt2);
    }
}
