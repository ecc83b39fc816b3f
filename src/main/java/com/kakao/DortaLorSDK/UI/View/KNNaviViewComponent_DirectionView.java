/*
 * Shows a turn-guidance image with a distance label in a box over the map and fades it in and out
 * when a new guidance index arrives within range. setCurRgImgIdx stores the index and distance,
 * repositions the box through onOrientationChanged (which uses computeLeftPosition in landscape),
 * refreshes the bitmap through setNightModeImageChange, and starts a fade whose end hides the
 * component. applyNightMode swaps the bitmap variant and text colour, and canShow allows display
 * only with center guidance enabled, drive mode and a non-negative index. initComponent must run
 * before any of these, because it inflates the layout and creates the animation they use.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledStrokeTextView;

public class KNNaviViewComponent_DirectionView extends KNNaviViewComponent{
	/**
	 * -1 means no guidance image; canShow returns false while this is negative.
	 */
	private int curRgImgIdx = -1;
	private int distance = -1;
	private boolean sideBarCompact = false;
	private boolean sideBarShown = false;
	
	LinearLayout rgViewLayout = null;
	private ImageView rgImageView = null;
	private KNDistStyledStrokeTextView rgTextView=null;
	private Animation fadeAnimation = null;
	/**
	 * True from the animation's start callback until its end callback; this stops a new fade from
	 * starting while one is playing.
	 */
	boolean animating = false;

	public KNNaviViewComponent_DirectionView(Context context) {
		super(context);
	}

	public KNNaviViewComponent_DirectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void bindLayoutAndAnimation(View containerView) {
		rgViewLayout = (LinearLayout) containerView.findViewById(R.id.kn_navi_center_rg_view_layout);
		// Fades from transparent to opaque over one second, then plays once more in reverse, so
		// one cycle is two seconds of fade in and fade out.
		fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(1000);
		fadeAnimation.setRepeatMode(Animation.REVERSE);
		fadeAnimation.setRepeatCount(1);
	}
	
	private void bindImageView(View containerView) {
		rgImageView = (ImageView) containerView.findViewById(R.id.kn_navi_center_rg_view_rg_image);
	}
	
	private void bindTextView(View containerView) {
		rgTextView = (KNDistStyledStrokeTextView) containerView.findViewById(R.id.kn_navi_center_rg_view_rg_text);
		rgTextView.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
		rgTextView.setUnitStyle(KNSdkInstance.getInstance().getTFRobotoMedium(), (int) getResources().getDimension(R.dimen.text_size_32));
		rgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.text_size_35));
		rgTextView.setStrokeColor(Color.WHITE);
		rgTextView.setTextColor(Color.BLACK);
	}
	
	/**
	 * Landscape left margin: centers in the width left after the guidance view and the side bar
	 * (35.2% of the width when shown, 25.5% when compact), shifts right past the guidance view,
	 * then subtracts the same margin as portrait. Example: width 1920, guidance view 400, side bar
	 * shown: 1920*0.352 truncates to 675, (1920-400-675)/2 = 422, plus 400 = 822, minus margin_75.
	 * If both flags are set, the shown side bar wins.
	 */
	private int computeLeftPosition() {
        int deviceWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int rgViewSize = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_LANDSCAPE_W);
        if(sideBarShown) {
        	return ((deviceWidth - rgViewSize - (int)(deviceWidth * 0.3520)) / 2) + rgViewSize - getDimensionPixelSize(R.dimen.layout_navi_margin_75);
        }
        
        if(sideBarCompact) {
        	return ((deviceWidth - rgViewSize - (int)(deviceWidth * 0.2550)) / 2) + rgViewSize - getDimensionPixelSize(R.dimen.layout_navi_margin_75);
        }
        return ((deviceWidth - rgViewSize) / 2) + rgViewSize - getDimensionPixelSize(R.dimen.layout_navi_margin_75);
	}
	
	/**
	 * When showCenterView is true, this only hides the component and stores nothing.
	 */
	public void setCurRgImgIdx(int curRgImgIdx, int dist, boolean sideBarCompact, boolean showSideBar, boolean showCenterView) {
		if (showCenterView) {
			show(false, null);
		} else {
			this.sideBarCompact = sideBarCompact;
			this.sideBarShown = showSideBar;

			// Repositions before the distance check, so side-bar changes take effect even when the
			// guidance is then ignored.
			onOrientationChanged();

			// Compact mode accepts distances up to 550, otherwise up to 350; e.g. dist 400 without
			// compact returns here, keeping the previous index, distance and visibility.
			final int threshold = this.sideBarCompact ? 550 : 350;
			if (dist > threshold) {
				return;
			}
			
			this.curRgImgIdx = curRgImgIdx;
			// The bitmap is refreshed from the new index before the range check below.
			if(rgImageView != null) {
				setNightModeImageChange();
			}
			this.distance = dist;
					
			if(rgTextView != null) {
				// Valid indexes are 0 to 50; any other index clears the label and hides the view,
				// but the index stays stored.
				if (this.curRgImgIdx < 0 || this.curRgImgIdx >= 51) {
					rgTextView.setText("");
					show(false, null);
					return;
				} else {
					rgTextView.setDist(this.distance);
				}
			}

			// Animation
			if (!animating) {
				fadeAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animating = true;
						rgViewLayout.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Ending the fade makes the box GONE and hides the component, so each
						// guidance update is shown for one two-second cycle.
						animating = false;
						rgViewLayout.setVisibility(View.GONE);
						show(false, null);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
				});
				rgViewLayout.startAnimation(fadeAnimation);
			}
			
			// Runs whether or not a new fade was started.
			show(true, null);
		}
	}

	/**
	 * Loads the bitmap only in drive mode; the name is the index plus "_n" at night, e.g. index 7
	 * at night gives "kn_center_rg_7_n".
	 */
	public void setNightModeImageChange() {
		if (delegate.naviMode() != KNNaviMode.kNNaviMode_Drive) {
			return;
		}

		if(curRgImgIdx >= 0) {
			Bitmap bp = KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_center_rg_" + curRgImgIdx + (nightMode ? "_n" : ""));
			rgImageView.setImageBitmap(bp);
		}
	}

	@Override
	protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
		super.initComponent(context, delegate);

        this.showable = true;

        this.appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;
        this.appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.kn_navi_direction_view, this, false);

        bindLayoutAndAnimation(containerView);
        bindImageView(containerView);
        bindTextView(containerView);
        
        addView(containerView);

        // 현재 orientation에 맞는 배치
        onOrientationChanged();
    }

	@Override
	protected void onOrientationChanged() {
        // Vertically centers the box between centerTop and the space reserved at the bottom, then
        // lifts it by margin_68_25 plus margin_10. Portrait places it left of the screen center by
        // margin_75, while landscape uses computeLeftPosition.
        int deviceHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int deviceWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        
        int bottomUpDistHeight = getDimensionPixelSize(delegate.isPortrait() 
        							? R.dimen.layout_navi_margin_192
        							: R.dimen.layout_navi_margin_134);
        
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(getDimensionPixelSize(R.dimen.layout_navi_margin_150),getDimensionPixelSize(R.dimen.layout_navi_margin_136_5));
        int centerTop, centerBottom, topMargin, leftMargin;  
        if (delegate.isPortrait()) {
	    	// In portrait, the top bound also includes the guidance view's height; the status-bar
	    	// height is used only above Lollipop.
	    	centerTop = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H) + (KNGlobalDef.getIsUpperLollipop()?delegate.getStatusBarHeight():getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP));
	    	centerBottom = deviceHeight - bottomUpDistHeight;
			topMargin = ((centerBottom - centerTop) / 2);
			topMargin -= getDimensionPixelSize(R.dimen.layout_navi_margin_68_25) + getDimensionPixelSize(R.dimen.layout_navi_margin_10);
	    	leftMargin = deviceWidth / 2;
	    	leftMargin -= getDimensionPixelSize(R.dimen.layout_navi_margin_75);
	    } else {
	    	centerTop = (KNGlobalDef.getIsUpperLollipop()?delegate.getStatusBarHeight():getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP));
	    	centerBottom = deviceHeight - bottomUpDistHeight;
			topMargin = ((centerBottom - centerTop) / 2);
			topMargin -= getDimensionPixelSize(R.dimen.layout_navi_margin_68_25) + getDimensionPixelSize(R.dimen.layout_navi_margin_10);
	    	leftMargin = computeLeftPosition();
	    }

        // topMargin is relative to centerTop, so centerTop is added back to get an offset from the
        // top of the parent.
        rlParams.setMargins(leftMargin, topMargin + centerTop, 0, 0);
        
        rgViewLayout.setLayoutParams(rlParams);
	}

	@Override
	protected void applyNightMode(boolean nightMode) {
		// Repeated calls with the same mode do nothing.
		if (this.nightMode == nightMode) {
			return;
		}

		this.nightMode = nightMode;

		if(rgImageView != null) {
			setNightModeImageChange();
		}
		if(rgTextView != null) {
			// The label turns red in night mode and black otherwise.
			rgTextView.setTextColor(this.nightMode ? Color.RED : Color.BLACK);
		}
	}
	
	@Override
	protected boolean canShow() {
		// Center guidance must be enabled in the configuration, the navigation mode must be drive,
		// and a guidance index must be set.
		if(!KNSdkInstance.getInstance().getKNConfiguration().useCenterGuidance) {
			return false;
		}
		if(delegate.naviMode() != KNNaviMode.kNNaviMode_Drive) {
			return false;
		}
		if (curRgImgIdx < 0) {
			return false;
		}
		
		return true;
    }
 
}
