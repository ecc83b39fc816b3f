/*
 * Renders small map images into an off-screen bitmap and hands them to a listener: the current
 * position, a destination, a primary route with alternate sections, a section described by a
 * Bundle, or a 720x720 share image with an address banner. Each public entry point sets imageMode,
 * rebuilds the bitmap with resetBitmap, sets the drawer's screen center, icons and scale, then
 * calls requestMap, which waits for style loading if needed. When map data is ready,
 * MapDataLoadComplete posts to mapLoadHandler, and drawImage picks what to draw from imageMode.
 * Separately, checkInfo and checkRouteChange read points and flags left in the shared common-refer
 * object after the route-info activity, and report them to the listener.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.CloudMapDownListener;
import com.kakao.DortaLorSDK.Data.Interface.KNDestRouteInfoListener;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.Engine.Map.Drawer.KNMapDrawer;
import com.kakao.DortaLorSDK.Engine.Map.Loader.MeshSizeLoader;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.KNMapDataRoute;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.MapDataRoute_MultiRouteInfo;
import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Activity.KNRouteInfoActivity;
import com.kakao.DortaLorSDK.Util.FloatPoly;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.kakao.DortaLorSDK.Util.KNMapDrawUtils;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.ArrayList;

/**
 * Acts as the map drawer's CloudMapDownListener; of its four callbacks, only MapDataLoadComplete
 * does any work.
 */
public class KNDestRouteInfo implements CloudMapDownListener {
    /**
     * 값이 0일때. (private 상수)
     */
    private final int zeroValue = 0;

    /**
     * 값이 1일때.
     */
    private final int oneValue = 1;

    /**
     * (private 멤버 변수)
     * KNDestRouteInfo에서 컨텍스트 정보.
     */
    private Context context = null;

    /**
     * (private 멤버 변수)
     * 경로 정보 객체.
     */
    private KNRouteInfo routeInfo = null;

    /**
     * (private 멤버 변수)
     * 경로 구간 리스트 객체.
     */
    private ArrayList<KNMapDataRoute> routes = null;

    /**
     * (private 멤버 변수)
     * 지도 이미지 높이
     */
    private int viewHeight = zeroValue;

    /**
     * (private 멤버 변수)
     * 지도 이미지 넓이
     */
    private int viewWidth = zeroValue;

    /**
     * (package 멤버 변수)
     * 지도 그리기 객체
     */
    KNMapDrawer mapDrawer = null;

    /**
     * (private 멤버 변수)
     * 지도가 그려지는 비트맵
     */
    private Bitmap bitmap = null;

    /**
     * (private 멤버 변수)
     * 비트맵에 그리기 위한 캔버스
     */
    private Canvas canvas = null;

    /**
     * (private 멤버 변수)
     * 목적지 POI
     */
    private KNPOI destPoi = null;

    /**
     * (private 멤버 변수)
     * 출발지 POI
     */
    private KNPOI startPoi = null;

    /**
     * (private 멤버 변수)
     * 다중 경로 분기 지점 목록
     */
    private ArrayList<Point> viaPoints = null;

    /**
     * (private 멤버 변수)
     * 생성할 이미지 종류
     */
    private KNDestRouteInfo.KNImageMode imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_CurPosMode;

    /**
     * (private 멤버 변수)
     * 다중 경로 지도 요청 정보
     */
    private Bundle bundle = null;

    /**
     * (package 멤버 변수)
     * 결과를 전달받는 리스너
     */
    KNDestRouteInfoListener listener = null;

    /**
     * (private 멤버 변수)
     * 공유 이미지 텍스트용 페인트
     */
    private Paint paint = null;

    /**
     * (private 멤버 변수)
     * 텍스트 배경 영역
     */
    private Rect rect = new Rect();

    /**
     * (private 멤버 변수)
     * 공유할 현재 위치
     */
    private Point naviPoint = new Point();

    /**
     * (package 멤버 변수)
     * 핸들러
     */
    Handler handler = new KNDestRouteInfo$4(this);

    /**
     * (private 멤버 변수)
     * 지도 로딩 완료 시 이미지를 그리는 핸들러
     */
    private Handler mapLoadHandler = new KNDestRouteInfo$5(this);

