/*
 * Scroll listener that loads the next search page when the last loaded row comes into view. It
 * acts only while the result adapter is showing and the last visible position has changed; it
 * counts rows for address or POI results and, if the total is larger, advances pageNo and requests
 * the next page with the same keyword, mode and city index.
 */
package com.sylafen.KimGiSa.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class SearchActivity$8 extends RecyclerView.OnScrollListener
{
    final LinearLayoutManager layoutManager;
    final SearchActivity      activity;
    /**
     * These three fields record the last page request, so the same result, row count and page are
     * not asked for twice.
     */
    private Object            requestedResult;
    private int               requestedListCount = -1;
    private int               requestedPageNo;

    SearchActivity$8(final SearchActivity activity, final LinearLayoutManager layoutManager)
    {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // lastVisiblePosition is kept on the activity, so repeated events at one position do
        // nothing.
        if(activity.searchResult != null && activity.resultAdapter == recyclerView.getAdapter() && activity.lastVisiblePosition != lastVisiblePosition)
        {
            activity.lastVisiblePosition = lastVisiblePosition;

            int currentListCount = 0;

            // Only types 0 and 2 are counted; for other types the count stays 0.
            if(activity.searchResult.result_type == 0)
            {
                currentListCount = activity.addrResultList.size();
            } else if(activity.searchResult.result_type == 2)
            {
                currentListCount = activity.poiResultList.size();
            }

            boolean isMoreList = false;

            // 마지막 항목까지 스크롤되고 남은 결과가 있으면 다음 페이지 요청
            if(activity.totalCount > currentListCount)
            {
                // E.g. 100 rows loaded of 250 in total: reaching position 99 asks for page 2.
                if(lastVisiblePosition + 1 == currentListCount
                        && !(requestedResult == activity.searchResult && requestedListCount == currentListCount
                             && requestedPageNo == activity.pageNo))
                {
                    isMoreList = true;
                    requestedResult = activity.searchResult;
                    requestedListCount = currentListCount;
                    // The search callback steps pageNo back if this request fails.
                    requestedPageNo = ++activity.pageNo;
                }
            }

            if(isMoreList)
            {
                activity.requestSearch(activity.keyword, activity.searchMode, activity.cityIndex);
            }
        }
    }
}
