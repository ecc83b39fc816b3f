package com.kakao.KakaoNaviSDK.Engine.Map.Drawer;

import android.graphics.Canvas;
import android.graphics.Path;

public abstract interface KNMapDrawer$PathListener
{
  /**
   * The whole path in one call. The boolean marks the selected route.
   */
  public abstract void onFullPathCreated(KNMapDrawer$RouteType paramRouteType, Canvas paramCanvas, Path paramPath, boolean paramBoolean, int paramInt);
  
  /**
   * A sub-span of the path, given by start and size.
   */
  public abstract void onPartialPathCreated(KNMapDrawer$RouteType paramRouteType, Canvas paramCanvas, Path paramPath, int paramInt1, int paramInt2);
}
