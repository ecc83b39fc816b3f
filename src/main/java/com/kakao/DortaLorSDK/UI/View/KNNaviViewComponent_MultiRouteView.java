/*
 * Shows one alternative route as a map image next to its time, distance and cost differences,
 * placed and sized for portrait or landscape. initComponent inflates and binds the child views,
 * creates routeInfo and runs onOrientationChanged, which sets routeImageWidth and
 * routeImageHeight. setMultiRouteInfo stores the bundle, asks routeInfo for a map image of that
 * size and fills the texts. The image comes back through receiveRouteMapImage, is copied and
 * posted to messageHandler, which sets it on mapImage and calls show. Each global layout of
 * mapImage's tree asks routeInfo again for an image at the view's measured size.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNDestRouteInfoListener;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;

/** 경로 정보 뷰 */
public class KNNaviViewComponent_MultiRouteView  extends KNNaviViewComponent implements KNDestRouteInfoListener{
	
	/**
	 * Both constructors only pass to the superclass; the child views are created later in
	 * initComponent.
	 */
	public KNNaviViewComponent_MultiRouteView(Context context) {
		super(context);
	}
	public KNNaviViewComponent_MultiRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private RelativeLayout	routeViewLayout   	= null;//레이아웃 전체
	ImageView				mapImage      			= null;
	private RelativeLayout	textLayout   		= null;//경로 관련 부분 레이아웃 
	private RelativeLayout	titleLayout   		= null;//경로명칭명 설명
	private RelativeLayout	timeLayout   		= null;//시간레이아웃 
	private RelativeLayout	distLayout   		= null;//거리레이아웃 
	private RelativeLayout	costLayout   		= null;//요금레이아웃 
	
	private TextView		timeInfoText    	= null;//경로별 시간 정보 관련 텍스트.
	private TextView		timeValueText   	= null;//경로별 시간 정보 값 텍스트. 
	private TextView		distInfoText    	= null;//경로별 거리 정보 관련 텍스트.
	private TextView		distValueText   	= null;//경로별 거리 정보 값 텍스트. 
	private TextView		costInfoText    	= null;//경로별 요금 정보 관련 텍스트.
	private TextView		costValueText   	= null;//경로별 요금 정보 값 텍스트. 
	private View			costLineView    	= null;
	
	/**
	 * Pixel size used for reqmapView; zero until onOrientationChanged has run.
	 */
	private int				routeImageHeight	= 0;
	private int				routeImageWidth     = 0;
	/**
	 * Last bundle given to setMultiRouteInfo; canShow needs it to be non-null.
	 */
	private Bundle 			multiRouteInfo 		= null;
	/**
	 * Builds the route map images and reports back to this view through the
	 * KNDestRouteInfoListener callbacks.
	 */
	KNDestRouteInfo routeInfo = null;
	
	
	/** bindLayoutViews : layout binding */
	private void bindLayoutViews(View view) {
		// onOrientationChanged dereferences routeViewLayout, titleLayout, costLayout and
		// textLayout without null checks, so these ids must exist in the inflated layout.
		routeViewLayout    		= (RelativeLayout)view.findViewById(R.id.kn_navi_multi_route_view_layout);
		textLayout   	= (RelativeLayout)view.findViewById(R.id.kn_navi_multi_route_view_txt_layout);
		titleLayout   = (RelativeLayout)view.findViewById(R.id.kn_navi_multi_route_view_title_layout);
		timeLayout   	= (RelativeLayout)view.findViewById(R.id.kn_navi_multi_route_view_time_layout);
		distLayout   	= (RelativeLayout)view.findViewById(R.id.kn_navi_multi_route_view_dist_layout);
		costLayout   	= (RelativeLayout)view.findViewById(R.id.kn_navi_multi_route_view_cost_layout);
	}

	/** bindMapViews : map View Binding */
	private void bindMapViews(View view) {
		mapImage = (ImageView)view.findViewById(R.id.kn_navi_multi_route_view_img_map);
		// The listener stays registered, so every layout pass makes routeInfo refresh the image at
		// mapImage's current width and height.
		mapImage.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		costLineView		= view.findViewById(R.id.kn_navi_multi_route_view_line_cost_value);
	}

