/*
 * Renders a navigation map into a cached off-screen bitmap and lets the user pan, pinch and tap it
 * across five view modes. Route data arrive through setMapWithRouteInfo and position updates
 * through setMapWithPos and setMoveNaviIcon. Most changes end in requestMap, which pushes center,
 * scale and heading to the KNMapDrawer and asks it for map data. The drawer's CloudMapDownListener
 * callbacks then set needsRedraw and invalidate the view. onDraw re-renders the bitmap through the
 * drawer only when needsRedraw is set; otherwise it repaints the cached bitmap shifted by
 * panOffset and scaled by zoomScale. MapGestureListener turns touch input into those transient
 * offsets and, when a gesture ends, into a new center or scale followed by requestMap.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Data.KNSafetyIcons;
import com.kakao.DortaLorSDK.Data.Data.KNYugo;
import com.kakao.DortaLorSDK.Data.Interface.CloudMapDownListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_MapViewListener;
import com.kakao.DortaLorSDK.Data.Interface.MapReadyListener;
import com.kakao.DortaLorSDK.Engine.CagetoryPoi.KNCategoryPoiManager;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.Map.Drawer.KNMapDrawer;
import com.kakao.DortaLorSDK.Engine.Map.MapImageConstants;
import com.kakao.DortaLorSDK.Engine.Map.MapScaleLimits;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.KNMapDataRoute;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.MapDataRoute_MultiRouteInfo;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafety;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafetyContainer;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Gesture.AdvancedGestureDetectorWrapper;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FloatPoly;
import com.kakao.DortaLorSDK.Util.IndexedIntPoint;
import com.kakao.DortaLorSDK.Util.MBR;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import android.util.TypedValue;
import com.kakao.DortaLorSDK.Util.KNMapDrawUtils;

/**
 * Holds route geometry, camera state (map center, scale, heading, screen anchor) and gesture
 * state, all shared between the drawing code and MapGestureListener. initComponent has to run
 * before the other methods, because most of them dereference mapDrawer, which it creates.
 */
public class KNNaviViewComponent_MapView extends KNNaviViewComponent implements Runnable
{
	KNNaviViewComponent_MapViewListener viewListener;
	/**
	 * Current mode, changed only through setMapViewMode, which acts only when the mode really
	 * changes. It picks the drawing path in run(), the screen anchor in updateScreenCenter, and
	 * whether requestMap overrides or restores the saved view.
	 */
	KNNaviViewComponent_MapView.KNNaviMapViewMode mapMode;
	/**
	 * Transient pinch factor applied to the cached bitmap around screenCenter while pinching.
	 * run() resets it to 1 after each full re-render, and onScaleEnd folds it into mapScale.
	 */
	float zoomScale;
	/**
	 * Scale factor reported by the detector when the pinch began. onScale divides by it so that
	 * zoomScale starts near 1 for every pinch.
	 */
	float pinchStartScale;
	private boolean isNaviActive;
	private boolean isMapLoaded;
	private boolean trafficMode;
	/**
	 * Written onto the first primary route by setMapWithPos, and stored by setMoveNaviIcon(Point,
	 * int).
	 */
	private int routeIndex;

	private KNRouteInfo routeInfo;
	/**
	 * Route lists handed to the drawer. FullRoute mode draws secondaryRoutes instead of
	 * primaryRoutes only when showSecondRoute is set and that list is not null.
	 */
	private ArrayList<KNMapDataRoute> primaryRoutes;
	private ArrayList<KNMapDataRoute> secondaryRoutes;
	private Point startPoint = null;
	private Point goalPoint = null;
	private ArrayList<KNPOI> viaPois = null;
	/**
	 * Per-kind marker positions, shared by reference with the route info. setMapWithRouteInfo
	 * nulls every one of them before each load, so a route without a given kind draws none of it.
	 */
	private ArrayList<IndexedIntPoint> camPoints = null;
	private ArrayList<IndexedIntPoint> speedCamPoints = null;
	private ArrayList<IndexedIntPoint> moveCamPoints = null;
	private ArrayList<IndexedIntPoint> infoCamPoints = null;
	private ArrayList<IndexedIntPoint> humpPoints = null;
	private ArrayList<IndexedIntPoint> uTurnPoints = null;
	/**
	 * Junction positions, one for each multi-route entry of the primary route.
	 */
	private ArrayList<Point> multiRoutePoints = null;

