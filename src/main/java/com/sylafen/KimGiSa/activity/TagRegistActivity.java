/*
 * Screen for adding destinations to a tag named by the launching intent. Destinations are loaded
 * through DestinationManager in pages of 1000, ordered by name or nearness, into an edit-mode
 * adapter whose checked items drive the save button. The first load also queries by the tag name
 * to mark items. The sort, scroll, click and result listeners read and write the package-level
 * fields (offset, orderType, adapter, recyclerView and tagName), so they all share one paging
 * state.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.DestinationListAdapter;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.view.SortOptionBarView;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;

/**
 * 태그에 장소 등록 화면
 *
 */
public class TagRegistActivity extends BaseNaviActivity {

	/**
	 * Save button area; updateSaveButton switches whether it can be clicked.
	 */
	private RelativeLayout saveLayout;
	RecyclerView recyclerView;
	DestinationListAdapter adapter;

	// 태그 이름
	String tagName;

	/**
	 * Sort order for every list load; the sort bar listener changes it.
	 */
	DestinationDao.OrderType orderType = DestinationDao.OrderType.NAME;
	SortOptionBarView sortOptionBar;
	/**
	 * Start index of the next page. At 0 the list is replaced rather than appended.
	 */
	int offset = 0; // 목록 불러오기 시작 위치

	/**
	 * Builds the launch intent, storing the tag name under the key that onCreate reads back.
	 */
	public static Intent newIntent(String tagName) {
		Intent intent = new Intent(GlobalApplication.getContext(), TagRegistActivity.class);
		intent.putExtra("tagName", tagName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_tag_regist);

		Intent intent = getIntent();
		if (intent == null) {
			ToastUtil.toast(getString(R.string.msg_error_abnormal_access));
			onBackPressed();

		} else {
			tagName = intent.getStringExtra("tagName");
			setToolbarTitle("#" + tagName);
			setToolbarRightTextButton(getString(R.string.label_close), new TagRegistActivity$2(this));
		}

		// 정렬 옵션
		final String[] sortOption = getResources().getStringArray(R.array.sort_tag_add_destination);
		sortOptionBar = (SortOptionBarView) findViewById(R.id.tag_add_destination_sort_option);
		sortOptionBar.setOnClickListener(new TagRegistActivity$3(this));
		sortOptionBar.setButtons(TagRegistActivity.this, sortOption);
		sortOptionBar.setButtonSelectState(TagRegistActivity.this, 0);

		// 현재 위치
		KNGPSData data = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;

		recyclerView = (RecyclerView) findViewById(R.id.tag_add_destination_rv);
		final LinearLayoutManager llm = new LinearLayoutManager(TagRegistActivity.this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		recyclerView.addItemDecoration(new DividerItemDecoration(TagRegistActivity.this, 1));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new DestinationListAdapter(TagRegistActivity.this, null);
		// The adapter measures from the last GPS fix, and each paged result refreshes this point.
		adapter.setCurrentPosition(new Point(data.pos.x, data.pos.y));
		adapter.setEditMode(true);
		adapter.setOnItemClickListener(new TagRegistActivity$4(this));
		recyclerView.setAdapter(adapter);
		// RecyclerView 스크롤 리스너 등록
		recyclerView.addOnScrollListener(new TagRegistActivity$5(this, llm));

		saveLayout = (RelativeLayout) findViewById(R.id.tag_add_destination_rl_save);
		saveLayout.setOnClickListener(new TagRegistActivity$1(this));

		// Saving stays disabled until an item is checked.
		updateSaveButton(false);
		// First load with selectFirst set, so checked items are fetched by tag name once the list
		// arrives.
		loadDestinations(null, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 분석
		ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.TAG_ADD_DESTINATION);
	}

	/**
	 * A null query loads the page at the current offset. A non-null query is sent with offset -1,
	 * and its result marks checked items instead of filling the list.
	 */
	void loadDestinations(final String query, final boolean isFirstLoad) {
		int offset = -1;

		if (query == null) {
			offset = this.offset;
		}

		DestinationManager.getInstance().getDestinationList(query, offset, orderType, new TagRegistActivity$6(this, query, isFirstLoad));
	}

	/**
	 * Enables or disables saving, and restyles the button, label and check icon to match.
	 */
	void updateSaveButton(boolean selected) {
		saveLayout.setClickable(selected);

		TextView saveText = (TextView) findViewById(R.id.tag_add_destination_tv_save);
		View checkView = findViewById(R.id.tag_add_destination_v_check);

		if (selected) {
			saveLayout.setBackgroundResource(R.drawable.selector_btn_rect_white_blue_img);
			saveText.setTextColor(getResources().getColorStateList(R.color.selector_text_blue_white));
			checkView.setBackgroundResource(R.drawable.selector_check_blue_white);

		} else {
			saveLayout.setBackgroundResource(R.drawable.bg_btn_white);
			saveText.setTextColor(getResources().getColor(R.color.text_grey1));
			checkView.setBackgroundResource(R.drawable.icon_check_gray);
		}
	}

}
