/*
 * Shows a panel of KNAroundData entries just above an anchor point on screen. setAroundInfoItems
 * sorts the items and hands them to the adapter, updateBounds computes the panel rectangle,
 * onOrientationChanged applies it as layout margins, and then the view is shown. close passes
 * nulls, which makes canShow false and hides the panel. The cached bounds are recomputed only when
 * the items change or the orientation flips, and a flip also rescales the anchor. The delegate set
 * in initComponent must exist before setAroundInfoItems runs.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AroundInfoListViewListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;

import java.util.ArrayList;
import java.util.Collections;

public class KNNaviViewComponent_AroundInfoListView extends KNNaviViewComponent
{	
	/**
	 * Package-private so the adapter can call owner.listener when a row is tapped.
	 */
	KNNaviViewComponent_AroundInfoListViewListener	listener				= null;
	
	private ListView								listView				= null;
	private AroundInfoListAdapter					adapter					= null;
	
	/**
	 * Package-private because the adapter reads owner.items on click. The adapter holds this same
	 * list.
	 */
	ArrayList<KNAroundData>	items					= null;
	
	private Point									anchorPoint				= null;
	private Rect									bounds					= null;
	private boolean									portrait				= true;
	
	/**
	 * Static, so every instance shares the panel width and height.
	 */
	private static int								panelWidth				= 0;
	private static int								panelHeight				= 0;
	
	@Override
	public void show(boolean show, KNNaviViewComponentShowCompletion completion)
	{
		// With no items the panel is always hidden, whatever the caller asked for.
		if (canShow() == false)
			show = false;
		
		// The view changes, and completion runs, only when the shown state actually changes.
		if (this.show != show)
		{
			this.show = show;
			
			if (show)
			{
				if (getVisibility() != View.VISIBLE)
					setVisibility(View.VISIBLE);
			}
			else
			{
				if (getVisibility() != View.GONE)
					setVisibility(View.GONE);
			}
			
			if (completion != null)
				completion.Completion();
		}
	}
	
	public KNNaviViewComponent_AroundInfoListView(Context context)
	{
		super(context);
	}
	
	public KNNaviViewComponent_AroundInfoListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	private void bindListView(View layout)
	{
		listView = (ListView) layout.findViewById(R.id.kn_navi_around_info_list_lv_list);
	}
	
	private void updateBounds()
	{
		// Runs only when both the anchor and the items are set, since the code below dereferences both.
		if (anchorPoint != null && items != null)
		{
			int screenBoundsWidth = getContext().getResources().getDisplayMetrics().widthPixels;
			int screenBoundsHeight = getContext().getResources().getDisplayMetrics().heightPixels;
			
			// rescale the anchor point to the rotated screen size
			if (portrait != delegate.isPortrait())
			{
				portrait = delegate.isPortrait();
				// Clearing bounds forces the rectangle below to be rebuilt for the new
				// orientation.
				bounds = null;
				
				Point newAnchorPoint = new Point();
				// The anchor is kept as a fraction of each axis. For example, (540,1500) on a
				// 1080x1920 portrait screen turned to 1920x1080 becomes x = 540/1080*1920 = 960
				// and y = 1500/1920*1080 = 843.
				newAnchorPoint.x = (int) (((float) anchorPoint.x / screenBoundsHeight) * screenBoundsWidth);
				newAnchorPoint.y = (int) (((float) anchorPoint.y / screenBoundsWidth) * screenBoundsHeight);
				
				anchorPoint = new Point(newAnchorPoint);
			}
			
			if (bounds == null)
			{
				int MARGIN = getDimensionPixelSize(R.dimen.layout_navi_margin_5);
				int MARGIN_DBL = MARGIN * 2;
				int PANEL_MARGIN_BOTTOM = MARGIN_DBL;
				
				// RG_VIEW_BOTTOM is the RG view's portrait height plus either the status bar
				// height (on Lollipop and later) or a gap dimension.
				int RG_VIEW_BOTTOM = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H) + (KNGlobalDef.getIsUpperLollipop() ? delegate.getStatusBarHeight() : getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_PORTRAIT_H_GAP));
				int STATUS_BAR_HEIGHT = KNGlobalDef.getIsUpperLollipop() ? delegate.getStatusBarHeight() : 0;
				
				int MIN_REGION_TOP;
				// Outside Safety mode in portrait, the panel must stay below the RG view. In
				// landscape or Safety mode it only has to stay below the status bar.
				if (delegate.naviMode() != KNNaviMode.kNNaviMode_Safety)
					MIN_REGION_TOP = (delegate.isPortrait() ? RG_VIEW_BOTTOM : STATUS_BAR_HEIGHT) + MARGIN;
				else
					MIN_REGION_TOP = STATUS_BAR_HEIGHT + MARGIN;
				
				int PANEL_HALF_WIDTH = panelWidth / 2;
				
				// The panel's bottom edge sits two margins above the anchor, and the panel is
				// centred horizontally on anchor.x.
				int MAX_REGION_BOTTOM = anchorPoint.y - PANEL_MARGIN_BOTTOM;
				
				panelHeight = getDimensionPixelSize(R.dimen.layout_navi_margin_50);
				
				// Fewer than 5 items gives one row height per item plus a small extra; for
				// example, 3 items give 3 rows plus the 2 dimension. Five or more are capped at
				// the 210 dimension, and the rest are reached by scrolling the ListView.
				if (items.size() < 5)
					panelHeight = (panelHeight * items.size()) + getDimensionPixelSize(R.dimen.layout_navi_margin_2);
				else
					panelHeight = getDimensionPixelSize(R.dimen.layout_navi_margin_210);
				
				bounds = new Rect(
						anchorPoint.x - PANEL_HALF_WIDTH,
						MAX_REGION_BOTTOM - panelHeight,
						anchorPoint.x + PANEL_HALF_WIDTH,
						MAX_REGION_BOTTOM);
				
				int MIN_REGION_LEFT = MARGIN;
				int MAX_REGION_RIGHT = screenBoundsWidth - MARGIN;
				
				// keep the panel inside the screen and below the top insets
				if (bounds.left < MIN_REGION_LEFT)
					bounds.offset(MIN_REGION_LEFT - bounds.left, 0);
				// The right-edge check runs after the left one, so a panel wider than the allowed
				// region ends up aligned to the right margin.
				if (bounds.right > MAX_REGION_RIGHT)
					bounds.offset(-(bounds.right - MAX_REGION_RIGHT), 0);
				if (bounds.top < MIN_REGION_TOP)
				{
					bounds.offset(0, MIN_REGION_TOP - bounds.top);
					// If being pushed down leaves the panel covering the anchor, the panel is
					// moved to start at the anchor's y, below the point.
					if (bounds.contains(anchorPoint.x, anchorPoint.y))
						bounds.offset(0, anchorPoint.y - bounds.top);
				}
			}
		}
	}
	
	public void initWithListener(KNNaviViewComponent_AroundInfoListViewListener listener)
	{
		this.listener = listener;
	}
	
	public void setAroundInfoItems(Point anchorPoint, ArrayList<KNAroundData> items)
	{
		this.anchorPoint = anchorPoint;
		
		// Passing the same list reference again does nothing, even though the anchor was already
		// replaced above.
		if (this.items != items)
		{
			this.items = items;
			
			// Sorts the caller's list in place using KNAroundData's natural ordering.
			if (this.items != null && this.items.size() > 0)
				Collections.sort(this.items);
			
			bounds = null;
			
			// The new anchor is given in the current orientation, so it must not be rescaled.
			portrait = delegate.isPortrait();
			
			if (adapter == null)
				adapter = new AroundInfoListAdapter(this, getContext());
			
			// listView is null only before initComponent has bound it.
			if (listView != null)
				listView.setAdapter(adapter);
			
			adapter.setListItems(items);
			adapter.notifyDataSetChanged();
			
			// Bounds and layout params are computed before show, so the panel appears in its final
			// position.
			onOrientationChanged();
			// When items is null, show turns this into a hide.
			show(true,null);
		}
	}
	
	public void close()
	{
		setAroundInfoItems(null, null);
	}

	@Override
	protected boolean canShow()
	{
		return (items != null);
	}

	@Override
	protected void initComponent(Context context, KNNaviViewComponentDelegate delegate)
	{
		super.initComponent(context, delegate);
		
		appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
		appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.kn_navi_around_info_list_view, this, false);
		
		KNGlobalDef.setTypeFont(layout,context);
		
		// The width uses the same dimension as the maximum panel height.
		panelWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_210);
		
		portrait = this.delegate.isPortrait();
		
		bindListView(layout);
		addView(layout);

		// Items are still null at this point, so updateBounds does nothing and only the width and
		// the shared height are applied.
		onOrientationChanged();
	}

	@Override
	protected void onOrientationChanged()
	{
		updateBounds();
		
		// The cast requires the parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.width = panelWidth;
		layoutParams.height = panelHeight;
		
		// Until bounds exist, the margins keep whatever values they had before.
		if (bounds != null)
		{
			layoutParams.leftMargin = bounds.left;
			layoutParams.topMargin = bounds.top;
		}
		
		setLayoutParams(layoutParams);
	}
}
