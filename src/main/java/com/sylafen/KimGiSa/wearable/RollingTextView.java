/*
 * Rotating label that combines timed cycling with per-string styling and font fitting. setTexts
 * shows the first string and, for two or more, schedules a Timer whose task advances the index and
 * posts setFinestFont to the UI thread. setFinestFont colours the string by whether it contains
 * the direction string resource, then shrinks the font 1px at a time to fit one line; if no size
 * fits, it retries for two lines. Because fitting needs the real width, onSizeChanged re-runs it
 * after layout.
 */
package com.sylafen.KimGiSa.wearable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RollingTextView extends TextView {
	
	/**
	 * Seconds between changes; it must be positive when two or more strings are set, because a
	 * zero period is rejected by Timer.schedule.
	 */
	public int textChangeInterval = 0;	
	private ArrayList<String> texts = null;
	private int textIdx = 0;
	private Timer textChangeTimer = null;
	
	private float minTextSize;
	private float preferredTextSize;
	private Paint textPaint;	
	
	
	public RollingTextView(Context context) {
		super(context);
		
		initialize();
	}
	
	public RollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize();
	}

	public RollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Fitting needs the laid-out width, so the current string is fitted again whenever the
		// size changes.
		setFinestFont();
	}		
	
	protected void onDestroy() {
		
	}
	
	public void setTexts(ArrayList<String> aTexts) {
		
		texts = aTexts;
		
		if (textChangeTimer != null) {
			textChangeTimer.cancel();
			textChangeTimer = null;
		}
		
		if (texts != null && texts.size() > 0) {
			textIdx = 0;
			setFinestFont();
			if (texts.size() > 1) {
				textChangeTimer = new Timer();
				textChangeTimer.schedule(new changeTextTimerTask(), textChangeInterval * 1000, textChangeInterval * 1000);
			}
		} else {
			setText("");
		}
	}
	
	public void release() {
		if (textChangeTimer != null) {
			textChangeTimer.cancel();
			textChangeTimer = null;
		}
	}
	
	public class changeTextTimerTask extends TimerTask {
		@Override
		public void run() {
			changeText();
		}
	}	
	
	private void initialize() {		
		textPaint = new Paint();

		preferredTextSize = this.getTextSize();
		// Pixel fallback used if the text_size_15 dimension is missing.
		minTextSize = 22.5f;
		try {
			minTextSize = getResources().getDimension(R.dimen.text_size_15);	
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	private void changeText() {
		
		// A local reference keeps the size check and the modulo on the same list, even if setTexts
		// swaps the field from the UI thread meanwhile.
		ArrayList<String> currentTexts = texts;
		if (currentTexts != null && currentTexts.size() > 0) {
			textIdx = (textIdx + 1) % currentTexts.size();
			
			// 타이머 스레드에서 호출되므로 UI 스레드로 전달
			this.post(new Runnable() {			
				@Override
				public void run() {
					setFinestFont();				
				}
			});
		}
	}
	
	private void setFinestFont() {
		
		if (texts != null && texts.size() > textIdx) {
			String text = texts.get(textIdx);

			// Strings containing the direction resource text are drawn in the highlight colour;
			// all others are drawn in white.
			if (text.contains(getResources().getString(R.string.direction))) {
				setTextColor(Color.parseColor("#FFD234"));
			} else {
				setTextColor(Color.parseColor("#FFFFFF"));
			}				
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			// The view is reset to one line on every call, because the previous string may have
			// switched it to two.
			setLines(1);
			textPaint.set(getPaint());

			int targetWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int targetHeight = getHeight() - getPaddingTop() - getPaddingBottom();

			// Before layout the colour is applied but the text is not set; onSizeChanged calls
			// this method again and sets the text then.
			if (targetWidth == 0 || targetHeight == 0) {
				return;
			}

			float textSize = preferredTextSize;
			// find records whether some size at or above the minimum fits on one line.
			boolean find = false;
			while (textSize >= minTextSize) {
				textPaint.setTextSize(textSize);

				if (targetWidth > textPaint.measureText(text)) {
					find = true;
					break;
				}

				textSize -= 1;
			}

			// 한 줄에 들어가지 않으면 두 줄로 맞춤
			if (!find) {
				setLines(2);
				textSize = preferredTextSize;
				// The two-line pass compares against twice the width; for example, an inner width
				// of 200 accepts text measuring under 400 px.
				while (textSize >= minTextSize) {
					textPaint.setTextSize(textSize);

					if (targetWidth * 2 > textPaint.measureText(text)) {
						break;
					}

					textSize -= 1;
				}
			}

			// Pixel units match getTextSize and getDimension, from which both bounds come.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			setText(text);
		}
	}
}