    /**
     * 생성자
     * 경로 정보와 지도를 그려 결과 이미지를 리스너에 전달한다.
     * @param context 컨텍스트 정보
     * @param listener 결과를 전달받는 리스너
     */
    public KNDestRouteInfo(Context context, KNDestRouteInfoListener listener) {
        this.context = context;
        // The drawer receives this object, which implements CloudMapDownListener; its
        // MapDataLoadComplete is what starts drawImage.
        mapDrawer = new KNMapDrawer(context, this);
        this.listener = listener;
    }

    /**
     * (private 메서드)
     * 목적지 중심으로 지도를 요청한다.
     */
    private void showDestination() {
        // Without a destination nothing is configured or requested.
        if(destPoi != null) {
            mapDrawer.setStartPOI(null);
            int mapottom = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_25);
            // Moving the screen center down by the margin puts the anchor below mid-view; e.g. a
            // 400x300 view with a 25-pixel margin gives (200, 175).
            Point point = new Point(viewWidth / 2, viewHeight / 2 + mapottom);
            mapDrawer.setScreenCenter(point);
            // Only the destination icon and any branch points in viaPoints are set; the start slot
            // is null.
            mapDrawer.setIcondata(null,  destPoi.pos, null,  null,  null,  null,  null,  null, viaPoints);
            // Scale 1.0 and angle 0 center the map on the destination; viewWidth and viewHeight
            // must already be set by resetBitmap.
            mapDrawer.setMapInfo(new Point(destPoi.pos.x, destPoi.pos.y), 1.0f, viewWidth, viewHeight, 0);
            requestMap();
        }
    }

    /**
     * (private 메서드)
     * 스타일 파일이 로딩된 후 지도를 요청한다.
     */
    private void requestMap(){
        // If the style file is not loaded yet, drawing is put off: the delay loader gets a $1
        // listener that issues the same RequestMap(true) when loading completes.
        boolean loader = MeshSizeLoader.getInstance().getStyleLoad();
        if(loader) mapDrawer.RequestMap(true);
        else {
            MeshSizeLoader.getInstance().setMapDelayLoader(new KNDestRouteInfo$1(this));
        }
    }

    /**
     * (private 메서드)
     * 경로 정보로부터 출발지, 목적지와 그릴 경로 목록을 만든다.
     */
    private void prepareRouteData() {
        // Does nothing without routeInfo; fitRouteBounds, which runs next, reads the startPoi and
        // destPoi filled in here.
        if(routeInfo != null) {
            // Existing POIs are reused, so an earlier destPoi keeps its name and address and only
            // pos is overwritten.
            if(destPoi == null) {
                destPoi = new KNPOI();
            }

            if(startPoi == null) {
                startPoi = new KNPOI();
            }

            // routeInfo.goal and routeInfo.start must be non-null; their positions are copied as
            // is, including null.
            destPoi.pos = (routeInfo.goal.pos != null) ? routeInfo.goal.pos : null;
            startPoi.pos = (routeInfo.start.pos != null) ? routeInfo.start.pos : null;

            // Each junction of the primary route becomes a via point for the icon layer; without
            // multiRouteInfos, viaPoints keeps whatever it held before.
            if(routeInfo.route_primary.multiRouteInfos != null) {
                viaPoints = new ArrayList<Point>();
                for(MapDataRoute_MultiRouteInfo multiRouteInfo : routeInfo.route_primary.multiRouteInfos) {
                    viaPoints.add(multiRouteInfo.jcPos);
                }
            }

            KNMapDataRoute routePreference = null;
            KNMapDataRoute routeAlternate  = null;

            routePreference = routeInfo.route_primary;
            routeAlternate  = routeInfo.route_secondary;

            routes = new ArrayList<KNMapDataRoute>();
            // With only one route the list holds just the primary, which may be null; otherwise
            // the primary comes first, followed by one sub-route per alternate section.
            if(routePreference == null || routeAlternate == null) {
                routes.add(routePreference);
            }
            else {
                routes.add(routePreference);
                if(routeAlternate.multiRouteInfos != null)
                for(MapDataRoute_MultiRouteInfo multiRouteInfo : routeAlternate.multiRouteInfos) {
                    FloatPoly poly = new FloatPoly();
                    // Section bounds are inclusive indices into the alternate's points, so from=10
                    // and to=14 copies 5 points, indices 10 to 14.
                    poly.cnt = multiRouteInfo.section.to - multiRouteInfo.section.from + 1;
                    poly.points = new PointF[poly.cnt];
                    System.arraycopy(routeAlternate.route.points, multiRouteInfo.section.from, poly.points, 0,
                            poly.cnt);

                    // The traffic bytes are sliced with the same inclusive range, one per point,
                    // so the alternate's traffics array must reach index to.
                    byte[] traffics = new byte[multiRouteInfo.section.to - multiRouteInfo.section.from + 1];
                    System.arraycopy(routeAlternate.traffics, multiRouteInfo.section.from, traffics, 0, traffics.length);
                    KNMapDataRoute multiRoute = new KNMapDataRoute(poly, traffics);
                    // Each sub-route keeps a one-element multiRouteInfos list holding the section
                    // it was cut from.
                    multiRoute.multiRouteInfos = new ArrayList<MapDataRoute_MultiRouteInfo>();
                    multiRoute.multiRouteInfos.add(multiRouteInfo);

                    routes.add(multiRoute);
                }
            }

            // Route drawing gets both the start and destination icons plus the via points.
            if(mapDrawer != null) mapDrawer.setIcondata(startPoi.pos, destPoi.pos, null,  null,  null,  null,  null,  null, viaPoints);
        }
    }

    /**
     * (private 메서드)
     * 경로 전체가 보이도록 지도 범위와 축척을 설정한다.
     */
    private void fitRouteBounds() {
        if(routeInfo != null) {
            Point point = new Point();
            FloatPoly polyPreference = null;
            FloatPoly polyAlternate = null;

            // The primary route must exist and have at least one point, because its first point
            // seeds the bounding box.
            polyPreference = routeInfo.route_primary.route;

            // The alternate polyline is taken from route_secondary only when rgrpSecondary is set.
            if(routeInfo.rgrpSecondary != null) {
                polyAlternate = routeInfo.route_secondary.route;
            }

            MBR mbr = new MBR();

            mbr.minX = (int)polyPreference.points[0].x;
            mbr.minY = (int)polyPreference.points[0].y;
            mbr.maxX = mbr.minX;
            mbr.maxY = mbr.minY;

            // Grows the box point by point; testing the minimum only when the maximum did not grow
            // is enough, because the box always has min no greater than max.
            for(int i = 1; i < polyPreference.cnt; i++) {
                point.x = (int)polyPreference.points[i].x;
                point.y = (int)polyPreference.points[i].y;

                if(mbr.maxX < point.x) {
                    mbr.maxX = point.x;
                }
                else if(mbr.minX > point.x) {
                    mbr.minX = point.x;
                }

                if(mbr.maxY < point.y) {
                    mbr.maxY = point.y;
                }
                else if(mbr.minY > point.y) {
                    mbr.minY = point.y;
                }
            }

            if(polyAlternate != null) {
                // Alternate points are merged into the same box, starting from index 1.
                for(int i = 1; i < polyAlternate.cnt; i++) {
                    point.x = (int)polyAlternate.points[i].x;
                    point.y = (int)polyAlternate.points[i].y;

                    if(mbr.maxX < point.x) {
                        mbr.maxX = point.x;
                    }
                    else if(mbr.minX > point.x) {
                        mbr.minX = point.x;
                    }

                    if(mbr.maxY < point.y) {
                        mbr.maxY = point.y;
                    }
                    else if(mbr.minY > point.y) {
                        mbr.minY = point.y;
                    }
                }
            }

            // These four comparisons widen the box to include both start and destination, and both
            // positions must be non-null; e.g. start x 100, destination x 80 and box minX 90 give
            // minX 80.
            if(startPoi.pos.x < destPoi.pos.x) {
                mbr.minX = Math.min(mbr.minX, startPoi.pos.x);
            }
            else {
                mbr.minX = Math.min(mbr.minX, destPoi.pos.x);
            }

            if(startPoi.pos.y < destPoi.pos.y) {
                mbr.minY = Math.min(mbr.minY, startPoi.pos.y);
            }
            else {
                mbr.minY = Math.min(mbr.minY, destPoi.pos.y);
            }

            if(startPoi.pos.x > destPoi.pos.x) {
                mbr.maxX = Math.max(mbr.maxX, startPoi.pos.x);
            }
            else {
                mbr.maxX = Math.max(mbr.maxX, destPoi.pos.x);
            }

            if(startPoi.pos.y > destPoi.pos.y) {
                mbr.maxY = Math.max(mbr.maxY, startPoi.pos.y);
            }
            else {
                mbr.maxY = Math.max(mbr.maxY, destPoi.pos.y);
            }

            int margin30 = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_30);
            int margin50 = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_50);
            int margin70 = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_70);

            // Scale is map units per pixel after leaving a margin; e.g. a box 5000 wide in a
            // 400-pixel view with a 50-pixel margin gives 5000/350, about 14.3.
            float hScale = (float)(mbr.maxX - mbr.minX) / (viewWidth - margin50);
            float vScale = (float)(mbr.maxY - mbr.minY) / (viewHeight - margin70);
            // Taking the larger ratio makes the box fit in both directions.
            float scale = Math.max(hScale, vScale);

            // The raw ratio is multiplied by the drawer's screen rate and passed through setScale,
            // whose result becomes the map scale.
            scale = KNMapDrawUtils.setScale(scale * mapDrawer.getScreenRate());

            // The box midpoint uses integer division, so minX 0 and maxX 5 give center x 2.
            Point center = new Point(mbr.minX + (mbr.maxX - mbr.minX) / 2, mbr.minY + (mbr.maxY - mbr.minY) / 2);
            // The anchor sits half of margin30 below mid-view; e.g. height 300 and margin 30 give
            // y = 165.
            Point offset = new Point(viewWidth / 2, (viewHeight + margin30) / 2);
            mapDrawer.setScreenCenter(offset);
            mapDrawer.setMapInfo(center, scale, viewWidth, viewHeight, 0);
            requestMap();

        }
    }

    /**
     * (package 메서드)
     * 현재 모드에 맞게 이미지를 그려 리스너에 전달한다.
     */
    final void drawImage(){
        String addr = null;
        // Without a bitmap from resetBitmap, nothing is drawn or reported.
        if (null == bitmap) return;

        // All drawing and both listener calls happen while holding the bitmap's monitor.
        synchronized (bitmap) {
            if (canvas == null) return;

            // save and restore bracket the drawing, so any matrix or clip change made by the
            // drawer is undone afterwards.
            canvas.save();
            // The first three modes report through receiveRouteMapImage; the two share modes add a
            // text banner and report through receiveDestinationShareImage.
            switch(imageMode){
                case KNImageMode_RouteMode:
                case KNImageMode_MultiRouteMode:
                case KNImageMode_CurPosMode:
                    if(imageMode == KNDestRouteInfo.KNImageMode.KNImageMode_RouteMode){
                        // Route mode shows only the destination marker and draws the routes list
                        // built earlier.
                        mapDrawer.settingPoint(null, destPoi.pos);
                        mapDrawer.setCurrentView(false);
                        mapDrawer.setViaList(null);
                        mapDrawer.drawRouteMap(canvas, routes);
                    }else if(imageMode == KNDestRouteInfo.KNImageMode.KNImageMode_MultiRouteMode){

                        mapDrawer.setCurrentView(false);
                        // Multi-route mode draws routes only when they are set, and leaves point
                        // and via settings as configured before.
                        if(routes != null)
                            mapDrawer.drawMultiRouteMap(canvas, routes);
                    }else if(imageMode == KNDestRouteInfo.KNImageMode.KNImageMode_CurPosMode){
                        // Current-position mode clears both points and draws no routes.
                        mapDrawer.settingPoint(null, null);
                        mapDrawer.setCurrentView(true);
                        mapDrawer.setViaList(null);
                        mapDrawer.drawRouteMap(canvas, null);
                    }
                    if(listener != null) listener.receiveRouteMapImage(bitmap);
                    break;
                case KNImageMode_ShareDestinationMode:
                case KNImageMode_ShareNaviMode:
                    if(imageMode == KNDestRouteInfo.KNImageMode.KNImageMode_ShareDestinationMode){
                        mapDrawer.settingPoint(null, destPoi.pos);
                        mapDrawer.setCurrentView(false);
                        mapDrawer.setViaList(null);
                        mapDrawer.drawRouteMap(canvas, null);

                        // The banner text falls back from name to road-name address to plain
                        // address whenever the previous one is empty.
                        addr = destPoi.name;
                        if(TextUtils.isEmpty(addr)) {
                            addr = destPoi.rnAddress;
                            if(TextUtils.isEmpty(addr)){
                                addr = destPoi.address;
                            }
                        }
                    }else if(imageMode == KNDestRouteInfo.KNImageMode.KNImageMode_ShareNaviMode){
                        mapDrawer.settingPoint(null, null);
                        mapDrawer.setCurrentView(true);
                        mapDrawer.setViaList(null);
                        mapDrawer.drawRouteMap(canvas, null);
                        // Looks up naviPoint's address synchronously; a null result leaves the
                        // image without a banner.
                        addr = KNSdkInstance.getInstance().reverseGeocode(naviPoint);
                    }
                    initPaint();
                    // Semi-transparent black, alpha 0x99, fills the banner background.
                    paint.setColor(0x99000000);
                    if(addr != null){
                        String before = addr;
                        // Trims one character at a time until the text is narrower than 700
                        // pixels; the result is the first line.
                        int length = (int)paint.measureText(before);
                        while (length >= 700) {
                            before = before.substring(0, before.length()-1);
                            length = (int) paint.measureText(before);
                        }
                        rect.left = 0;
                        rect.top  = 0;
                        rect.right = viewWidth;
                        // The first strip runs from 0 to 30 plus the text size; with a 40-pixel
                        // text that is 0 to 70.
                        rect.bottom = 10 + 20 + (int)paint.getTextSize();
                        canvas.drawRect(rect, paint);

                        // The second line is addr with the first line's text removed by replace;
                        // an empty result means one line is enough.
                        String after = addr.replace(before, "");
                        if(after.length() > 0){
                            length = (int)paint.measureText(after);
                            rect.left = 0;
                            rect.top  = 10 + 20 + (int)paint.getTextSize();
                            rect.right = viewWidth;
                            // The second strip ends at twice (text size + 23); with size 40 that
                            // is 126, so it spans 70 to 126.
                            rect.bottom = ((int)paint.getTextSize() + 20 + 3) * 2;
                            canvas.drawRect(rect, paint);

                            paint.setStyle(Paint.Style.FILL);
                            paint.setTextAlign(Paint.Align.LEFT);

                            paint.setColor(Color.WHITE);
                            int size = (int)paint.getTextSize();
                            // Baselines sit at 10 + size and twice that, e.g. 50 and 100 for a
                            // 40-pixel text.
                            canvas.drawText(before, 10, 10 + size, paint);
                            canvas.drawText(after, 10, (10 + size) * 2, paint);
                            // Alignment goes back to CENTER, the value initPaint sets.
                            paint.setTextAlign(Paint.Align.CENTER);
                        }else{
                            paint.setStyle(Paint.Style.FILL);
                            paint.setTextAlign(Paint.Align.LEFT);

                            paint.setColor(Color.WHITE);
                            int size = (int)paint.getTextSize();
                            canvas.drawText(addr, 10, 10 + size, paint);
                            paint.setTextAlign(Paint.Align.CENTER);
                        }
                    }
                    if(listener != null) listener.receiveDestinationShareImage(bitmap);
                    break;
            }
            canvas.restore();
            // Clears any deferred style-load request once an image has been produced.
            MeshSizeLoader.getInstance().clearDelayLoader();
        }
    }

    /**
     * (private 메서드)
     * 뷰 크기에 맞게 비트맵과 캔버스를 다시 만든다.
     * @return 비트맵 생성 여부
     */
    private boolean resetBitmap(int width, int height) {
        boolean isCreate = false;

        // A zero width or height leaves the old bitmap, canvas and view size untouched and returns
        // false; no caller here checks the result.
        if (width == 0 || height == 0) return isCreate;

        viewWidth = width;
        viewHeight = height;
        if (bitmap != null) {
            // Recycling makes any bitmap already handed to the listener unusable, so listeners
            // must copy it if they need it later.
            bitmap.recycle();
            bitmap = null;
        }
        // The drawer gets the full display size, not the image size.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels;
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        mapDrawer.setViewSize(maxWidth, maxHeight);
        // RGB_565 has no alpha channel, so the translucent banner blends only with the map beneath
        // it.
        bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);

        if (null != canvas) {
            canvas = null;
        }
        canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, viewWidth, viewHeight);
        // Drawing is clipped to the image bounds.
        canvas.clipRect(rect);

        isCreate = true;
        return isCreate;
    }

    /**
     * (private 메서드)
     * 현재 위치 중심으로 지도를 요청한다.
     */
    private void showCurrentPosition(){
        mapDrawer.setStartPOI(null);
        int mapottom = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_25);
        // Unlike showDestination, the center is exactly mid-view, so a 400x300 view gives (200,
        // 150).
        Point point = new Point(viewWidth / 2, (viewHeight/2));
        mapDrawer.setScreenCenter(point);
        // Uses the last GPS fix; lastGpsData and its pos must be set.
        Point curPos = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos;

        mapDrawer.setMapInfo(new Point(curPos.x, curPos.y), 1.0f, viewWidth, viewHeight, 0);
        requestMap();
    }
    private void initPaint(){
        // The paint is built once; its size is 14dp in pixels times the type dimension, e.g. 28
        // pixels times 1.5 gives 42.
        if(paint == null){
            int size = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics())
                    * context.getResources().getDimension(R.dimen.type));
            paint = new Paint();
            paint.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setTextSize(size);
        }
    }

    /**
     * (public 메서드)
     * 현재 위치 지도 이미지를 요청한다.
     */
    public void setCurInfo(int width, int height){
        // Also clears the route info in the shared common-refer object as well as the local one.
        imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_CurPosMode;
        KNSdkInstance.getInstance().getKNCommonRefer().routeInfo = null;
        routeInfo = null;
        // resetBitmap must come before showCurrentPosition, because it sets the view size used for
        // the center.
        resetBitmap(width, height);
        showCurrentPosition();
    }

    /**
     * Draws the primary route with its alternate sections; prepareRouteData runs first because
     * fitRouteBounds reads the POIs and routes it builds.
     */
    public void setMultiRouteInfo(int width, int height, KNRouteInfo info){
        imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_MultiRouteMode;
        routeInfo = info;
        resetBitmap(width, height);
        prepareRouteData();
        fitRouteBounds();
    }

    /**
     * Draws a route section from a Bundle with the section_mbr_* keys, secAngle and routes; the
     * Bundle is kept for refreshMultiRouteImage.
     */
    public void reqmapView(int width, int height, Bundle info){
        bundle = info;
        imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_MultiRouteMode;
        resetBitmap(width, height);
        // Pads the section box on every side; e.g. minX 1000 with padding 100 becomes 900.
        int padding = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_100);
        MBR tmp = new MBR();
        tmp.minX = info.getInt("section_mbr_min_x") - padding;
        tmp.minY = info.getInt("section_mbr_min_y") - padding;
        tmp.maxX = info.getInt("section_mbr_max_x") + padding;
        tmp.maxY = info.getInt("section_mbr_max_y") + padding;
        Point center = new Point((tmp.minX + tmp.maxX)/2, (tmp.minY + tmp.maxY)/2);
        // secAngle is taken in degrees, converted to radians and truncated to int for the map
        // angle, so 90 becomes 1.
        int zoomLevel = info.getInt("secAngle");

        // Unlike fitRouteBounds, no margin is subtracted from the view size here.
        float hScale = (float)(tmp.maxX - tmp.minX) / viewWidth;
        float vScale = (float)(tmp.maxY - tmp.minY) / viewHeight;
        float scale = Math.max(hScale, vScale);

        scale = KNMapDrawUtils.setScale(scale * mapDrawer.getScreenRate());



        mapDrawer.setScreenCenter(new Point(viewWidth/2, viewHeight/2));
        // All icons and via points are cleared for this view.
        mapDrawer.setIcondata(null,  null, null,  null,  null,  null,  null,  null, null);
        mapDrawer.setMapInfo(new Point(center.x, center.y), scale, viewWidth, viewHeight, (int)KNGeometry.DegreeToRadian(zoomLevel));
        requestMap();

        // The Bundle's routes replace the current list; a missing key leaves routes null, and
        // drawImage then skips drawing routes.
        ArrayList<KNMapDataRoute> temp = info.getParcelableArrayList("routes");
        if(routes == null) routes = new ArrayList<KNMapDataRoute>();
        routes = temp;
    }

    /**
     * (public 메서드)
     * 목적지 지도 이미지를 요청한다.
     */
    public void setDestinationInfo(int width, int height, KNPOI info){
        // A null info leaves destPoi null and showDestination does nothing after the bitmap is
        // rebuilt.
        imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_RouteMode;
        destPoi = info;
        resetBitmap(width, height);
        showDestination();
    }

    /**
     * (public 메서드)
     * 경로 정보를 설정한다.
     */
    public void setRouteInfo(KNRouteInfo info) {
        // Only stores the route, for setExpandMapView or later preparation; nothing is drawn.
        routeInfo = info;
    }

    /**
     * (public 메서드)
     * 목적지가 설정되어 있으면 목적지 지도 이미지를 다시 그려준다.
     * @param width int 형태의 지도 이미지 뷰의 넓이
     * @param height int 형태의 지도 이미지 뷰의 높이
     */
    public void refreshImage(int width, int height){
        // Switches to route mode whenever a destination exists, whatever mode produced the last
        // image.
        if(destPoi != null){
            imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_RouteMode;
            resetBitmap(width, height);
            showDestination();
        }
    }

    /**
     * (public 메서드)
     * 하나의 경로가 지정되었을 때 확대된 경로 정보를 보여주는 화면을 출력한다.
     * @param delegate 뷰 컨트롤러에서 SDK로부터 지정된 이벤트를 받을 수 있는 delegate 포인터
     */
    public void setExpandMapView(DortaLorSDKDelegate delegate){
        setExpandMapView(delegate, false);
    }

    /**
     * (public 메서드)
     * 하나의 경로가 지정되었을 때 확대된 경로 정보를 보여주는 화면을 출력한다.
     * @param delegate 뷰 컨트롤러에서 SDK로부터 지정된 이벤트를 받을 수 있는 delegate 포인터
     * @param simul    시뮬레이션 기능 실행 여부
     */
    public void setExpandMapView(DortaLorSDKDelegate delegate, boolean simul){
        // A null routeInfo leaves whatever route is already in the shared object.
        if(routeInfo != null){
            KNSdkInstance.getInstance().getKNCommonRefer().routeInfo = routeInfo;
        }
        // The delegate reaches the activity through a static field, not through the Intent.
        KNRouteInfoActivity.delegate = delegate;
        // emptyMesgeFinish is reset before launch; checkInfo reads it afterwards to report
        // emptyFinish.
        KNSdkInstance.getInstance().getKNCommonRefer().emptyMesgeFinish = false;

        Intent intent = new Intent(context, KNRouteInfoActivity.class);
        intent.putExtra("SIMUL", simul);
        intent.putExtra("DESTROUTEINFO", true);
        context.startActivity(intent);
    }

    /**
     * Opens the route-info activity for the destination only: the shared route info is cleared,
     * and destPoi, if set, travels as a Parcelable under DEST.
     */
    public void setExpandMapDestView(DortaLorSDKDelegate delegate){
        setExpandMapDestView(delegate, false);
    }

    public void setExpandMapDestView(DortaLorSDKDelegate delegate, boolean simul){
        KNSdkInstance.getInstance().getKNCommonRefer().routeInfo = null;
        KNSdkInstance.getInstance().getKNCommonRefer().emptyMesgeFinish = false;
        KNRouteInfoActivity.delegate = delegate;
        Intent intent = new Intent(context, KNRouteInfoActivity.class);
        intent.putExtra("SIMUL", simul);
        if(destPoi != null) intent.putExtra("DEST", (Parcelable) destPoi);
        intent.putExtra("DESTROUTEINFO", true);
        context.startActivity(intent);
    }

    /**
     * Meant to run after the route-info activity returns; it reports either emptyFinish or a point
     * the activity saved.
     */
    public void checkInfo(){
        if(KNSdkInstance.getInstance().getKNCommonRefer().emptyMesgeFinish){
            KNSdkInstance.getInstance().getKNCommonRefer().emptyMesgeFinish = false;
            if(listener != null) listener.emptyFinish();
        }else {
            // savePoint takes priority over guidePoint, and only one of them is handled per call.
            if (DortaLorSDK_Private.getInstance().getKNCommonRefer().savePoint != null) {
                Point point = DortaLorSDK_Private.getInstance().getKNCommonRefer().savePoint;
                // An immediate non-empty address is posted as code 0 here, and the $2 callback may
                // post one too; the handler clears savePoint on the first, so the second is
                // dropped.
                String addr = KNSdkInstance.getInstance().reverseGeocode(point, new KNDestRouteInfo$2(this));
                if (addr != null && addr.length() > 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = addr;
                    handler.sendMessage(msg);
                }
            } else if (DortaLorSDK_Private.getInstance().getKNCommonRefer().guidePoint != null) {
                Point point = DortaLorSDK_Private.getInstance().getKNCommonRefer().guidePoint;
                // Same as the savePoint path, with code 1 and the $3 callback clearing guidePoint
                // through the handler.
                String addr = KNSdkInstance.getInstance().reverseGeocode(point, new KNDestRouteInfo$3(this));
                if (addr != null && addr.length() > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = addr;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The routeActivityFinish flag is consumed first, so a later call does nothing until the flag
     * is set again.
     */
    public void checkRouteChange(KNRGRPContainer rgrps){
        if(KNSdkInstance.getInstance().getKNCommonRefer().routeActivityFinish) {
            KNSdkInstance.getInstance().getKNCommonRefer().routeActivityFinish = false;
            // With a null container or listener the flag is still consumed and nothing is
            // reported.
            if(rgrps != null && listener != null){
                // routeChange makes the container switch routes before it is reported; the flag is
                // then reset whether or not it was set.
                if(KNSdkInstance.getInstance().getKNCommonRefer().routeChange) rgrps.changeRoute();
                KNSdkInstance.getInstance().getKNCommonRefer().routeChange = false;
                listener.receiveChangeRoute(rgrps);
            }
        }
    }

    /**
     * Replays the last reqmapView Bundle at the new size; without one it does nothing.
     */
    public void refreshMultiRouteImage(int width, int height){
        if(bundle != null) {
            resetBitmap(width, height);
            reqmapView(width, height, bundle);
        }
    }

    /**
     * Uses a fixed 720x720 bitmap, so drawImage's 700-pixel line limit fits inside its width.
     */
    public void createDestinationShareImage(KNPOI info){
        if(info != null){
            imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_ShareDestinationMode;
            destPoi = info;
            resetBitmap(720, 720);
            mapDrawer.setStartPOI(null);
            int mapottom = (int) context.getResources().getDimension(R.dimen.layout_navi_margin_25);
            // The destination anchor is shifted down by the margin, the same as in
            // showDestination.
            Point point = new Point(viewWidth / 2, viewHeight / 2 + mapottom);
            mapDrawer.setScreenCenter(point);
            mapDrawer.setIcondata(null,  destPoi.pos, null,  null,  null,  null,  null,  null, null);
            mapDrawer.setMapInfo(new Point(destPoi.pos.x, destPoi.pos.y), 1.0f, viewWidth, viewHeight, 0);
            requestMap();
        }
    }
    /**
     * naviPoint keeps the caller's Point object, and drawImage reverse-geocodes it once the map is
     * ready.
     */
    public void createNaviShareImage(Point point){
        if(point != null){
            imageMode = KNDestRouteInfo.KNImageMode.KNImageMode_ShareNaviMode;
            naviPoint = point;
            resetBitmap(720, 720);
            mapDrawer.setStartPOI(null);
            Point p = new Point(viewWidth / 2, viewHeight / 2);
            mapDrawer.setScreenCenter(p);
            // naviPoint goes in the start icon slot, the only icon shown.
            mapDrawer.setIcondata(naviPoint,  null, null,  null,  null,  null,  null,  null, null);
            mapDrawer.setMapInfo(new Point(naviPoint.x, naviPoint.y), 1.0f, viewWidth, viewHeight, 0);
            requestMap();
        }
    }

    /**
     * The receipt, traffic and failure callbacks do nothing here, so a failed map load is never
     * reported to the listener.
     */
    @Override
    public void MapReceived() {

    }

    @Override
    public void MapTrafficInfoReceived() {

    }

    @Override
    public void MapFailed(int nErrorCode) {

    }

    @Override
    public void MapDataLoadComplete() {
        // Posts an empty message so that drawImage runs on mapLoadHandler's thread rather than the
        // caller's.
        mapLoadHandler.sendEmptyMessage(0);
    }

    /**
     * Selects what drawImage renders; getValue exposes the numbers, but this class switches on the
     * constants themselves.
     */
    public enum KNImageMode {
        KNImageMode_CurPosMode(0),
        KNImageMode_RouteMode(1),
        KNImageMode_MultiRouteMode(2),
        KNImageMode_ShareDestinationMode(3),
        KNImageMode_ShareNaviMode(4);

        KNImageMode(int nValue) {
            value = nValue;
        }
        private int value;
        public final int getValue() {
            return value;
        }
    }
}
