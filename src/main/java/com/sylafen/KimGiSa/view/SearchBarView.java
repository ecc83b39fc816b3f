/*
 * A search bar that inflates its layout, keeps references to the text field, buttons and icon, and
 * exposes them through listener setters and getters. The bar holds no search logic itself; callers
 * attach click, editor-action and text-change listeners and read the field directly. The search
 * and voice-search fields refer to the same button, so their setters and getters act on one view.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.util.FontUtil;

public class SearchBarView extends RelativeLayout {
	private EditText editText;
	private TextView editButton;
	private ImageButton searchButton;
	private ImageButton voiceSearchButton;
	private ImageButton clearButton;
	private ImageButton backButton;

	private ImageView searchIcon;

	public SearchBarView(Context context) {
		super(context);
		initViews();
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_searchbar, this);
		editText = (EditText) findViewById(R.id.searchbar_et_search);
		editButton = (TextView) findViewById(R.id.searchbar_btn_edit);
		searchButton = (ImageButton) findViewById(R.id.searchbar_btn_search);
		// The search button doubles as the voice search button (its icon is the microphone).
		voiceSearchButton = searchButton;
		clearButton = (ImageButton) findViewById(R.id.searchbar_btn_clear);
		backButton = (ImageButton) findViewById(R.id.searchbar_btn_back);

		searchIcon = (ImageView) findViewById(R.id.searchbar_icon);
		
		FontUtil.setGlobalFont(getRootView(),0);
	}

	/**
	 * Because voiceSearchButton and searchButton are the same view, this replaces any listener set
	 * through setSearchButtonListener, and the reverse is also true; the last call wins.
	 */
	public void setVoiceSearchButtonListener(OnClickListener listener) {
		voiceSearchButton.setOnClickListener(listener);
	}

	public void setEditButtonListener(OnClickListener listener) {
		editButton.setOnClickListener(listener);
	}

	public void setSearchButtonListener(OnClickListener listener) {
		searchButton.setOnClickListener(listener);
	}

	/**
	 * Receives IME actions such as the search key from the text field.
	 */
	public void setEditTextActionListener(TextView.OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}

	public void setSearchClearButtonListener(OnClickListener listener) {
		clearButton.setOnClickListener(listener);
	}

	/**
	 * Watchers are added, not replaced, so each call registers one more watcher.
	 */
	public void addEditTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public ImageButton getButtonVoiceSearch() {
		return voiceSearchButton;
	}

	public TextView getButtonEdit() {
		return editButton;
	}

	public ImageButton getButtonSearch() {
		return searchButton;
	}

	public ImageButton getButtonBack() {
		return backButton;
	}

	public ImageButton getButtonSearchClear() {
		return clearButton;
	}

	public EditText getEditTextSearch() {
		return editText;
	}

	/**
	 * Puts the cursor after the last character, for example after text is set programmatically.
	 */
	public void setEditTextSelecteion() {
		editText.setSelection(editText.length());
	}

	public ImageView getViewSearchIcon() {
		return searchIcon;
	}
}
