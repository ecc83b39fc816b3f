/*
 * Callback for a full search request that turns one page of the response into list rows and lays
 * out the result screen. On success it saves the keyword to history, stores the total count and
 * parsed result, appends this page's rows to the activity's POI and address lists, hands the whole
 * lists to the result adapter, and shows either the list with its sort and summary bars or the
 * empty-result view. It then matches saved destinations, writes the keyword back into the field
 * and releases busy. On failure it steps pageNo back, shows an error alert and releases busy.
 */
package com.sylafen.KimGiSa.activity;

import android.graphics.Point;
import android.view.View;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.dao.SearchHistoryDao;
import com.sylafen.KimGiSa.data.model.PoiSearchItem;
import com.sylafen.KimGiSa.data.model.PoiSearchResult;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.log.Logger;

final class SearchActivity$25 extends NaviApiCallback {
    final SearchActivity activity;
    final String keyword;

    SearchActivity$25(final SearchActivity activity, final String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void onResponseOK(final NaviApiResponse response) {
        // The progress dialog opened by requestSearch is hidden first on both outcomes.
        this.activity.hideProgressDialog();

        // 최근 검색어 등록
        SearchHistoryDao.getInstance().insertSearchHistory(this.keyword);

        // 전체 건수 추출
        this.activity.totalCount = response.json.optInt("total_count");

        // 검색결과 데이터 모델 추출
        PoiSearchResult searchResult = new PoiSearchResult();
        // searchResult is replaced for every page, so the result bar, retry row and scroll
        // listener always read the latest page.
        this.activity.searchResult = searchResult.createPoiSearchDataFromJson(response.json);

        // srr is the page just parsed.
        final PoiSearchResult srr = this.activity.searchResult;

        // If the field had focus, clearing it runs the focus listener, which turns the button back
        // to the voice icon.
        this.activity.searchBar.getEditTextSearch().clearFocus();
        this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());

        // The adapter is emptied on the first page and on any page with rows; because the activity
        // lists hold all pages so far, it is refilled from them in full below. An empty later page
        // leaves what is shown untouched.
        if(this.activity.pageNo == 1 || srr.poiSearchDatas.size() > 0 || srr.poiSearchAddrDatas.size() > 0) {
            this.activity.resultAdapter.clearDatas();
        }

        // The result adapter replaces the keyword adapter only when it is not already showing.
        if(this.activity.resultRecyclerView.getAdapter() != this.activity.resultAdapter) {
            this.activity.resultRecyclerView.setAdapter(this.activity.resultAdapter);
        }

        // Passing true hides the empty-history text.
        this.activity.setRecentEmptyVisible(true);

        // 결과가 존재하지 않을 경우
        if(srr.poiSearchDatas.size() == 0 && srr.poiSearchAddrDatas.size() == 0) {
            // Only an empty first page switches to the empty-result view; an empty later page
            // keeps the earlier rows.
            this.activity.setEmptyResultVisible(this.activity.pageNo == 1);
        } else {
            this.activity.setEmptyResultVisible(false);

            // Type 2 expands each POI into one row per guide entry, taking id, name, guidance
            // point and route flag from the entry and everything else from the POI; e.g. a POI
            // with 3 guide entries adds 3 rows, and one with none adds no row.
            if(srr.result_type == 2) {
                for(int i = 0; i < srr.poiSearchDatas.size(); i++) {
                    // 업종 중복되는 부분 guideInfoDatas수 만큼 반복 문 돌려서 추가
                    if(srr.poiSearchDatas.get(i).guideInfoDatas.size() > 0) {
                        for(int j = 0; j < srr.poiSearchDatas.get(i).guideInfoDatas.size(); j++) {
                            // Each row gets a new item, so rows from the same POI are separate
                            // objects.
                            final PoiSearchItem item = new PoiSearchResult().createPoiSearchData();

                            item.poi_id = srr.poiSearchDatas.get(i).poi_id;
                            item.guide_id = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).guide_id;
                            item.name = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).guide_name;
                            item.addr = srr.poiSearchDatas.get(i).addr;
                            item.rn_addr = srr.poiSearchDatas.get(i).rn_addr;
                            // Coordinates are copied value by value into the item's own points.
                            item.pos.x = srr.poiSearchDatas.get(i).pos.x;
                            item.pos.y = srr.poiSearchDatas.get(i).pos.y;
                            item.naviPos.x = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).naviPos.x;
                            item.naviPos.y = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).naviPos.y;
                            item.rpflag = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).rpflag;
                            item.reg_count = srr.poiSearchDatas.get(i).reg_count;
                            item.chk_in_count = srr.poiSearchDatas.get(i).chk_in_count;
                            item.add_info = srr.poiSearchDatas.get(i).add_info;
                            item.ccode = srr.poiSearchDatas.get(i).ccode;
                            item.tel = srr.poiSearchDatas.get(i).tel;
                            item.detail_info = srr.poiSearchDatas.get(i).detail_info;
                            item.place_url = srr.poiSearchDatas.get(i).place_url;
                            item.distance = srr.poiSearchDatas.get(i).distance;
                            item.pop_up_info = srr.poiSearchDatas.get(i).pop_up_info;

                            this.activity.poiResultList.add(item);
                        }
                    }
                }
                // The whole accumulated list is passed, not just this page.
                this.activity.resultAdapter.setPoiData(srr.result_type, this.activity.poiResultList);
            } else if(srr.result_type == 0) {
                // 주소
                for(int i = 0; i < srr.poiSearchAddrDatas.size(); i++) {
                    // Type 0 appends address rows as they come.
                    this.activity.addrResultList.add(srr.poiSearchAddrDatas.get(i));
                }

                this.activity.resultAdapter.setAddrData(srr.result_type, this.activity.addrResultList);

            } else if(srr.result_type == 1) {
                // 주소
                for(int i = 0; i < srr.poiSearchAddrDatas.size(); i++) {
                    // Type 1 fills both lists: addresses as they come, and POIs expanded by guide
                    // entry as for type 2.
                    this.activity.addrResultList.add(srr.poiSearchAddrDatas.get(i));
                }

                for(int i = 0; i < srr.poiSearchDatas.size(); i++) {
                    // 업종 중복되는 부분 guideInfoDatas수 만큼 반복 문 돌려서 추가
                    if(srr.poiSearchDatas.get(i).guideInfoDatas.size() > 0) {
                        for(int j = 0; j < srr.poiSearchDatas.get(i).guideInfoDatas.size(); j++) {
                            final PoiSearchItem item = new PoiSearchResult().createPoiSearchData();

                            item.poi_id = srr.poiSearchDatas.get(i).poi_id;
                            item.guide_id = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).guide_id;
                            item.name = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).guide_name;
                            item.addr = srr.poiSearchDatas.get(i).addr;
                            item.rn_addr = srr.poiSearchDatas.get(i).rn_addr;
                            item.pos.x = srr.poiSearchDatas.get(i).pos.x;
                            item.pos.y = srr.poiSearchDatas.get(i).pos.y;
                            item.naviPos.x = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).naviPos.x;
                            item.naviPos.y = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).naviPos.y;
                            item.rpflag = srr.poiSearchDatas.get(i).guideInfoDatas.get(j).rpflag;
                            item.reg_count = srr.poiSearchDatas.get(i).reg_count;
                            item.chk_in_count = srr.poiSearchDatas.get(i).chk_in_count;
                            item.add_info = srr.poiSearchDatas.get(i).add_info;
                            item.ccode = srr.poiSearchDatas.get(i).ccode;
                            item.tel = srr.poiSearchDatas.get(i).tel;
                            item.detail_info = srr.poiSearchDatas.get(i).detail_info;
                            item.place_url = srr.poiSearchDatas.get(i).place_url;
                            item.distance = srr.poiSearchDatas.get(i).distance;
                            item.pop_up_info = srr.poiSearchDatas.get(i).pop_up_info;

                            this.activity.poiResultList.add(item);
                        }
                    }
                }

                // Both lists go to the adapter; the tap handlers count addresses ahead of POIs for
                // this type.
                this.activity.resultAdapter.setPoiData(srr.result_type, this.activity.poiResultList);
                this.activity.resultAdapter.setAddrData(srr.result_type, this.activity.addrResultList);

            } else {
                // Any other type takes POIs as they come, without guide-entry expansion.
                for(int i = 0; i < srr.poiSearchDatas.size(); i++) {
                    this.activity.poiResultList.add(srr.poiSearchDatas.get(i));
                }

                this.activity.resultAdapter.setPoiData(srr.result_type, this.activity.poiResultList);
            }
            // The category type sent to the adapter depends only on whether the default mode is
            // active.
            if(this.activity.searchMode == 0) {
                this.activity.resultAdapter.setCategoryType(40000);
            } else {
                this.activity.resultAdapter.setCategoryType(50000);
            }
            this.activity.resultAdapter.notifyDataSetChanged();

            // Only the first page scrolls to the top; later pages keep the current scroll
            // position.
            if(this.activity.pageNo == 1) {
                this.activity.resultRecyclerView.scrollToPosition(0);
            }

            // With rows present the category buttons hide and the sort row shows.
            this.activity.categoryLayout.setVisibility(View.GONE);
            this.activity.resultTypeLayout.setVisibility(View.VISIBLE);

            // The summary bar is shown only for type 2; every other type hides it.
            if(srr.result_type == 2) {
                // A replacement word takes priority: only the keyword text shows, holding that
                // word, and the region and around texts hide.
                if(srr.replace_word != null && srr.replace_word.length() > 0) {
                    //재검색어가 있는 경우
                    this.activity.regionText.setVisibility(View.GONE);
                    this.activity.regionLabelText.setVisibility(View.GONE);
                    this.activity.aroundText.setVisibility(View.GONE);
                    this.activity.resultBarLayout.setVisibility(View.VISIBLE);
                    this.activity.keywordText.setVisibility(View.VISIBLE);

                    this.activity.keywordText.setText(srr.replace_word);
                } else {
                    //재검색어 없음
                    if(srr.region != null && srr.region.length() > 0 && srr.keyword != null && srr.keyword.length() > 0) {
                        // 지역과 키워드가 모두 존재하는 경우
                        if(srr.region != null && srr.region.length() > 0) {
                            //지역이 존재하는 경우
                            this.activity.resultBarLayout.setVisibility(View.VISIBLE);
                            // With both a region and a keyword, the region, around and keyword
                            // texts all show and both label texts hide.
                            this.activity.regionText.setVisibility(View.VISIBLE);
                            this.activity.regionText.setText(srr.region);
                            this.activity.aroundText.setVisibility(View.VISIBLE);
                            this.activity.regionLabelText.setVisibility(View.GONE);
                        }

                        if(srr.keyword != null && srr.keyword.length() > 0) {
                            //키워드가 존재하는 경우
                            this.activity.resultBarLayout.setVisibility(View.VISIBLE);
                            this.activity.keywordText.setVisibility(View.VISIBLE);
                            this.activity.keywordText.setText(srr.keyword);

                            if(srr.region != null && srr.region.length() > 0) {

                            } else {
                                this.activity.regionText.setVisibility(View.GONE);
                                this.activity.aroundText.setVisibility(View.GONE);
                            }

                            this.activity.keywordLabelText.setVisibility(View.GONE);
                        }
                    } else {
                        //지역과 키워드가 모두존재하지 않거나 단독으로 존재하는 경우
                        if(srr.region != null && srr.region.length() > 0) {
                            //지역이 존재하는 경우
                            this.activity.resultBarLayout.setVisibility(View.VISIBLE);
                            // With only a region, the region text and its label show and the
                            // keyword text hides.
                            this.activity.regionText.setVisibility(View.VISIBLE);
                            this.activity.regionText.setText(srr.region);
                            this.activity.regionLabelText.setVisibility(View.VISIBLE);
                            this.activity.keywordText.setVisibility(View.GONE);

                            this.activity.keywordLabelText.setVisibility(View.GONE);
                        }

                        if(srr.keyword != null && srr.keyword.length() > 0) {
                            //키워드가 존재하는 경우
                            this.activity.resultBarLayout.setVisibility(View.VISIBLE);
                            // With only a keyword, the keyword text and its label show and the
                            // region texts hide.
                            this.activity.keywordText.setVisibility(View.VISIBLE);
                            this.activity.keywordText.setText(srr.keyword);
                            this.activity.keywordLabelText.setVisibility(View.VISIBLE);

                            if(srr.region != null && srr.region.length() > 0) {

                            } else {
                                this.activity.regionText.setVisibility(View.GONE);
                                this.activity.regionLabelText.setVisibility(View.GONE);
                                this.activity.aroundText.setVisibility(View.GONE);
                            }
                        }
                    }

                    // With neither, the bar is hidden.
                    if((srr.region == null || srr.region.length() == 0) && (srr.keyword == null || srr.keyword.length() == 0)) {
                        this.activity.resultBarLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                this.activity.resultBarLayout.setVisibility(View.GONE);
            }

            // With no region chosen the place selector reads the all-regions label, which the
            // filter handlers compare against to decide whether to open the region picker.
            if(this.activity.regionName == null || this.activity.regionName.length() == 0) {
                this.activity.typePlaceText.setText("모든 지역");
            }

            // The active sort button is drawn blue and the other grey; mode 0 is the default mode.
            if(this.activity.searchMode == 0) {
                this.activity.precisionTypeText.setTextColor(this.activity.getResources().getColor(R.color
                        .text_blue1));
                this.activity.nearTypeText.setTextColor(this.activity.getResources().getColor(R.color.text_grey1));
            } else {
                this.activity.nearTypeText.setTextColor(this.activity.getResources().getColor(R.color.text_blue1));
                this.activity.precisionTypeText.setTextColor(this.activity.getResources().getColor(R.color
                        .text_grey1));
            }

        }

        // Saved destinations are matched after the lists are filled, so their callback can see
        // whether any search rows exist.
        if(this.keyword != null && this.keyword.length() > 0) {
            this.activity.searchDestinations(this.keyword);
        }

        // Writing the keyword back runs the text watcher; when inputText already equals this
        // keyword it sets skipResponse rather than scheduling a suggestion lookup.
        this.activity.searchBar.getEditTextSearch().setText(this.keyword);
        this.activity.searchBar.setEditTextSelecteion();

        // busy is released last, once the screen is fully updated.
        this.activity.busy = false;
    }

    @Override
    public final boolean onResponseFail(final NaviApiResponse response) {
        // On failure the earlier results stay on screen, busy is released, and a later page is
        // asked again on the next scroll to the end.
        this.activity.hideProgressDialog();
        // The scroll listener advanced pageNo before this request, so it is stepped back; page 1
        // stays at 1.
        if(this.activity.pageNo > 1) {
            --this.activity.pageNo;
        }

        // The alert uses a search-error title and a temporary-failure message.
        String title = this.activity.getString(R.string.label_search_error);
        String message = this.activity.getString(R.string.msg_error_temporary_fail);
        String positiveText = this.activity.getString(R.string.label_confirm);

        DialogUtil.showAlertDialog(this.activity, title, message, positiveText, null);

        // The full response is logged for debugging after the alert is shown.
        Logger.debug(response.toString());

        this.activity.busy = false;
        return true;
    }
}
