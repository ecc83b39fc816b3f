/*
 * Turns touch gestures on the main map view into changes of that view's shared fields and into
 * listener callbacks. While a finger moves, onScroll and onScale only change dragOffset or
 * pinchScale and invalidate, so run draws the cached bitmap shifted or scaled. onFinished and
 * onScaleEnd then commit a new mapCenter or mapScale and call requestMap. touchState decides which
 * path owns a gesture: onDown resets it, and a drag or pinch locks out the other until the next
 * onDown. Single taps are hit-tested against edit points, bubbles and pins, and overlapped POIs
 * are gathered or zoomed to.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Engine.Map.MapScaleLimits;
import com.kakao.DortaLorSDK.UI.Gesture.AdvancedGestureDetectorWrapper;
import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_MainMapView.MapModeType;
import com.kakao.DortaLorSDK.Util.KNMapDrawUtils;

import java.util.ArrayList;
import java.util.Collections;

class MapGestureListener extends
        AdvancedGestureDetectorWrapper.AdvancedOnGestureListener implements
        ScaleGestureDetector.OnScaleGestureListener {
    /**
     * The map view whose package-private fields this listener reads and writes directly.
     */
    private final KNNaviViewComponent_MainMapView view;

    MapGestureListener(KNNaviViewComponent_MainMapView mapView) {
        view = mapView;
    }

    // AdvancedOnGestureListener
    @Override
    public boolean onDown(MotionEvent e) {
        // NONE_TOUCH lets either a scroll or a pinch claim the new gesture; clearing pinchScale
        // and dragOffset keeps run from applying an offset left over from the last gesture.
        view.touchState = NONE_TOUCH;
        view.pinchScale = 1.0f;
        view.dragOffset.set(0, 0);
        // Origin for the drag offset computed in onScroll.
        view.touchDownPoint.x = (int) e.getX();
        view.touchDownPoint.y = (int) e.getY();
        return true;
    }

    @Override
    public void onFinished(MotionEvent e) {
        // Only a finished drag is committed here; a pinch is committed in onScaleEnd.
        if (view.touchState == DRAG_TOUCH) {
            view.touchState = 0;
            // The map point now under the view center lies opposite the drag, e.g. dragging 100 px
            // right gives screen x screenCenter.x - 100, which convertCGPoint turns into the new
            // map center.
            view.mapCenter = view.mapDrawer.convertCGPoint(view.screenCenter.x - view.dragOffset.x,
                    view.screenCenter.y - view.dragOffset.y);

            if (view.mainMapListener != null) {
                // Refreshes the delete button state from whether any edit point is checked.
                view.mainMapListener.mainMapPointDeleteEnable(view.getEditCheckPoint());
            }
            // Pushes the new center to the drawer; the next run redraws and resets dragOffset to
            // zero.
            view.requestMap();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press is not reported while a pinch is in progress.
        if (view.touchState != PINCH_TOUCH && view.mainMapListener != null) {
            view.mainMapListener.longTouchEvent();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Once a pinch has begun or ended (PINCH_TOUCH or STOP_TOUCH), scrolling is ignored until
        // the next onDown.
        if(view.touchState == NONE_TOUCH || view.touchState == DRAG_TOUCH) {
            view.touchState = DRAG_TOUCH;


            // 스크롤.
            view.dragOffset.x = (int) (e2.getX() - view.touchDownPoint.x);
            view.dragOffset.y = (int) (e2.getY() - view.touchDownPoint.y);
            // The offset is measured from the touch-down point rather than summed from
            // distanceX/Y. The margin is 15 dp in pixels, e.g. 30 px at density 2.0; the bitmap is
            // only redrawn once the finger has moved that far on either axis.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, view.getResources().getDisplayMetrics());
            // Marks the map as moved so onConfigurationChanged no longer re-requests the map after
            // a rotation.
            view.mapMoved = true;

            if (view.mainMapListener != null) {
                // A selection made from a multi-POI tap is dropped when scrolling starts; a single
                // selected POI is kept.
                if (view.tappedPois.size() > 1) {
                    view.selectedPoi = null;
                }
                view.mainMapListener.mainMapPointNonSelect();
            }

            if (Math.abs(view.dragOffset.x) >= margin || Math.abs(view.dragOffset.y) >= margin) {
                view.postInvalidate();
            }
        }

        // Returns false for every scroll event.
        return false;
    }

    /**
     * Values stored in view.touchState; STOP_TOUCH marks a finished pinch and blocks both
     * scrolling and a new pinch until onDown.
     */
    static final int NONE_TOUCH = 0;
    static final int DRAG_TOUCH = 1;
    static final int PINCH_TOUCH = 2;
    static final int STOP_TOUCH = 3;

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean select = false;
        Point touchPoint = new Point( (int)e.getX(), (int)e.getY() );

        // In edit mode, a tap inside a checkable edit point's rectangle toggles its check and ends
        // the tap. List-created points and points without a rectangle are skipped.
        if (view.mapMode == MapModeType.MAPVIEWMODE_EDIT) {

            for (int i = 0; i < view.editPoints.size(); i++) {
                EditPoint pt = view.editPoints.get(i);
                if (pt.mRect == null || pt.mList == true) continue;

                if (KNMapDrawUtils.isPointInRect(touchPoint, pt.mRect) == true) {
                    pt.mCheck = !pt.mCheck;

                    if (view.mainMapListener != null) {
                        view.mainMapListener.mainMapPointDeleteEnable(view.getEditCheckPoint());
                    }

                    view.refreshMap();
                    // Consumes the tap, so the pin hit test below does not run.
                    return false;
                }
            }
        }

        if ( view.mapMode == MapModeType.MAPVIEWMODE_LIST )
        {
            // At LEVEL_2_SCALE or above only the selected POI's bubble is shown, so only its
            // rectangle is tested. The rectangle is recomputed because the map may have moved
            // since the POI was selected.
            if ( view.mapScale >= MapScaleLimits.getInstance().LEVEL_2_SCALE ) {
                if ( view.selectedBubbleRect != null && view.selectedPoi != null ) {
                    view.selectedBubbleRect = view.mapDrawer.getPointBubbleRect( view.selectedPoi, false );
                    select = KNMapDrawUtils.isPointInRect( touchPoint, view.selectedBubbleRect );

                    if ( select == true )
                    {
                        if ( view.mainMapListener != null )
                        {
                            KNPOI selected = view.selectedPoi;
                            view.mainMapListener.mainMapPointSelectAfter( selected );
                        }
                        view.refreshMap();
                        return false;
                    }
                }
            } else {
                if ( view.bubbles != null && view.bubbles.size() > 0 )
                {
                    // Below LEVEL_2_SCALE, the bubbles built by updateBubbles are tested from last
                    // to first, and the first hit wins.
                    for ( int i = view.bubbles.size() - 1; i >= 0; i-- )
                    {
                        PoiBubble bubble = view.bubbles.get( i );
                        select = KNMapDrawUtils.isPointInRect( touchPoint, bubble.mRect );

                        if ( select == true )
                        {
                            if ( view.mainMapListener != null )
                            {
                                KNPOI selected = bubble.mPoi;
                                view.mainMapListener.mainMapPointSelectAfter( selected );
                            }
                            view.refreshMap();
                            return false;
                        }
                    }
                }
            }
        } else {
            // Edit mode has no bubbles, so any bubble state is cleared before the pin hit test.
            view.selectedBubbleRect = null;
            view.bubbles.clear();
        }

        Rect poiRect = new Rect();
        view.tappedPois.clear();
        // Collects every pin whose rectangle, list or edit style depending on the mode, contains
        // the touch.
        for (int i = 0; i < view.poiList.size(); i++) {
            if (view.mapMode == MapModeType.MAPVIEWMODE_LIST) {
                poiRect = view.mapDrawer.setMainMapViewPinPointRect(view.poiList.get(i));
            } else {
                poiRect = view.mapDrawer.setMainMapEditModePointRect(view.poiList.get(i));
            }

            select = KNMapDrawUtils.isPointInRect(touchPoint, poiRect);

            if (select == true) {
                view.tappedPois.add(view.poiList.get(i));
            }
        }

        // Sorting uses KNPOI's natural order; the last element after sorting becomes the picked
        // POI.
        Collections.sort( view.tappedPois );

        KNPOI pickPoi = null;
        if (view.tappedPois.size() > 0) {
            pickPoi = view.tappedPois.get(view.tappedPois.size() - 1);
        }

        // More than 9 direct hits: zoom to fit all of them instead of selecting one.
        if (view.tappedPois.size() > 9 ) {
            view.setOneShotScale(view.tappedPois);

            if (view.mainMapListener != null) {
                view.mainMapListener.mainMapPointNonSelect();
            }
        }
        else if ( view.tappedPois.size() == 0 ) {
            // A tap on empty map clears the selection.
            view.selectedPoi = null;
            view.refreshMap();
            if ( view.mapMode == MapModeType.MAPVIEWMODE_LIST && view.mainMapListener != null )
                view.mainMapListener.mainMapPointNonSelect();
        }
        else {
            // The same POI as pickPoi. It seeds a recursive search for every POI overlapping it,
            // so a tap on a cluster lists the whole cluster.
            KNPOI searchPoi = view.tappedPois.get(view.tappedPois.size() - 1);
            view.expandedPois.clear();
            view.tappedPois.clear();

            // addOverlappingPoi adds only while expandedPois holds 9 or fewer, so the result has
            // at most 10 POIs.
            view.addOverlappingPoi(searchPoi);
            view.tappedPois.addAll(view.expandedPois);
            Collections.sort(view.tappedPois);

            // Because of that cap, this branch runs only when exactly 10 overlapped POIs were
            // gathered. They are ordered by distance from pickPoi, and the 10 nearest are fitted
            // on screen.
            if (view.tappedPois.size() > 9 && pickPoi != null) {
                ArrayList<PoiDistance> vectorPois = new ArrayList<PoiDistance>();

                for (int i = 0; i < view.tappedPois.size(); i++) {
                    try {
                        // A POI whose distance cannot be built is left out of the ordering.
                        PoiDistance poi = new PoiDistance(view, pickPoi, view.tappedPois.get(i));
                        vectorPois.add(poi);
                    } catch (Exception e1) {
                    }
                }

                Collections.sort(vectorPois, KNNaviViewComponent_MainMapView.DISTANCE_COMPARATOR);

                ArrayList<KNPOI> pickPois = new ArrayList<KNPOI>();
                for (int i = 0; i < 10; i++) {
                    pickPois.add(vectorPois.get(i).mPoi);
                }
                view.setOneShotScale(pickPois);

                if (view.mainMapListener != null) {
                    view.mainMapListener.mainMapPointNonSelect();
                }

            } else {
                if ( view.mapMode == MapModeType.MAPVIEWMODE_EDIT )
                {
                    // A single hit toggles that POI's membership in editPoints, matched by object
                    // identity.
                    if ( view.tappedPois.size() == 1 )
                    {

                        if ( view.mainMapListener != null )
                        {
                            boolean existPoi = false;
                            int duplitedIndex = 0;
                            for ( duplitedIndex = 0; duplitedIndex < view.editPoints.size(); duplitedIndex++ )
                            {
                                if ( view.editPoints.get( duplitedIndex ).mPoi == searchPoi )
                                {
                                    existPoi = true;
                                    break;
                                }
                            }

                            if ( existPoi == false )
                            {
                                EditPoint editPoint = new EditPoint( view, searchPoi );
                                view.editPoints.add( editPoint );
                            }
                            else
                            {
                                // duplitedIndex still points at the match because the loop broke
                                // there.
                                view.editPoints.remove( duplitedIndex );
                            }

                            view.mainMapListener.mainMapPointDeleteEnable(view.getEditCheckPoint());
                        }
                    }
                    else
                    {
                        if ( view.mainMapListener != null )
                        {
                            // Only one list-created edit point is kept: older ones are removed,
                            // iterating backwards so remove(i) skips nothing. If the same POI was
                            // already picked from the list, the tap is ignored without a refresh.
                            for ( int i = view.editPoints.size() - 1; i >= 0; i-- )
                            {
                                if( view.editPoints.get( i ).mList == true )
                                {
                                    if ( view.editPoints.get( i ).mPoi == searchPoi )
                                    {
                                        return false;
                                    }
                                    view.editPoints.remove( i );
                                }
                            }

                            EditPoint editPoint = new EditPoint( view, searchPoi );
                            // A list-created point is never toggled by tapping its rectangle, and
                            // run does not refresh its rectangle.
                            editPoint.mList = true;

                            view.editPoints.add( editPoint );

                            // 중복된 POI에서 아이템을 Select한경우 해당 위치에 편집 리스트 버튼 표시.
                            Rect labelRect = view.mapDrawer.setMainMapEditModePointRect( searchPoi );
                            // Gives the listener the overlapped POIs and the tapped POI's label
                            // rectangle so it can show a chooser there.
                            view.mainMapListener.mainMapPointDeleteList( view.tappedPois , labelRect );
                        }
                    }
                    view.refreshMap();
                }
                else {
                    // List mode keeps no edit points.
                    view.editPoints.clear();
                    if ( view.tappedPois.size() == 1 )
                    {
                        // At LEVEL_2_SCALE or above, a single hit selects the POI and stores its
                        // bubble rectangle for the next tap. Tapping the already selected POI
                        // again changes nothing.
                        if ( view.mapScale >= MapScaleLimits.getInstance().LEVEL_2_SCALE )
                        {
                            if ( view.selectedPoi == null )
                            {
                                view.selectedPoi = searchPoi;
                                if ( view.selectedBubbleRect == null )
                                    view.selectedBubbleRect = new Rect();
                                view.selectedBubbleRect = view.mapDrawer.getPointBubbleRect( view.selectedPoi, false );
                                view.refreshMap();

                                if ( view.mainMapListener != null )
                                    view.mainMapListener.mainMapPointSelect( view.selectedPoi );
                            }
                            else {
                                if ( view.selectedPoi != searchPoi )
                                {
                                    view.selectedPoi = searchPoi;
                                    if ( view.selectedBubbleRect == null )
                                        view.selectedBubbleRect = new Rect();
                                    view.selectedBubbleRect = view.mapDrawer.getPointBubbleRect( view.selectedPoi, false );
                                    view.refreshMap();

                                    if ( view.mainMapListener != null )
                                        view.mainMapListener.mainMapPointSelect( view.selectedPoi );
                                }
                            }
                        }
                        else {
                            // Below LEVEL_2_SCALE, bubbles come from updateBubbles in run, so a
                            // single hit only redraws.
                            if ( view.mainMapListener != null )
                            {
                                view.refreshMap();
                            }
                        }
                    }
                    else {
                        // For several overlapped POIs, below LEVEL_2_SCALE the last of the sorted
                        // expanded set is selected; otherwise the tapped POI is.
                        if(view.mapScale < MapScaleLimits.getInstance().LEVEL_2_SCALE) {
                            view.selectedPoi = view.tappedPois.get(view.tappedPois.size() - 1);
                        } else {
                            view.selectedPoi = searchPoi;
                        }
                        view.refreshMap();

                        if ( view.mainMapListener != null )
                        {
                            // The selected POI's label rectangle positions the listener's chooser
                            // of the overlapped POIs.
                            Rect labelRect = view.mapDrawer.setMainMapSelectPointRect( view.selectedPoi );
                            view.mainMapListener.mainMapPointSelectList( view.tappedPois , labelRect );
                        }
                    }
                }
            }
        }

        // Every tap path returns false.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // The listener is told first; the base class then handles the double tap.
        if ( view.mainMapListener != null )
            view.mainMapListener.mainMapDoubleTab();

        return super.onDoubleTap(e);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A pinch starts only from NONE_TOUCH, so a drag already in progress blocks it.
        if (view.touchState == NONE_TOUCH) {
            view.touchState = PINCH_TOUCH;
            // Later factors are divided by this starting factor, so pinchScale begins at 1.
            view.pinchScaleStart = detector.getScaleFactor();
            view.pinchScale = 1.0f;
            view.mapMoved = true;

            if (view.mainMapListener != null) {
                if (view.tappedPois.size() > 1) {
                    view.selectedPoi = null;
                }
                view.mainMapListener.mainMapPointNonSelect();
            }
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        if (view.touchState == PINCH_TOUCH) {
            view.pinchScale = detector.getScaleFactor() / view.pinchScaleStart;
            // Only the cached bitmap is redrawn, scaled around screenCenter; no new map data is
            // requested until the pinch ends.
            view.postInvalidate();
        }

        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (view.touchState == PINCH_TOUCH) {
            view.touchState = STOP_TOUCH;
            // 스케일 계산
            if(view.pinchScale > 10.0f) view.pinchScale = 10.0f;
            else if(view.pinchScale < 0.1f) view.pinchScale = 0.1f;

            // The pinch was clamped to 0.1–10, so one gesture changes the scale at most tenfold.
            // Spreading the fingers lowers mapScale, e.g. 4.0 with pinchScale 2.0 gives 2.0, which
            // setScale then adjusts.
            view.mapScale = view.mapScale / view.pinchScale;
            view.mapScale = KNMapDrawUtils.setScale(view.mapScale);

            if (view.mainMapListener != null) {
                view.mainMapListener.mainMapPointDeleteEnable(view.getEditCheckPoint());
            }

            // Commits the new scale; run then resets pinchScale to 1.
            view.requestMap();
        }
    }
    // end of scale

}
