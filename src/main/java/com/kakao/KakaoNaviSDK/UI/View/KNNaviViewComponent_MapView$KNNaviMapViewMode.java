package com.kakao.KakaoNaviSDK.UI.View;

/**
 * getValue returns each constant's number, which equals its declaration order, 0 to 4.
 */
public enum KNNaviViewComponent_MapView$KNNaviMapViewMode {
   KNNaviMapViewMode_Drive(0),
   KNNaviMapViewMode_Safety(1),
   KNNaviMapViewMode_Touch(2),
   KNNaviMapViewMode_FullRoute(3),
   KNNaviMapViewMode_Select(4);

   private int value;

   private KNNaviViewComponent_MapView$KNNaviMapViewMode(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
