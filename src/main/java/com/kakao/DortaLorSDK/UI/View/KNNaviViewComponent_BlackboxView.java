/*
 * Shows a single recording toggle icon, visible only while the configuration's blackboxEnable is
 * set. On init it reads blackboxOn from the configuration and draws the matching icon. Each tap
 * flips mRecordingOn, redraws the icon, writes the value back through setBlackboxOn and notifies
 * the listener. The icon's placement depends on orientation, the lowered flag and the navi mode,
 * and is recomputed in onOrientationChanged. Night mode swaps both the icon bitmaps and the
 * background drawable.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_BlackboxViewListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;

public class KNNaviViewComponent_BlackboxView extends KNNaviViewComponent implements View.OnClickListener
{
	private KNNaviViewComponent_BlackboxViewListener	listener				= null;
	
	private RelativeLayout								iconLayout				= null;
	private ImageView									iconView				= null;
	
	/**
	 * When true, the icon moves to the bottom in portrait, or further left in landscape.
	 */
	private boolean										lowered					= false;

	public boolean mRecordingOn = false;
	
	public KNNaviViewComponent_BlackboxView(Context context)
	{
		super(context);
	}
	
	public KNNaviViewComponent_BlackboxView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	// ----------------------------------------------------------------------------------------------------------------
	//
	// Public Method.
	//
	// ----------------------------------------------------------------------------------------------------------------

	private void bindIconLayout(View layout)
	{
		iconLayout = (RelativeLayout) layout.findViewById(R.id.kn_navi_blackbox_view_icon_layout);
	}
	
	private void bindIconView(View layout)
	{
		iconView = (ImageView) layout.findViewById(R.id.kn_navi_blackbox_view_icon);
		// Tag 0 matches case 0 in onClick.
		iconView.setTag(Integer.valueOf(0));
		iconView.setOnClickListener(this);
	}
	
	/**
	 * Sets visibility from blackboxEnable. Only when enabled is blackboxOn loaded; otherwise
	 * mRecordingOn keeps its current value.
	 */
	private void getRecordingOn()
	{
		if(KNSdkInstance.getInstance().getKNConfiguration().blackboxEnable)
		{
			show(true,null);
			mRecordingOn = KNSdkInstance.getInstance().getKNConfiguration().blackboxOn;
		}
		else
		{
			show(false,null);
		}
	}

	private void updateIconImage()
	{
		if (mRecordingOn)
			iconView.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap(nightMode ? "kn_navi_view_component_blacbox_view_icon_on_night" : "kn_navi_view_component_blacbox_view_icon_on_day"));
		else
			iconView.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap(nightMode ? "kn_navi_view_component_blacbox_view_icon_off_night" : "kn_navi_view_component_blacbox_view_icon_off_day"));

		// Every redraw also stores the state in the configuration, so clearIconImage and
		// night-mode changes persist the value too.
		KNSdkInstance.getInstance().getKNConfiguration().setBlackboxOn(mRecordingOn);
	}
	
	public void initWithListener(KNNaviViewComponent_BlackboxViewListener listener)
	{
		this.listener = listener;
		
		// A newly registered listener is told the current state right away.
		if( this.listener != null )
			this.listener.naviBlackboxRecordingOnOff(mRecordingOn);
	}
	
	public void clearIconImage()
	{
		// Turns recording off and saves that to the configuration, but does not notify the
		// listener.
		mRecordingOn = false;
		updateIconImage();
	}
	
	public void safetyModeChange(KNNaviMode naviMode)
	{
		// updatePosition re-lays out only when lowered actually changes, so the explicit call
		// below makes sure the mode-dependent top margin is refreshed.
		updatePosition(false);

		onOrientationChanged();
	}
	
	public void updatePosition(boolean lowered)
	{
		if (this.lowered != lowered)
		{
			this.lowered = lowered;			
			onOrientationChanged();
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	//
	// Protected Method.
	//
	// ----------------------------------------------------------------------------------------------------------------

	@Override
	protected void initComponent(Context context, KNNaviViewComponentDelegate delegate)
	{
		super.initComponent(context, delegate);
		
		showable = true;
		
		appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;
		appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.kn_navi_blackbox_view, this, false);
		
		bindIconLayout(layout);
		bindIconView(layout);
		// The state is loaded before the icon is drawn, so the first image matches the
		// configuration.
		getRecordingOn();
		updateIconImage();
		addView(layout);
		
		onOrientationChanged();
	}
	
	@Override
	protected void onOrientationChanged()
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		
		int MARGIN = getDimensionPixelSize(R.dimen.layout_navi_margin_8);
		int screenBoundsWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		
		if (delegate.isPortrait())
		{
			if (lowered)
			{
				// addRule with 0 removes a rule. When lowered in portrait, the icon drops its
				// anchor below the RG view and pins to the bottom with the 143 margin.
				layoutParams.addRule(RelativeLayout.BELOW, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.bottomMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_143);
			}
			else
			{
				layoutParams.addRule(RelativeLayout.BELOW, R.id.navi_view_rg_view);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				layoutParams.bottomMargin = 0;
			}
			
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			layoutParams.rightMargin = MARGIN;
			layoutParams.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_58_5);
			
			// In Safety mode on Lollipop and later, the status bar height is added to the top
			// margin.
			if (delegate.naviMode() == KNNaviMode.kNNaviMode_Safety)
				layoutParams.topMargin += KNGlobalDef.getIsUpperLollipop() ? delegate.getStatusBarHeight() : 0;
		}
		else 
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.BELOW, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
			
			layoutParams.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_58_5) + ((KNGlobalDef.getIsUpperLollipop()) ? delegate.getStatusBarHeight() : 0);
			layoutParams.bottomMargin = 0;
			// When lowered in landscape, the icon moves left by a quarter of the screen width; for
			// example, 1920 pixels adds 480 to the right margin.
			layoutParams.rightMargin = MARGIN + ((lowered) ? (int) (screenBoundsWidth * 0.25) : 0);
		}
		
		setLayoutParams(layoutParams);
	}
	
	@Override
	protected void applyNightMode(boolean nightMode)
	{
		// Repeated calls with the same mode skip the bitmap reload.
		if (this.nightMode != nightMode)
		{
			this.nightMode = nightMode;
			
			updateIconImage();
			
			if (iconLayout != null)
				iconLayout.setBackgroundResource(this.nightMode ? R.drawable.kn_navi_view_component_navi_icon_button_night_layout : R.drawable.kn_navi_view_component_navi_icon_button_day_layout);
		}
	}
	
	@Override
	protected boolean canShow()
	{
		return KNSdkInstance.getInstance().getKNConfiguration().blackboxEnable;
	}

	@Override
	public void onClick(View v)
	{
		// The tag is the Integer set in bindIconView, unboxed here.
		switch ((int) v.getTag())
		{
			case 0:
			{
				mRecordingOn = !mRecordingOn;
				updateIconImage();
				
				if( listener != null )
					listener.naviBlackboxRecordingOnOff(mRecordingOn);
			}
			break;
		}
	}
}
