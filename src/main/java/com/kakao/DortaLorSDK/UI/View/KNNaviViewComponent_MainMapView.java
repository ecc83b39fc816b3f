package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.CloudMapDownListener;
import com.kakao.DortaLorSDK.Data.Interface.MainMapListener;
import com.kakao.DortaLorSDK.Data.Interface.MapReadyListener;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.Map.Drawer.KNMapDrawer;
import com.kakao.DortaLorSDK.Engine.Map.MapScaleLimits;
import com.kakao.DortaLorSDK.UI.Gesture.AdvancedGestureDetectorWrapper;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.KNMapDrawUtils;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Main map view that caches the rendered map in an offscreen bitmap. Drags and pinches only shift
 * or scale that bitmap, and a full redraw happens only while needsRedraw is set.
 */
public class KNNaviViewComponent_MainMapView extends View implements Runnable {
	private Thread drawThread = null; // 지도 그리기

	KNMapDrawer mapDrawer = null; // 맵 드로어
    
    /* 터치관련 */
    private AdvancedGestureDetectorWrapper gestureDetector = null;
    private ScaleGestureDetector scaleDetector = null;
    private MapGestureListener gestureListener = null;
    /**
     * Holds one of the MapGestureListener constants: NONE_TOUCH, DRAG_TOUCH, PINCH_TOUCH or
     * STOP_TOUCH.
     */
    int touchState = 0;		// 터치 상태

	/* View객체 */
	private Canvas viewCanvas = null;				// View의 Canvas.
	private Bitmap mapBitmap = null;				// 버퍼링된 지도 비트맵.
	private Canvas bitmapCanvas = null;				// 지도 비트맵의 Canvas.
	private boolean needsRedraw = false;			// 맵 재생성 필요한지 체크
	private int viewHeight = 0;						// View의 Height.
	private int viewWidth = 0;    	                // View의 Width.
	private MapScaleLimits mapSettings = null;      //MapView의 화면 다루는 정보    
	
	/* 맵 디스플레이 관련 */
	Point dragOffset = new Point(0,0);				// 드래그 오프셋
	float pinchScaleStart;                          // 핀치 시작 값
	/**
	 * Ratio of the current to the starting scale factor, applied around screenCenter when the
	 * cached bitmap is drawn. It is 1.0 when no pinch is active.
	 */
	float pinchScale;								// 핀치 변화값
	Point touchDownPoint = new Point(0,0);          // 처음 터치 좌표
	Point screenCenter = new Point(0,0);			// 화면의 중심(View의 중심)
	private Point initialCenter = null;             // 맵뷰 최초 화면 중심위치
	private int mapAngle = 0;                       // 지도 회전 각
	/**
	 * A larger value shows more map. A pinch that enlarges the bitmap divides this value in
	 * onScaleEnd.
	 */
	float mapScale = 1.0f;							// 지도 스케일    
	Point mapCenter = new Point();					// 지도 센터
	private boolean nightMode = false;              // 야간 모드
	private boolean trafficMode = false;			// 실시간 교통보기 모드
    

    // 맵 뷰 종류 모드
    enum MapModeType {
    	MAPVIEWMODE_LIST,
		MAPVIEWMODE_EDIT
	}
	
	MapModeType mapMode = MapModeType.MAPVIEWMODE_LIST;	//네비에서의 mapViewMode.
	ArrayList<KNPOI> poiList = null;			// POI 리스트
	private ArrayList<KNPOI> hiddenPois = null;  // 말풍선을 가진 poi 리스트를 제외한 POI 리스트
	private ArrayList<KNPOI> bubblePois = null;  // 말풍선을 가지는 POI 리스트
	/**
	 * Set by drag and pinch. While true, a configuration change does not re-request the map.
	 */
	boolean mapMoved = false;					// 맵이 처음화면에서 이동되었었는지?
	
	ViewTreeObserver layoutObserver = null;
	