	/** bindTextViews : text view binding */
	private void bindTextViews(View view) {
		// setMultiRouteText checks only the info views for null and then also writes the matching
		// value views.
		timeInfoText 	= (TextView)view.findViewById(R.id.kn_navi_multi_route_view_txt_time_info);
		timeValueText   = (TextView)view.findViewById(R.id.kn_navi_multi_route_view_txt_time_value);
		distInfoText    = (TextView)view.findViewById(R.id.kn_navi_multi_route_view_txt_dist_info);
		distValueText   = (TextView)view.findViewById(R.id.kn_navi_multi_route_view_txt_dist_value);
		costInfoText    = (TextView)view.findViewById(R.id.kn_navi_multi_route_view_txt_cost_info);
		costValueText   = (TextView)view.findViewById(R.id.kn_navi_multi_route_view_txt_cost_value);		
	}
	
	/**
	 * Reads the time_gap (seconds), dist_gap and cost_gap ints: a negative gap becomes "감소" in
	 * blue with its absolute value formatted, and a positive gap becomes "증가" in red. With a null
	 * bundle the texts keep their defaults of 시간/동일, 거리/동일 and an empty cost, all in black.
	 * Example: time_gap = -150 gives timeGapMin = -2, so the view shows KNToTimeStr(2) with "감소"
	 * in blue.
	 */
	private void setMultiRouteText(Bundle bd){
		int		timeColor		= Color.BLACK;
		int		distColor		= Color.BLACK;
		int		costColor		= Color.BLACK;
		String	timestr  		= "시간";
		String	diststr  		= "거리";
		String	coststr  		= "";		
		String	timeGapStr	= "동일";
		String	distGapStr	= "동일";
		String	costGapStr	= "";
		
		if(bd != null){
			//시간
			int		timeGap 		= bd.getInt("time_gap",0);	
			// Integer division truncates toward zero: -59 s gives 0 and 150 s gives 2. Any gap
			// from -59 to 59 s reaches the last branch and shows "1분 미만".
			int		timeGapMin  	= timeGap/60;		
			if(timeGapMin<0){
				timestr = KNGlobalDef.KNToTimeStr(-timeGapMin);
				timeGapStr = "감소";
				timeColor = Color.parseColor("#0e94f7");				
			}else if(timeGapMin > 0){
				timestr = KNGlobalDef.KNToTimeStr(timeGapMin);
				timeGapStr = "증가";
				timeColor = Color.parseColor("#db0000");
			}else{
				timestr = "1분 미만";			
				// For gaps under a minute the sign of the raw seconds chooses the label; a gap of
				// exactly 0 s falls into the else branch and shows "감소" in blue.
				if(timeGap > 0) {		
					timeGapStr = "증가";
					timeColor = Color.parseColor("#db0000");
				}else {		
					timeGapStr = "감소";
					timeColor = Color.parseColor("#0e94f7");
				}
			}
			
			//거리
			int distGap = bd.getInt("dist_gap",0);
			if(distGap < 0) {
				diststr = KNGlobalDef.KNToDistStr(-distGap);
				distGapStr = "감소";
				distColor = Color.parseColor("#0e94f7");
			}else if(distGap > 0){
				diststr = KNGlobalDef.KNToDistStr(distGap);
				distGapStr = "증가";
				distColor = Color.parseColor("#db0000");;
			}else{				
				// A zero distance gap shows the same texts as the null-bundle default.
				diststr = "거리";
				distGapStr = "동일";
				distColor = Color.BLACK;
			}
			
			//요금
			int costGap = bd.getInt("cost_gap",0);
			if(costGap < 0) {
				coststr = KNGlobalDef.KNToCostStr(-costGap);
				costGapStr = "감소";
				costColor = Color.parseColor("#0e94f7");
			}else if(costGap > 0){
				coststr = KNGlobalDef.KNToCostStr(costGap);
				costGapStr = "증가";
				costColor = Color.parseColor("#db0000");
			}else{				
				// A zero cost gap blanks both cost texts.
				coststr = "";
				costGapStr = "";
				costColor = Color.BLACK;
			}
		}
		//시간
		if(timeInfoText != null){
			timeInfoText.setText(timeGapStr);
			timeInfoText.setTextColor(timeColor);
			timeValueText.setText(timestr);
		}
		
		//거리
		if(distInfoText != null){
			distInfoText.setText(distGapStr);
			distInfoText.setTextColor(distColor);
			distValueText.setText(diststr);
		}
		
		//요금
		if(costInfoText != null){
			costInfoText.setText(costGapStr);
			costInfoText.setTextColor(costColor);
			costValueText.setText(coststr);
		}
	}	

