/*
 * Shows paged place-search results for one category passed in the launching intent, with two sort
 * buttons above the list. onCreate wires the list, the sort buttons and the item listeners, reads
 * "categoryIdx" and "keyword", and runs the first search. searchPoi maps the category and sort
 * order to request values and runs PoiSearchRequest. On success it flattens each returned place's
 * guide entries into poiItems and hands the whole list to the adapter. Scrolling to the last
 * loaded row raises page and calls searchPoi again, while a sort change restarts at page 1. The
 * isBusy flag is shared by sort taps, page loads and item taps so only one of them runs at a time.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.OnSearchResultItemClickListener;
import com.sylafen.KimGiSa.adapter.SearchResultAdapter;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.PoiSearchItem;
import com.sylafen.KimGiSa.data.model.PoiSearchResult;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.address.PoiSearchRequest;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.view.decoration.ListDividerDecoration;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;

import java.util.ArrayList;

public class SearchCategoryActivity extends BaseNaviActivity {

    /**
     * Request code for DestinationInfoActivity; onActivityResult passes its result to
     * DestinationInfoActivity.handleResult.
     */
    public static final int REQUEST_DESTINATION_INFO = 0;
    /**
     * Makes the initial search in onCreate run at most once; it is set right after that searchPoi
     * call.
     */
    private boolean hasSearched = false;
    /**
     * -1 means no category. It is filled from the "categoryIdx" extra and reassigned to the
     * requested category on each successful response. Value 10 changes the button labels, the
     * request mapping and the adapter category type.
     */
    int categoryIndex = -1;
    String keyword;
    RecyclerView searchResultList;
    SearchResultAdapter resultAdapter;
    /**
     * 1-based page sent with each request. A sort change resets it to 1, scroll paging raises it,
     * and a failed response rolls it back.
     */
    int page = 1;
    /**
     * 1 is selected by precisionButton and 2 by nearButton. For category 10, searchPoi turns it
     * into other request values.
     */
    int sortType = 1;
    /**
     * Set by sort-button taps, item taps and follow-up page requests. Cleared when a search responds (OK or fail) and when the
     * destination info screen returns.
     */
    boolean isBusy = false;
    /**
     * total_count of the latest response; scroll paging continues only while this exceeds
     * poiItems.size().
     */
    int totalCount = 0;
    /**
     * Last row position the scroll listener handled, so the paging check runs only when that
     * position changes.
     */
    int lastVisiblePosition;

    /**
     * One entry per guide entry of each returned place, accumulated across pages and cleared when
     * page 1 is requested.
     */
    ArrayList<PoiSearchItem> poiItems;
    /**
     * Latest parsed response. It stays null until the first response and is reset to null on a
     * sort change, which keeps scroll paging off until new data arrives.
     */
    PoiSearchResult searchResult;

    /**
     * Sort-button row, made visible after the first successful response.
     */
    LinearLayout typeLayout;
    TextView precisionButton;
    TextView nearButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_search_category);
        poiItems = new ArrayList<>();

        typeLayout = (LinearLayout) findViewById(R.id.search_category_layout_type);
        precisionButton = (TextView) findViewById(R.id.search_category_result_btn_type_precision);
        // Tapping the already active sort only clears isBusy again. Otherwise it drops the loaded
        // rows and restarts at page 1, and isBusy stays set until searchPoi's callback clears it.
        precisionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isBusy) {
                    return;
                }
                isBusy = true;
                if(sortType != 1) {
                    sortType = 1;
                    poiItems.clear();
                    searchResult = null;
                    page = 1;
                    KInsightManager.getInstance().addSearchFilter(KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_ACCURACY);
                    searchPoi(categoryIndex, keyword);
                } else {
                    isBusy = false;
                }
            }
        });
        nearButton = (TextView) findViewById(R.id.search_category_result_btn_type_near);
        // Same flow as precisionButton, but for sortType 2 and with the closest-first analytics
        // filter.
        nearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isBusy) {
                    return;
                }
                isBusy = true;
                if(sortType != 2) {
                    sortType = 2;
                    poiItems.clear();
                    searchResult = null;
                    page = 1;
                    KInsightManager.getInstance().addSearchFilter(KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_CLOSEST);
                    searchPoi(categoryIndex, keyword);
                } else {
                    isBusy = false;
                }
            }
        });


        searchResultList = (RecyclerView) findViewById(R.id.search_category_rv_search);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResultList.setLayoutManager(layoutManager);
        searchResultList.addItemDecoration(new ListDividerDecoration(this, 1));
        searchResultList.setItemAnimator(new DefaultItemAnimator());
        searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int location = layoutManager.findLastVisibleItemPosition();
                // The null check keeps paging off before the first response and right after a sort
                // change.
                if (searchResult != null && lastVisiblePosition != location) {
                    lastVisiblePosition = location;
                    // load the next page once the last loaded item becomes visible
                    int totalItemCount = poiItems.size();
                    // Example: totalCount 40, 15 rows loaded, last visible position 14 gives 14 +
                    // 1 == 15 and 40 > 15, so page goes from 1 to 2 and the next page is
                    // requested. Position 13 would not trigger a load.
                    boolean isMoreLoading = !isBusy && totalCount > totalItemCount && location + 1 == totalItemCount;
                    if(isMoreLoading) {
                        isBusy = true;
                        page++;
                    }
                    if (isMoreLoading) {
                        searchPoi(categoryIndex, keyword);
                    }
                }
            }
        });

        resultAdapter = new SearchResultAdapter(getApplicationContext());
        resultAdapter.setOnItemClickListener(new OnSearchResultItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildLayoutPosition returns a negative value for a view that is not laid out,
                // and such taps are ignored.
                int position = searchResultList.getChildLayoutPosition(view);
                if(isBusy) {
                    return;
                }
                if (position < 0) {
                    return;
                }
                // isBusy stays set while DestinationInfoActivity is open and is cleared in
                // onActivityResult. It is cleared right away if no model can be built.
                isBusy = true;
                PoiSearchItem item = resultAdapter.getPoiItem(position);
                DestinationModel model = DestinationModel.createFromPoiSearchModel(item);
                Intent intent = null;
                if (model != null) {
                    // Integer.parseInt throws NumberFormatException if ccode is not a decimal
                    // number.
                    intent = DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, DestinationInfoActivity.FlagType.DEFAULT, null, Integer.parseInt(item.ccode), model);
                    startActivityForResult(intent, REQUEST_DESTINATION_INFO);
                } else {
                    isBusy = false;
                }
            }
        });
        // A double tap skips the isBusy check and starts directions straight away without opening
        // the info screen.
        resultAdapter.setOnItemDoubleClickListener(new OnItemDoubleClickListener() {
            @Override
            public void onItemDoubleClick(View view) {
                int position = searchResultList.getChildLayoutPosition(view);
                if (position < 0) {
                    return;
                }
                PoiSearchItem item = resultAdapter.getPoiItem(position);
                DestinationModel model = DestinationModel.createFromPoiSearchModel(item);
                if (model != null) {
                    NavigationUtil.startingDirections(SearchCategoryActivity.this, model, KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult,
                            null, Integer.parseInt(item.ccode));
                }
            }
        });
        searchResultList.setAdapter(resultAdapter);

        Intent intent = getIntent();
        // Bundle.getInt returns 0 for a missing key, so only an explicit -1 leaves categoryIndex
        // unset.
        if (intent.getExtras().getInt("categoryIdx") != -1) {
            categoryIndex = intent.getExtras().getInt("categoryIdx");
        }
        if (intent.getExtras().getString("keyword") != null) {
            keyword = intent.getExtras().getString("keyword");
        }

        // Category 10 gets its own button labels and always starts on sort 1.
        if(categoryIndex == 10) {
            precisionButton.setText("가까운순");
            nearButton.setText("가격순");
            sortType = 1;
        }

        // The first search runs only when both a category and a keyword arrived. Otherwise the
        // list stays empty and the sort row stays hidden.
        if (categoryIndex != -1 && keyword != null) {
            if (!hasSearched) {
                searchPoi(categoryIndex, keyword);
                hasSearched = true;
            }
        }
        setToolbarTitle(keyword);
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Passing 0 for both animations turns off the transition on resume and pause.
        overridePendingTransition(0, 0);
        super.onResume();
        // Screen tagging is per category and is skipped when no category was supplied.
        if(categoryIndex != -1) {
            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.getSearchCategorValue(categoryIndex));
        }

    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DESTINATION_INFO:
                DestinationInfoActivity.handleResult(this, resultCode, data);
                break;
            default:
                break;
        }
        // Cleared for every request code, which releases the lock taken by an item tap.
        isBusy = false;
    }

    /**
     * Callers set page, sortType and isBusy before calling. Page 1 clears the accumulated rows
     * before the request, and later pages append to them in the callback.
     */
    private void searchPoi(final int categoryType, String keywordType) {
        showProgressDialog();
        keyword = keywordType;
        if (page == 1) {
            poiItems.clear();
        }
        int fuelType = AppDataManager.getInstance().getFuelType();

        int reqType = sortType;
        int reqCate = categoryType;
        // category 10: request category and sort type depend on the sort order and the fuel type
        if (categoryType == 10) {
            if (sortType == 1) {
                reqType = 2;
                reqCate = fuelType == 2 ? 11 : categoryType;
            } else {
                if (fuelType == 0) {
                    reqType = 20;
                } else if (fuelType == 1) {
                    reqType = 22;
                } else {
                    reqType = 23;
                    reqCate = 11;
                }
            }
        }
        PoiSearchRequest request = new PoiSearchRequest(reqCate, fuelType, 150, page, reqType, false);
        request.execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse response) {
                hideProgressDialog();
                // Records the category that actually produced this response, which decides the
                // adapter category type below and the screen tag in onResume.
                categoryIndex = categoryType;
                KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SEARCH_TYPE, KInsightAttributeValue.SEARCH_TYPE_AROUND);
                KInsightManager.getInstance().addAroundTypeAttribute(categoryIndex);
                KInsightManager.getInstance().addEvent(KInsightEvent.SEARCH);
                // optInt gives 0 when total_count is absent, which stops further scroll paging.
                totalCount = response.json.optInt("total_count");
                PoiSearchResult result = new PoiSearchResult();
                searchResult = result.createPoiSearchDataFromJson(response.json);
                // A place with several guide entries becomes several rows that share the place's
                // address, position and counts but each have their own guide id, name, navigation
                // position and rpflag.
                if (searchResult != null && searchResult.poiSearchDatas.size() > 0) {
                    for (int i = 0; i < searchResult.poiSearchDatas.size(); ++i) {
                        if (searchResult.poiSearchDatas.get(i).guideInfoDatas.size() > 0) {
                            for (int j = 0; j < searchResult.poiSearchDatas.get(i).guideInfoDatas.size(); ++j) {
                                PoiSearchItem item = new PoiSearchResult().createPoiSearchData();
                                item.poi_id = searchResult.poiSearchDatas.get(i).poi_id;
                                item.guide_id = searchResult.poiSearchDatas.get(i).guideInfoDatas.get(j).guide_id;
                                item.name = searchResult.poiSearchDatas.get(i).guideInfoDatas.get(j).guide_name;
                                item.addr = searchResult.poiSearchDatas.get(i).addr;
                                item.rn_addr = searchResult.poiSearchDatas.get(i).rn_addr;
                                item.pos.x = searchResult.poiSearchDatas.get(i).pos.x;
                                item.pos.y = searchResult.poiSearchDatas.get(i).pos.y;
                                item.naviPos.x = searchResult.poiSearchDatas.get(i).guideInfoDatas.get(j).naviPos.x;
                                item.naviPos.y = searchResult.poiSearchDatas.get(i).guideInfoDatas.get(j).naviPos.y;
                                item.rpflag = searchResult.poiSearchDatas.get(i).guideInfoDatas.get(j).rpflag;
                                item.reg_count = searchResult.poiSearchDatas.get(i).reg_count;
                                item.chk_in_count = searchResult.poiSearchDatas.get(i).chk_in_count;
                                item.add_info = searchResult.poiSearchDatas.get(i).add_info;
                                item.ccode = searchResult.poiSearchDatas.get(i).ccode;
                                item.tel = searchResult.poiSearchDatas.get(i).tel;
                                item.detail_info = searchResult.poiSearchDatas.get(i).detail_info;
                                item.place_url = searchResult.poiSearchDatas.get(i).place_url;
                                item.distance = searchResult.poiSearchDatas.get(i).distance;
                                item.pop_up_info = searchResult.poiSearchDatas.get(i).pop_up_info;
                                poiItems.add(item);
                            }
                        }
                    }
                    // The adapter category type depends on both the category and the sort:
                    // 20000/30000 for category 10, 40000/50000 otherwise.
                    if(categoryIndex == 10) {
                        resultAdapter.setCategoryType(sortType == 1 ? 20000 : 30000);
                    } else {
                        resultAdapter.setCategoryType(sortType == 1 ? 40000 : 50000);
                    }
                    // The adapter always receives the full accumulated list, not just the newest
                    // page.
                    resultAdapter.setPoiData(searchResult.result_type, poiItems);
                }
                // Notifies even when the response was empty, so a list cleared by a sort change is
                // redrawn empty.
                resultAdapter.notifyDataSetChanged();
                // Only a fresh first page jumps back to the top. Appended pages keep the scroll
                // position.
                if(page == 1) {
                    searchResultList.scrollToPosition(0);
                }
                if(typeLayout.getVisibility() != View.VISIBLE) {
                    typeLayout.setVisibility(View.VISIBLE);
                }
                // Colours the active sort button blue and the other grey.
                if(sortType == 1) {
                    precisionButton.setTextColor(getResources().getColor(R.color.text_blue1));
                    nearButton.setTextColor(getResources().getColor(R.color.text_grey1));
                } else {
                    nearButton.setTextColor(getResources().getColor(R.color.text_blue1));
                    precisionButton.setTextColor(getResources().getColor(R.color.text_grey1));
                }
                isBusy = false;
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                hideProgressDialog();
                isBusy = false;
                // Rolls back the page raised by the scroll listener. Example: if page 3 fails,
                // page returns to 2, and the next trigger requests 3 again.
                if (page > 1) {
                    page--;
                }
                return true;
            }
        });
    }
}
