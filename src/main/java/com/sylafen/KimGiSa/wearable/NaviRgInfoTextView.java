/*
 * Single-line label that sizes its font to fit the available width. setFitText starts from the
 * size the view had at construction and lowers it 1px at a time until the measured text is
 * narrower than the inner width, but never below a minimum dimension. onSizeChanged re-runs the
 * fit with the current text, so text set before layout is fitted once the real size is known.
 */
package com.sylafen.KimGiSa.wearable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class NaviRgInfoTextView extends TextView {
	
	public int textChangeInterval = 0;	
	
	private float minTextSize;
	private float preferredTextSize;
	private Paint textPaint;
	
	
	public NaviRgInfoTextView(Context context) {
		super(context);
		
		initialize();
	}

	public NaviRgInfoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize();
	}

	public NaviRgInfoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		super.onSizeChanged(w, h, oldw, oldh);
		
		setFitText(getText().toString());
	}		
	
	protected void onDestroy() {
		
	}
	
	public void setFitText(String text) {		
		// Measuring uses a copy of the view's paint, so typeface and style match without changing
		// the paint the view draws with.
		textPaint.set(getPaint());

		int targetWidth = getWidth() - this.getPaddingLeft() - this.getPaddingRight();
		int targetHeight = getHeight() - this.getPaddingTop() - this.getPaddingBottom();
		float textSize = preferredTextSize;

		// Before layout the size is 0, so the text is set unfitted here and is fitted later by
		// onSizeChanged.
		if (targetWidth == 0 || targetHeight == 0) {
			setText(text);
			return;
		}
		
		// Shrinks 1px at a time. With preferred 30 and min 15, it tries 30 down to 15; if none
		// fit, it stays at 15.
		while (textSize >= minTextSize) {
			textPaint.setTextSize(textSize);

			// Only width decides the fit, and equal width counts as too wide. Height is used only
			// for the zero check above.
			if (targetWidth > textPaint.measureText(text)) {
				break;
			}

			textSize -= 1;
		}
		// When nothing fits, the loop ends one step below the minimum (14 for a minimum of 15),
		// and the clamp brings the size back up.
		textSize = Math.max(textSize, minTextSize);

		// Pixel units are used because both getTextSize and getDimension return pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		setText(text);
	}
	
	private void initialize() {			
		textPaint = new Paint();

		// This is captured once from the XML or style size; later setTextSize calls do not change
		// it, so each fit starts again from the same size.
		preferredTextSize = this.getTextSize();
		// Pixel fallback used if the text_size_10 dimension cannot be found.
		minTextSize = 15;		
		try {
			minTextSize = getResources().getDimension(R.dimen.text_size_10);	
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
