package com.kakao.KakaoNaviSDK.UI.View;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.kakao.KakaoNaviSDK.Data.Data.KNPOI;
import com.kakao.KakaoNaviSDK.Data.Data.KNYugo;
import com.kakao.KakaoNaviSDK.Engine.CagetoryPoi.KNCategoryPoiManager$KNCategoryPoiCode;
import com.kakao.KakaoNaviSDK.UI.Gesture.AdvancedGestureDetectorWrapper$AdvancedOnGestureListener;
import com.kakao.KakaoNaviSDK.Util.KNMapDrawUtils;

import java.util.ArrayList;

/**
 * Turns gestures into mapView state. Pan and pinch only move the cached bitmap until the gesture
 * ends; the result then becomes a new center or scale and a fresh map request.
 */
class KNNaviViewComponent_MapView$MapGestureListener extends AdvancedGestureDetectorWrapper$AdvancedOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
   final KNNaviViewComponent_MapView mapView;

   KNNaviViewComponent_MapView$MapGestureListener(KNNaviViewComponent_MapView view) {
      this.mapView = view;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      // Every new touch returns to idle, including after a finished pinch (state 3).
      this.mapView.touchState = 0;
      this.mapView.zoomScale = 1.0F;
      this.mapView.panOffset.set(0, 0);
      this.mapView.touchDownPoint.x = (int)event.getX();
      this.mapView.touchDownPoint.y = (int)event.getY();
      return true;
   }

   @Override
   public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
      // Panning starts only from idle or panning, so a pinch that has begun blocks it until the
      // next down.
      if(this.mapView.touchState == 0 || this.mapView.touchState == 1) {
         this.mapView.touchState = 1;
         // The offset is total movement since the down point, not the incremental distance
         // arguments.
         this.mapView.panOffset.x = (int)(moveEvent.getX() - (float)this.mapView.touchDownPoint.x);
         this.mapView.panOffset.y = (int)(moveEvent.getY() - (float)this.mapView.touchDownPoint.y);
         // Repaints only after 15 dp in either axis, e.g. 45 px at density 3.
         int redrawThreshold = (int)TypedValue.applyDimension(1, 15.0F, this.mapView.getResources().getDisplayMetrics());
         if(Math.abs(this.mapView.panOffset.x) >= redrawThreshold || Math.abs(this.mapView.panOffset.y) >= redrawThreshold) {
            this.mapView.postInvalidate();
         }

         if(this.mapView.viewListener != null) {
            // Fires on every scroll event, not once per pan.
            this.mapView.viewListener.naviMapViewOneTouchPanStarted();
         }
      }

      return false;
   }

   @Override
   public void onFinished(MotionEvent event) {
      if(this.mapView.touchState == 1) {
         this.mapView.touchState = 0;
         // The map point now under the screen center becomes the center. Example: dragging 100 px
         // right makes the point 100 px left of center the new center.
         this.mapView.mCenterPoint = this.mapView.mapDrawer.convertCGPoint(this.mapView.screenCenter.x - this.mapView.panOffset.x, this.mapView.screenCenter.y - this.mapView.panOffset.y);
         if(this.mapView.mapMode == KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_Select || this.mapView.mapMode == KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_Touch) {
            if(this.mapView.mapMode == KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_Select) {
               this.mapView.mapDrawer.guganPos = this.mapView.mCenterPoint;
            }

            if(this.mapView.viewListener != null) {
               this.mapView.viewListener.naviMapViewOneTouchPanEnded();
            }
         }

         this.mapView.requestMap(true);
      }

   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent event) {
      if(this.mapView.mapMode == KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_Drive || this.mapView.mapMode == KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_Touch) {
         if(this.mapView.yugoList != null && this.mapView.yugoList.size() > 0) {
            ArrayList<KNYugo> touchedYugos = new ArrayList<>();

            int yugoIdx;
            int pointIdx;
            for(yugoIdx = 0; yugoIdx < this.mapView.yugoList.size(); ++yugoIdx) {
               for(pointIdx = 0; pointIdx < this.mapView.yugoList.get(yugoIdx).yugo_point.size(); ++pointIdx) {
                  if(this.mapView.yugoList.get(yugoIdx).yugo_point.get(pointIdx).rect.contains((int)event.getX(), (int)event.getY())) {
                     // A yugo is added once per hit point, so it can appear more than once.
                     touchedYugos.add(this.mapView.yugoList.get(yugoIdx));
                  }
               }
            }

            if(touchedYugos.size() > 0 && this.mapView.viewListener != null) {
               KNYugo nearestYugo = new KNYugo();
               Point touchPoint = new Point((int)event.getX(), (int)event.getY());
               Point yugoScreenPoint = new Point();
               if(touchedYugos.size() > 1) {
                  // -9999 means no distance yet. The first comparison fails because distances are
                  // non-negative, so the sentinel branch seeds it. Later ties go to the later
                  // point.
                  double nearestDistance = -9999.0D;

                  for(yugoIdx = 0; yugoIdx < touchedYugos.size(); ++yugoIdx) {
                     for(pointIdx = 0; pointIdx < touchedYugos.get(yugoIdx).yugo_point.size(); ++pointIdx) {
                        yugoScreenPoint = this.mapView.mapDrawer.convertKATECPoint(touchedYugos.get(yugoIdx).yugo_point.get(pointIdx).x, touchedYugos.get(yugoIdx).yugo_point.get(pointIdx).y);
                        if(nearestDistance >= KNMapDrawUtils.getDistance(touchPoint, yugoScreenPoint)) {
                           nearestDistance = KNMapDrawUtils.getDistance(touchPoint, yugoScreenPoint);
                           nearestYugo = touchedYugos.get(yugoIdx);
                        } else if(nearestDistance == -9999.0D) {
                           nearestDistance = KNMapDrawUtils.getDistance(touchPoint, yugoScreenPoint);
                           nearestYugo = touchedYugos.get(yugoIdx);
                        }
                     }
                  }
               } else {
                  nearestYugo = touchedYugos.get(0);
               }

               if(nearestYugo != null) {
                  this.mapView.viewListener.naviMapViewYugoPointTouched(nearestYugo);
                  return false;
               }
            }
         }

         if(this.mapView.categoryCode != KNCategoryPoiManager$KNCategoryPoiCode.KNCategoryPoiCode_None) {
            ArrayList touchedAroundData = new ArrayList();
            ArrayList checkedPois = new ArrayList();

            for(int dataIdx = 0; dataIdx <= this.mapView.aroundList.size() - 1; ++dataIdx) {
               for(int guideIdx = 0; guideIdx <= this.mapView.aroundList.get(dataIdx).mGuideList.size() - 1; ++guideIdx) {
                  // A POI shared by several entries is hit-tested only once.
                  boolean alreadyChecked = false;
                  for(int checkedIdx = 0; checkedIdx <= checkedPois.size() - 1; ++checkedIdx) {
                     if(((KNPOI)checkedPois.get(checkedIdx)).pos.x == this.mapView.aroundList.get(dataIdx).mGuideList.get(guideIdx).pos.x && ((KNPOI)checkedPois.get(checkedIdx)).pos.y == this.mapView.aroundList.get(dataIdx).mGuideList.get(guideIdx).pos.y) {
                        alreadyChecked = true;
                        break;
                     }
                  }

                  if(!alreadyChecked) {
                     checkedPois.add(this.mapView.aroundList.get(dataIdx).mGuideList.get(guideIdx));
                     new Rect();
                     if(this.mapView.mapDrawer.setPoiIconRect(this.mapView.aroundList.get(dataIdx).mGuideList.get(guideIdx).pos).contains((int)event.getX(), (int)event.getY())) {
                        // An entry is added once per hit POI, so it may repeat.
                        touchedAroundData.add(this.mapView.aroundList.get(dataIdx));
                     }
                  }
               }
            }

            if(touchedAroundData.size() > 0 && this.mapView.viewListener != null) {
               this.mapView.viewListener.naviMapViewAroundPoiTouched(new Point((int)event.getX(), (int)event.getY()), touchedAroundData);
               return false;
            }
         }
      }

      if(this.mapView.mapMode == KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_FullRoute && this.mapView.mapDrawer.mDGPointList != null && this.mapView.mapDrawer.mDGPointList.size() > 0) {
         for(int pointIdx = 0; pointIdx < this.mapView.mapDrawer.mDGPointList.size(); ++pointIdx) {
            if(this.mapView.mapDrawer.setDGuidanceIconRect((Point)this.mapView.mapDrawer.mDGPointList.get(pointIdx)).contains((int)event.getX(), (int)event.getY())) {
               // Tapping a route icon centers on it at scale 1.
               this.mapView.mCenterPoint.set(((Point)this.mapView.mapDrawer.mDGPointList.get(pointIdx)).x, ((Point)this.mapView.mapDrawer.mDGPointList.get(pointIdx)).y);
               this.mapView.mapScale = 1.0F;
               this.mapView.needsRedraw = true;
               this.mapView.requestMap();
               return false;
            }
         }
      }

      // Route change and plain tap are reported only when idle.
      if(this.mapView.touchState == 0) {
         if(!this.mapView.mapDrawer.multiRouteInfoBounds.isEmpty()) {
            if(this.mapView.mapDrawer.multiRouteInfoBounds.contains((int)event.getX(), (int)event.getY())) {
               if(this.mapView.viewListener != null) {
                  this.mapView.viewListener.naviMapViewChangeRoute();
               }
            } else if(this.mapView.viewListener != null) {
               this.mapView.viewListener.naviMapViewSingleTapped();
            }
         } else if(this.mapView.viewListener != null) {
            this.mapView.viewListener.naviMapViewSingleTapped();
         }
      }

      return false;
   }

   @Override
   public boolean onDoubleTap(MotionEvent event) {
      if(this.mapView.mapBitmap != null && this.mapView.touchState == 0) {
         // Outside FullRoute and Select, an off-center double tap first recenters on the car. The
         // listener hears of that only in Touch mode.
         if(this.mapView.mapMode != KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_FullRoute && this.mapView.mapMode != KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_Select) {
            if(this.mapView.mCenterPoint.x == this.mapView.naviPosition.x && this.mapView.mCenterPoint.y == this.mapView.naviPosition.y) {
               if(this.mapView.viewListener != null) {
                  this.mapView.viewListener.naviMapViewDoubleTapped();
               }
            } else {
               this.mapView.mCenterPoint.set(this.mapView.naviPosition.x, this.mapView.naviPosition.y);
               this.mapView.requestMap();
               if(this.mapView.mapMode == KNNaviViewComponent_MapView$KNNaviMapViewMode.KNNaviMapViewMode_Touch && this.mapView.viewListener != null) {
                  this.mapView.viewListener.naviMapViewDoubleTapped();
               }
            }
         } else if(this.mapView.viewListener != null) {
            this.mapView.viewListener.naviMapViewDoubleTapped();
         }
      }

      return false;
   }

   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector) {
      // A pinch starts only from idle; the factor at that moment becomes the baseline.
      if(this.mapView.touchState == 0) {
         this.mapView.touchState = 2;
         this.mapView.pinchStartScale = detector.getScaleFactor();
         this.mapView.zoomScale = 1.0F;
         if(this.mapView.viewListener != null) {
            this.mapView.viewListener.naviMapViewPinchStarted();
         }
      }

      return true;
   }

   @Override
   public synchronized boolean onScale(ScaleGestureDetector detector) {
      if(this.mapView.touchState == 2) {
         this.mapView.zoomScale = detector.getScaleFactor() / this.mapView.pinchStartScale;
         this.mapView.postInvalidate();
      }

      return false;
   }

   @Override
   public void onScaleEnd(ScaleGestureDetector detector) {
      // State 3 counts as idle for requestMap, so the request below reaches the drawer.
      if(this.mapView.touchState == 2) {
         this.mapView.touchState = 3;
         // Zoom is clamped to [0.1, 10] before being applied.
         if(this.mapView.zoomScale > 10.0F) {
            this.mapView.zoomScale = 10.0F;
         } else if(this.mapView.zoomScale < 0.1F) {
            this.mapView.zoomScale = 0.1F;
         }

         // Scale is divided by zoom, so pinching in x2 turns 4 into 2.
         this.mapView.mapScale = this.mapView.mapScale / this.mapView.zoomScale;
         this.mapView.mapScale = KNMapDrawUtils.setScale(this.mapView.mapScale);
         this.mapView.requestMap(true);
         if(this.mapView.viewListener != null) {
            this.mapView.viewListener.naviMapViewPinchEnded();
         }
      }

   }
}