	/**
	 * The request uses the measured size, which can differ from routeImageWidth and
	 * routeImageHeight.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			if(routeInfo != null) {
				routeInfo.refreshMultiRouteImage(mapImage.getWidth(), mapImage.getHeight());
				}
	    	}
	};
		
	@Override
	protected void initComponent(Context context, KNNaviViewComponentDelegate newDelegate) {
		// Order matters: routeInfo exists before bindMapViews registers the listener that uses it,
		// and all views are bound before onOrientationChanged reads them.
		super.initComponent(context, newDelegate);
		showable = true;
		appearActionPortrait= KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
		appearActionLandscape= KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;	      
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, and then added once by addView below.
		View view 	= inflater.inflate(R.layout.kn_navi_multi_route_view, this, false);
		KNGlobalDef.setTypeFont(view, context);
		routeInfo = new KNDestRouteInfo(context, this);
		//binding
		bindLayoutViews(view);
		bindMapViews(view);		
		bindTextViews(view);
		
		addView(view);
		
		//init , 방향에 따른 화면 셋팅 
		onOrientationChanged();
		}
	
	@Override
	protected void onOrientationChanged(){
		int statusbar = delegate.getStatusBarHeight();
		// In portrait the top margin sits below the route-guidance view; the status bar height is
		// added only on Lollipop or later, and a gap dimension is used otherwise.
		int marginTop = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H) + (KNGlobalDef.getIsUpperLollipop() ? statusbar : getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP)) ;
		int displayWidth	= getContext().getResources().getDisplayMetrics().widthPixels;
		int displayHeight	= getContext().getResources().getDisplayMetrics().heightPixels;
		// The cast requires this component's own layout params to be RelativeLayout.LayoutParams,
		// so its parent must supply that type.
		RelativeLayout.LayoutParams	params 				= (RelativeLayout.LayoutParams) getLayoutParams();		
		//상단 마진. 
		params.topMargin	= delegate.isPortrait() ? marginTop :	(KNGlobalDef.getIsUpperLollipop() ? statusbar : 0) ;
		//높이 ( 가로모드일때는 하단 뷰가 나타 나므로 하단 뷰 만큼 셋팅.
		params.height		= (delegate.isPortrait() ? (int)((double)displayWidth * 0.514) : displayHeight - getDimensionPixelSize(KN_NAVICOMPONENT_BOTTOMVIEW_LANDSCAPE_H) - statusbar);
		//가로폭
		params.width		= delegate.isPortrait() ? displayWidth : (int)((double)displayWidth * 0.352);
		
		//맵뷰 레이아웃 마진 
		RelativeLayout.LayoutParams	mapParam  = (RelativeLayout.LayoutParams) routeViewLayout.getLayoutParams();
		int mapGap = delegate.isPortrait() ? getDimensionPixelSize(R.dimen.layout_navi_margin_5) : getDimensionPixelSize(R.dimen.layout_navi_margin_0);
		mapParam.bottomMargin = mapGap;
		mapParam.leftMargin = delegate.isPortrait() ? getDimensionPixelSize(R.dimen.layout_navi_margin_0) : getDimensionPixelSize(R.dimen.layout_navi_margin_5);
		routeViewLayout.setLayoutParams(mapParam);				
		
		/**
		 * 왼쪽 멥뷰 이미지 셋팅.
		 */
		//이미지 가로 세로 크기. 
		routeImageWidth = delegate.isPortrait() ? (int)((double)displayWidth*0.61): params.width;
		
		routeImageHeight = delegate.isPortrait() ? params.height : (int)((double)params.height*0.64);
		
		//map image setting
		RelativeLayout.LayoutParams mapLayoutParams	= new RelativeLayout.LayoutParams(routeImageWidth, routeImageHeight);
	
