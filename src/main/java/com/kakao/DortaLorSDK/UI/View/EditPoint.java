/*
 * Holds one POI chosen in edit mode, with its on-screen hit rectangle, a check flag toggled by
 * taps, and a flag for entries picked from an overlapped-POI list.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.graphics.Rect;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;

class EditPoint {    // 편집용 클래스
    private final KNNaviViewComponent_MainMapView view;
    
   public boolean mCheck = false;
   public Rect mRect = null;
   public KNPOI mPoi = null;
   public boolean mList = false;

   public EditPoint(KNNaviViewComponent_MainMapView knNaviViewComponent_MainMapView) {
        view = knNaviViewComponent_MainMapView;
        mCheck = false;
        mRect = new Rect();
       mPoi = new KNPOI();
       mList = false;
   }
   
   public EditPoint(KNNaviViewComponent_MainMapView knNaviViewComponent_MainMapView, KNPOI poi) {
        view = knNaviViewComponent_MainMapView;
        mCheck = false;
        // The rectangle comes from the drawer at creation, so it matches the map position at that
        // moment; run refreshes it later for non-list entries.
        mRect = view.mapDrawer.setMainMapEditModePointRect(poi);
        mPoi = poi;
        mList = false;
   }
}
