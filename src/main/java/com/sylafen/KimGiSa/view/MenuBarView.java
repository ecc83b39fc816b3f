/*
 * A bottom menu bar with four tabs, a view-mode tab and a tag label, plus a pop-up panel for
 * switching the main mode between BEEHIVE, LIST and MAP. Tapping the mode tab opens the panel for
 * the current mode. Tapping a button in the panel updates the mode icon, notifies the
 * MainModeSelectListener if the mode changed, and closes the panel. Tab clicks go to one listener
 * supplied by the caller. The class also controls the new-item badges, the "#"-prefixed tag label,
 * and an edit mode that hides the bar and moves the tag label.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.MoreActivity;
import com.sylafen.KimGiSa.constants.MainMode;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.util.FontUtil;
import com.sylafen.KimGiSa.view.listener.MainModeSelectListener;

public class MenuBarView extends RelativeLayout {

	/**
	 * May stay null; the click handler checks for null before notifying it.
	 */
	MainModeSelectListener modeSelectListener;

	private View historyTab;
	private View safetyDriveTab;
	private View tagTab;
	private View moreTab;

	private ImageView modeIcon;
	private TextView modeText;
	private TextView tagText;

	/**
	 * Tracks whether the panel is open, so setMainModeSelectLayout can ignore calls that would not
	 * change its visibility.
	 */
	private boolean modeSelectLayoutShown = false;

	/**
	 * initViews does not push this default into the icon or label; only setMainMode refreshes
	 * them.
	 */
	MainMode mainMode = MainMode.BEEHIVE;

	public MenuBarView(Context context) {
		super(context);
		initViews();
	}

	public MenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MenuBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_menubar, this);

		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Opens the panel for the current mode. Each mode has its own panel with three
				// buttons; an id such as menubar_ibtn_mode_list_map names the panel first and the
				// target mode second.
				case R.id.menubar_rl_view_mode:
					setMainModeSelectLayout(mainMode);
					break;
				case R.id.menubar_ibtn_mode_beehive_map:
				case R.id.menubar_ibtn_mode_list_map:
				case R.id.menubar_ibtn_mode_map_map:
					// The listener is notified only on a real change, for example LIST to MAP.
					// Picking the current mode just closes the panel.
					if (mainMode != MainMode.MAP) {
						setMainMode(MainMode.MAP);
						if (modeSelectListener != null) {
							modeSelectListener.selectMode(MainMode.MAP);
						}
					}
					setMainModeSelectLayout(null);
					break;
				case R.id.menubar_ibtn_mode_beehive_list:
				case R.id.menubar_ibtn_mode_list_list:
				case R.id.menubar_ibtn_mode_map_list:
					if (mainMode != MainMode.LIST) {
						setMainMode(MainMode.LIST);
						if (modeSelectListener != null) {
							modeSelectListener.selectMode(MainMode.LIST);
						}
					}
					setMainModeSelectLayout(null);
					break;
				case R.id.menubar_ibtn_mode_beehive_beehive:
				case R.id.menubar_ibtn_mode_list_beehive:
				case R.id.menubar_ibtn_mode_map_beehive:
					if (mainMode != MainMode.BEEHIVE) {
						setMainMode(MainMode.BEEHIVE);
						if (modeSelectListener != null) {
							modeSelectListener.selectMode(MainMode.BEEHIVE);
						}
					}
					setMainModeSelectLayout(null);
					break;
				}
			}
		};

		historyTab = findViewById(R.id.menubar_rl_history);
		safetyDriveTab = findViewById(R.id.menubar_rl_safety_drive);
		tagTab = findViewById(R.id.menubar_rl_tag);
		moreTab = findViewById(R.id.menubar_rl_more);

		modeIcon = (ImageView) findViewById(R.id.menubar_iv_tab_icon_view_mode);
		modeText = (TextView) findViewById(R.id.menubar_tv_mode);
		tagText = (TextView) findViewById(R.id.menubar_tv_tag);

		findViewById(R.id.menubar_rl_view_mode).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_beehive_beehive)
				.setOnClickListener(clickListener);
		findViewById(R.id.menubar_ibtn_mode_beehive_list).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_beehive_map).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_list_beehive).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_list_list).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_list_map).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_map_beehive).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_map_list).setOnClickListener(
				clickListener);
		findViewById(R.id.menubar_ibtn_mode_map_map).setOnClickListener(
				clickListener);

		// Any touch outside the panel closes it. Returning false leaves the touch unconsumed, so
		// other handlers still receive it.
		findViewById(R.id.menubar_v_select_mode_outside).setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						setMainModeSelectLayout(null);
						return false;
					}
				});

		FontUtil.setGlobalFont(getRootView(),0);
	}

	/**
	 * Updates only the field and the tab icon and label. The listener is not notified, so callers
	 * can sync the bar without triggering a mode change.
	 */
	public void setMainMode(MainMode mode) {
		this.mainMode = mode;
		setMainModeSelectButtonState(mainMode);
	}

	public MainMode getMainMode() {
		return mainMode;
	}

	public boolean getIsShowSeletModeLayout() {
		return modeSelectLayoutShown;
	}

	/**
	 * A null mode hides all three panels; a non-null mode shows the matching one and tags the
	 * mode-change screen. Because work happens only when the shown/hidden state flips, calling
	 * with MAP while the LIST panel is open leaves LIST visible.
	 */
	public void setMainModeSelectLayout(MainMode mode) {
		boolean isShow = mode != null;

		if (this.modeSelectLayoutShown != isShow) {
			this.modeSelectLayoutShown = isShow;
			
			findViewById(R.id.menubar_ll_mode_select_beehive)
					.setVisibility(mode == MainMode.BEEHIVE ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.menubar_ll_mode_select_list)
					.setVisibility(mode == MainMode.LIST ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.menubar_ll_mode_select_map)
					.setVisibility(mode == MainMode.MAP ? View.VISIBLE : View.INVISIBLE);
			
			if(modeSelectLayoutShown){
				ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MAIN_MODE_CHANGE);
			}else{
				ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MAIN);
			}
			
		}

	}

	/**
	 * The -1 and null sentinels mean a null or unmatched mode leaves the current icon and text
	 * unchanged.
	 */
	public void setMainModeSelectButtonState(MainMode mode) {
		int resId = -1;
		String text = null;
		if (mode == MainMode.BEEHIVE) {
			resId = R.drawable.selector_btn_main_beehive;
			text = getResources().getString(R.string.label_view_type_beehive);
		} else if (mode == MainMode.LIST) {
			resId = R.drawable.selector_btn_main_list;
			text = getResources().getString(R.string.label_view_type_list);
		} else if (mode == MainMode.MAP) {
			resId = R.drawable.selector_btn_main_map;
			text = getResources().getString(R.string.label_view_type_map);
		}
		
		if(resId != -1){
			modeIcon.setImageResource(resId);
		}
		
		if(text != null){
			modeText.setText(text);
		}
	}

	/**
	 * One listener serves the four tabs and the tag label, so it must tell them apart by view id.
	 */
	public void setMenuButtonListener(OnClickListener listener) {
		historyTab.setOnClickListener(listener);
		safetyDriveTab.setOnClickListener(listener);
		tagTab.setOnClickListener(listener);
		moreTab.setOnClickListener(listener);
		tagText.setOnClickListener(listener);
	}

	public void setMainModeSelectListener(MainModeSelectListener listener) {
		this.modeSelectListener = listener;
	}

	/**
	 * Only the history, tag and more ids are matched. Any other id, including the safety-drive
	 * tab's, returns null.
	 */
	public View getTabButton(int tabId) {
		View v = null;
		if (tabId == R.id.menubar_rl_history) {
			v = historyTab;
		} else if (tabId == R.id.menubar_rl_tag) {
			v = tagTab;
		} else if (tabId == R.id.menubar_rl_more) {
			v = moreTab;
		}

		return v;
	}

	/**
	 * For example, "coffee" is shown as "#coffee". A null or empty name removes the label from
	 * layout with GONE.
	 */
	public void setTagNameAndVisible(String tagName) {
		boolean empty = TextUtils.isEmpty(tagName);
		if (empty) {
			tagText.setVisibility(View.GONE);
		} else {
			tagName = "#" + tagName;
			tagText.setText(tagName);
			tagText.setVisibility(View.VISIBLE);
		}
	}

	public void setTagNameVisible(int visibility) {
		tagText.setVisibility(visibility);
	}

	public TextView getTagView() {
		return tagText;
	}

	/**
	 * The badge shows if any of the five MoreActivity checks reports something new.
	 */
	public void checkMoreNewMark() {
		boolean newNotice = MoreActivity.hasNewInVoice() || MoreActivity.hasNewInNotice() || MoreActivity.hasNewInErrorReport()
				|| MoreActivity.hasNewInMap() || MoreActivity.hasNewInEvent(); 

		findViewById(R.id.menubar_iv_more_new).setVisibility(
				newNotice ? View.VISIBLE : View.INVISIBLE);
	}

	public void checkRecommendTagNewMark() {
		boolean isNewTag = AppDataManager.getInstance().isUpdateRecommendTag();
		
		findViewById(R.id.menubar_iv_tag_new).setVisibility(
				isNewTag ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void checkNewMarks() {
		checkMoreNewMark();
		checkRecommendTagNewMark();
	}

	/**
	 * In edit mode, the menu row, divider and mode selector are removed with GONE, and the tag
	 * label moves to the top with no margin.
	 */
	public void setEditMode(boolean isEditMode) {
		findViewById(R.id.menubar_ll_menubar).setVisibility(
				isEditMode ? View.GONE : View.VISIBLE);

		findViewById(R.id.menubar_v_line)
				.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

		findViewById(R.id.menubar_rl_select_mode)
				.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

		findViewById(R.id.menubar_tv_tag).setEnabled(isEditMode);

		TextView tagTextView = (TextView) findViewById(R.id.menubar_tv_tag);
		
		// This call runs after the earlier setEnabled on the same view, so it decides the final
		// state: the tag label is enabled only outside edit mode.
		tagTextView.setEnabled(!isEditMode);

		int toolbarHeight = getResources().getDimensionPixelOffset(
				R.dimen.toolbar_height);
		
		// The cast requires the tag label's parent to supply MarginLayoutParams.
		MarginLayoutParams layoutParams = (MarginLayoutParams) tagTextView
				.getLayoutParams();
			
		layoutParams.topMargin = isEditMode ? 0 : toolbarHeight;
		tagTextView.setLayoutParams(layoutParams);
		
	}
}
