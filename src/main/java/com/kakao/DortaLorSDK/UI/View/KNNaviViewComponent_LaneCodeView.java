/*
 * Draws a row of lane icons on top of an inflated background layout. The owner hands over a list
 * of lane codes and sets night mode, and dispatchDraw paints the result after the children are
 * drawn. Each code picks a pooled bitmap by name; codes of 100000 or more also get a reverse-lane
 * overlay, chosen by the lane's position in the row. Thin vertical dividers separate neighbouring
 * lanes. The same Paint, Path and Rect objects are reused on each draw instead of being allocated
 * again.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.KNSdkInstance;

import java.util.ArrayList;

public class KNNaviViewComponent_LaneCodeView extends RelativeLayout
{
	/**
	 * Held by reference, not copied; null means nothing is drawn beyond the background.
	 */
	private ArrayList<Integer> laneCodes = null;	
	private Paint paint = new Paint();
	private Path path = new Path();
	private Rect rect = new Rect();
	private RectF rectF = new RectF();
	private boolean nightMode = false;
	
	public KNNaviViewComponent_LaneCodeView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public KNNaviViewComponent_LaneCodeView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);	
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		// Paired with the restore at the end so paint-free canvas state changes stay local to this
		// draw.
		canvas.save();
		
		/*Stroke Constants*/
		final int strokeW = toPixelSize(R.dimen.layout_navi_margin_1);
		final int halfStroke = toPixelSize(R.dimen.layout_navi_margin_1_2);
		
		/*Main Layout Constants*/
		final int laneW = toPixelSize(KNNaviViewComponent.KN_NAVICOMPONENT_LANEVIEW_LANE_W);
		final int laneH = toPixelSize(KNNaviViewComponent.KN_NAVICOMPONENT_LANEVIEW_LANE_H);
		final int laneCx = toPixelSize(R.dimen.layout_navi_margin_2_5);
		final int laneCy = toPixelSize(R.dimen.layout_navi_margin_2_5);
		final int borderX = toPixelSize(R.dimen.layout_navi_margin_3);
		final int borderY = toPixelSize(R.dimen.layout_navi_margin_3);
		
		if(laneCodes != null)
		{
			/*Initialize Rectangle*/
			rect.top = laneCy;
			rect.bottom = rect.top + laneH;
			
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.parseColor(nightMode ? "#4A5157":"#F4F4F4"));
			path.reset();
			
			boolean hasReverseLane = false;
			for(int i = 0; i < laneCodes.size(); i++)
			{
				// Lane i spans laneW pixels starting at i*laneW plus the left inset laneCx.
				rect.left = i * laneW + laneCx;
				rect.right = rect.left + laneW;
				
				/*Lane Image*/
				String laneCodeName = String.format("lane_%d", laneCodes.get(i) % 100000);
				
				if(nightMode)
					laneCodeName += "_n";
				
				String resString = "kn_navi_view_component_lane_code_view";
				// A reverse lane uses a left, right or under overlay depending on whether it is
				// first, last or in between; a one-lane list counts as first.
				if(laneCodes.get(i) >= 100000)	/*Reverse Lane*/
				{
					if(i == 0)
						resString += "_left";
					else if(i == laneCodes.size() - 1)
						resString += "_right";
					else
						resString += "_under";
						
					if(nightMode)
						resString += "_n";
						
					hasReverseLane = true;
				}

				Bitmap laneCodeIcon = KNSdkInstance.getInstance().getKNImagePool().getBitmap(laneCodeName);
				if(laneCodeIcon != null)
				{
					// The icon is centred horizontally, assuming the lane bitmap is as wide as the
					// 21-margin dimension.
					canvas.drawBitmap(laneCodeIcon, rect.left + (laneW - toPixelSize(R.dimen.layout_navi_margin_21)) / 2, rect.top + toPixelSize(R.dimen.layout_navi_margin_3), paint);
				}
				
				if(hasReverseLane)
				{
					Bitmap reverseIcon = KNSdkInstance.getInstance().getKNImagePool().getBitmap(resString);
					// A missing overlay bitmap skips only the overlay; the lane icon above is
					// already drawn.
					if(reverseIcon == null) continue;
						int iconW = toPixelSize(R.dimen.layout_navi_margin_21);
					if(i == 0 || i == laneCodes.size() - 1)
						iconW = toPixelSize(R.dimen.layout_navi_margin_15);
		
					int iconH = toPixelSize(R.dimen.layout_navi_margin_4);
					if(i == 0 || i == laneCodes.size() - 1)
						iconH = toPixelSize(R.dimen.layout_navi_margin_16);
					
					// iconH is reused from here on as the overlay's top y, placing the overlay so
					// its bottom sits laneCy above the lane rectangle's bottom.
					iconH = rect.bottom - (iconH + laneCy);
					
					canvas.drawBitmap(reverseIcon, i == 0 ? rect.left + toPixelSize(R.dimen.layout_navi_margin_3) : i == laneCodes.size() - 1 ? rect.right - iconW - toPixelSize(R.dimen.layout_navi_margin_3) : (rect.left + (laneW - iconW) / 2) , iconH, paint); 
				}
			}
			
			/*Line*/
			if(laneCodes.size() > 1)
			{
				// Clears the path before the dividers are added so they are not appended to
				// earlier segments.
				path.reset();
				paint.setStrokeCap(Paint.Cap.SQUARE);
				paint.setColor(Color.parseColor(nightMode ? "#42484E":"#EAEAEA"));
				paint.setStrokeWidth(strokeW);
				for(int i = 0; i < laneCodes.size(); i++)
				{
					// The added and subtracted half-margins cancel, so px is the right edge of
					// lane i.
					int px = i * laneW + laneCx + toPixelSize(R.dimen.layout_navi_margin_0_5) + laneW - toPixelSize(R.dimen.layout_navi_margin_0_5);
					int py1 = rect.top + strokeW;
					int py2 = rect.top + laneH - borderY;
					
					// No divider after the last lane, so n lanes get n-1 lines.
					if(i != laneCodes.size() - 1)
					{
						path.moveTo(px, py1);
						path.lineTo(px, py2);
					}
				}
				
				canvas.drawPath(path, paint);
			}
		}
		
		canvas.restore();
	}
	
	private void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService	(Context.LAYOUT_INFLATER_SERVICE);
		View rv = inflater.inflate(R.layout.kn_navi_lane_code_view, this, false);
		addView(rv);
		
		setBackgroundResource(R.drawable.kn_navi_view_component_lane_code_view_bg_day);
	}	
	
	private int toPixelSize(int resId)
	{
		return (int)(getContext().getResources().getDimension(resId));
	}
	
	public void setLaneCodes(ArrayList<Integer> laneCodes)
	{
		this.laneCodes = laneCodes;
		// postInvalidate queues a redraw and may be called off the UI thread.
		postInvalidate();
	}

	public void setNightMode(boolean nightMode)
	{
		this.nightMode = nightMode;
		// Only the background is swapped here; the icon names pick up the night suffix on the next
		// draw.
		setBackgroundResource(nightMode ? R.drawable.kn_navi_view_component_lane_code_view_bg_night : R.drawable.kn_navi_view_component_lane_code_view_bg_day);
	}
}
