/*
 * Shows up to three upcoming route nodes, each read from a Bundle, in large, medium and small
 * slots inside one of two container sets: the highway set or the map set, chosen by isHWMode.
 * setHWRG stores the node list, hides slots that have no entry, fills the rest through
 * updateSubView, and then lets overrideShow decide whether the component is shown.
 * onOrientationChanged is the central relayout. It sizes the spacers, rebinds the slot fields to
 * the active container set through applyModeLayout, places the fold button and replays the stored
 * list. It runs after inflation, mode changes, night mode changes and fold taps. The per-slot
 * KNHWInfoSubViewSt values carry state from setHWRG and updateSubView to overrideShow, which
 * settles or hides each slot.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_HWInfoViewListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.util.ArrayList;

public class KNNaviViewComponent_HWInfoView extends KNNaviViewComponent {
	/**
	 * Receives fold-button mode requests and background hints from overrideShow and
	 * onOrientationChanged; every call site checks it for null, so the view works with no listener
	 * set.
	 */
	KNNaviViewComponent_HWInfoViewListener listener = null;
	
	public boolean firstMode;
	public boolean touchEnabled;
	
	/**
	 * Holds the caller's list by reference and is replayed by onOrientationChanged after every
	 * relayout; null means no nodes, and canShow also needs it to be nonempty.
	 */
	private ArrayList<Bundle>hwRgData = null;

	/**
	 * One-shot layout callback: onOrientationChanged adds it before each relayout and it removes
	 * itself on its first call, so the ellipsis mode is applied to whichever name views were just
	 * rebound.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// removeOnGlobalLayoutListener exists only from API 16; older platforms need the
			// deprecated removeGlobalOnLayoutListener spelling.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			else
	        	getViewTreeObserver().removeGlobalOnLayoutListener(this);
			
			// A name view is null while its slot is unbound. Highway mode scrolls long names as a
			// marquee, which only runs on a selected TextView; map mode truncates with an end
			// ellipsis and deselects.
			if(smallNameText != null){
				if(isHWMode){
					smallNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					smallNameText.setSelected(true);
				}else{
					smallNameText.setEllipsize(TextUtils.TruncateAt.END);
					smallNameText.setSelected(false);
				}
			}
			
			if(mediumNameText != null){
				if(isHWMode){
					mediumNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					mediumNameText.setSelected(true);
				}else{
					mediumNameText.setEllipsize(TextUtils.TruncateAt.END);
					mediumNameText.setSelected(false);
				}
			}
			
			if(largeNameText != null){
				if(isHWMode){
					largeNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					largeNameText.setSelected(true);
				}else{
					largeNameText.setEllipsize(TextUtils.TruncateAt.END);
					largeNameText.setSelected(false);
				}
			}
		}
	};
	
	/**
	 * Stores the callback; it can be set at any time because each use checks for null.
	 */
	public void initWithListener(KNNaviViewComponent_HWInfoViewListener listener){
		this.listener = listener;
	}
	
	public KNNaviViewComponent_HWInfoView(Context context) {
		super(context);
	}

	public KNNaviViewComponent_HWInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    
    //region :: HW and MAP Mode

	public boolean isHWMode = KNSdkInstance.getInstance().getKNConfiguration().useHighwayMode;
	/**
	 * Both start from the configuration's useHighwayMode. The fold tap writes only isSaveHWMode
	 * and the configuration, while isHWMode drives the layout and changes only through
	 * changeHWMode.
	 */
	public boolean isSaveHWMode = KNSdkInstance.getInstance().getKNConfiguration().useHighwayMode;
	// fold button
	private ImageView foldButton = null;

	/**
	 * Backdrop of the map-mode stack; in portrait setHWRG and overrideShow swap its drawable to
	 * match how many slots are filled.
	 */
	private LinearLayout mapBackground = null;

	/**
	 * Spacers whose heights onOrientationChanged recomputes from orientation, platform level and
	 * status bar height, so the slots sit between the top and bottom areas.
	 */
	private View topMarginLayout = null;
	private View bottomMarginLayout = null;

	/**
	 * mapLayout holds the map-mode containers and highMapLayout the highway ones with the H
	 * suffix; applyModeLayout makes exactly one of the two visible, and each container holds a
	 * slot found by the same child ids.
	 */
	private LinearLayout mapLayout = null;
	private LinearLayout highMapLayout = null;
	private View mapSView = null;
	private View mapSMargin = null;
	private View mapMView = null;
	private View mapMMargin = null;
	private View mapLView = null;
	
	/**
	 * Highway counterparts of the map-mode containers; the S and M margins here are looked up in
	 * findMapLayouts, not in findHighwayMapViews.
	 */
	private View mapSHView = null;
	private View mapSHMargin = null;
	private View mapMHView = null;
	private View mapMHMargin = null;
	private View mapLHView = null;

	/**
	 * Per-slot handshake: OUT means setHWRG had no entry for the slot, IN means updateSubView has
	 * just filled it, and EXIST means overrideShow has settled it as shown.
	 */
	private KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt smallSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT;
	private KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt mediumSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT;
	private KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt largeSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT;
	
	/**
	 * setHWRG uses subViewLayout only as a readiness check before touching the slots; the guide
	 * area is shown only for a single node in landscape map mode.
	 */
	private LinearLayout subViewLayout = null;
	private LinearLayout guideLayout = null;
	private TextView guideText = null;
	
	/**
	 * Finds the spacers and the shadow view that onOrientationChanged later resizes and styles.
	 */
	private void findMarginViews(View target){
		topMarginLayout = target.findViewById(R.id.topmargin_layout);
		bottomMarginLayout = target.findViewById(R.id.bottommargin_layout);
		subViewShadow = target.findViewById(R.id.kn_navi_hw_info_view_subview_layout_shadow);
	}

	private void findFoldButton(View target){		
		foldButton = (ImageView)target.findViewById(R.id.kn_navi_hw_info_view_btn_fold);
	    foldButton.setOnClickListener(new View.OnClickListener() {
			
			// A tap saves the opposite of the current mode to the configuration and asks the
			// listener to switch. It does not change isHWMode itself, so the relayout that follows
			// still uses the old mode until changeHWMode is called.
			@Override
			public void onClick(View v) {
				isSaveHWMode = !isHWMode;
				KNSdkInstance.getInstance().getKNConfiguration().setUseHighwayMode(isSaveHWMode);
				if(listener != null){
					listener.needsToChangeHWMode(isHWMode ? false : true);
				}
				onOrientationChanged();
			}
		});
	    
	    // Sets the initial icon from the current mode and nightMode.
	    updateFoldButtonImage();
	}

	/**
	 * Must run before findHighwayMapViews, which hides the mapSHMargin and mapMHMargin views found
	 * here.
	 */
	private void findMapLayouts(View target){
		subViewLayout = (LinearLayout)target.findViewById(R.id.kn_navi_hw_info_view_subview_layout);
		mapBackground = (LinearLayout)target.findViewById(R.id.map_background);
		mapLayout = (LinearLayout) target.findViewById(R.id.map_layout);
		highMapLayout = (LinearLayout) target.findViewById(R.id.high_map_layout);
		mapSHMargin = (LinearLayout)target.findViewById(R.id.map_s_h_margin);
		mapMHMargin = (LinearLayout)target.findViewById(R.id.map_m_h_margin);
	}
	
	/**
	 * All map-mode containers start hidden; updateSubView reveals each one only when its slot
	 * receives a node.
	 */
	private void findSubMapViews(View target){
		mapSView = target.findViewById(R.id.map_s);
		mapSMargin = target.findViewById(R.id.map_s_margin);
		mapMView = target.findViewById(R.id.map_m);
		mapMMargin = target.findViewById(R.id.map_m_margin);
		mapLView = target.findViewById(R.id.map_l);
		mapSView.setVisibility(View.GONE);
		mapSMargin.setVisibility(View.GONE);
		mapMView.setVisibility(View.GONE);
		mapMMargin.setVisibility(View.GONE);
		mapLView.setVisibility(View.GONE);
	}
	
	/**
	 * Highway containers and both of their margins start hidden in the same way as the map set.
	 */
	private void findHighwayMapViews(View target){
		mapSHView = target.findViewById(R.id.map_s_h);
		mapMHView = target.findViewById(R.id.map_m_h);
		mapLHView = target.findViewById(R.id.map_l_h);
		mapSHView.setVisibility(View.GONE);
		mapSHMargin.setVisibility(View.GONE);
		mapMHView.setVisibility(View.GONE);
		mapMHMargin.setVisibility(View.GONE);
		mapLHView.setVisibility(View.GONE);
	}

	/**
	 * The guide area starts hidden; the typeface comes from the SDK instance's shared Roboto
	 * Medium.
	 */
	private void findGuideViews(View target){
		guideLayout = (LinearLayout)target.findViewById(R.id.guide_layout);
		guideLayout.setVisibility(View.GONE);
		guideText = (TextView)target.findViewById(R.id.guide_text);
		guideText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
	}

	//endregion

	//region :: Sub View Layouts
	private RelativeLayout smallSubViewLayout = null;
	/**
	 * Small-slot views, rebound by bindSmallSubView each time applyModeLayout switches container
	 * sets; they are null between the unbind and the rebind.
	 */
	private ImageView smallTypeImage = null;
	TextView smallNameText = null;
	private KNDistStyledTextView smallDistText = null;
	private ImageView smallTrafficStImage = null;
	private ImageView smallGasImage = null;
	private TextView smallTimeText = null;
	private TextView smallTollFareText = null;
	private TextView smallGasCostText = null;

	/**
	 * Medium-slot views, handled by bindMediumSubView in the same way as the small slot.
	 */
	private RelativeLayout mediumSubViewLayout = null;
	private ImageView mediumTypeImage = null;
	TextView mediumNameText = null;
	private KNDistStyledTextView mediumDistText = null;
	private ImageView mediumTrafficStImage = null;
	private ImageView mediumGasImage = null;
	private TextView mediumTimeText = null;
	private TextView mediumTollFareText = null;
	private TextView mediumGasCostText = null;

	/**
	 * Large-slot views, handled by bindLargeSubView in the same way as the small slot.
	 */
	private RelativeLayout largeSubViewLayout = null;
	private ImageView largeTypeImage = null;
	TextView largeNameText = null;
	private KNDistStyledTextView largeDistText = null;
	private ImageView largeTrafficStImage = null;
	private ImageView largeGasImage = null;
	private TextView largeTimeText = null;
	private TextView largeTollFareText = null;
	private TextView largeGasCostText = null;

	/**
	 * Shadow below the slots; onOrientationChanged gives it a drawable only in landscape map mode
	 * at night.
	 */
	private View subViewShadow = null;
	
	/**
	 * Unbinding all three slots before binding them to the chosen set keeps every slot field
	 * pointing into the visible layout. After that, distance text sizes and slot backgrounds are
	 * chosen from mode, orientation, density and nightMode.
	 */
	private synchronized void applyModeLayout() {	
		// rebind sub views
		bindSmallSubView(null);
		bindMediumSubView(null);
		bindLargeSubView(null);
		
		mapLayout.setVisibility(View.GONE);
		highMapLayout.setVisibility(View.GONE);
		
		// delegate comes from the superclass and is set in initComponent, so this method must not
		// run before that.
		boolean isPortrait = delegate.isPortrait();
		
		if(isHWMode){
			highMapLayout.setVisibility(View.VISIBLE);
			bindSmallSubView(mapSHView);
			bindMediumSubView(mapMHView);
			bindLargeSubView(mapLHView);
		}else{
			mapLayout.setVisibility(View.VISIBLE);
			bindSmallSubView(mapSView);
			bindMediumSubView(mapMView);
			bindLargeSubView(mapLView);
		}
		
		if(!isHWMode){
			// Only densityDpi is read. 320 dpi and above counts as not hdpi and gets larger
			// landscape sizes: a 480 dpi landscape screen uses text_size_22 for the small distance
			// and text_size_20 for its unit. Portrait always takes the hdpi sizes.
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			WindowManager wm         = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(displayMetrics);
			boolean isHdpi = true;
			if (displayMetrics.densityDpi >= 320)
				isHdpi = false;
			
			smallDistText.setUnitStyle(KNSdkInstance.getInstance().getTFRobotoMedium(), getDimensionPixelSize(isPortrait ? R.dimen.text_size_18 : (isHdpi ? R.dimen.text_size_18 : R.dimen.text_size_20)));
			smallDistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isPortrait ? R.dimen.text_size_20 : (isHdpi ? R.dimen.text_size_20 : R.dimen.text_size_22)));
			
			mediumDistText.setUnitStyle(KNSdkInstance.getInstance().getTFRobotoMedium(), getDimensionPixelSize(isPortrait ? R.dimen.text_size_20 : (isHdpi ? R.dimen.text_size_20: R.dimen.text_size_22)));
			mediumDistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isPortrait ? R.dimen.text_size_22 : (isHdpi ? R.dimen.text_size_22 : R.dimen.text_size_24)));
			
			largeDistText.setUnitStyle(KNSdkInstance.getInstance().getTFRobotoMedium(), getDimensionPixelSize(isPortrait ? R.dimen.text_size_23 : (isHdpi ? R.dimen.text_size_23: R.dimen.text_size_27)));
			largeDistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isPortrait ? R.dimen.text_size_25 : (isHdpi ? R.dimen.text_size_26 : R.dimen.text_size_30)));
		}else{
			// Highway mode uses fixed sizes whatever the orientation or density.
			smallDistText.setUnitStyle(KNSdkInstance.getInstance().getTFRobotoMedium(), getDimensionPixelSize(R.dimen.text_size_18));
			smallDistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_20));
	
			mediumDistText.setUnitStyle(KNSdkInstance.getInstance().getTFRobotoMedium(), getDimensionPixelSize(R.dimen.text_size_21));
			mediumDistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_23));
	
			largeDistText.setUnitStyle(KNSdkInstance.getInstance().getTFRobotoMedium(), getDimensionPixelSize(R.dimen.text_size_24));
			largeDistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_27));
		}

		// The typeface is applied last, after the unit style and size, for all three distance
		// views.
		smallDistText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
		mediumDistText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
		largeDistText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
		
		// Portrait map mode uses drawables. Landscape uses flat colours: medium is fixed, and
		// small and large trade the same two values between day and night.
		if(!isHWMode){
			if(isPortrait){
				smallSubViewLayout.setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_hw_info_sub_view_bg_d_h_small_dark : R.drawable.kn_navi_view_component_hw_info_sub_view_bg_d_h_small);
				mediumSubViewLayout.setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_hw_info_sub_view_bg_d_h_middle_dark : R.drawable.kn_navi_view_component_hw_info_sub_view_bg_d_h_middle);
				largeSubViewLayout.setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_hw_info_sub_view_bg_d_h_large_dark : R.drawable.kn_navi_view_component_hw_info_sub_view_bg_d_h_large);
			}else{
				smallSubViewLayout.setBackgroundColor(nightMode ? 0xff31353b : 0xff4e555d);
				mediumSubViewLayout.setBackgroundColor(0xff3c4249);
				largeSubViewLayout.setBackgroundColor(nightMode ? 0xff4e555d : 0xff31353b);
			}
		}else{
			// Highway mode uses per-slot drawables with dark variants, whatever the orientation.
			smallSubViewLayout.setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_hw_small_bg_dark : R.drawable.kn_navi_view_component_hw_small_bg);
			mediumSubViewLayout.setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_hw_middle_bg_dark : R.drawable.kn_navi_view_component_hw_middle_bg);
			largeSubViewLayout.setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_hw_large_bg_dark : R.drawable.kn_navi_view_component_hw_large_bg);
		}
	}

	/**
	 * Looks up the slot's views inside target by the shared sub-view ids, so the three bind
	 * methods differ only in which fields they fill; a null target clears every field of the slot.
	 */
	private void bindSmallSubView(View target) {
		if(target != null){
			smallSubViewLayout = (RelativeLayout)target.findViewById(R.id.kn_navi_hw_info_sub_view_main_layout);
			smallTypeImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_type_img);
			smallNameText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_name);
			KNGlobalDef.setTypeFont(smallNameText, getContext());
			
			smallDistText = (KNDistStyledTextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_dist);
			smallTrafficStImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_traffic_st_img);
			smallGasImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_gas_img);
			smallTimeText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_time);
			KNGlobalDef.setTypeFont(smallTimeText, getContext());
			
			smallTollFareText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_tollfare);
			KNGlobalDef.setTypeFont(smallTollFareText, getContext());
			smallGasCostText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_gas_cost);
			KNGlobalDef.setTypeFont(smallGasCostText, getContext());
		}else{
			smallSubViewLayout = null;
			smallTypeImage = null;
			smallNameText = null;
			smallDistText = null;
			smallTrafficStImage = null;
			smallGasImage = null;
			smallTimeText = null;
			smallTollFareText = null;
			smallGasCostText = null;
		}
	}

	private void bindMediumSubView(View target) {
		if(target != null){
			mediumSubViewLayout = (RelativeLayout)target.findViewById(R.id.kn_navi_hw_info_sub_view_main_layout);
			mediumTypeImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_type_img);
			mediumNameText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_name);
			KNGlobalDef.setTypeFont(mediumNameText, getContext());
			
			mediumDistText = (KNDistStyledTextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_dist);
			mediumTrafficStImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_traffic_st_img);
			mediumGasImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_gas_img);
			mediumTimeText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_time);
			KNGlobalDef.setTypeFont(mediumTimeText, getContext());
			
			mediumTollFareText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_tollfare);
			KNGlobalDef.setTypeFont(mediumTollFareText, getContext());
			mediumGasCostText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_gas_cost);
			KNGlobalDef.setTypeFont(mediumGasCostText, getContext());
		}else{
			mediumSubViewLayout = null;
			mediumTypeImage = null;
			mediumNameText = null;
			mediumDistText = null;
			mediumTrafficStImage = null;
			mediumGasImage = null;
			mediumTimeText = null;
			mediumTollFareText = null;
			mediumGasCostText = null;
		}
	}

	private void bindLargeSubView(View target) {
		if(target != null){
			largeSubViewLayout = (RelativeLayout)target.findViewById(R.id.kn_navi_hw_info_sub_view_main_layout);
			largeTypeImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_type_img);
			largeNameText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_name);
			KNGlobalDef.setTypeFont(largeNameText, getContext());
			
			largeDistText = (KNDistStyledTextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_dist);
			largeTrafficStImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_traffic_st_img);
			largeGasImage = (ImageView)target.findViewById(R.id.kn_navi_hw_info_sub_view_gas_img);
			largeTimeText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_time);
			KNGlobalDef.setTypeFont(largeTimeText, getContext());

			largeTollFareText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_tollfare);
			KNGlobalDef.setTypeFont(largeTollFareText, getContext());
			largeGasCostText = (TextView)target.findViewById(R.id.kn_navi_hw_info_sub_view_txt_gas_cost);
			KNGlobalDef.setTypeFont(largeGasCostText, getContext());
		}else{
			largeSubViewLayout = null;
			largeTypeImage = null;
			largeNameText = null;
			largeDistText = null;
			largeTrafficStImage = null;
			largeGasImage = null;
			largeTimeText = null;
			largeTollFareText = null;
			largeGasCostText = null;
		}
	}

	//endregion

	//region :: HighWay Node Update
	private ImageView curTypeImage;
	private TextView curNameText;
	private KNDistStyledTextView curDistText;
	private ImageView curTrafficStImage;
	private TextView curTimeText;
	private TextView curGasCostText;
	private ImageView curGasImage;
	private TextView curTollFareText;
	
	/**
	 * Sets the mode the layout uses, then refreshes the fold icon and relayouts; unlike the fold
	 * tap, it does not write the configuration.
	 */
	public void changeHWMode(boolean isHW){
		isHWMode = isHW;
		updateFoldButtonImage();
		onOrientationChanged();
	}

	/**
	 * Icons come from the SDK image pool by name: highway mode shows the minify icon and map mode
	 * the extend icon, each with a dark variant at night.
	 */
	private void updateFoldButtonImage() {
		if(foldButton != null){
			String imgName = null;

			if(isHWMode){
				imgName = nightMode ? "kn_navi_view_component_hw_info_sub_view_btn_minfy_dark" :  "kn_navi_view_component_hw_info_sub_view_btn_minfy";
			}else{
				imgName = nightMode ? "kn_navi_view_component_hw_info_sub_view_btn_extend_dark" :  "kn_navi_view_component_hw_info_sub_view_btn_extend";
			}
			
			foldButton.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap(imgName));
	    }
	}

	/**
	 * Places the fold button with absolute left and top margins. In portrait these are mgWidth and
	 * topOffset + RGVIEW height + mgTop; in landscape they are mgWidth + the landscape RGVIEW
	 * width and topOffset + mgHWidth.
	 */
	private void updateFoldButtonLayout() {
		if(foldButton != null){
			int topOffset;
			// topOffset is the status bar height when getIsUpperLollipop() is true; otherwise it
			// is margin_10 in portrait and 0 in landscape.
			if(KNGlobalDef.getIsUpperLollipop()){
				topOffset = (int)(getResources().getDimension(R.dimen.status_bar_height));
			}else{
				topOffset = delegate.isPortrait() ? (int)(getResources().getDimension(R.dimen.layout_navi_margin_10)) : 0;
			}
			int layoutHeight = topOffset + (delegate.isPortrait() ? getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_H) : getDimensionPixelSize(R.dimen.layout_navi_margin_10));
			
			int btnWidth = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_LANDSCAPE_W);
			
			int mgHWidth = (int)(getResources().getDimension(R.dimen.layout_navi_margin_7));
			int mgWidth = (int)(getResources().getDimension(R.dimen.layout_navi_margin_10));
			int mgTop = (int)(getResources().getDimension(R.dimen.layout_navi_margin_11));
			int btnSize = (int)(getResources().getDimension(R.dimen.layout_navi_margin_50));
			
			RelativeLayout.LayoutParams btnLay = new RelativeLayout.LayoutParams(btnSize, btnSize);
			btnLay.setMargins(delegate.isPortrait() ? mgWidth : (mgWidth + btnWidth), delegate.isPortrait() ? layoutHeight + (mgTop): topOffset + mgHWidth, 0, 0);
			btnLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			foldButton.setLayoutParams(btnLay);
	    }
	}

	/**
	 * Fills one slot from a node bundle: index 0 is large, 1 medium and 2 small. Any other index,
	 * or a null bundle, returns with nothing changed.
	 */
	private void updateSubView(Bundle updateData, int index) {
		if (updateData != null) {
			switch (index) {
			case 0: // big_layout
				// The cur fields alias the chosen slot so the code below fills it generically; the
				// slot is marked IN and its container, plus its margin for medium and small, is
				// revealed in the active set.
				curTypeImage = largeTypeImage;
		        curNameText = largeNameText;
		        curGasImage = largeGasImage;
		        curGasCostText = largeGasCostText;
		        curTollFareText = largeTollFareText;
		        curDistText = largeDistText;
		        curTimeText = largeTimeText;
		        curTrafficStImage = largeTrafficStImage;
		        largeSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_IN;
		        if(isHWMode)
		        	mapLHView.setVisibility(View.VISIBLE);
		        else
		        	mapLView.setVisibility(View.VISIBLE);
				break;
			case 1: // medium_layout
				curTypeImage = mediumTypeImage;
		        curNameText = mediumNameText;
		        curGasImage = mediumGasImage;
		        curGasCostText = mediumGasCostText;
		        curTollFareText = mediumTollFareText;
		        curDistText = mediumDistText;
		        curTimeText = mediumTimeText;
		        curTrafficStImage = mediumTrafficStImage;
		        mediumSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_IN;
		        if(isHWMode){
		        	mapMHView.setVisibility(View.VISIBLE);
		        	mapMHMargin.setVisibility(View.VISIBLE);
		        }
		        else{
		        	mapMView.setVisibility(View.VISIBLE);
		        	mapMMargin.setVisibility(View.VISIBLE);
		        }
				break;
			case 2: // small_layout				
				curTypeImage = smallTypeImage;
		        curNameText = smallNameText;
		        curGasImage = smallGasImage;
		        curGasCostText = smallGasCostText;
		        curTollFareText = smallTollFareText;
		        curDistText = smallDistText;
		        curTimeText = smallTimeText;
		        curTrafficStImage = smallTrafficStImage;
		        smallSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_IN;
		        if(isHWMode){
		        	mapSHView.setVisibility(View.VISIBLE);
		        	mapSHMargin.setVisibility(View.VISIBLE);
		        }
		        else{
		        	mapSView.setVisibility(View.VISIBLE);
		        	mapSMargin.setVisibility(View.VISIBLE);
		        }
				break;
			default:
				return;
			}
	
			String node_name = null;
			String imageName = null;
	
			// The int type is mapped through fromInteger, so an unknown code is handled as IC.
			KNNaviViewComponent_HWInfoView.KNHWInfoSubViewType subViewType = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewType.fromInteger(updateData.getInt("type"));
			
			switch(subViewType){
			case KNHWInfoSubViewType_SA:
				imageName = "kn_navi_view_component_hw_info_sub_view_type_sa";
				
				// A rest-area node never shows a toll fare, so that text is cleared first.
				this.curTollFareText.setText("");
				int gasType = -1;
				// Worked cases: 23 gives tens digit 2 and icon 2, 85 falls to 6, and any code of
				// 10 or below leaves gasType at -1, so the icon below is not touched.
				int gas_type = updateData.getInt("gas_type");
				
				// the tens digit of the gas code selects the station icon; unknown codes use 6
				if (gas_type > 10) {
					int gas_uint = gas_type / 10;
	
					switch (gas_uint) {
					case 1:
						gasType = 1;
						break;
					case 2:
						gasType = 2;
						break;
					case 3:
						gasType = 3;
						break;
					case 4:
						gasType = 4;
						break;
					case 7:
						gasType = 7;
						break;
					default:
						gasType = 6;
						break;
					}
				}
				
				// The icon is replaced only in highway mode with a positive gasType. With the LPG
				// configuration, code 6 loads icon 0, so gas_type 85 loads the name ending in
				// gas_0.
				if(gasType > 0 && isHWMode && this.curGasImage != null){
					if(this.curGasImage.getVisibility() != View.VISIBLE)
						this.curGasImage.setVisibility(View.VISIBLE);
					
					KNConfiguration.KNConfigurationGasType kngasType = KNSdkInstance.getInstance().getKNConfiguration().gasType;
					int gasValue = kngasType == KNConfiguration.KNConfigurationGasType.KNConfigurationGasType_LPG && gasType == 6 ? 0 : gasType;
					this.curGasImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_hw_info_sub_view_gas_" + gasValue));
					
					if(this.curGasCostText != null) {
						curGasCostText.setText("");
					}
				}

				break;
			case KNHWInfoSubViewType_TG:
				imageName = "kn_navi_view_component_hw_info_sub_view_type_tg";

				// Toll-gate nodes hide the gas icon and clear the gas cost, since only the fare
				// applies.
				this.curGasImage.setImageBitmap(null);
				this.curGasImage.setVisibility(View.GONE);
				this.curGasCostText.setText("");
				
				// toll_fare is scaled by ten before formatting: 150 becomes 1500 for KNToCostStr,
				// and zero or a negative value clears the text.
				int fare = updateData.getInt("toll_fare") * 10;

				if(curTollFareText != null){
					if(fare > 0)
						curTollFareText.setText(KNGlobalDef.KNToCostStr(fare));
					else
						curTollFareText.setText("");	
				}
				
				break;
			case KNHWInfoSubViewType_IC:
				imageName = "kn_navi_view_component_hw_info_sub_view_type_ic";
				
				// Interchange and junction nodes clear every gas and fare field.
				this.curGasImage.setImageBitmap(null);
				this.curGasImage.setVisibility(View.GONE);
				this.curTollFareText.setText("");
				this.curGasCostText.setText("");
	
				break;
			case KNHWInfoSubViewType_JC:
				imageName = "kn_navi_view_component_hw_info_sub_view_type_jc";

				this.curGasImage.setImageBitmap(null);
				this.curGasImage.setVisibility(View.GONE);
				this.curTollFareText.setText("");
				this.curGasCostText.setText("");
	
				break;
			case KNHWInfoSubViewType_HTG:
				// HTG sets no imageName, so the type icon is hidden further down while the fare is
				// shown as in the TG case.
				this.curGasImage.setImageBitmap(null);
				this.curGasImage.setVisibility(View.GONE);
				this.curGasCostText.setText("");
				int toll_value = updateData.getInt("toll_fare") * 10;
				
				
				// Logs the raw, unscaled toll value through the SDK debug helper.
				DebugUtils.debug("톨비용 체크 : " + updateData.getInt("toll_fare"));

				if(curTollFareText != null){
					if(toll_value > 0)
						curTollFareText.setText(KNGlobalDef.KNToCostStr(toll_value));
					else
						curTollFareText.setText("");
				}
				
				break;
			}
	
			// Name, distance, time and traffic state are applied for every type, after the
			// type-specific fields.
			node_name = updateData.getString("name");
	
			// With no image name the type icon is hidden rather than left showing the previous
			// node's icon.
			if(curTypeImage != null && imageName != null) {
				curTypeImage.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap(imageName));
				curTypeImage.setVisibility(View.VISIBLE);
			}else{
				curTypeImage.setVisibility(View.GONE);
			}
			
			if (curNameText != null){
				curNameText.setText(node_name);
			}
			
	        if (curDistText != null)
	            curDistText.setDist(updateData.getInt("remain_dist"));
					

			// A missing traf_st defaults to 4. Codes 0 and 6 share one drawable, and anything
			// outside 0 to 4 and 6 falls back to the state 4 drawable.
			int trafficSt = updateData.getInt("traf_st", 4);
			
			int resID;
	
			switch (trafficSt) {
			case 0:
			case 6:
				resID = R.drawable.kn_navi_view_component_hw_info_sub_view_traffic_st_0_bg;
				break;
			case 4:
				resID = R.drawable.kn_navi_view_component_hw_info_sub_view_traffic_st_4_bg;
				break;
			case 1:
				resID = R.drawable.kn_navi_view_component_hw_info_sub_view_traffic_st_1_bg;
				break;
			case 2:
				resID = R.drawable.kn_navi_view_component_hw_info_sub_view_traffic_st_2_bg;
				break;
			case 3:
				resID = R.drawable.kn_navi_view_component_hw_info_sub_view_traffic_st_3_bg;
				break;
			default:
				resID = R.drawable.kn_navi_view_component_hw_info_sub_view_traffic_st_4_bg;
				break;
			}
			
			if(curTimeText != null){
				// remain_time is divided by 60 with integer division before formatting, so 59
				// becomes 0 and 119 becomes 1. A zero-minute result, in either spacing, is
				// replaced by the fixed under-one-minute label.
				String remain_time = KNGlobalDef.KNToTimeStr(updateData.getInt("remain_time") / 60);
				String timeStr = remain_time.equalsIgnoreCase("0 분") || remain_time.equalsIgnoreCase("0분") ? "1분 미만" : remain_time;
				curTimeText.setText(timeStr);
			}
	
			if (curTrafficStImage != null) {
				curTrafficStImage.setBackgroundResource(resID);
			}
		}
	}
	
	/**
	 * Entry point for node updates and also the replay path from onOrientationChanged. It marks
	 * and hides empty slots, fills the others, and then shows or hides the component.
	 */
	public void setHWRG(ArrayList<Bundle>hwRgData){
		// Passing the same reference again, as onOrientationChanged does, keeps it and simply
		// reapplies it to the current views.
		if(this.hwRgData != hwRgData)
			this.hwRgData = hwRgData;
		
		if(this.hwRgData != null){
			int updatedRGCount = this.hwRgData.size();
			
			// Before views are bound nothing is hidden or filled, but the show decision below
			// still runs.
			if(subViewLayout != null){
				guideLayout.setVisibility(View.GONE);
				
				// Worked counts: with 2 entries the small slot is marked OUT and hidden in both
				// sets. With 1 entry, medium is hidden too and the guide appears only in landscape
				// map mode. With 0 entries everything, guide included, is hidden.
				if(updatedRGCount < 3){
					smallSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT;
					
						mapSHView.setVisibility(View.GONE);
						mapSHMargin.setVisibility(View.GONE);
						mapSView.setVisibility(View.GONE);
						mapSMargin.setVisibility(View.GONE);
						guideLayout.setVisibility(View.GONE);
						if(updatedRGCount < 2){
							mediumSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT;
							mapMHView.setVisibility(View.GONE);
							mapMHMargin.setVisibility(View.GONE);
							mapMView.setVisibility(View.GONE);
							mapMMargin.setVisibility(View.GONE);
								
							if(isHWMode || delegate.isPortrait())
								guideLayout.setVisibility(View.GONE);
							else
								guideLayout.setVisibility(View.VISIBLE);
							
							if(updatedRGCount <= 0){
								largeSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT;
								mapLHView.setVisibility(View.GONE);
								mapLView.setVisibility(View.GONE);
								guideLayout.setVisibility(View.GONE);
							}
						}
					}
				
				// Entries past the third reach updateSubView's default case and change nothing,
				// but the background still takes the three-or-more drawable.
				for(int index=0 ; index < updatedRGCount; ++index){
					Bundle item = hwRgData.get(index);
					int zIndex = (updatedRGCount - (index + 1));
					
					updateSubView(item, index);
					
					// The last iteration decides the portrait map background. With one node it is
					// cleared; with two it is medium, and with three or more it is large.
					if(delegate.isPortrait() && !isHWMode){
						if(index == 0)
							mapBackground.setBackgroundResource(0);
				       else if(index == 1)
				    	   mapBackground.setBackgroundResource(R.drawable.kn_navi_view_component_hw_info_portrait_mapmode_bg_m);
					   else
						   mapBackground.setBackgroundResource(R.drawable.kn_navi_view_component_hw_info_portrait_mapmode_bg_l);
					}else if(!delegate.isPortrait() && !isHWMode){
						// Landscape map mode uses a flat colour that depends only on nightMode,
						// not on the count.
						mapBackground.setBackgroundColor(nightMode ? 0xff4e555d : 0xff31353b);
					}
				}
			}
			
			// A non-null list, even an empty one, goes through overrideShow(true), which then
			// hides the component because canShow needs at least one entry.
			overrideShow(true, null);
		}else{
			overrideShow(false, null);
		}
	}
	
	/**
	 * Shows or hides the component and settles the slot states that setHWRG and updateSubView left
	 * behind.
	 */
	public void overrideShow(boolean show, KNNaviViewComponentShowCompletion showCompletion){
		if(show){
			// On first show every slot is marked EXIST, so nothing is hidden. The listener gets
			// isHWMode only if super.show actually set this.show.
			if(!this.show){
				smallSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST;
				mediumSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST;
				largeSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST;
				super.show(show, showCompletion);
				
				if(listener != null){
					listener.needsToChangeHWModeBg(this.show ? isHWMode : false);
				}
			}else{
				// Already visible: a slot that was just filled (IN) is settled to EXIST, and a
				// slot marked OUT has its map-mode container hidden and gas fields cleared.
				// Highway containers were already hidden in setHWRG.
				if(smallSubViewState != KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST){
					if(smallSubViewState == KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_IN)
						smallSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST;
					else if(smallSubViewState == KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT){
						mapSView.setVisibility(View.GONE);
						mapSMargin.setVisibility(View.GONE);
						smallGasImage.setImageBitmap(null);
						smallGasCostText.setText("");
						// Slots are checked small, medium, large, so when several are OUT the last
						// one's portrait background wins: small alone leaves the medium drawable,
						// and medium or large OUT clears it.
						if(delegate.isPortrait())
							mapBackground.setBackgroundResource(R.drawable.kn_navi_view_component_hw_info_portrait_mapmode_bg_m);
					}
				}
				
				if (mediumSubViewState != KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST) {
					if(mediumSubViewState == KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_IN)
						mediumSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST;
					else if(mediumSubViewState == KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT){
						mapMView.setVisibility(View.GONE);
						mapMMargin.setVisibility(View.GONE);
						mediumGasImage.setImageBitmap(null);
						mediumGasCostText.setText("");
						if(delegate.isPortrait())
			        	   mapBackground.setBackgroundResource(0);
					}
				}

				if (largeSubViewState != KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST) {
					if(largeSubViewState == KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_IN)
						largeSubViewState = KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_EXIST;
					else if(largeSubViewState == KNNaviViewComponent_HWInfoView.KNHWInfoSubViewSt.KNHWInfoSubViewSt_OUT){
						mapLView.setVisibility(View.GONE);
						largeGasImage.setImageBitmap(null);
						largeGasCostText.setText("");
						if(delegate.isPortrait())
							mapBackground.setBackgroundResource(0);
					}
				}
				
				// After settling, the component hides itself if canShow fails, for example when
				// the navigation mode is no longer Drive or the list is empty.
				if(!canShow()){
					super.show(false, showCompletion);
					if(listener != null)
						listener.needsToChangeHWModeBg(false);
				}
			}
		}else{
			// The hide path always tells the listener to drop the highway background.
			super.show(show, showCompletion);
			if(listener != null)
				listener.needsToChangeHWModeBg(false);
		}
	}

	//endregion

	//region :: Override Methods
	public void safetyModeChange(KNNaviProperty.KNNaviMode safetyMode){
		// Only Safety mode hides the component; any other mode leaves it as it is until the next
		// setHWRG.
		if(safetyMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety){
			overrideShow(false, null);
		}
	}

	/**
	 * Clearing goes through setHWRG(null), which drops the stored list and hides the component.
	 */
	public void removeAllSubViews(){
		setHWRG(null);
	}

	public void touchEnabled(boolean enable){
		if(foldButton != null){
			if(enable){
				if(foldButton.getVisibility() != View.GONE)
					foldButton.setVisibility(View.GONE);
			}else{					
				if(foldButton.getVisibility() != View.VISIBLE)
					foldButton.setVisibility(View.VISIBLE);
			}
		}
	}
	//endregion

	//region :: Super Class Override Methods
    @Override
 	protected void initComponent(Context context, KNNaviViewComponentDelegate delegate){
    	// After the superclass setup, the component is marked showable and set to enter from the
    	// right in both orientations; inflateViews then builds the tree and runs the first
    	// relayout.
    	super.initComponent(context, delegate);
    	
    	firstMode = false;
		touchEnabled = false;
		showable = true;
		
		appearActionPortrait = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
	    appearActionLandscape = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
		
    	inflateViews();
 	}

    @Override
    protected void onOrientationChanged(){
    	// Re-arms the one-shot layout listener so the name ellipsis is applied after this
    	// relayout.
    	getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    	// layout top margin
        int topMarginH = delegate.isPortrait() ?
				getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H) +
						(KNGlobalDef.getIsUpperLollipop() ? delegate.getStatusBarHeight() :
								getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP))
				: KNGlobalDef.getIsUpperLollipop() ? delegate.getStatusBarHeight() : 0;
		// Portrait height is the portrait RGVIEW height plus the status bar height on newer
		// platforms or a fixed gap on older ones; landscape uses only the status bar height, or 0.
		RelativeLayout.LayoutParams topMarginLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, topMarginH);
		topMarginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topMarginLayout.setLayoutParams(topMarginLayoutParams);

		// layout bottom margin
		int bottomMarginH = delegate.isPortrait() ? 0
				: getDimensionPixelSize(KN_NAVICOMPONENT_BOTTOMVIEW_LANDSCAPE_H);
		// Only landscape reserves bottom space, equal to the landscape bottom-view height.
		RelativeLayout.LayoutParams  bottomMarginLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, bottomMarginH);
		bottomMarginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomMarginLayout.setLayoutParams(bottomMarginLayoutParams);
		
		// Must run before the replay below, because setHWRG and updateSubView write through the
		// slot fields that this rebinds.
		applyModeLayout();
		
		updateFoldButtonLayout();
        
        // The shadow drawable is used only in landscape map mode at night; every other case clears
        // it.
        if(isHWMode || delegate.isPortrait() || !nightMode){
        	subViewShadow.setBackgroundResource(0);
        }else{
        	int resourceId = R.drawable.kn_navi_hw_info_view_landscape_default_shadow;
            subViewShadow.setBackgroundResource(resourceId);
        }
        
        // Replays the stored nodes into the newly bound views, which also reapplies visibility and
        // the show state.
        if(hwRgData != null){
			setHWRG(hwRgData);
		}
        
        // Tells the listener the final background state: highway only while shown in highway mode.
        if(listener != null){
			listener.needsToChangeHWModeBg(this.show ? isHWMode : false);
		}
    }
    
    private View rootView;
    /**
     * Inflates without attaching and then adds the root itself. The find calls must keep this
     * order, since findHighwayMapViews uses margins found by findMapLayouts, and the closing
     * relayout needs every field set.
     */
    private void inflateViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.kn_navi_hw_info_view, this, false);
        
        findMarginViews(rootView);
        findFoldButton(rootView);
        findMapLayouts(rootView);
        findSubMapViews(rootView);
        findHighwayMapViews(rootView);
        findGuideViews(rootView);
        
        addView(rootView);
        
        onOrientationChanged();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // A configuration change discards and rebuilds the whole tree; hwRgData and the slot
        // states survive, and the relayout inside inflateViews replays the list.
        removeAllViews();
        rootView = null;
        inflateViews();
    }

    @Override
    protected boolean canShow() {
        // Shown only in Drive mode with at least one stored node.
        return delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Drive && hwRgData != null && hwRgData.size() > 0;
    }

    @Override
    protected void applyNightMode(boolean nightMode){
    	// Acts only on a real change, then refreshes the fold icon and rebuilds every
    	// night-dependent background through a full relayout.
    	if(this.nightMode != nightMode){
        	this.nightMode = nightMode;
        	updateFoldButtonImage();
    		onOrientationChanged();
    	}
    }
	//endregion

    public enum KNHWInfoSubViewType {
    	/**
    	 * Node kinds keyed by the type int found in each node bundle.
    	 */
    	KNHWInfoSubViewType_SA(0), KNHWInfoSubViewType_TG(1), KNHWInfoSubViewType_IC(2), KNHWInfoSubViewType_JC(3), KNHWInfoSubViewType_HTG(4);

    	private int value;

    	private KNHWInfoSubViewType(int value) { // 생성자
    		this.value = value;
    	}

    	public final int getValue() {
    		return value;
    	}

    	/**
    	 * Codes outside 0 to 4 map to IC, so updateSubView always receives a valid kind.
    	 */
    	public static KNHWInfoSubViewType fromInteger(int value) {
            switch(value) {
            case 0:
                return KNHWInfoSubViewType_SA;
            case 1:
                return KNHWInfoSubViewType_TG;
            case 2:
                return KNHWInfoSubViewType_IC;
            case 3:
                return KNHWInfoSubViewType_JC;
            case 4:
                return KNHWInfoSubViewType_HTG;
            }
            return KNHWInfoSubViewType_IC;
        }
    }

    /**
     * Slot handshake states written by setHWRG and updateSubView and read by overrideShow.
     */
    public enum KNHWInfoSubViewSt {
    	KNHWInfoSubViewSt_IN(0), KNHWInfoSubViewSt_EXIST(1), KNHWInfoSubViewSt_OUT(2);

    	private int value;

    	private KNHWInfoSubViewSt(int value) { // 생성자
    		this.value = value;
    	}

    	public final int getValue() {
    		return value;
    	}
    }
}
