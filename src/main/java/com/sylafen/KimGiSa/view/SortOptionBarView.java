/*
 * A horizontal sort-option bar built at runtime: one text button per label, separated by thin grey
 * dividers, with the selected option shown in bold and a selected color. setOnClickListener only
 * stores the listener, and setButtons copies it onto each button, so the listener must be set
 * first. Callers then use setButtonSelectState with a button's index, which is also stored in its
 * tag, to move the highlight.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.util.FontUtil;

public class SortOptionBarView extends RelativeLayout {

	private LinearLayout optionLayout;
	private Button[] buttons;
	private OnClickListener clickListener;

	public SortOptionBarView(Context context) {
		super(context);
		initViews();
	}

	public SortOptionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SortOptionBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_sort_option, this);
		optionLayout = (LinearLayout) findViewById(R.id.sort_option_layout);
	}

	/**
	 * For n labels this adds n buttons and n-1 dividers, alternating. Earlier calls' views are not
	 * removed.
	 */
	public void setButtons(Context context, String[] buttonTexts) {
		int length = buttonTexts.length;
		buttons = new Button[length];

		int buttonMarginForFirstButton = getResources().getDimensionPixelOffset(R.dimen.sort_btn_first_left_margin);
		int buttonMargin = getResources().getDimensionPixelOffset(R.dimen.sort_btn_left_margin);
		int buttonHeight = getResources().getDimensionPixelOffset(R.dimen.sort_bar_height);

		int textSize = getResources().getDimensionPixelOffset(R.dimen.font_15);

		for (int i = 0; i < length; i++) {
			Button btn = new Button(context);
			FontUtil.setGlobalFont(btn.getRootView(), 0);
			// A divider is created on every pass but added only after buttons other than the last.
			View divider = new View(context);
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.layout_navi_size_0_5), getResources().getDimensionPixelOffset(R.dimen.layout_navi_size_15));
			dividerParams.leftMargin = buttonMargin;
			divider.setLayoutParams(dividerParams);
			divider.setBackgroundColor(getResources().getColor(R.color.bg_grey9));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(i == 0 ? buttonMarginForFirstButton : buttonMargin, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setMinWidth(0);
			btn.setMinHeight(buttonHeight);
			btn.setMinimumWidth(0);
			btn.setMinimumHeight(buttonHeight);
			btn.setPadding(0, 0, 0, 0);
			btn.setText(buttonTexts[i]);
			btn.setGravity(Gravity.CENTER_VERTICAL);
			btn.setTag(i);
			btn.setTextColor(getResources().getColorStateList(R.color.selector_text_sort_option));
			// The pixel unit is used because textSize is already a pixel value taken from a
			// dimension resource.
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// The first option starts bold, matching a default selection of index 0.
			if (i == 0) {
				btn.setPaintFlags(btn.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setOnClickListener(clickListener);
			buttons[i] = btn;

			optionLayout.addView(btn);
			
			if(i < length-1){
				optionLayout.addView(divider);
			}

		}
	}

	/**
	 * Marks the button whose index equals selectId and clears the others. For example, with three
	 * buttons and selectId 1, only the middle one becomes bold and uses the selected colors. An
	 * out-of-range id, such as -1, clears all of them.
	 */
	public void setButtonSelectState(Context context, int selectId) {
		if (buttons != null && buttons.length > 0) {
			int length = buttons.length;
			for (int i = 0; i < length; i++) {
				Button btn = buttons[i];

				if (btn != null) {
					int resource;
					if (selectId == i) {
						resource = R.color.selector_text_sort_option_selected;
						btn.setPaintFlags(btn.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
					} else {
						resource = R.color.selector_text_sort_option;
						// Masks off only the fake-bold bit, leaving the other paint flags intact.
						btn.setPaintFlags(btn.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));
					}
					btn.setTextColor(getResources().getColorStateList(resource));
				}
			}
		}
	}

	/**
	 * Stored for setButtons; buttons that already exist keep the listener they were given.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Shows or hides the line below the bar, using a View visibility constant.
	 */
	public void setBottomLineVisibility(int visibility) {
		findViewById(R.id.sort_option_v_bottom_line).setVisibility(visibility);
	}
}