	KNPOI selectedPoi = null;					// 선택한 포인트 말풍선.
	Rect selectedBubbleRect = null;             // 선택한 포인트 말풍선을 담기위한 사각형
    ArrayList<PoiBubble> bubbles = new ArrayList<PoiBubble>();          // 말풍선을 가지고있을 list
	
	// EDIT모드를 위한 포인트 리스트
	ArrayList<EditPoint> editPoints = new ArrayList<EditPoint>();
	/**
	 * POIs under the last single tap, sorted. A size of 1 means one pin is selected, and above
	 * LEVEL_2_SCALE its detail box is drawn.
	 */
	ArrayList<KNPOI> tappedPois = new ArrayList<KNPOI>();
	MainMapListener mainMapListener = null;
	
	// 겹쳐진 poi들을 모으기 위한 리스트, 거리순 정렬용 비교자
	ArrayList<KNPOI> expandedPois = new ArrayList<KNPOI>();
	/**
	 * Orders PoiDistance entries from nearest to farthest. Used to keep the 10 POIs closest to the
	 * tapped one.
	 */
	final static Comparator<PoiDistance>  DISTANCE_COMPARATOR = new VectorComparator();

    /**
     * Instantiates a new map view.
     *
     * Use this constructor.
     *
     * @param context
     *            the context
     */
    public KNNaviViewComponent_MainMapView(Context context) {
		super(context);
		initialize(context);
	}

    /**
     * Instantiates a new map view.
     *
     * This constructor is used when ADT Editor generate XML layout
     *
     * @param context
     *            the context
     * @param attrs
     *            the Android Attributes
     */
    public KNNaviViewComponent_MainMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/** 
	 * 초기화 함수 
	 * */
	private void initialize(Context context) {
		if( getVisibility() != View.VISIBLE) setVisibility(View.VISIBLE);
		poiList = new ArrayList<KNPOI>();
		mapMode = MapModeType.MAPVIEWMODE_LIST;

    	/* 맵 관련 변수 들 초기화 */
    	mapSettings = MapScaleLimits.getInstance();
		// The map starts centred on the last GPS fix. The pos values are copied into the existing
		// mapCenter.
		KNGPSData curGpsData = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData;
		mapCenter.set(curGpsData.pos.x, curGpsData.pos.y);

		/* 맵 드로어 생성 */
		mapDrawer = new KNMapDrawer(getContext(), cloudMapListener);
		mapDrawer.setMapStyle(0);

        // Until onSizeChanged creates mapBitmap, run() returns without drawing, so this first
        // background run draws nothing.
        drawThread = new Thread(this);
        drawThread.start();

        setMapScale(MapScaleLimits.getInstance().LEVEL_3_SCALE);

		// Gesture
        gestureListener = new MapGestureListener(this);
		gestureDetector = new AdvancedGestureDetectorWrapper(context, gestureListener);
		scaleDetector = new ScaleGestureDetector(context, gestureListener);

		mapSettings.setListener(mapReadyListener);
		// Replaces the clamped LEVEL_3 scale with the scale stored in configuration. requestMap
		// writes it back there, so the last scale carries over.
		this.mapScale = KNSdkInstance.getInstance().getKNConfiguration().mainmapScale;
	}
	
	  /**
     * Bitmap 생성. View의 Size가 변경될 때 호출됨.
     */
    private void recreateBitmap(int w, int h) {
        // Check if dimensions are valid, otherwise we'll get a crash
        if (w == 0 || h == 0) {
            // A zero width or height would make Bitmap.createBitmap throw. viewWidth and
            // viewHeight then keep their previous values.
            return;
        }
        
        viewWidth   = w;
        viewHeight  = h;
        
        // Frees the old pixel buffer before the new one is allocated, so two full-screen bitmaps
        // are not held at once.
        if (mapBitmap != null) {
            mapBitmap.recycle();
            mapBitmap = null;
        }
        // RGB_565 has no alpha channel. Every pixel is overwritten by drawMap.
        mapBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565 );
        
        if (bitmapCanvas != null) bitmapCanvas = null;
        bitmapCanvas = new Canvas(mapBitmap);
        
