/*
 * Tag screen with two pages: local tags at index 0 and suggested tags at index 1. Swiping is
 * turned off, so only the tab buttons switch pages. Tab selection, the toolbar edit button, back
 * presses and resume all check the current page. They reach the page-0 TagListFragment through the
 * adapter to refresh its list or switch its edit mode. Each visible state reports a screen tag to
 * ScreenTagManager, and the suggestion tab's new-mark follows AppDataManager's recommended-tag
 * flag.
 */
package com.sylafen.KimGiSa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.fragment.TagListFragment;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.view.CustomViewPager;

/**
 * 태그 화면
 *
 */
public class TagActivity extends BaseNaviActivity implements View.OnClickListener {

	/**
	 * Supplies the pages. getItem(0) is cast to TagListFragment throughout, so page 0 must stay
	 * that fragment.
	 */
	TagPagerAdapter tagAdapter;
	CustomViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_tag);

		findViewById(R.id.frag_tag_btn_local).setOnClickListener(this);
		findViewById(R.id.frag_tag_rl_suggest).setOnClickListener(this);

		// Adapter & ViewPager 초기화
		tagAdapter = new TagPagerAdapter(this, getSupportFragmentManager());
		viewPager = (CustomViewPager)findViewById(R.id.frag_tag_vp);
		viewPager.setAdapter(tagAdapter);
		// With swiping off, pages change only through selectTab, which keeps the tab colours and
		// indicators in step with the pager.
		viewPager.setSwipeEnabled(false);
		viewPager.addOnPageChangeListener(new TagActivity$1(this));

		// 네비게이션 바 설정
		setToolbarTitle(getString(R.string.title_tag));
		setToolbarLeftImageButton(R.drawable.icon_btn_back, new TagActivity$2(this));
		setToolbarRightTextButton(getString(R.string.label_edit), new TagActivity$3(this));
		getToolbarRightButton().setVisibility(View.VISIBLE);

		// Applies the page-0 tab styling and indicators on start.
		selectTab(0);

		boolean update = AppDataManager.getInstance().isUpdateRecommendTag();
		findViewById(R.id.frag_iv_tag_new_mark).setVisibility(update? View.VISIBLE : View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (viewPager != null) {
			if (viewPager.getCurrentItem() == 0 && tagAdapter != null) {
				// 로컬 태그 목록 갱신
				((TagListFragment) tagAdapter.getItem(0)).getTagList();
			}

			// 분석
			if (viewPager.getCurrentItem() == 0) {
				TagListFragment fragment = (TagListFragment)(tagAdapter == null ? null : tagAdapter.getItem(0));
				if (fragment != null && fragment.isEditMode()) {
					ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_EDIT);
				} else {
					ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_LOCAL);
				}
			} else {
				ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_SUGGEST);
			}
		}
	}

	@Override
	public void onBackPressed() {

		// On page 0 in edit mode, back only leaves edit mode and the screen stays open; otherwise
		// the activity handles back as usual.
		if (viewPager.getCurrentItem() == 0 && tagAdapter != null) {
			TagListFragment fragment = (TagListFragment) tagAdapter.getItem(0);
			if (fragment.isEditMode()) {
				fragment.toggleListMode();
				return;
			}
		}

		super.onBackPressed();
	}

	public boolean isLocalTagShowing() {
		return viewPager != null && viewPager.getCurrentItem() == 0;
	}

	public void setTabButtonVisibility(boolean showOrHide) {
		findViewById(R.id.frag_tag_tab).setVisibility(showOrHide ? View.VISIBLE : View.GONE);
	}

	/**
	 * Position 1 hides the edit button; position 0 shows it again. Button colours
	 * and the indicator views follow the position.
	 */
	private synchronized void selectTab(int position) {

		// The edit button acts only on page 0 (see the toolbar listener), so it is hidden on page
		// 1.
		getToolbarRightButton().setVisibility(position == 1 ? View.GONE : View.VISIBLE);

		findViewById(R.id.frag_tag_v_local).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.frag_tag_v_suggest).setVisibility(position == 1 ? View.VISIBLE : View.GONE);

		Button localBtn = (Button) findViewById(R.id.frag_tag_btn_local);
		Button suggestBtn = (Button) findViewById(R.id.frag_tag_btn_suggest);

		if (position == 0) {
			localBtn.setTextColor(getResources().getColorStateList(R.color.selector_text_blue_white));
			suggestBtn.setTextColor(getResources().getColorStateList(R.color.selector_text_black_white));
		} else {
			localBtn.setTextColor(getResources().getColorStateList(R.color.selector_text_black_white));
			suggestBtn.setTextColor(getResources().getColorStateList(R.color.selector_text_blue_white));
		}

		// When the page actually changes, the pager's listener runs, and for position 0 it reloads
		// the local list.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frag_tag_btn_local:
				selectTab(0);
				ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_LOCAL);
				break;

			// The suggestion tab listens on its surrounding layout, not the button. Opening it
			// marks recommended tags as checked and hides the new-mark.
			case R.id.frag_tag_rl_suggest:
				selectTab(1);
				AppDataManager.getInstance().checkRecommendTag();
				findViewById(R.id.frag_iv_tag_new_mark).setVisibility(View.GONE);
				ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_SUGGEST);
				break;
		}
	}

}
