/*
 * Turns a column of letters into a fast-scroll index. Touches on the column go to a gesture
 * detector, whose down and scroll callbacks map the finger's y position to one letter. That letter
 * is shown in the selected-letter TextView and passed to the listener's getTextSelected. The
 * letter TextViews come from the inflated layout; initView collects them once and selectLetterAt
 * reads them.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.UI.Gesture.AdvancedGestureDetectorWrapper;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.util.FontUtil;

public class FastScrollView extends RelativeLayout {
	TextView selectedTextView = null;
	LinearLayout listLayout = null;
	TextView[] letterViews = null;
	String selectedLetter = "";
	AdvancedGestureDetectorWrapper gestureDetector;
	private FastScrollGestureListener gestureListener;
	FastScrollListener listener = null;

	public FastScrollView(Context context) {
		super(context);
		initView(context);
	}

	public FastScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setOnListener(FastScrollListener fastScrollListener) {
		listener = fastScrollListener;
	}

	private void initView(Context context) {
		inflate(getContext(), R.layout.fastscrollview, this);
		this.selectedTextView = (TextView) findViewById(R.id.fastscroll_tv_selected);
		this.listLayout = (LinearLayout) findViewById(R.id.fastscroll_layout_list);
		this.listLayout.setClickable(true);
		this.listLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the column goes to the detector, whose return value decides
				// whether the column consumes it.
				return gestureDetector.onTouchEvent(event);
			}
		});

		// textView에서 touch가 동작하지 않도록 한다.
		this.letterViews = new TextView[14];
		for (int i = 0; i < this.listLayout.getChildCount(); i++) {
			this.letterViews[i] = (TextView) this.listLayout.getChildAt(i);
			// Returning false lets each letter's touch fall through to the column's listener, so
			// one detector sees the whole gesture.
			this.letterViews[i].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {

					return false;
				}
			});
		}

		gestureListener = new FastScrollGestureListener();
		// The detector is created within initView, so it exists before the first touch reaches the
		// column listener that calls it.
		gestureDetector = new AdvancedGestureDetectorWrapper(context,
				gestureListener);
		FontUtil.setGlobalFont(getRootView(), Typeface.NORMAL);
	}

	public TextView getTextViewSelected() {
		return selectedTextView;
	}

	/** The letter under the finger, on touch and while it moves, becomes the selected one. */
	final class FastScrollGestureListener extends AdvancedGestureDetectorWrapper.AdvancedOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch selects a letter right away, and onScroll keeps updating the selection while
			// the finger moves.
			selectLetterAt(e.getY());
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			selectLetterAt(e2.getY());
			return true;
		}
	}

	void selectLetterAt(float y) {
		int count = listLayout.getChildCount();
		// Stops before the first layout, when the height is 0 and the division below would fail.
		if (count == 0 || listLayout.getHeight() == 0) return;
		// With 14 letters in a 700-pixel column, y=120 gives 120·14/700 = 2.4, cast to index 2. A
		// y above or below the column is clamped to 0 or count-1 on the next line.
		int index = (int) (y * count / listLayout.getHeight());
		index = Math.max(0, Math.min(count - 1, index));
		String letter = letterViews[index].getText().toString();
		selectedTextView.setText(letter);
		if (listener != null) listener.getTextSelected(letter);
	}
}