        Rect r = new Rect(0, 0, viewWidth, viewHeight);
        bitmapCanvas.clipRect(r);
        
        if (viewWidth != 0 && viewHeight != 0) {
			/* 맵관련 변수 정리 */
			mapDrawer.setViewSize(w, h);
		}
    }

    /**
     * 맵 스케일 설정
     *
     */
	private void setMapScale(float scale) {
		// Keeps the scale within MIN_SCALE..MAX_SCALE.
		if (scale < mapSettings.MIN_SCALE) {
			scale = mapSettings.MIN_SCALE;
		} else if (scale > mapSettings.MAX_SCALE) {
			scale = mapSettings.MAX_SCALE;
		}
		mapScale = scale;
	}

	/**
	 * 작업이 끝난후의 Scaling 적용 지도가 지도의 변화가 생겼을때 호출되어지는 함수
	 * 함수의 방식은 poiList의 좌표 정보를 이용하여 현재 View 안으로 들어올수 있도록 적용됨.
	 *
	 */
	public void setOneShotScale() {
		this.setOneShotScale(poiList);
	}

	public void setOneShotScale(ArrayList<KNPOI> payList) {
        // A null or empty list leaves the map unchanged.
        if (payList == null || payList.size() <= 0) return;
        
        int poiSize = payList.size();
        
        // Bounding box of all POIs. It is seeded from the first and last entries, then widened by
        // the loop.
        MBR boundary = new MBR();
        boundary.minX = payList.get(0).pos.x;
        boundary.minY = payList.get(0).pos.y;
        boundary.maxX = payList.get(poiSize-1).pos.x;
        boundary.maxY = payList.get(poiSize-1).pos.y;
        Point temp = new Point();
        
        for (int i = 0; i < poiSize; i++) {
            temp.x = payList.get(i).pos.x;
            temp.y = payList.get(i).pos.y;

            if( boundary.maxX < temp.x ) {
                boundary.maxX = temp.x;
            }
            else if( boundary.minX > temp.x ) {
                boundary.minX = temp.x;
            }
            
            if( boundary.maxY < temp.y ) {
                boundary.maxY = temp.y;
            }
            else if( boundary.minY > temp.y ) {
                boundary.minY = temp.y;
            }
        }
		
		// The margin is subtracted once from each dimension, so POIs stay inside the screen with
		// room around them.
		int inset = (int)getResources().getDimension(R.dimen.layout_navi_margin_150);
		int width = viewWidth - inset;
		int height = viewHeight - inset;
        
        // 여백을 제외한 화면에 모든 POI가 들어오도록 가로/세로 중 큰 스케일을 적용
        float heightScale = (float)(boundary.maxY - boundary.minY) / height;
        float widthScale = (float)(boundary.maxX - boundary.minX) / width;
        // The larger ratio wins so both spans fit. For example, a 3000-unit X span over 1000 px
        // gives 3.0, and a 1000-unit Y span over 2000 px gives 0.5, so 3.0 times the screen rate
        // is used.
        float setScale = KNMapDrawUtils.setScale(Math.max(widthScale, heightScale) * mapDrawer.getScreenRate());
        
        // Midpoint written as min plus half the span.
        int centerX = boundary.minX + (boundary.maxX - boundary.minX)/2;
        int centerY = boundary.minY + (boundary.maxY - boundary.minY)/2;
        
        Point mapCenterPoint = new Point(centerX, centerY);
        int centerW = viewWidth/2;
        int centerH = viewHeight/2;

        Point myCenter = new Point(centerW, centerH);
        // Resets the screen centre and clears mapMoved, because this framing counts as the initial
        // view.
        mapDrawer.setScreenCenter(myCenter);
        mapMoved = false;
        mapCenter = mapCenterPoint;
        mapScale = setScale;
        
        mapDrawer.setMapInfo(mapCenter, mapScale, viewWidth, viewHeight, mapAngle);
        requestMap();
        
	}

    /**
     * beehive 색상값을 포인트 종류 값으로 변환함.
     * 흰색(-1)인 경우에는 이름에 포함된 단어로 종류를 판별함.
     */
    private ArrayList<KNPOI> convertBeehiveColors(ArrayList<KNPOI> payList) {
        
        // Rewrites beehiveColor in place on the caller's KNPOI objects. The converted codes 0 to
        // 14 match no case, so converting the same list again leaves them as they are.
        for ( int i = 0; i < payList.size(); i++ )
        {
            switch ( payList.get(i).beehiveColor )
            {
            case -16145489:
                payList.get(i).beehiveColor = 4;
                break;
                
            case -9855386:
                payList.get(i).beehiveColor = 1;
                break;
                
            case -7112247:
                payList.get(i).beehiveColor = 5;
                break;
                
            case -1673358:
                payList.get(i).beehiveColor = 3;
                break;
                
            case -1272570:
                payList.get(i).beehiveColor = 2;
                break;
                
            // For a value of -1 the code comes from words in the name. The first matching branch
            // wins, and any other name gets 0.
            case -1:        
                if( payList.get( i ).name.contains( "펜션" ) || payList.get( i ).name.contains( "리조트" ) || payList.get( i ).name.contains( "캠핑장" ) ) {
                    payList.get( i ).beehiveColor = 6;
                }
                else if( payList.get( i ).name.contains( "공항" )) {
                    payList.get( i ).beehiveColor = 7;
                }
                else if( payList.get( i ).name.contains( "카카오" ) || payList.get( i ).name.contains( "H스퀘어" ) || payList.get( i ).name.contains( "회사" ) ) {
                    payList.get( i ).beehiveColor = 8;
                }
                else if( payList.get( i ).name.contains( "학교" )) {
                    payList.get( i ).beehiveColor = 9;
                }
                else if( payList.get( i ).name.contains( "백화점" )) {
                    payList.get( i ).beehiveColor = 10;
                }
                else if( payList.get( i ).name.contains( "박물관" ) || payList.get( i ).name.contains( "미술관" )) {
                    payList.get( i ).beehiveColor = 11;
                }
                else if( payList.get( i ).name.contains( "공원" )) {
                    payList.get( i ).beehiveColor = 12;
                }
                else if( payList.get( i ).name.contains( "마트" )) {
                    payList.get( i ).beehiveColor = 13;
                }
                else if( payList.get( i ).name.contains( "우리집" )) {
                    payList.get( i ).beehiveColor = 14;
                }
                else {
                    payList.get(i).beehiveColor = 0;
                }
                break;
                
            // Unlisted values are kept as they are.
            default:
                break;
            }
        }
        
        return payList;
    }
    
    /**
     * MainMapView 말풍선을 그려넣기 위해 각 poi들마다의 사각형 정보가 필요한데 그에 대한 정보를 업데이트해주는 함수
	 * 현재 화면에 그려져있는 포인트들의 사각형이 다른 포인트와 겹치지 않으면
	 * bubblePois list에 담음. 그리고 나서 bubblePois list의 각 포인트마다 말풍선을 가지고있는 bubble 객체생성
	 * 그리고 나서 KNPOI list중에 말풍선을 가지지않은 포인트들을 hiddenPois에 담음.
     */
    private void updateBubbles() {
        // The lists are reused between frames, so they are cleared rather than reallocated.
        if (hiddenPois == null)
        {
            hiddenPois = new ArrayList<KNPOI>();
        }
        
        if (bubblePois == null)
        {
            bubblePois = new ArrayList<KNPOI>();
        }
        
        if (bubbles == null)
        {
            bubbles = new ArrayList<PoiBubble>();
        }
        
        hiddenPois.clear();
        bubblePois.clear();
        bubbles.clear();
        
        Rect pinRect = new Rect();
        Rect chkRect = new Rect();
        
        // 모든 POI의 유효성 검사를 위해 임시 리스트에 POI리스트의 객체를 복사함.        
        ArrayList<KNPOI> allBubblePois = new ArrayList<KNPOI>();
        allBubblePois.addAll(poiList);
        
        // A POI gets a bubble only if its rect overlaps no other POI's rect. This check is
        // quadratic in the number of POIs.
        for (int i = (poiList.size() - 1); i >= 0; i--) {
            boolean available = true;
            pinRect = mapDrawer.setMainMapViewRectCheck(poiList.get(i));
            
            for (int j = allBubblePois.size() - 1; j >= 0; j--) {
                // Entries are matched by destinationId, so any entry sharing the id is treated as
                // the POI itself and skipped.
                if (poiList.get(i).destinationId.equals(allBubblePois.get(j).destinationId)) continue;
                
                chkRect = mapDrawer.setMainMapViewRectCheck(allBubblePois.get(j));
                
                if (KNMapDrawUtils.isPinOverlapping(pinRect, chkRect) == true) {
                    available = false;
                    break;
                }
            }
            
            if (available == true) {
                bubblePois.add(poiList.get(i));
            }
        }
        
        Collections.sort(bubblePois);
        
        // bubbles is built from the sorted bubblePois, so index i in both lists refers to the same
        // POI.
        for (int i = 0; i < bubblePois.size(); i++) {
            PoiBubble bubble = new PoiBubble(this, bubblePois.get(i));
            bubbles.add(i, bubble);
        }
        
        // hiddenPois is poiList minus the bubble POIs, matched by destinationId.
        for (int i = 0; i < poiList.size(); i++) {
            boolean isHidden = true;
            
            for (int j = 0; j < bubblePois.size(); j++) {
                if (poiList.get(i).destinationId.equals(bubblePois.get(j).destinationId)) {
                    isHidden = false;
                    break;
                }
            }
            
            if (isHidden == true) {
                hiddenPois.add(poiList.get(i));
            }           
        }
        
        Collections.sort(hiddenPois);
    }

    /**
     * poi가 겹쳤을때 겹쳐진 poi들을 재귀적으로 expandedPois에 담는 함수 
     */
    void addOverlappingPoi(KNPOI poi) {
        Rect poiRect = null;
        Rect chkRect = new Rect();
        boolean overlap = true;

        // Sizes 0 to 9 are accepted, so the recursion collects at most 10 POIs.
        if (expandedPois.size() <= 9) {
            expandedPois.add(poi);
        } else {
            return;
        }

        // List mode uses pin rects and edit mode uses edit-point rects. This matches how each mode
        // draws its markers.
        if (mapMode == MapModeType.MAPVIEWMODE_LIST) {
            poiRect = mapDrawer.setMainMapViewRectCheck(poi);

            for (int i = 0; i < poiList.size(); i++) {
                // POIs already collected are skipped, which stops the recursion from revisiting
                // them.
                if (expandedPois.indexOf(poiList.get(i)) != -1) continue;

                chkRect = mapDrawer.setMainMapViewRectCheck(poiList.get(i));
                overlap = KNMapDrawUtils.isPinOverlapping(poiRect, chkRect);
                
                if (overlap == true) { 
                    addOverlappingPoi(poiList.get(i));
                }
            }
        }
        else {
           poiRect = mapDrawer.setMainMapEditModePointRect(poi);

            for (int i = 0; i < poiList.size(); i++) {
                if (expandedPois.indexOf(poiList.get(i)) != -1) continue;

                chkRect = mapDrawer.setMainMapEditModePointRect(poiList.get(i));
                overlap = KNMapDrawUtils.isPinOverlapping(poiRect, chkRect);
                
                if (overlap == true) { 
                    addOverlappingPoi(poiList.get(i));
                }
            }
        }
    }

    
    /**
     * MainMapView에서 발생하는 이벤트 (LongTouch, Select 등) 을 상위 클래스로 전하기 위한 핸들러 등록 함수
     * 보여지는 뷰 (Activity 등) 에서 이 ListenerSetting을 통해 핸들러를 등록해야함
     *
     * @param listener MainMapListener 타입이며
     *        longTouchEvent, mainMapPointSelect 등의 콜백함수가 선언되어져있음.
     */
    public void setMainMapListener(MainMapListener listener) {
        mainMapListener = listener;
    }

    //MapReadyListener.
	private MapReadyListener mapReadyListener = new MapReadyListener() {

		@Override
        public void DrawReady() {
			KNNaviViewComponent_MainMapView.this.requestMap();
		}
		
	};
    
    private CloudMapDownListener cloudMapListener = new CloudMapDownListener() {
        @Override
        public void MapReceived() {
            KNNaviViewComponent_MainMapView.this.requestMap();
        }

        @Override
        public void MapFailed(int result) {
            // Do Nothing.
        }

        @Override
        public void MapDataLoadComplete() {
            KNNaviViewComponent_MainMapView.this.refreshMap();
        }

        @Override
        public void MapTrafficInfoReceived() {
            KNNaviViewComponent_MainMapView.this.refreshMap();
        }
    };
    
    /**
     * 지도 화면 새로고침에 사용되는 함수. 
		지도 스케일 및 지도 상의 아이템의 변화가 있을때 다시 화면에 그려주기 위해서 boolean 타입으로 되어있는 needsRedraw 맴버변수를 true로 만들어줌
     */
	public synchronized void requestMap() {
        // Saves the scale to configuration so it can be restored on the next initialize.
        KNSdkInstance.getInstance().getKNConfiguration().setMainMapScale(this.mapScale);
		mapDrawer.setMapInfo(mapCenter, mapScale, viewWidth, viewHeight, mapAngle);
        // Does not itself invalidate the view. The bitmap is rebuilt on the next onDraw.
        needsRedraw = true;
		mapDrawer.RequestMap();
	}
	
	/**
	 * 지도 화면 새로고침에 사용되는 함수
	 * requestMap() 과는 다르게 지도를 새로 요청하여 화면에 그리는 경우가 아니라
	 * poiList의 변경이나 특정 poi의 선택 등 화면에 있는 poi들이 다시 그려져야할때 refreshMap()이 호출되어진다.
	 *
	 */
	public void refreshMap() {
		// Only redraws from current state. Unlike requestMap, it sends no map info to the drawer.
		needsRedraw = true;
		postInvalidate();
	}    

    /**
     * View의 터치로 인한 이벤트가 발생하면, 해당 함수가 호출되어짐.
     * 포인터가 1개이면 gestureDetector로, 그 외에는 scaleDetector로 이벤트를 전달함.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
        // Pass touch events to GestureDetectors
        if (event.getPointerCount() == 1) return gestureDetector.onTouchEvent(event);
        else return scaleDetector.onTouchEvent(event);
    } 

	/**
	 * POI 리스트를 설정함, 해당 함수는 다른 클래스에서 특별히 메인 맵 뷰의 POI정보를 업데이트해줄 때만 쓰여져야함
	 * @param payList POI 리스트 정보
     */
    public void setBeehiveListSetting(ArrayList<KNPOI> payList) {
        // Clears the selection and tapped list, because the old POI objects no longer belong to
        // poiList.
        poiList.clear();
        selectedPoi = null;
        if (tappedPois != null) tappedPois.clear();
        
        if (payList != null && payList.size() > 0) {
            // poiList holds the same KNPOI references as payList, after their colours are
            // converted.
            poiList.addAll(convertBeehiveColors(payList));
            Collections.sort(poiList);
        }
    }    
	
	/** 맵을 현재 위치를 센터로 잡고 스케일을 LEVEL_2_SCALE 바로 아래로 설정함. */
	public void moveCurLocation() {
		mapCenter = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos;
		// Sets a scale just under LEVEL_2_SCALE, so the bubble branch in run() applies.
		mapScale = mapSettings.LEVEL_2_SCALE-0.1f;
        requestMap();
	}    
	
	 /** 야간 모드 설정 */
    public void setNightMode(boolean boolNight) {
        if (nightMode != boolNight) {
            nightMode = boolNight;
            mapDrawer.setNight(nightMode);
            requestMap();
        }
    }
    
    /** 실시간 교통정보에 따른 교통소통보기 On/Off 설정 */
	public void setTrafficMode(boolean boolTraffic) {
		if (trafficMode != boolTraffic) {
            trafficMode = boolTraffic;
            mapDrawer.setTrafficMODE(trafficMode);
            // Selection and bubbles are dropped because traffic mode draws no pins or bubbles.
            selectedPoi = null;
            selectedBubbleRect = null;
            if (bubbles != null) bubbles.clear();
            requestMap();
        }
	}

	/** 컨트롤바의 편집버튼을 누를시에 클릭함수 */
	public void setEditMode(boolean edit) {
		mapMode = edit ? MapModeType.MAPVIEWMODE_EDIT : MapModeType.MAPVIEWMODE_LIST;
		// Resets selection and edit marks on every mode switch. Delete is disabled because nothing
		// is checked.
		selectedPoi = null;
		editPoints.clear();
		
		if (mainMapListener != null) {
			mainMapListener.mainMapEditMode(edit);
			mainMapListener.mainMapPointDeleteEnable(false);
		}
	}
	
	/** ArrayList<EditPoint> editPoints 그리고 remove하기 위해 관련 변수들 초기화하는 함수 */
	public void initEditArrayList()
	{
		editPoints.clear();
		refreshMap();
	}
	
	/** 삭제하도록 체크된 포인트 리스트 얻기*/
    public ArrayList<KNPOI> getCheckRemovePoint() {        
    	ArrayList<KNPOI> pay = new ArrayList<KNPOI>();		//체크된 poi list 값을 반환하기위한 poi 리스트
        
        for (int i = 0; i < editPoints.size(); i++) { 
            if (editPoints.get(i).mCheck == true) {
            	pay.add(editPoints.get(i).mPoi);
            }
        }
        return pay;
    }
    
    /** 리스트에서 아이템이 선택되었을때 호출되어지는 함수 */
    public void selectItem()
    {
        refreshMap();
    }	

    /**
     * View Size가 바뀔때, 리스너로 호출됨.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.setWillNotDraw(false);
        // initialCenter is only set to (0,0) here.
        if (initialCenter == null) {
            initialCenter = new Point(0, 0);
        }
        
        // Re-create Bitmap.
        recreateBitmap(w, h);
                
        // Uses viewWidth and viewHeight from recreateBitmap, which keep old values when w or h is
        // 0.
        screenCenter = new Point(viewWidth/2, viewHeight/2);
        mapDrawer.setScreenCenter(screenCenter);
        requestMap();
    }

    /**
     * View Configuration이 변경될 경우 (화면 회전) 호출됨.
     * 맵이 이동되지 않았고 리스트 모드이면, 레이아웃이 끝난 뒤 지도를 다시 요청하도록 리스너를 등록함.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-requests the map after the next layout only if the user has not moved it and list
        // mode is active.
        if (!mapMoved && mapMode == MapModeType.MAPVIEWMODE_LIST) {
            // ViewTree가 생성되었을때 Map Re-request
        	layoutObserver = getViewTreeObserver();
        	layoutObserver.addOnGlobalLayoutListener(layoutListener);
        }
    }    
    
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new MapLayoutListener(this);
    
    @Override
    protected void onDraw(Canvas canvas) {

        this.viewCanvas = canvas;
        
        if (drawThread != null) {
            // Thread.run() with a Runnable target calls this view's run() on the calling thread,
            // so drawing happens on the UI thread inside onDraw.
            drawThread.run();
        }
    }
    
    /**
     * EditPoint에서 지금 check된 point가 있는지 판별하는 함수
     *
     * @return true : Checked PointCount가 1개이상. false : Checked POint Count가 0개.
     */
    final boolean getEditCheckPoint() {
        boolean bChecked = false;

        for(int i = 0; i < editPoints.size(); i++) {
            // Edit 모드일때, Check된 포인트가 있는지 유무 확인
            if(editPoints.get(i).mCheck == true) {
                bChecked = true;
                break;
            }
        }
        return bChecked;
    }

    public void run() {

        // Nothing is drawn until the first valid size change creates the bitmap.
        if(mapBitmap == null) return;

        // Holds the bitmap's lock while it is drawn into and copied to the screen.
        synchronized (mapBitmap) {
            if(viewCanvas == null) return;

            viewCanvas.save();
            try {

                // 배경색 (야간 / 주간)
                viewCanvas.drawColor(nightMode ? -15591143 : -1052697);

                if(needsRedraw) {
                    if(mapDrawer != null && bitmapCanvas != null) {

						// 맵그리기
						mapDrawer.drawMap(bitmapCanvas);

                        // In traffic mode only the map and the current position are drawn.
                        if (trafficMode) {
							// 교통 정보 설정인 경우, 아래 항목들을 draw하지 않음
						} else {
                            // 둘중 하나 선택.
                            if (mapMode == MapModeType.MAPVIEWMODE_LIST) {
                                mapDrawer.drawMainMapPinPoint(selectedPoi, poiList, bitmapCanvas);

                                // Below LEVEL_2_SCALE every non-overlapping POI gets a bubble. At
                                // or above it, only a single tapped selection gets a detail box.
                                if (mapScale < MapScaleLimits.getInstance().LEVEL_2_SCALE) {
                                    updateBubbles();
                                    mapDrawer.drawMainMapDetailBox(bubblePois, bitmapCanvas);
                                } else {
                                    if (tappedPois.size() == 1) {
                                        mapDrawer.drawMainMapDetailBox(selectedPoi, bitmapCanvas);
                                    }
                                }
                            } else {
                                // POIs with no EditPoint are drawn as empty markers. Each
                                // EditPoint is then drawn with its check state.
                                if (editPoints.size() > 0) {
                                    for (int i = 0; i < poiList.size(); i++) {
                                        boolean inSelect = false;
                                        for (int j = 0; j < editPoints.size(); j++) {
                                            if (poiList.get(i).destinationId.equals(editPoints.get(j).mPoi.destinationId)) {
                                                inSelect = true;
                                                break;
                                            }
                                        }

                                        if (inSelect == false) {
                                            mapDrawer.drawMainMapEditModeEmptyPoint(poiList.get(i), bitmapCanvas);
                                        }
                                    }

                                    for (int i = 0; i < editPoints.size(); i++) {
                                        EditPoint point = editPoints.get(i);
                                        mapDrawer.drawMainMapEditModeSelectPoint(point.mPoi, bitmapCanvas, point.mCheck, point.mList);

                                        // List-type edit points are not tapped on the map, so only
                                        // the others get a hit rect.
                                        if (editPoints.get(i).mPoi != null && editPoints.get(i).mList == false) {
                                            // List항목에 있는 마커가 아닌 경우에만.
                                            editPoints.get(i).mRect = mapDrawer.setMainMapEditModePointRect(editPoints.get(i).mPoi, true);
                                        }
                                    }

                                } else {
                                    mapDrawer.drawMainMapEditModePointList(poiList, bitmapCanvas);
                                }
                            }
                        }

                        // 현재 위치 그리기.
						mapDrawer.drawMainMapCurPoint(bitmapCanvas);
                    }

					// The new bitmap already reflects the drag or pinch, so the offsets are reset
					// to stop them being applied twice.
					needsRedraw = false;

					// 이동이 끝났을때.
                    pinchScale = 1.0f;
                    dragOffset.set(0, 0);
                }

                // 드래그/핀치 오프셋을 적용하여 비트맵 출력
                viewCanvas.translate(dragOffset.x, dragOffset.y);
				// The background colour is drawn first, so areas uncovered by translating or
				// shrinking the bitmap are filled.
				viewCanvas.scale(pinchScale, pinchScale, screenCenter.x, screenCenter.y);
				viewCanvas.drawBitmap(mapBitmap, 0, 0, null);

            } catch (Exception e) {
                DebugUtils.error(e);
            }

            viewCanvas.restore();
        }
    }
	
}
