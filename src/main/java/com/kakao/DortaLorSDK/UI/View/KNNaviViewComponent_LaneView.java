/*
 * Places a lane-guidance strip above the bottom bar, showing lane icons through an embedded
 * lane-code view, a distance label and a car-icon spacer. setLaneCode stores the lane list by
 * reference, re-runs the layout so the strip width follows the lane count, forwards the list to
 * the lane-code view and updates the distance text. onOrientationChanged sets the bottom margin
 * and anchoring, then resizes the lane strip and moves the distance label. canShow allows display
 * only in drive mode with a non-null lane list, and safetyModeChange clears that list.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNStrokeTextView;
import com.kakao.DortaLorSDK.KNSdkInstance;

import java.util.ArrayList;

public class KNNaviViewComponent_LaneView extends KNNaviViewComponent
{
	private KNNaviViewComponent_LaneCodeView laneCodeView;
	private KNStrokeTextView distView;
	private View carIconView;
	
	private ArrayList<Integer> laneCodes = null;
	private int distance = 0;
	/**
	 * Width applied to the car-icon spacer; also used in updateDistLayout to decide whether the
	 * lane row is too narrow.
	 */
	private int carIconWidth = 0;
	
	public KNNaviViewComponent_LaneView(Context context)
	{
		super(context);
	}
	
	public KNNaviViewComponent_LaneView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	private void findLaneCodeView(View parentView)
	{
		laneCodeView = (KNNaviViewComponent_LaneCodeView)parentView.findViewById(R.id.kn_navi_lane_view_lane_code);
	}
	
	private void initDistView(View parentView)
	{
		distView = (KNStrokeTextView)parentView.findViewById(R.id.kn_navi_lane_view_lane_dist);
		distView.setTypeface(KNSdkInstance.getInstance().getTFRobotoBlack());
	}
	
	private void initCarIconView(View parentView)
	{
		carIconView = parentView.findViewById(R.id.kn_navi_lane_view_v_car);
	}
	
	private void updateLaneCodeWidth()
	{
		if(laneCodeView != null)
		{
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)laneCodeView.getLayoutParams();
			// Example: 4 lanes give 4 times the lane width plus the 5-margin dimension of padding;
			// a null list collapses the strip to width 0.
			layout.width = laneCodes == null ? 0 : getDimensionPixelSize(KN_NAVICOMPONENT_LANEVIEW_LANE_W) * laneCodes.size() + getDimensionPixelSize(R.dimen.layout_navi_margin_5);
			laneCodeView.setLayoutParams(layout);
		}
	}
	
	private void updateDistLayout()
	{
		if(laneCodeView != null && distView != null)
		{
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)distView.getLayoutParams();
			final int distDefviewW = getDimensionPixelSize(R.dimen.layout_navi_margin_57);
			final int laneTotalW = laneCodes == null ? 0 : getDimensionPixelSize(KN_NAVICOMPONENT_LANEVIEW_LANE_W) * laneCodes.size();
			// Narrow when the lanes are together shorter than two default distance-label widths
			// plus the car icon, for example a single lane next to a wide car icon.
			final boolean narrowCode = (laneTotalW < distDefviewW * 2 + carIconWidth);
			
			// Portrait, or a wide enough lane row, aligns the label with the lane strip's left
			// edge; only landscape with a narrow row moves it left of the car icon.
			if(delegate.isPortrait() || !narrowCode)
			{
				layout.addRule(RelativeLayout.ALIGN_LEFT, R.id.kn_navi_lane_view_lane_code);
				// Passing 0 as the anchor clears the competing rule, so the two placements never
				// apply together.
				layout.addRule(RelativeLayout.LEFT_OF, 0);
			}
			else
			{
				layout.addRule(RelativeLayout.LEFT_OF, R.id.kn_navi_lane_view_v_car);
				layout.addRule(RelativeLayout.ALIGN_LEFT, 0);
			}
			
			distView.setLayoutParams(layout);
		}
	}
	
	public void setLaneCode(ArrayList<Integer> laneCodes, int distance)
	{
		// Reference comparison: a list changed in place under the same reference is not re-laid
		// out or redrawn here.
		if(this.laneCodes != laneCodes)
		{
			this.laneCodes = laneCodes;
			// Runs before the lane-code view gets the list, so the strip width and label position
			// already match the new count.
			onOrientationChanged();
			
			if(laneCodeView != null)
				laneCodeView.setLaneCodes(this.laneCodes);
		}

		if(this.distance != distance)
		{
			this.distance = distance;
			if(distView != null)
			{
				String distStr = KNGlobalDef.KNToDistStr(distance);
				distView.setText(distStr);
			}
		}
		
		// Called on every update, even when neither lanes nor distance changed.
		show(true, null);
	}
	public void safetyModeChange(KNNaviProperty.KNNaviMode mode) {
		if (mode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
			if (laneCodes != null) {
				// Only this field is cleared; the lane-code view keeps its old list, but canShow
				// now returns false.
				laneCodes = null;
			}
			show(false, null);
		}
	}

	public void setCarIconWidth(int carIconWidth)
	{
		if(this.carIconWidth != carIconWidth)
		{
			this.carIconWidth = carIconWidth;
			if(carIconView != null)
			{
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)carIconView.getLayoutParams();
				layout.width = this.carIconWidth;
				carIconView.setLayoutParams(layout);
				// The layout is recomputed only when the spacer exists, because updateDistLayout
				// depends on the new width.
				onOrientationChanged();
			}
		}
	}

	@Override
	protected void initComponent(Context context,
			KNNaviViewComponentDelegate delegate) {
		super.initComponent(context, delegate);
		
		showable = true;
		appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromBottom;
		appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromBottom;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService	(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.kn_navi_lane_view, this, false);
		findLaneCodeView(layout);
		initDistView(layout);
		initCarIconView(layout);
		addView(layout);
		
		onOrientationChanged();
	}
	
	@Override
	protected void onOrientationChanged()
	{		
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)getLayoutParams();	
		// Example: the bottom margin is the bottom bar height for the current orientation plus the
		// outline gap, minus the 4-margin dimension.
		int yPos = getDimensionPixelSize(delegate.isPortrait() ? KN_NAVICOMPONENT_BOTTOMVIEW_PORTRAIT_H : KN_NAVICOMPONENT_BOTTOMVIEW_LANDSCAPE_H) + getDimensionPixelSize(KN_NAVICOMPONENT_OUTLINE_GAP);
		
		layout.bottomMargin = yPos - getDimensionPixelSize(R.dimen.layout_navi_margin_4);
		if(delegate.isPortrait())
			layout.addRule(RelativeLayout.RIGHT_OF, 0);
		else
			layout.addRule(RelativeLayout.RIGHT_OF, R.id.navi_view_rg_view);
			
		setLayoutParams(layout);
		
		updateLaneCodeWidth();
		updateDistLayout();
	}
	
	@Override
	protected void applyNightMode(boolean nightMode)
	{
		// nightMode is held by the base class; the lane-code view is updated only on a real
		// change, which avoids repeated background swaps.
		if(this.nightMode != nightMode)
		{
			this.nightMode = nightMode;
			if(laneCodeView != null)
				laneCodeView.setNightMode(this.nightMode);
		}
	}
	
	@Override
	protected boolean canShow() {
		// Unlike the junction panel there is no user dismissal; a non-null list in drive mode is
		// enough.
		return (delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Drive && laneCodes != null);
	}
}
