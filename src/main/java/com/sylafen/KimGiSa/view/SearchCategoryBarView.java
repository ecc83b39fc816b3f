/*
 * A horizontal row of category buttons built at runtime from an array of labels. The click
 * listener is kept by the overridden setOnClickListener and attached to each button as it is
 * created, so it must be set before setButtons. Each button's tag holds its index, which lets a
 * single listener tell the buttons apart.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.util.FontUtil;

public class SearchCategoryBarView extends RelativeLayout {

	private LinearLayout categoryLayout;
	private Button[] buttons;
	/**
	 * Copied onto buttons when setButtons runs; changing it later does not affect buttons that
	 * already exist.
	 */
	private OnClickListener clickListener;

	public SearchCategoryBarView(Context context) {
		super(context);
		initViews();
	}

	public SearchCategoryBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SearchCategoryBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_search_category, this);
		categoryLayout = (LinearLayout) findViewById(R.id.search_category_layout);
		FontUtil.setGlobalFont(getRootView(), 0);
	}

	/**
	 * Each call appends new buttons to categoryLayout without removing earlier ones, while buttons
	 * is replaced with the new set.
	 */
	public void setButtons(Context context, String[] buttonTexts) {
		int length = buttonTexts.length;
		buttons = new Button[length];

		// At a density of 2.0, 10dp becomes 20px, so the first button's left margin is 30px (1.5
		// times) and the others get 20px.
		int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());

		for (int i = 0; i < length; i++) {
			Button btn = new Button(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(i == 0 ? (int) (leftPadding * 1.5) : leftPadding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setMinWidth(0);
			btn.setMinHeight(buttonHeight);
			btn.setMinimumWidth(0);
			btn.setMinimumHeight(buttonHeight);
			btn.setPadding(0, 0, 0, 0);
			btn.setText(buttonTexts[i]);
			btn.setGravity(Gravity.CENTER_VERTICAL);
			// The index is stored as an Integer tag so the shared listener can identify which
			// category was tapped.
			btn.setTag(i);
			btn.setTextColor(getResources().getColorStateList(R.color.selector_text_sort_option));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setOnClickListener(clickListener);
			buttons[i] = btn;

			categoryLayout.addView(btn);

		}
	}

	/**
	 * Overridden so the listener goes to the generated buttons rather than to the bar itself; the
	 * bar never receives a click listener of its own.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}
}
