/*
 * Pairs a target POI with its distance from a center POI, computed once at construction. When a
 * tap gathers 10 overlapped POIs, these are sorted nearest-first to choose what to zoom to.
 */
package com.kakao.DortaLorSDK.UI.View;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Util.KNGeometry;

class PoiDistance {      // poi 거리를 위한 변수 클래스
   private final KNNaviViewComponent_MainMapView view;
    
   public KNPOI mPoi = null;
   public int mVector = 0;
   
   public PoiDistance(KNNaviViewComponent_MainMapView knNaviViewComponent_MainMapView) {
        view = knNaviViewComponent_MainMapView;
        mPoi = new KNPOI();
        mVector = 0;
   }
   
   public PoiDistance(KNNaviViewComponent_MainMapView knNaviViewComponent_MainMapView, KNPOI centerPoi, KNPOI target) {
        view = knNaviViewComponent_MainMapView;
        mPoi = target;
        mVector = KNGeometry.GetDistPtToPt1(centerPoi.pos, target.pos);
   }
}
