/*
 * Single-line marquee label that rotates through a list of strings. setTexts resets to the first
 * string and, when there are two or more, starts a Timer that fires every textChangeInterval
 * seconds. On the timer thread the index advances, and the redraw is posted to the UI thread.
 * Cycling stops when release is called or when a new list replaces the old one.
 */
package com.sylafen.KimGiSa.wearable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NaviNodeNameTextView extends TextView {
	
	/**
	 * Seconds between changes, read when setTexts schedules the timer. It must be positive
	 * whenever the list has two or more entries, because Timer.schedule rejects a period of 0.
	 */
	public int textChangeInterval = 0;	
	private ArrayList<String> texts = null;
	private int textIdx = 0;
	private Timer textChangeTimer = null;
	
	
	public NaviNodeNameTextView(Context context) {
		super(context);
		
		initialize();
	}

	public NaviNodeNameTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize();
	}

	public NaviNodeNameTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		super.onSizeChanged(w, h, oldw, oldh);
		
		setFinestFont();
	}		
	
	protected void onDestroy() {
		
	}
	
	public void setTexts(ArrayList<String> aTexts) {
		
		texts = aTexts;
		
		// The previous timer is cancelled first, so only one timer ever advances the index.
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
			// A null or empty list blanks the label.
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
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Marquee scrolling runs only while the view is selected.
		setSelected(true);
	}
	
	private void changeText() {
		
		if (texts != null && texts.size() > 0) {
			// The index wraps around; with 3 strings it goes 0, 1, 2, 0.
			textIdx = (textIdx + 1) % texts.size();
			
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
		
		// This also runs from onSizeChanged, possibly before any list has been set, so both null
		// and an out-of-range index are skipped.
		if (texts != null && texts.size() > textIdx) {
			String text = texts.get(textIdx);

			setText(text);
			setSelected(true);
		}
	}
}