		//text layout	
		RelativeLayout.LayoutParams textParam	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT );
		
		RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
		RelativeLayout.LayoutParams costParam = (RelativeLayout.LayoutParams) costLayout.getLayoutParams();
		if(delegate.isPortrait())
		{
			// Portrait: text block right of the map, cost block at the right edge below distance,
			// divider hidden.
			titleParam.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_15);
			
			textParam.addRule(RelativeLayout.BELOW, 0);
			textParam.addRule(RelativeLayout.RIGHT_OF, R.id.kn_navi_multi_route_view_img_map);
			// A subject of 0 removes the rule the other orientation added, because costParam is
			// the existing params object and is reused on every orientation change.
			costParam.addRule(RelativeLayout.LEFT_OF, 0);
			costParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.kn_navi_multi_route_view_txt_layout);
			costParam.addRule(RelativeLayout.BELOW, R.id.kn_navi_multi_route_view_dist_layout);
			costLineView.setVisibility(View.GONE);
		}
		else
		{
			// Landscape: text block below the map, cost block below time and left of distance,
			// divider shown.
			titleParam.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_11);
			
			textParam.addRule(RelativeLayout.RIGHT_OF, 0);
			textParam.addRule(RelativeLayout.BELOW, R.id.kn_navi_multi_route_view_img_map);
			costParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			costParam.addRule(RelativeLayout.BELOW, R.id.kn_navi_multi_route_view_time_layout);
			costParam.addRule(RelativeLayout.LEFT_OF, R.id.kn_navi_multi_route_view_dist_layout);
			costLineView.setVisibility(View.VISIBLE);
		}
		titleLayout.setLayoutParams(titleParam);
		costLayout.setLayoutParams(costParam);
		
		mapImage.setLayoutParams(mapLayoutParams);
		
		textLayout.setLayoutParams(textParam);
		
		// Applying the new params requests a layout, after which globalLayoutListener asks for an
		// image at the new size.
		setLayoutParams(params);
		
	}

	@Override
	protected boolean canShow()	{ 
		// Visible only in drive mode and only after a non-null bundle has been given.
		return delegate.naviMode() == KNNaviMode.kNNaviMode_Drive && multiRouteInfo != null; 
		}

	/**
	 * Selection and guide positions, route changes, share images and emptyFinish are all ignored
	 * by this view.
	 */
	@Override
	public void receiveSelectPosition(KNPOI poi) {
		
	}

	@Override
	public void receiveGuidePosition(KNPOI poi) {
		
	}

	/**
	 * A Handler built with no arguments uses the Looper of the thread that creates this view, so
	 * the bitmap is set and show is called on that thread whichever thread delivered the image.
	 */
	private Handler messageHandler = new Handler() {
	  @Override
	  public void handleMessage(Message message) {
	    Bitmap msg = (Bitmap) message.obj;
	    mapImage.setImageBitmap(msg);
	    show(true, null);
	  }
	};

	@Override
	public void receiveRouteMapImage(Bitmap finalImg) {
		
		// The copy is a new mutable ARGB_8888 bitmap, so the view keeps its own image apart from
		// finalImg; a null finalImg throws here.
		Bitmap bitmapCopy = finalImg.copy(Bitmap.Config.ARGB_8888, true);
		
		Message message = new Message();
        message.obj = bitmapCopy;
        messageHandler.sendMessage(message);
	}

	@Override
	public void receiveChangeRoute(KNRGRPContainer routeContainer) {
	}

	@Override
	public void receiveDestinationShareImage(Bitmap shareImage) {
		
	}

	/**
	 * A null bundle clears multiRouteInfo, so canShow turns false, but the old texts and image
	 * stay in place. A non-null bundle requests an image at the size set by onOrientationChanged
	 * and fills the texts at once, while the component is shown only when the image arrives.
	 */
	public void setMultiRouteInfo (Bundle bundle)
	{
		if(bundle != null){
			multiRouteInfo = bundle;
		}else{
			multiRouteInfo = null;
		}
		if(multiRouteInfo != null )
		{
			routeInfo.reqmapView(routeImageWidth, routeImageHeight, multiRouteInfo);
			setMultiRouteText(bundle);
		}
	}
	
	@Override
	public void emptyFinish() {

	}

}
