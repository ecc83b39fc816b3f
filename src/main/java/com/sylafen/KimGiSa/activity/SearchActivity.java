/*
 * Search screen that shares one RecyclerView between a keyword adapter and a result adapter.
 * Typing drives debounced suggestion lookups that fill the keyword adapter with suggestions or
 * recent history; a submitted keyword goes through requestSearch, whose callback swaps in the
 * result adapter and appends each page to the POI and address lists, loading more as the list
 * scrolls. Saved destinations matching the keyword are looked up alongside and shown as the first
 * row of either list. The busy flag keeps taps from overlapping a search or the info screen, and
 * inputText with skipResponse keeps code-driven text changes from starting or showing suggestion
 * lookups.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.SearchKeywordAdapter;
import com.sylafen.KimGiSa.adapter.SearchResultAdapter;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.dao.SearchHistoryDao;
import com.sylafen.KimGiSa.data.model.AddrSearchItemModel;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.PoiSearchItem;
import com.sylafen.KimGiSa.data.model.PoiSearchResult;
import com.sylafen.KimGiSa.data.model.SearchHistoryModel;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.network.api.address.SearchApiTask;
import com.sylafen.KimGiSa.view.SearchBarView;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Timer;

public class SearchActivity extends BaseNaviActivity {

	SearchBarView       searchBar;
	RecyclerView        resultRecyclerView;
	/**
	 * resultAdapter and keywordAdapter take turns on resultRecyclerView; handlers compare
	 * getAdapter() with each to learn which list is showing.
	 */
	SearchResultAdapter resultAdapter;
	SearchKeywordAdapter keywordAdapter;

	/**
	 * Filled by the suggestion callback and read by position when a suggestion is tapped.
	 */
	ArrayList<PoiSearchResult>     keywordList = new ArrayList<PoiSearchResult>(); // 키워드 리스트
	/**
	 * Parsed latest search page; null until the first search returns, which the scroll listener
	 * checks.
	 */
	PoiSearchResult searchResult;
	/**
	 * Both lists hold every page loaded so far and are cleared when page 1 is requested or
	 * clearResults runs.
	 */
	ArrayList<PoiSearchItem>       poiResultList = new ArrayList<PoiSearchItem>(); // POI 검색 결과 리스트
	ArrayList<AddrSearchItemModel> addrResultList = new ArrayList<AddrSearchItemModel>(); // 주소 검색 결과 리스트

	private LinearLayout typePlaceLayout;

	private LinearLayout    emptyRetryLayout;
	TextView                typePlaceText;

	private RelativeLayout  emptyResultLayout;
	private LinearLayout    itemLayout;
	TextView                nearTypeText;
	TextView precisionTypeText;

	/**
	 * Set by requestSearch and by a text change equal to inputText; the suggestion callback drops
	 * one response while it is set and then clears it.
	 */
	boolean skipResponse = false;
	String  keyword      = ""; // 검색 키워드
	/**
	 * Code that is about to write a keyword into the field sets this first, so the watcher sees no
	 * new input.
	 */
	String  inputText    = ""; // 검색 입력 텍스트
	int    totalCount = 0; // 전체 건수 (한번에 100건까지 가져옴. 100건 초과할 경우 추가로 검색수행할 수 있도록 전체 건수 저장)
	/**
	 * Advanced by the scroll listener, stepped back on a failed later page, and reset to 1 for
	 * each new search.
	 */
	int    pageNo     = 1;
	/**
	 * -1 for a fresh search, 0 when the all-regions row drops a region, otherwise the cidx extra
	 * or the cidx of the last result.
	 */
	int    cityIndex  = -1;
	/**
	 * regionId goes with every search request; regionName drives the place selector and the
	 * selected-region row.
	 */
	String regionId   = null;
	String regionName = null;

	LinearLayout             categoryLayout;
	LinearLayout             resultTypeLayout;
	LinearLayout             resultBarLayout;
	LinearLayout            filterLayout;
	LinearLayout          regionSelectedLayout;
	/**
	 * Blocks taps on results, filters and sort buttons while a search or the info screen is
	 * pending.
	 */
	boolean               busy                = false;
	/**
	 * Mirrors the field's focus and decides whether the search button searches text or starts
	 * voice search; starts true to match the focus requested in onCreate.
	 */
	boolean               searchFocused       = true;

	private TextView recentEmptyText;

	/**
	 * Saved destinations matching the current keyword, shown as row 0 of either list when
	 * non-empty.
	 */
	ArrayList<DestinationModel> destinations = new ArrayList<>();

	/**
	 * The search callback colors the accuracy button for 0 and the nearest button for any other
	 * value.
	 */
	int searchMode;
	static final int SEARCH_MODE_DEFAULT       = 0;
	static final int SEARCH_MODE_NEAR_DEST     = 2;


	public static final int REQUEST_DESTINATION_INFO  = 0;

	TextView                regionText;
	TextView                keywordText;
	TextView                regionSelectedText;
	TextView                aroundText;
	TextView                regionLabelText;
	TextView                keywordLabelText;
	/**
	 * At most one debounce timer is live; each text change replaces it and onDestroy cancels it.
	 */
	Timer debounceTimer;
	private LinearLayout allRegionLayout;
	private TextView regionSelectedButton;
	ImageView allRegionButton;
	private TextView emptyKeywordText;
	private TextView emptyPlaceRegistText;

	private TextView[] categoryButtons;

	/**
	 * Last position the scroll listener acted on.
	 */
	int lastVisiblePosition = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		inflateContentLayout(R.layout.activity_search);

		// Must be bound before keywordAdapter is built, because getHistoryList toggles this
		// view's visibility.
		recentEmptyText = (TextView)findViewById(R.id.search_tv_recent_empty);

		typePlaceText = (TextView)findViewById(R.id.search_result_tv_type_place);

		regionText = (TextView)findViewById(R.id.search_result_tv_region);
		keywordText = (TextView)findViewById(R.id.search_result_tv_keyword);
		regionSelectedText = (TextView)findViewById(R.id.search_result_tv_region_selected);
		aroundText = (TextView)findViewById(R.id.search_result_tv_around);

		keywordLabelText = (TextView)findViewById(R.id.search_result_tv_keyword_text);
		regionLabelText = (TextView)findViewById(R.id.search_result_tv_region_text);

		searchBar = (SearchBarView)findViewById(R.id.search_searchbar);

		// The field takes focus with the soft keyboard shown as soon as the screen is built.
		searchBar.getEditTextSearch().requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBar.getEditTextSearch(), InputMethodManager.SHOW_IMPLICIT);

		searchBar.addEditTextChangedListener(new SearchActivity$16(this));

		searchBar.setEditTextActionListener(new SearchActivity$17(this));

		searchBar.setSearchClearButtonListener(new SearchActivity$18(this));

		searchBar.setSearchButtonListener(new SearchActivity$19(this));

		searchBar.getButtonBack().setVisibility(View.VISIBLE);
		searchBar.getButtonBack().setOnClickListener(new SearchActivity$20(this));

		// 수정 버튼 숨김
		searchBar.getButtonEdit().setVisibility(View.GONE);

		// 검색아이콘 숨김
		searchBar.getViewSearchIcon().setVisibility(View.GONE);

		final SearchActivity$21 focusListener = new SearchActivity$21(this);
		// 포커스 변경 시 검색 버튼 아이콘 전환
		searchBar.getEditTextSearch().setOnFocusChangeListener(focusListener);

		// labels is indexed by button position, so the category array must list its labels in the
		// same order as categoryButtons, with index i labelling button i.
		final String[] labels = getResources().getStringArray(R.array.search_category);

		categoryButtons = new TextView[]{
				(TextView)findViewById(R.id.search_btn_address_search)
				, (TextView)findViewById(R.id.search_btn_gas)
				, (TextView)findViewById(R.id.search_btn_parking)
				, (TextView)findViewById(R.id.search_btn_restaurant)
				, (TextView)findViewById(R.id.search_btn_travel)
				, (TextView)findViewById(R.id.search_btn_hotel)
		};


		// The first button opens address search; the others open category search with their own
		// label.
		categoryButtons[0].setOnClickListener(new SearchActivity$2(this));

		categoryButtons[1].setOnClickListener(new SearchActivity$3(this, labels));

		categoryButtons[2].setOnClickListener(new SearchActivity$4(this, labels));

		categoryButtons[3].setOnClickListener(new SearchActivity$5(this, labels));

		categoryButtons[4].setOnClickListener(new SearchActivity$6(this, labels));

		categoryButtons[5].setOnClickListener(new SearchActivity$7(this, labels));

		resultRecyclerView = (RecyclerView)findViewById(R.id.search_rv_search);
		final LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		resultRecyclerView.setLayoutManager(llm);
		resultRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		resultRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// The scroll listener keeps llm to read the last visible position.
		resultRecyclerView.addOnScrollListener(new SearchActivity$8(this, llm));

		keywordAdapter = new SearchKeywordAdapter(getHistoryList(), this);

		// 최근검색어 리스트
		keywordAdapter.setMode(0);

		keywordAdapter.setOnItemClickListener(new SearchActivity$9(this));

		keywordAdapter.setOnItemDoubleClickListener(new SearchActivity$10(this));

		keywordAdapter.setOnClickListener(new SearchActivity$11(this));

		resultAdapter = new SearchResultAdapter(getApplicationContext());
		resultAdapter.setOnItemClickListener(new SearchActivity$13(this));

		resultAdapter.setOnItemDoubleClickListener(new SearchActivity$14(this));

		resultAdapter.setOnClickListener(new SearchActivity$15(this));

		// The keyword adapter shows first, listing recent history.
		resultRecyclerView.setAdapter(keywordAdapter);

		filterLayout = (LinearLayout)findViewById(R.id.search_result_layout_filter);
		regionSelectedLayout = (LinearLayout)findViewById(R.id.search_result_layout_region_selected);
		regionSelectedLayout.setOnClickListener(new SearchActivity$30(this));

		allRegionLayout = (LinearLayout)findViewById(R.id.search_result_layout_all_region_selecte);
		allRegionLayout.setOnClickListener(new SearchActivity$31(this));

		regionSelectedButton = (TextView)findViewById(R.id.search_result_tv_region_selecte);
		regionSelectedButton.setOnClickListener(new SearchActivity$32(this));

		allRegionButton = (ImageView)findViewById(R.id.search_result_btn_all_region_selecte);

		typePlaceLayout = (LinearLayout)findViewById(R.id.search_result_layout_type_place);
		typePlaceLayout.setOnClickListener(new SearchActivity$33(this));

		emptyResultLayout = (RelativeLayout)findViewById(R.id.search_layout_result_empty);
		emptyRetryLayout = (LinearLayout)findViewById(R.id.search_result_layout_empty_retry);
		emptyRetryLayout.setOnClickListener(new SearchActivity$28(this));

		emptyKeywordText = (TextView)findViewById(R.id.search_tv_result_keyword);
		emptyPlaceRegistText = (TextView)findViewById(R.id.search_tv_result_place_regist);

		emptyPlaceRegistText.setOnClickListener(new SearchActivity$29(this));

		itemLayout = (LinearLayout)findViewById(R.id.search_layout_item);
		categoryLayout = (LinearLayout)findViewById(R.id.search_layout_category);
		resultTypeLayout = (LinearLayout)findViewById(R.id.search_result_layout_type);
		resultBarLayout = (LinearLayout)findViewById(R.id.search_result_layout_bar);
		// The result bar handler reads searchResult, which is only set once a search returns.
		resultBarLayout.setOnClickListener(new SearchActivity$1(this));

		searchMode = SEARCH_MODE_DEFAULT;

		precisionTypeText = (TextView)findViewById(R.id.search_result_btn_type_precision);
		precisionTypeText.setOnClickListener(new SearchActivity$12(this));

		nearTypeText = (TextView)findViewById(R.id.search_result_btn_type_near);
		nearTypeText.setOnClickListener(new SearchActivity$23(this));

	}

	@Override
	protected void onResume() {
		// overridePendingTransition(0, 0) turns off the transition animation for this screen.
		super.overridePendingTransition(0, 0);
		super.onResume();

		Intent i = getIntent();
		// Each extra read below is removed at the end, so a later resume does not repeat its
		// search.
		if(i.getExtras() != null) {
			clearResults();
			String searchWord = i.getExtras().getString("addr");
			if(searchWord != null) {
				inputText = searchWord;
				requestSearch(searchWord, searchMode, -1);
			}
			// A region choice comes as regionId, regionName and keyword, and searches the keyword
			// in that region with the passed cidx.
			if(i.getExtras().getString("regionId") != null && i.getExtras().getString("regionName") != null
					&& i.getExtras().getString("keyword") != null) {
				String changeRegionId = i.getExtras().getString("regionId");
				String changeRegionName = i.getExtras().getString("regionName");
				String changeKeyword = i.getExtras().getString("keyword");
				// getInt gives 0 when cidx is absent.
				cityIndex = i.getExtras().getInt("cidx");
				if(changeRegionId != null && changeRegionName != null && changeKeyword != null) {
					regionId = changeRegionId;
					keyword = changeKeyword;
					inputText = changeKeyword;
					requestSearch(keyword, searchMode, cityIndex);
				}
				// 상단지역이름
				if(changeRegionName != null) {
					// 지역검색필터의 지역명 변경
					regionName = changeRegionName;
					typePlaceText.setText(changeRegionName);
				}
			} else if(searchWord == null) {
				// 검색어 적용되지 않는 경우 화면 태깅
				ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.SEARCH);
			}

			// A voice result searches with the current city index, while an addr extra passes -1.
			String voiceResult = i.getExtras().getString("voiceSearchResult");
			if(!TextUtils.isEmpty(voiceResult)) {
				hideKeyboard(searchBar.getEditTextSearch());

				inputText = voiceResult;
				requestSearch(voiceResult, searchMode, cityIndex);

				KInsightManager.getInstance().addSearchTypeKeywordAttribute(voiceResult);
			}

			SearchActivity.this.getIntent().removeExtra("addr");
			SearchActivity.this.getIntent().removeExtra("regionId");
			SearchActivity.this.getIntent().removeExtra("regionName");
			SearchActivity.this.getIntent().removeExtra("keyword");
			SearchActivity.this.getIntent().removeExtra("voiceSearchResult");
			SearchActivity.this.getIntent().removeExtra("cidx");
		} else {
			ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.SEARCH);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer drops any pending suggestion lookup and ends its thread.
		if(debounceTimer != null) {
			debounceTimer.cancel();
			debounceTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.overridePendingTransition(0, 0);
		super.onPause();
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 목적지 결과 호출
		switch(requestCode) {
			case REQUEST_DESTINATION_INFO:
				// Only the info screen's result is passed on; other request codes just fall
				// through.
				DestinationInfoActivity.handleResult(SearchActivity.this, resultCode, data);
				break;

		}
		// busy is cleared for every returning screen, ending the hold set before the info screen
		// opened.
		busy = false;
	}

	/**
	 * Builds a new list of stored search terms, each as a result with only name set, in the order
	 * storage gives, and updates the empty-history text to match; it never returns null.
	 */
	final ArrayList<PoiSearchResult> getHistoryList() {
		final ArrayList<PoiSearchResult> historyList = new ArrayList<PoiSearchResult>();

		final SearchHistoryDao searchHistoryDao = SearchHistoryDao.getInstance();

		if(searchHistoryDao.getSearchHistory() != null) {
			if(searchHistoryDao.getSearchHistory().size() > 0) {
				for(int i = 0; i < searchHistoryDao.getSearchHistory().size(); i++) {
					final PoiSearchResult item = new PoiSearchResult();
					item.name = searchHistoryDao.getSearchHistory().get(i).searchTerm;
					historyList.add(item);
				}
			}
		}

		// true hides the empty-history text and false shows it.
		if(historyList.size() > 0) {
			setRecentEmptyVisible(true);
		} else {
			setRecentEmptyVisible(false);
		}
		return historyList;
	}

	/**
	 * Resets paging and empties the POI, address, suggestion and saved-destination lists;
	 * searchResult and the adapters' contents are left as they are.
	 */
	final void clearResults() {
		pageNo = 1;
		poiResultList.clear();
		addrResultList.clear();
		keywordList.clear();

		destinations.clear();
	}

	/**
	 * visible means the recent list has content: true hides the empty-history text, false shows
	 * it.
	 */
	void setRecentEmptyVisible(boolean visible) {
		if(visible) {
			if (recentEmptyText.getVisibility() != View.GONE) {
				recentEmptyText.setVisibility(View.GONE);
			}
		} else {
			recentEmptyText.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * true swaps the list, category and sort rows for the empty-result view, with a retry row when
	 * the last result carries a replacement word; false hides the empty view and shows the list.
	 * searchResult must be set before calling with true.
	 */
	final void setEmptyResultVisible(boolean visible) {
		if(visible) {
			if(resultRecyclerView.getVisibility() != View.GONE) {
				resultRecyclerView.setVisibility(View.GONE);
			}
			if(categoryLayout.getVisibility() != View.GONE) {
				categoryLayout.setVisibility(View.GONE);
			}
			if(resultTypeLayout.getVisibility() != View.GONE) {
				resultTypeLayout.setVisibility(View.GONE);
			}

			if(emptyResultLayout.getVisibility() != View.VISIBLE) {
				emptyResultLayout.setVisibility(View.VISIBLE);
			}

			String retry_word = searchResult.replace_word;

			if(retry_word != null && retry_word.length() > 0) {
				emptyRetryLayout.setVisibility(View.VISIBLE);
				SpannableStringBuilder strBuilder = new SpannableStringBuilder(retry_word + " " + getString(R.string.msg_search_result_retry));
				// Only the word itself is colored, from 0 to its length; e.g. a 4-character word
				// spans 0 to 4, leaving the space and message plain.
				strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue1)), 0, retry_word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				emptyKeywordText.setText(strBuilder);
			} else {
				emptyRetryLayout.setVisibility(View.GONE);
			}
		} else {
			// The category and sort rows are not restored here; callers set them.
			if(emptyResultLayout.getVisibility() != View.GONE) {
				emptyResultLayout.setVisibility(View.GONE);
			}
			if(resultRecyclerView.getVisibility() != View.VISIBLE) {
				resultRecyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 검색요청수행
	 * @param keyword    검색키워드
	 * @param searchMode 검색모드
	 * @param cityIndex  지역 인덱스
	 */
	protected final void requestSearch(final String keyword, final int searchMode, final int cityIndex) {
		showProgressDialog();

		// Stored so paging, sort and filter handlers can repeat the same search.
		this.keyword = keyword;
		this.cityIndex = cityIndex;

		// A suggestion response still in flight is dropped when it arrives, unless new typing
		// resets the flag first.
		skipResponse = true;

		// A first page starts from empty lists; later pages are appended in the callback.
		if(pageNo == 1) {
			poiResultList.clear();
			addrResultList.clear();

		}

		// The fuel type setting is sent with every search, along with regionId, which must be set
		// before this call.
		int type = AppDataManager.getInstance().getFuelType();

		new SearchApiTask(keyword, regionId, 100, pageNo, searchMode, type, this.cityIndex).execute(new SearchActivity$25(this, keyword));
	}

	/**
	 * Looks up saved destinations for the trimmed keyword, ordered by name; the callback filters
	 * and sorts them again on the client, using the untrimmed keyword.
	 */
	void searchDestinations(final String keyword) {
		DestinationManager.getInstance().getDestinationSearchResultList(keyword.trim(), DestinationDao.OrderType.NAME, new SearchActivity$26(this, keyword));
	}
}