	// 0: idle, 1: panning, 2: pinching, 3: pinch finished
	int touchState = 0;
	private Thread drawThread = null;
	/**
	 * Canvas handed to the latest onDraw. run() paints onto it, so run() draws nothing until
	 * onDraw has stored one.
	 */
	private Canvas drawCanvas = null;
	/**
	 * Off-screen copy of the map at view size. run() synchronizes on it, and setViewSize replaces
	 * it, so the lock object changes whenever the size changes.
	 */
	Bitmap mapBitmap = null;
	private Canvas bitmapCanvas = null;
	/**
	 * When true, the next run() re-renders mapBitmap through the drawer and clears pan and zoom.
	 * When false, run() only repaints the cached bitmap with the current offsets.
	 */
	boolean needsRedraw = false;
	private int viewHeight = 0;
	private int viewWidth = 0;
	private KNNaviViewComponent_MapView.MapGestureListener gestureListener;
	private AdvancedGestureDetectorWrapper gestureDetector;
	private ScaleGestureDetector scaleDetector;
	KNMapDrawer mapDrawer = null;
	/**
	 * Screen pixel where mCenterPoint is drawn, and the pivot for pinch scaling. It is set per
	 * mode by updateScreenCenter, and by setCenterOffset or setCenterAndOffset for the overview
	 * and pin views.
	 */
	Point screenCenter = new Point(0, 0);
	private Point sizeOrigin = null;
	/**
	 * Map rotation passed to the drawer. setMapWithPos stores the negated angle, and requestMap
	 * forces it to 0 in FullRoute.
	 */
	private int heading = 0;
	/**
	 * Larger values show more area. onScaleEnd divides it by the pinch factor, and
	 * setRouteModeScale derives it from map units per screen pixel.
	 */
	float mapScale = 1.0F;
	/**
	 * Finger displacement in pixels since touch-down while panning. run() translates the cached
	 * bitmap by it, and onFinished turns it into a new map center.
	 */
	Point panOffset = new Point(0, 0);
	Point touchDownPoint = new Point(0, 0);
	/**
	 * Last vehicle position given to setMapWithPos. A double tap recenters on it, and
	 * setRouteModeScale uses it as the overview's current point when both coordinates are
	 * positive.
	 */
	Point naviPosition = new Point();
	private boolean rotateWithCar = false;
	/**
	 * Screen anchors for FullRoute, one for each orientation. (-1,-1) marks an anchor that was not
	 * computed for that orientation; onOrientationChanged then reruns setRouteModeScale.
	 */
	private Point portraitCenter = new Point();
	private Point landscapeCenter = new Point();
	/**
	 * Center from before the overview was entered. requestMap restores it and clears it in any
	 * mode except FullRoute and Touch.
	 */
	private Point savedCenter = null;
	/**
	 * Center computed for the overview or pin view. In FullRoute, requestMap adopts this very
	 * object as mCenterPoint and then clears the field, so later setters allocate a fresh one.
	 */
	private Point targetCenter = null;
	/**
	 * -1 means nothing is saved. setRouteModeScale saves scale, heading and center only while this
	 * is -1, so repeated overview refreshes keep the first drive view. Outside FullRoute and
	 * Touch, requestMap restores those values and resets this field to -1.
	 */
	private float savedScale = -1.0F;
	private int savedHeading = 0;
	private float initialScale = 1.0F;
	/**
	 * Category POI entries currently shown, as sorted by setCategoryList. Single taps also
	 * hit-test against this list.
	 */
	ArrayList<KNAroundData> aroundList = new ArrayList<>();
	KNCategoryPoiManager.KNCategoryPoiCode categoryCode = KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None;
	private ArrayList<KNSafetyIcons> safetyIcons = new ArrayList<>();
	/**
	 * Set on entering Drive or FullRoute. The next load-complete message tells the listener
	 * whether the destination info view should show, then clears the flag. It is also passed to
	 * the drawer's RequestMap.
	 */
	boolean destInfoPending = false;
	private boolean categoryActive = false;
	private boolean destSet = false;
	/**
	 * 0 by default, 1 when the goal name contains the fixed text checked in setNaviCarType, 2 for
	 * the configured KNConfigurationCarType_7. It is passed to the drawer when the current
	 * position is drawn.
	 */
	private int carType = 0;
	private int carWidth = 0;
	private int carHeight = 0;
	/**
	 * When true, loading a route keeps the previous goalPoint if the new info has no goal, or if
	 * the info is null.
	 */
	private boolean isKeepGoal = false;
	ArrayList<KNYugo> yugoList = new ArrayList<>();
	/**
	 * Map coordinate shown at screenCenter. It is public, and onFinished and requestMap sometimes
	 * replace it with a different object, so a reference held elsewhere stops tracking later
	 * updates.
	 */
	public Point mCenterPoint = new Point();
	/**
	 * Current-position point used by the overview. It is overwritten only when naviPosition has
	 * positive coordinates, so otherwise it keeps the last such point.
	 */
	public Point mTempGuganView = new Point();
	private boolean showSecondRoute = false;
	/**
	 * Registered with MapScaleLimits in initComponent. Each DrawReady requests the map again from
	 * the current state.
	 */
	private MapReadyListener mapReadyListener = new MapReadyListener() {
		@Override
		public void DrawReady() {
			KNNaviViewComponent_MapView.this.requestMap();
		}
	};
	private CloudMapDownListener cloudMapListener = new CloudMapDownListener() {
		@Override
		public void MapDataLoadComplete() {
			// Routed through uiHandler so that the redraw and the destination-info callback run on
			// the handler's thread.
			KNNaviViewComponent_MapView.this.uiHandler.sendEmptyMessage(0);
		}

		@Override
		public void MapReceived() {
			// New map data: marks the view for re-render and requests again, so an idle view
			// issues a fresh RequestMap.
			KNNaviViewComponent_MapView.this.needsRedraw = true;
			KNNaviViewComponent_MapView.this.requestMap();
		}

		@Override
		public void MapTrafficInfoReceived() {
			// Traffic data only needs a repaint with the current view, not a new request.
			KNNaviViewComponent_MapView.this.needsRedraw = true;
			KNNaviViewComponent_MapView.this.postInvalidate();
		}

		@Override
		public void MapFailed(int errorCode) {
		}
	};
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view. Every
	 * message, whatever its what value, forces a full re-render.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			KNNaviViewComponent_MapView.this.needsRedraw = true;
			KNNaviViewComponent_MapView.this.invalidate();
			if (KNNaviViewComponent_MapView.this.viewListener != null && KNNaviViewComponent_MapView.this.destInfoPending) {
				// Reports true only in FullRoute mode, so entering Drive hides the destination
				// info view and entering the overview shows it.
				KNNaviViewComponent_MapView.this.viewListener.naviMapViewDestinfoViewVisible(KNNaviViewComponent_MapView.this.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute);
				KNNaviViewComponent_MapView.this.destInfoPending = false;
			}

		}
	};

	public KNNaviViewComponent_MapView(Context context) {
		super(context);
	}

	public KNNaviViewComponent_MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initWithListener(KNNaviViewComponent_MapViewListener listener) {
		// The listener may stay null; every callback site in this class checks for null first.
		this.viewListener = listener;
	}

	/**
	 * Replaces all route state. It clears safety icons and every marker list, then copies them
	 * from info. Start, via and marker data are taken only when info has a goal, whereas route
	 * lists are taken whenever they are present. A null info leaves the view without a route and
	 * with carType 0. The car icon size and screen anchor are then recomputed, and the drawer
	 * receives the new markers even when all of them are null.
	 */
	public void setMapWithRouteInfo(KNRouteInfo info) {
		if (this.safetyIcons != null) {
			this.safetyIcons.clear();
		}

		if (this.routeInfo != null) {
			this.routeInfo = null;
		}

		if (!this.isKeepGoal && this.goalPoint != null) {
			this.goalPoint = null;
		}

		if (this.startPoint != null) {
			this.startPoint = null;
		}

		if (this.viaPois != null) {
			this.viaPois = null;
		}

		if (this.camPoints != null) {
			this.camPoints = null;
		}

		if (this.speedCamPoints != null) {
			this.speedCamPoints = null;
		}

		if (this.moveCamPoints != null) {
			this.moveCamPoints = null;
		}

		if (this.infoCamPoints != null) {
			this.infoCamPoints = null;
		}

		if (this.humpPoints != null) {
			this.humpPoints = null;
		}

		if (this.uTurnPoints != null) {
			this.uTurnPoints = null;
		}

		if (this.multiRoutePoints != null) {
			this.multiRoutePoints = null;
		}

		if (this.primaryRoutes != null) {
			this.primaryRoutes = null;
		}

		if (this.secondaryRoutes != null) {
			this.secondaryRoutes = null;
		}

		if (info != null) {
			this.routeInfo = info;
			if (info.goal != null) {
				this.goalPoint = info.goal.pos;
				if (info.start != null) {
					// Start is copied into a new Point, whereas the goal and the lists are shared
					// by reference with info.
					this.startPoint = new Point(info.start.pos.x, info.start.pos.y);
				}

				// An empty via list is stored as null, so later code tests only for null and size.
				if (info.viaPois != null && info.viaPois.size() > 0) {
					this.viaPois = info.viaPois;
				}

				if (info.posCams != null) {
					this.camPoints = info.posCams;
				}

				if (info.posSpeedCams != null) {
					this.speedCamPoints = info.posSpeedCams;
				}

				if (info.posMoveCams != null) {
					this.moveCamPoints = info.posMoveCams;
				}

				if (info.posInfoCams != null) {
					this.infoCamPoints = info.posInfoCams;
				}

				if (info.posHumps != null) {
					this.humpPoints = info.posHumps;
				}

				if (info.posUTurns != null) {
					this.uTurnPoints = info.posUTurns;
				}

				if (info.route_primary.multiRouteInfos != null) {
					this.multiRoutePoints = new ArrayList<>();
					for (MapDataRoute_MultiRouteInfo multiRouteInfo : info.route_primary.multiRouteInfos) {
						this.multiRoutePoints.add(multiRouteInfo.jcPos);
					}
				}
			}

			if (info.routes_primary != null) {
				this.primaryRoutes = info.routes_primary;
			}

			if (info.routes_secondary != null) {
				this.secondaryRoutes = info.routes_secondary;
			}
		}

		// Car size is recomputed before the anchor, because the Drive anchor subtracts a third of
		// carHeight.
		this.setNaviCarType(info);
		this.resetScreenCenter();
		if (this.mapDrawer != null) {
			this.mapDrawer.setIcondata(this.startPoint, this.goalPoint, this.camPoints, this.speedCamPoints, this.moveCamPoints, this.infoCamPoints, this.humpPoints, this.uTurnPoints, this.multiRoutePoints);
			this.mapDrawer.setViaList(this.viaPois);
		}

	}

	/**
	 * Per-fix update while guiding. It moves the car icon, records the route index and position on
	 * the first primary route, and recenters the map on the position. It then requests the map
	 * with a category refresh, so nearby POIs follow the car.
	 */
	public void setMapWithPos(Point pos, boolean rotate, float scale, int angle, int routeIdx, boolean naviActive, ArrayList<KNYugo> yugos) {
		this.isNaviActive = naviActive;
		this.routeIndex = routeIdx;
		this.mapDrawer.setNaviPos(pos);
		if (this.primaryRoutes != null) {
			KNMapDataRoute route = this.primaryRoutes.get(0);
			route.routeIdx = this.routeIndex;
			route.pos = pos;
		}

		this.naviPosition.set(pos.x, pos.y);
		this.mCenterPoint.set(this.naviPosition.x, this.naviPosition.y);
		this.rotateWithCar = rotate;
		this.mapScale = scale;
		// Angle 90 gives heading -90; the drawer receives the negated value.
		this.heading = -angle;
		this.yugoList = yugos;
		this.requestMap(true);
	}

	/**
	 * Moves only the car icon; the map center and scale stay as they are.
	 */
	public void setMoveNaviIcon(Point point) {
		this.mapDrawer.setNaviPos(point);
		this.requestMap();
	}

	public void setMoveNaviIcon(Point point, int routeIdx) {
		this.mapDrawer.setNaviPos(point);
		this.routeIndex = routeIdx;
		this.requestMap();
	}

	/**
	 * Safety-guidance counterpart of setMapWithPos. It recenters the same way, but rebuilds the
	 * safety icon list instead of touching routes or yugo data.
	 */
	public void setMapWithPos(Point pos, boolean rotate, float scale, int angle, ArrayList<KNSafety> safeties, ArrayList<KNSafetyContainer> safetyContainers) {
		this.mapDrawer.setNaviPos(pos);
		this.naviPosition.set(pos.x, pos.y);
		this.mCenterPoint.set(this.naviPosition.x, this.naviPosition.y);
		this.rotateWithCar = rotate;
		this.mapScale = scale;
		this.heading = -angle;
		this.setSafeties(safeties);
		this.requestMap(true);
	}

	/**
	 * Mode switch. Drive turns traffic off, clears the pin and requests the map. FullRoute fits
	 * the route through setRouteModeScale, which requests the map itself. Touch and Select change
	 * only drawer state and wait for the next request.
	 */
	public void setMapViewMode(KNNaviViewComponent_MapView.KNNaviMapViewMode mode) {
		if (this.mapMode != mode) {
			this.mapMode = mode;
			this.resetScreenCenter();
			switch(this.mapMode) {
				case KNNaviMapViewMode_Drive:
					this.setTrafficMode(false);
					this.setPinPoint(null);
					this.destInfoPending = true;
					this.requestMap();
					break;
				case KNNaviMapViewMode_FullRoute:
					this.destInfoPending = true;
					this.setRouteModeScale();
					break;
				case KNNaviMapViewMode_Touch:
					boolean showTraffic = KNSdkInstance.getInstance().getKNConfiguration().useShowTrafficWhenDrag;
					// Touch falls through into the empty Safety/default branch after optionally
					// enabling traffic.
					if (showTraffic) {
						this.setTrafficMode(true);
					}
				case KNNaviMapViewMode_Safety:
				default:
					break;
				case KNNaviMapViewMode_Select:
					// Select starts from the last GPS fix as the drawer's current position.
					this.mapDrawer.setNaviPos(KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos);
					this.mapDrawer.setCurrentView(true);
			}
		}

	}

	/**
	 * Clamps into the shared limits. For example, with MIN_SCALE 1 and MAX_SCALE 100, an input of
	 * 0.5 stores 1 and 250 stores 100.
	 */
	public void setMapScale(float scale) {
		MapScaleLimits limits = MapScaleLimits.getInstance();
		float clampedScale = scale;
		if (scale < limits.MIN_SCALE) {
			clampedScale = limits.MIN_SCALE;
		} else if (scale > limits.MAX_SCALE) {
			clampedScale = limits.MAX_SCALE;
		}

		this.mapScale = clampedScale;
	}

	/**
	 * Fits the whole route into the visible area for the overview. It grows a bounding box over
	 * the primary and optional secondary route points, the current or start and goal points, and
	 * the via points. It turns the box into a scale from the box size over the free screen area,
	 * and anchors the screen center in the middle of that area. Nothing happens without routeInfo.
	 */
	public void setRouteModeScale() {
		FloatPoly secondaryRoute = null;
		if (this.routeInfo != null) {
			// Only the first entry into the overview saves the drive-mode scale and heading;
			// refreshes while already saved leave them alone.
			boolean viewSaved = this.savedScale != -1.0F;
			if (!viewSaved) {
				this.savedScale = this.mapScale;
			}
			Point point = new Point();
			FloatPoly primaryRoute = this.routeInfo.route_primary.route;
			if (this.routeInfo.rgrpSecondary != null) {
				// A secondary group whose distance or cost is -1 is dropped, and the method
				// returns without fitting or requesting.
				if (this.routeInfo.totalDist_secondary == -1 || this.routeInfo.totalCost_secondary == -1) {
					this.routeInfo.rgrpSecondary = null;
					return;
				}

				try {
					secondaryRoute = this.routeInfo.route_secondary.route;
				} catch (Exception e) {
					DebugUtils.error(e);
				}
			}

			// The box starts as the single first primary point and grows from there.
			MBR bounds = new MBR();
			bounds.minX = (int)primaryRoute.points[0].x;
			bounds.minY = (int)primaryRoute.points[0].y;
			bounds.maxX = bounds.minX;
			bounds.maxY = bounds.minY;

			int idx;
			for(idx = 1; idx < primaryRoute.cnt; ++idx) {
				point.x = (int)primaryRoute.points[idx].x;
				point.y = (int)primaryRoute.points[idx].y;
				if (bounds.maxX < point.x) {
					bounds.maxX = point.x;
				} else if (bounds.minX > point.x) {
					bounds.minX = point.x;
				}

				if (bounds.maxY < point.y) {
					bounds.maxY = point.y;
				} else if (bounds.minY > point.y) {
					bounds.minY = point.y;
				}
			}

			if (secondaryRoute != null) {
				for(idx = 1; idx < secondaryRoute.cnt; ++idx) {
					point.x = (int)secondaryRoute.points[idx].x;
					point.y = (int)secondaryRoute.points[idx].y;
					if (bounds.maxX < point.x) {
						bounds.maxX = point.x;
					} else if (bounds.minX > point.x) {
						bounds.minX = point.x;
					}

					if (bounds.maxY < point.y) {
						bounds.maxY = point.y;
					} else if (bounds.minY > point.y) {
						bounds.minY = point.y;
					}
				}
			}

			// A positive navi position replaces the stored overview point; otherwise the previous
			// one is kept.
			if (this.naviPosition.x > 0 && this.naviPosition.y > 0) {
				this.mTempGuganView.set(this.naviPosition.x, this.naviPosition.y);
			}

			boolean hasGuganView;
			// With no current point, the box is widened to cover both start and goal. With one,
			// the current point replaces the box edge on any side where it lies beyond the goal.
			if (this.mTempGuganView.x <= 0 || this.mTempGuganView.y <= 0) {
				hasGuganView = false;
				if (this.startPoint.x < this.goalPoint.x) {
					bounds.minX = Math.min(bounds.minX, this.startPoint.x);
				} else {
					bounds.minX = Math.min(bounds.minX, this.goalPoint.x);
				}

				if (this.startPoint.y < this.goalPoint.y) {
					bounds.minY = Math.min(bounds.minY, this.startPoint.y);
				} else {
					bounds.minY = Math.min(bounds.minY, this.goalPoint.y);
				}

				if (this.startPoint.x > this.goalPoint.x) {
					bounds.maxX = Math.max(bounds.maxX, this.startPoint.x);
				} else {
					bounds.maxX = Math.max(bounds.maxX, this.goalPoint.x);
				}

				if (this.startPoint.y > this.goalPoint.y) {
					bounds.maxY = Math.max(bounds.maxY, this.startPoint.y);
				} else {
					bounds.maxY = Math.max(bounds.maxY, this.goalPoint.y);
				}
			} else {
				if (this.mTempGuganView.x < this.goalPoint.x) {
					bounds.minX = this.mTempGuganView.x;
				} else {
					bounds.minX = Math.min(bounds.minX, this.goalPoint.x);
				}

				if (this.mTempGuganView.y < this.goalPoint.y) {
					bounds.minY = this.mTempGuganView.y;
				} else {
					bounds.minY = Math.min(bounds.minY, this.goalPoint.y);
				}

				if (this.mTempGuganView.x > this.goalPoint.x) {
					bounds.maxX = this.mTempGuganView.x;
				} else {
					bounds.maxX = Math.max(bounds.maxX, this.goalPoint.x);
				}

				if (this.mTempGuganView.y > this.goalPoint.y) {
					bounds.maxY = this.mTempGuganView.y;
				} else {
					bounds.maxY = Math.max(bounds.maxY, this.goalPoint.y);
				}

				hasGuganView = true;
			}

			if (this.viaPois != null && this.viaPois.size() > 0) {
				for(idx = 0; idx <= this.viaPois.size() - 1; ++idx) {
					Point viaPos = this.viaPois.get(idx).pos;
					bounds.minX = viaPos.x < bounds.minX ? viaPos.x : bounds.minX;
					bounds.minY = viaPos.y < bounds.minY ? viaPos.y : bounds.minY;
					bounds.maxX = viaPos.x > bounds.maxX ? viaPos.x : bounds.maxX;
					bounds.maxY = viaPos.y > bounds.maxY ? viaPos.y : bounds.maxY;
				}
			}

			boolean hasSecondary;
			if (this.routeInfo.rgrpSecondary == null) {
				hasSecondary = false;
			} else {
				hasSecondary = true;
			}

			int statusBarHeight = 0;
			if (KNGlobalDef.getIsUpperLollipop()) {
				statusBarHeight = (int)this.getContext().getResources().getDimension(R.dimen.status_bar_height);
			}

			int routeMargin = (int)this.getContext().getResources().getDimension(R.dimen.layout_navi_margin_80);
			int extraMargin = (int)this.getContext().getResources().getDimension(R.dimen.layout_navi_margin_60);
			int topMargin = (int)this.getContext().getResources().getDimension(R.dimen.layout_navi_margin_80);
			int edgeMargin = (int)this.getContext().getResources().getDimension(R.dimen.layout_navi_margin_35);
			int bottomInset;
			// Bottom space reserved for panels: two route margins plus the extra one when there is
			// a secondary route, one route margin when a current point exists, and otherwise one
			// route margin plus the extra one.
			if (hasSecondary) {
				bottomInset = routeMargin * 2 + extraMargin;
			} else if (hasGuganView) {
				bottomInset = routeMargin;
			} else {
				bottomInset = routeMargin + extraMargin;
			}

			// In landscape, 41.2% of the width is reserved for the side panel; for a 1920 px wide
			// view that is 791 px.
			int panelWidth = (int)(this.viewWidth * 0.412F);
			int topInset = statusBarHeight + topMargin + edgeMargin;
			int bottomPadding;
			if (hasGuganView) {
				bottomPadding = edgeMargin;
			} else {
				bottomPadding = edgeMargin / 2;
			}

			int leftPadding = edgeMargin / 2;
			int rightPadding = edgeMargin / 2;
			int fitWidth;
			int fitHeight;
			float heightRate;
			float widthRate;
			// Portrait subtracts the bottom panel height. Landscape subtracts the side panel width
			// instead and keeps only the small bottom padding.
			if (this.delegate.isPortrait()) {
				fitWidth = this.viewWidth - (rightPadding + leftPadding);
				fitHeight = this.viewHeight - (bottomPadding + bottomInset + topInset);
				heightRate = (float)(bounds.maxY - bounds.minY) / fitHeight;
				widthRate = (float)(bounds.maxX - bounds.minX) / fitWidth;
			} else {
				fitWidth = this.viewWidth - (rightPadding + panelWidth + leftPadding);
				fitHeight = this.viewHeight - (bottomPadding + topInset);
				heightRate = (float)(bounds.maxY - bounds.minY) / fitHeight;
				widthRate = (float)(bounds.maxX - bounds.minX) / fitWidth;
			}

			// Uses the larger of the two ratios so the box fits both ways. For example, a box
			// 12000 by 9000 in a 1000 by 1500 area gives rates 12 and 6, so the scale is 12 times
			// the drawer's screen rate, then clamped.
			this.setMapScale(Math.max(widthRate, heightRate) * this.mapDrawer.getScreenRate());
			this.mapDrawer.setNaviPos(this.mTempGuganView);
			this.delegate.isPortrait();
			// The anchor is the middle of the free area. It is recorded only for the current
			// orientation, and the other orientation is marked (-1,-1).
			this.setCenterOffset(fitWidth / 2 + leftPadding, fitHeight / 2 + topInset);
			// Saves the pre-overview center only once, just as the scale is saved only once.
			if (this.savedCenter == null) {
				this.savedCenter = new Point();
				this.savedCenter.set(this.mCenterPoint.x, this.mCenterPoint.y);
			}

			// The map center becomes the box midpoint; for example, minX 1000 and maxX 5000 give x
			// 3000.
			this.mCenterPoint.set(bounds.minX + (bounds.maxX - bounds.minX) / 2, bounds.minY + (bounds.maxY - bounds.minY) / 2);
			if (this.targetCenter == null) {
				this.targetCenter = new Point();
			}

			this.targetCenter.set(this.mCenterPoint.x, this.mCenterPoint.y);
			if (!viewSaved) {
				this.savedHeading = this.heading;
			}
			this.requestMap();
		}

	}

	/**
	 * Pin view at scale 1. The point is anchored in the middle of the top 31.3% band in portrait,
	 * or of the left 58.8% in landscape. Both orientations' anchors are set, so rotating keeps the
	 * pin placement.
	 */
	public void setPoint(Point point) {
		int statusBarHeight = 0;
		if (KNGlobalDef.getIsUpperLollipop()) {
			statusBarHeight = (int)this.getContext().getResources().getDimension(R.dimen.status_bar_height);
		}

		if (this.delegate.isPortrait()) {
			this.setCenterAndOffset(this.viewWidth / 2, statusBarHeight + (int)((float)this.viewHeight * 0.313F / 2.0F));
		} else {
			this.setCenterAndOffset((int)((float)this.viewWidth * 0.588F / 2.0F), statusBarHeight + this.viewHeight / 2);
		}

		this.setPinPoint(point);
		this.mCenterPoint.set(point.x, point.y);
		if (this.targetCenter == null) {
			this.targetCenter = new Point();
		}

		this.targetCenter.set(this.mCenterPoint.x, this.mCenterPoint.y);
		this.mapScale = 1.0F;
		this.savedHeading = this.heading;
		this.requestMap();
	}

	/**
	 * Stores the anchor for the current orientation only, and marks the other as (-1,-1) so that
	 * onOrientationChanged recomputes the overview.
	 */
	private void setCenterOffset(int x, int y) {
		this.screenCenter.set(x, y);
		if (this.delegate.isPortrait()) {
			this.portraitCenter.set(x, y);
			this.landscapeCenter.set(-1, -1);
		} else {
			this.landscapeCenter.set(x, y);
			this.portraitCenter.set(-1, -1);
		}

	}

	/**
	 * Stores the anchor for the current orientation and derives the matching anchor for the other
	 * one, so no recomputation is needed after rotation.
	 */
	private void setCenterAndOffset(int x, int y) {
		this.screenCenter.set(x, y);
		if (this.delegate.isPortrait()) {
			this.portraitCenter.set(x, y);
			Point landscapePoint = this.convertPortraitPoint(x, y);
			this.landscapeCenter.set(landscapePoint.x, landscapePoint.y);
		} else {
			this.landscapeCenter.set(x, y);
			Point portraitPoint = this.convertLandscapePoint(x, y);
			this.portraitCenter.set(portraitPoint.x, portraitPoint.y);
		}

	}

	/**
	 * Maps a portrait pin anchor to the landscape one. With width 1080, height 1920 and no status
	 * bar, (540, 300) maps to x = 0.588*540*1920/1080 = 564 and y = 300*1080/(1920*0.313) = 539.
	 * Those are the middle of the left 58.8% and about half the 1080 landscape height.
	 */
	private Point convertPortraitPoint(int x, int y) {
		Point result = new Point();
		int statusBarHeight = 0;
		if (KNGlobalDef.getIsUpperLollipop()) {
			statusBarHeight = (int)this.getContext().getResources().getDimension(R.dimen.status_bar_height);
		}

		result.x = (int)(0.588F * x * this.viewHeight / this.viewWidth);
		result.y = statusBarHeight + (int)((y - statusBarHeight) * this.viewWidth / (this.viewHeight * 0.313F));
		return result;
	}

	/**
	 * Inverse of convertPortraitPoint. With width 1920, height 1080 and no status bar, (564, 540)
	 * maps back to about (539, 300).
	 */
	private Point convertLandscapePoint(int x, int y) {
		Point result = new Point();
		int statusBarHeight = 0;
		if (KNGlobalDef.getIsUpperLollipop()) {
			statusBarHeight = (int)this.getContext().getResources().getDimension(R.dimen.status_bar_height);
		}

		result.x = (int)(this.viewHeight * x / (0.588F * this.viewWidth));
		result.y = statusBarHeight + (int)((y - statusBarHeight) * this.viewWidth * 0.313F / this.viewHeight);
		return result;
	}

	/**
	 * A null point only clears the destination flag used by drawSelectMap. A non-null point
	 * recenters the map and hands it to the drawer as the second point.
	 */
	public void setDestPoint(Point point) {
		if (point == null) {
			this.destSet = false;
		} else {
			this.destSet = true;
			this.mCenterPoint.set(point.x, point.y);
			if (this.targetCenter == null) {
				this.targetCenter = new Point();
			}

			this.targetCenter.set(this.mCenterPoint.x, this.mCenterPoint.y);
			this.mapDrawer.settingPoint(null, point);
		}

	}

	public void setPinPoint(Point guganPos) {
		// Passing null removes the pin; Drive mode does this on entry.
		this.mapDrawer.guganPos = guganPos;
	}

	public void setTrafficMode(boolean enabled) {
		this.trafficMode = enabled;
		// Requests the map again so that traffic data can be fetched or dropped.
		this.mapDrawer.setTrafficMODE(this.trafficMode);
		this.requestMap();
	}

	public void setViewSecondRoute(boolean visible) {
		if (!visible) {
			// Repaint only; the route lists are already held, and run() picks between them.
			this.showSecondRoute = false;
		} else {
			this.showSecondRoute = true;
		}

		this.needsRedraw = true;
		this.postInvalidate();
	}

	public KNNaviViewComponent_MapView.KNNaviMapViewMode getMapMode() {
		return this.mapMode;
	}

	public Point getKatechPoint() {
		// Converts the screen anchor through the drawer, giving the map coordinate currently under
		// it.
		return this.mapDrawer.convertCGPoint(this.screenCenter.x, this.screenCenter.y);
	}

	/**
	 * Always empties the shown list first. A real code rebuilds the list for the current scale and
	 * repaints. None turns categories off and requests the map again.
	 */
	public void showCategoryCode(KNCategoryPoiManager.KNCategoryPoiCode code) {
		this.aroundList.clear();
		if (code != KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None) {
			this.categoryActive = true;
			if (this.categoryCode != code) {
				this.categoryCode = code;
			}

			this.setCategoryList(this.mapScale);
			this.needsRedraw = true;
			this.postInvalidate();
		} else {
			this.categoryActive = false;
			this.requestMap();
		}

	}

	public void refreshMap(KNGPSData data) {
		// Moves the car icon to the fix and repaints without changing the map center.
		this.mapDrawer.setNaviPos(data.pos);
		this.mapDrawer.setCurrentView(true);
		this.needsRedraw = true;
		this.postInvalidate();
	}

	public void resetCenterPointInMap(Point point) {
		if (point != null) {
			this.mCenterPoint.set(point.x, point.y);
		}

		// Any call resets the scale to LEVEL_3_SCALE; a null point keeps the current center.
		this.setMapScale(MapScaleLimits.getInstance().LEVEL_3_SCALE);
		this.needsRedraw = true;
		this.requestMap();
	}

	/**
	 * When info is non-null but has no goal name, carType keeps its previous value. The icon size
	 * is always recomputed: the fixed image size times density times the type dimension.
	 */
	public void setNaviCarType(KNRouteInfo info) {
		if (info != null) {
			if (info.goal != null && info.goal.name != null) {
				if (info.goal.name.contains("국제공항")) {
					this.carType = 1;
				} else if (KNSdkInstance.getInstance().getKNConfiguration().carType == KNConfiguration.KNConfigurationCarType.KNConfigurationCarType_7) {
					this.carType = 2;
				} else {
					this.carType = 0;
				}
			}
		} else {
			this.carType = 0;
		}

		float carScale = this.getResources().getDisplayMetrics().density * this.getResources().getDimension(R.dimen.type);
		this.carWidth = MapImageConstants.IMG_SIZE_NAVI_CAR_W;
		this.carHeight = MapImageConstants.IMG_SIZE_NAVI_CAR_H;
		this.carWidth = (int)(this.carWidth * carScale);
		this.carHeight = (int)(carScale * this.carHeight);
	}

	/**
	 * Moves the Drive anchor. The X shift applies only in landscape, where the free width shrinks
	 * by widthRate of the view width. For example, 1920*0.25 = 480 px moves the center left by
	 * 240. With withMargin, an orientation-specific margin is added to Y. Safety mode ignores the
	 * call.
	 */
	public void shiftCarIcon(float widthRate, boolean withMargin) {
		if (this.delegate.naviMode() != KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
			int shiftX = (int)((float)this.viewWidth * widthRate);
			int shiftY;
			if (withMargin) {
				if (this.delegate.isPortrait()) {
					shiftY = (int)this.getResources().getDimension(R.dimen.layout_navi_margin_39);
				} else {
					shiftY = (int)this.getResources().getDimension(R.dimen.layout_navi_margin_25);
				}
			} else {
				shiftY = 0;
			}

			this.updateScreenCenter(shiftX, shiftY);
			this.needsRedraw = true;
			this.postInvalidate();
		}

	}

	public int getCarWidth() {
		return this.carWidth;
	}

	public int getmCarHeight() {
		return this.carHeight;
	}

	public void keepGoalOnArrival(boolean keepGoal) {
		this.isKeepGoal = keepGoal;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		// One finger goes to the tap and pan detector, two or more to the pinch detector.
		if (event.getPointerCount() == 1) {
			handled = this.gestureDetector.onTouchEvent(event);
		} else {
			handled = this.scaleDetector.onTouchEvent(event);
		}

		return handled;
	}

	/**
	 * Zero sizes are ignored. Otherwise the old bitmap is recycled and a new RGB_565 bitmap and
	 * canvas are made at the new size, and the drawer learns that size.
	 */
	private void setViewSize(int width, int height) {
		if (width != 0 && height != 0) {
			this.viewWidth = width;
			this.viewHeight = height;
			if (this.mapBitmap != null) {
				this.mapBitmap.recycle();
				this.mapBitmap = null;
			}

			this.mapBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
			if (this.bitmapCanvas != null) {
				this.bitmapCanvas = null;
			}

			this.bitmapCanvas = new Canvas(this.mapBitmap);
			this.bitmapCanvas.clipRect(new Rect(0, 0, this.viewWidth, this.viewHeight));
			if (this.viewWidth != 0 && this.viewHeight != 0) {
				this.mapDrawer.setViewSize(width, height);
			}
		}

	}

	/**
	 * Synchronized, like the overload, so gesture and data callbacks cannot interleave requests.
	 */
	public synchronized void requestMap() {
		this.requestMap(false);
	}

	/**
	 * Applies mode rules, then pushes center, scale, width, height and heading to the drawer.
	 * FullRoute forces heading 0, picks the anchor for the current orientation and adopts
	 * targetCenter. Modes other than Touch restore any saved drive view. refreshCategory rebuilds
	 * nearby POIs when a category is active.
	 */
	public synchronized void requestMap(boolean refreshCategory) {
		if (this.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute) {
			this.heading = 0;
			if (this.delegate.isPortrait()) {
				this.screenCenter.set(this.portraitCenter.x, this.portraitCenter.y);
			} else {
				this.screenCenter.set(this.landscapeCenter.x, this.landscapeCenter.y);
			}

			if (this.targetCenter != null) {
				this.mCenterPoint = this.targetCenter;
				this.targetCenter = null;
			}
		} else if (this.mapMode != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch) {
			if (this.savedScale != -1.0F) {
				this.heading = this.savedHeading;
				this.mapScale = this.savedScale;
				this.savedScale = -1.0F;
			}

			if (this.savedCenter != null) {
				this.mCenterPoint.set(this.savedCenter.x, this.savedCenter.y);
				this.savedCenter = null;
			}
		}

		this.mapDrawer.setMapInfo(this.mCenterPoint, this.mapScale, this.viewWidth, this.viewHeight, this.heading);
		if (refreshCategory && this.categoryActive) {
			this.setCategoryList(this.mapScale);
		}

		if (this.mapDrawer.mDGPointList != null) {
			this.mapDrawer.mDGPointList.clear();
		}

		// While panning (1) or pinching (2), only the cached bitmap is repainted with offsets. The
		// drawer is asked for data only when idle (0) or just after a pinch (3).
		if (this.touchState != 0 && this.touchState != 3) {
			this.postInvalidate();
		} else {
			this.needsRedraw = true;
			this.mapDrawer.RequestMap(this.destInfoPending);
		}

	}

	private void resetScreenCenter() {
		this.updateScreenCenter(0, 0);
	}

	/**
	 * Sets the screen anchor for the mode and passes it to the drawer; it does nothing before the
	 * view has a size. Drive places the car near the bottom, raised by a third of the car height.
	 * In landscape outside Safety mode, the car sits centered in the space right of the guidance
	 * panel. For example, width 1920 and panel 800 give 800 + 560 plus a small margin. Touch and
	 * Safety keep the existing anchor.
	 */
	private void updateScreenCenter(int shiftX, int shiftY) {
		if (this.viewWidth != 0 && this.viewHeight != 0) {
			if (this.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive) {
				int landscapeMargin = (int)this.getResources().getDimension(R.dimen.layout_navi_margin_89);
				int centerY = (int)this.getResources().getDimension(R.dimen.layout_navi_margin_139_5);
				if (this.delegate.isPortrait()) {
					centerY = this.viewHeight - centerY;
				} else {
					centerY = this.viewHeight - landscapeMargin;
				}

				centerY = centerY - this.carHeight / 3;
				int centerX = this.viewWidth / 2;
				if (this.delegate.naviMode() != KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
					if (!this.delegate.isPortrait()) {
						int guidanceWidth = this.getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_LANDSCAPE_W);
						centerX = (this.viewWidth - guidanceWidth - shiftX) / 2 + guidanceWidth + this.getDimensionPixelSize(R.dimen.layout_navi_margin_2);
					}

					centerY += shiftY;
				}

				this.screenCenter = new Point(centerX, centerY);
			} else if (this.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute) {
				int topOffset = (int)this.getResources().getDimension(R.dimen.layout_navi_margin_40);
				this.screenCenter = new Point(this.viewWidth / 2, topOffset + this.viewHeight / 2);
			} else if (this.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Select) {
				this.screenCenter = new Point(this.viewWidth / 2, this.viewHeight / 2);
			}

			this.mapDrawer.setScreenCenter(this.screenCenter);
		}

	}

	private void setCategoryList(float scale) {
		// No POIs are shown above scale 80, or from scale 11 for the Tag code.
		if (scale > 80.0F || this.categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Tag && scale >= 11.0F) {
			this.aroundList.clear();
		} else {
			ArrayList aroundCategory = this.mapDrawer.getAroundCategory(this.categoryCode, scale);
			if (aroundCategory != null) {
				// Orders entries by the Collator comparison of the decimal text of their y
				// coordinates, second against first, so greater text comes first.
				Collections.sort(aroundCategory, new Comparator() {
					private final Collator collator = Collator.getInstance();

					@Override
					public int compare(Object first, Object second) {
						KNAroundData firstData = (KNAroundData)first;
						KNAroundData secondData = (KNAroundData)second;
						return this.collator.compare(String.valueOf(secondData.mKatechPoint.y), String.valueOf(firstData.mKatechPoint.y));
					}
				});
				// A shallow copy becomes the shown list, and the drawer's returned list is then
				// emptied.
				this.aroundList = (ArrayList)aroundCategory.clone();
				aroundCategory.clear();
			}

		}
	}

	/**
	 * Rebuilds the icon list from scratch; null or empty input leaves it empty. Each icon keeps
	 * the position and its idx value as mDistFromS.
	 */
	private void setSafeties(ArrayList<KNSafety> safeties) {
		if (this.safetyIcons == null) {
			this.safetyIcons = new ArrayList<>();
		}

		this.safetyIcons.clear();
		if (safeties != null && safeties.size() > 0) {
			for(int idx = 0; idx <= safeties.size() - 1; ++idx) {
				KNSafetyIcons icon = new KNSafetyIcons();
				icon.mPos = new PointF(safeties.get(idx).getPos().x, safeties.get(idx).getPos().y);
				icon.mDistFromS = safeties.get(idx).getPos().idx;
				// Codes 6, 81, 82 and 83 get their own image names; any other code gets the
				// generic safety image.
				switch(safeties.get(idx).getCode()) {
					case 6:
						icon.mName = "map_hump";
						break;
					case 81:
						icon.mName = "map_camera_move";
						break;
					case 82:
						icon.mName = "map_camera";
						break;
					case 83:
						icon.mName = "map_camera_info";
						break;
					default:
						icon.mName = "map_safety";
				}

				this.safetyIcons.add(icon);
			}
		}

	}

	@Override
	protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
		super.initComponent(context, delegate);
		this.appearActionPortrait = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_None;
		this.appearActionLandscape = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_None;
		this.show = true;
		if (this.getVisibility() != VISIBLE) {
			this.setVisibility(VISIBLE);
		}

		this.isNaviActive = false;
		this.isMapLoaded = false;
		this.trafficMode = false;
		this.mapMode = KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive;
		KNGPSData lastGpsData = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData;
		this.mCenterPoint.set(lastGpsData.pos.x, lastGpsData.pos.y);
		this.mapDrawer = new KNMapDrawer(this.getContext(), this.cloudMapListener);
		this.mapDrawer.setMapStyle(0);
		this.drawThread = new Thread(this);
		this.drawThread.start();
		this.setMapScale(MapScaleLimits.getInstance().LEVEL_3_SCALE);
		this.gestureListener = new KNNaviViewComponent_MapView.MapGestureListener(this);
		this.gestureDetector = new AdvancedGestureDetectorWrapper(context, this.gestureListener);
		this.scaleDetector = new ScaleGestureDetector(context, this.gestureListener);
		MapScaleLimits.getInstance().setListener(this.mapReadyListener);
	}

	@Override
	protected void onOrientationChanged() {
		// Reassigns width and height from the short and long sides to match the new orientation;
		// 1080 by 1920 becomes 1920 by 1080 in landscape.
		int shortSide = Math.min(this.viewWidth, this.viewHeight);
		int longSide = Math.max(this.viewWidth, this.viewHeight);
		if (this.delegate.isPortrait()) {
			this.viewWidth = shortSide;
		} else {
			this.viewWidth = longSide;
		}

		if (this.delegate.isPortrait()) {
			this.viewHeight = longSide;
		} else {
			this.viewHeight = shortSide;
		}

		// The overview is refit only when the anchor for one orientation was never computed.
		if (this.getMapMode() == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute && (this.portraitCenter.equals(-1, -1) || this.landscapeCenter.equals(-1, -1))) {
			this.setRouteModeScale();
		}

	}

	@Override
	protected void applyNightMode(boolean nightMode) {
		// Only a real change switches the drawer style and forces a re-render.
		if (this.nightMode != nightMode) {
			this.nightMode = nightMode;
			this.mapDrawer.setNight(this.nightMode);
			this.needsRedraw = true;
			this.postInvalidate();
		}

	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Lets onDraw be called for this view.
		this.setWillNotDraw(false);
		if (this.sizeOrigin == null) {
			this.sizeOrigin = new Point(0, 0);
		}

		this.setViewSize(width, height);
		this.resetScreenCenter();
		this.requestMap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// run() reads the canvas from this field, so it must be stored first.
		this.drawCanvas = canvas;
		// Thread.run() executes this view's run() synchronously on the calling thread.
		if (this.drawThread != null) {
			this.drawThread.run();
		}

	}

	/**
	 * Paints one frame. It fills the background for day or night. If needsRedraw is set, it
	 * re-renders mapBitmap through the drawer for the mode, then clears the gesture offsets. It
	 * then draws the bitmap shifted by panOffset and scaled by zoomScale around screenCenter.
	 * Locking on the bitmap keeps this painting from overlapping another paint of the same bitmap.
	 */
	@Override
	public void run() {
		if (this.mapBitmap != null) {
			synchronized(this.mapBitmap) {
				if (this.drawCanvas != null) {
					this.drawCanvas.save();
					this.drawCanvas.drawColor(this.nightMode ? -15591143 : -1052697);
					if (this.needsRedraw) {
						if (this.mapDrawer != null && this.bitmapCanvas != null) {
							// Drive and Touch draw routes, optional category POIs, yugo data,
							// safety icons and the car. FullRoute draws start, goal and the chosen
							// route list. Select draws the selection map. Safety draws the plain
							// map.
							if (this.mapMode != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive && this.mapMode != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch) {
								if (this.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute) {
									this.mapDrawer.settingPoint(this.startPoint, this.goalPoint);
									this.mapDrawer.drawRouteMap(this.bitmapCanvas, this.showSecondRoute && this.secondaryRoutes != null ? this.secondaryRoutes : this.primaryRoutes);
								} else if (this.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Select) {
									this.mapDrawer.drawSelectMap(this.bitmapCanvas, this.destSet);
								} else {
									this.mapDrawer.drawMap(this.bitmapCanvas);
								}
							} else {
								if (this.categoryCode != KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None) {
									this.mapDrawer.drawMap(this.bitmapCanvas, this.primaryRoutes, this.categoryCode, this.aroundList, this.yugoList);
								} else {
									this.mapDrawer.drawMap(this.bitmapCanvas, this.primaryRoutes, this.yugoList);
								}

								this.mapDrawer.drawSafetyIcon(this.bitmapCanvas, this.safetyIcons);
								this.mapDrawer.drawGuidanceCurrentPosition(this.bitmapCanvas, this.rotateWithCar, this.carType);
							}
						}

						// The fresh bitmap already reflects the current center and scale, so
						// leftover pan and zoom would apply twice.
						this.needsRedraw = false;
						this.zoomScale = 1.0F;
						this.panOffset.set(0, 0);
					}

					this.drawCanvas.translate((float)this.panOffset.x, (float)this.panOffset.y);
					this.drawCanvas.scale(this.zoomScale, this.zoomScale, (float)this.screenCenter.x, (float)this.screenCenter.y);

					try {
						this.drawCanvas.drawBitmap(this.mapBitmap, 0.0F, 0.0F, null);
					} catch (Exception e) {
						DebugUtils.error(e);
					}

					this.drawCanvas.restore();
				}
			}
		}

	}

    /**
     * Turns detector callbacks into view state. It sets touchState, panOffset and zoomScale during
     * gestures, and commits a new center or scale with requestMap when a gesture ends.
     */
    static class MapGestureListener extends AdvancedGestureDetectorWrapper.AdvancedOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
       final KNNaviViewComponent_MapView mapView;

       MapGestureListener(KNNaviViewComponent_MapView view) {
          this.mapView = view;
       }

       @Override
       public boolean onDown(MotionEvent event) {
          // Each new touch starts idle with no offsets, which also ends a finished-pinch state.
          this.mapView.touchState = 0;
          this.mapView.zoomScale = 1.0F;
          this.mapView.panOffset.set(0, 0);
          this.mapView.touchDownPoint.x = (int)event.getX();
          this.mapView.touchDownPoint.y = (int)event.getY();
          return true;
       }

       @Override
       public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
          if(this.mapView.touchState == 0 || this.mapView.touchState == 1) {
             this.mapView.touchState = 1;
             this.mapView.panOffset.x = (int)(moveEvent.getX() - (float)this.mapView.touchDownPoint.x);
             this.mapView.panOffset.y = (int)(moveEvent.getY() - (float)this.mapView.touchDownPoint.y);
             int redrawThreshold = (int)TypedValue.applyDimension(1, 15.0F, this.mapView.getResources().getDisplayMetrics());
             if(Math.abs(this.mapView.panOffset.x) >= redrawThreshold || Math.abs(this.mapView.panOffset.y) >= redrawThreshold) {
                this.mapView.postInvalidate();
             }

             if(this.mapView.viewListener != null) {
                this.mapView.viewListener.naviMapViewOneTouchPanStarted();
             }
          }

          return false;
       }

       @Override
       public void onFinished(MotionEvent event) {
          if(this.mapView.touchState == 1) {
             this.mapView.touchState = 0;
             // The map point that was dragged under the anchor becomes the new center. For
             // example, dragging 100 px right with anchor x 540 converts screen x 440. State is
             // reset to idle first so that requestMap issues a real request.
             this.mapView.mCenterPoint = this.mapView.mapDrawer.convertCGPoint(this.mapView.screenCenter.x - this.mapView.panOffset.x, this.mapView.screenCenter.y - this.mapView.panOffset.y);
             if(this.mapView.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Select || this.mapView.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch) {
                if(this.mapView.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Select) {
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
          if(this.mapView.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Drive || this.mapView.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch) {
             if(this.mapView.yugoList != null && this.mapView.yugoList.size() > 0) {
                ArrayList<KNYugo> touchedYugos = new ArrayList<>();

                int yugoIdx;
                int pointIdx;
                for(yugoIdx = 0; yugoIdx < this.mapView.yugoList.size(); ++yugoIdx) {
                   for(pointIdx = 0; pointIdx < this.mapView.yugoList.get(yugoIdx).yugo_point.size(); ++pointIdx) {
                      if(this.mapView.yugoList.get(yugoIdx).yugo_point.get(pointIdx).rect.contains((int)event.getX(), (int)event.getY())) {
                         // A yugo is added once for each of its points that was hit.
                         touchedYugos.add(this.mapView.yugoList.get(yugoIdx));
                      }
                   }
                }

                if(touchedYugos.size() > 0 && this.mapView.viewListener != null) {
                   KNYugo nearestYugo = new KNYugo();
                   Point touchPoint = new Point((int)event.getX(), (int)event.getY());
                   Point yugoScreenPoint = new Point();
                   if(touchedYugos.size() > 1) {
                      // -9999 marks no distance yet, so the first candidate always takes the else
                      // branch. After that, any candidate at an equal or smaller distance wins;
                      // distances 30 then 20 pick the second, and ties go to the later one.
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

             // POIs are deduplicated by position. An entry is added once for each of its unique
             // POIs whose icon rect contains the tap.
             if(this.mapView.categoryCode != KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None) {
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

          // Tapping a guidance icon in the overview centers on it at scale 1.
          if(this.mapView.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute && this.mapView.mapDrawer.mDGPointList != null && this.mapView.mapDrawer.mDGPointList.size() > 0) {
             for(int pointIdx = 0; pointIdx < this.mapView.mapDrawer.mDGPointList.size(); ++pointIdx) {
                if(this.mapView.mapDrawer.setDGuidanceIconRect(this.mapView.mapDrawer.mDGPointList.get(pointIdx)).contains((int)event.getX(), (int)event.getY())) {
                   this.mapView.mCenterPoint.set(this.mapView.mapDrawer.mDGPointList.get(pointIdx).x, this.mapView.mapDrawer.mDGPointList.get(pointIdx).y);
                   this.mapView.mapScale = 1.0F;
                   this.mapView.needsRedraw = true;
                   this.mapView.requestMap();
                   return false;
                }
             }
          }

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
          // Acts only when a bitmap exists and no gesture is in progress. In Drive, Touch and
          // Safety, a first double tap off the car recenters on it; a double tap already on the
          // car only notifies. Touch mode notifies after recentering too. FullRoute and Select
          // only notify.
          if(this.mapView.mapBitmap != null && this.mapView.touchState == 0) {
             if(this.mapView.mapMode != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_FullRoute && this.mapView.mapMode != KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Select) {
                if(this.mapView.mCenterPoint.x == this.mapView.naviPosition.x && this.mapView.mCenterPoint.y == this.mapView.naviPosition.y) {
                   if(this.mapView.viewListener != null) {
                      this.mapView.viewListener.naviMapViewDoubleTapped();
                   }
                } else {
                   this.mapView.mCenterPoint.set(this.mapView.naviPosition.x, this.mapView.naviPosition.y);
                   this.mapView.requestMap();
                   if(this.mapView.mapMode == KNNaviViewComponent_MapView.KNNaviMapViewMode.KNNaviMapViewMode_Touch && this.mapView.viewListener != null) {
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
             // Relative to the starting factor; a detector factor of 2.4 with a start of 1.2 gives
             // zoomScale 2.
             this.mapView.zoomScale = detector.getScaleFactor() / this.mapView.pinchStartScale;
             this.mapView.postInvalidate();
          }

          return false;
       }

       @Override
       public void onScaleEnd(ScaleGestureDetector detector) {
          if(this.mapView.touchState == 2) {
             this.mapView.touchState = 3;
             if(this.mapView.zoomScale > 10.0F) {
                this.mapView.zoomScale = 10.0F;
             } else if(this.mapView.zoomScale < 0.1F) {
                this.mapView.zoomScale = 0.1F;
             }

             this.mapView.mapScale = this.mapView.mapScale / this.mapView.zoomScale;
             this.mapView.mapScale = KNMapDrawUtils.setScale(this.mapView.mapScale);
             this.mapView.requestMap(true);
             if(this.mapView.viewListener != null) {
                this.mapView.viewListener.naviMapViewPinchEnded();
             }
          }

       }
    }

    /**
     * Map view modes, each with a fixed integer value from 0 to 4 returned by getValue.
     */
    public enum KNNaviMapViewMode {
       KNNaviMapViewMode_Drive(0),
       KNNaviMapViewMode_Safety(1),
       KNNaviMapViewMode_Touch(2),
       KNNaviMapViewMode_FullRoute(3),
       KNNaviMapViewMode_Select(4);

       private int value;

       private KNNaviMapViewMode(int value) {
          this.value = value;
       }

       public final int getValue() {
          return this.value;
       }
    }
}
