/*
 * Handles the delete buttons in the recent-search list: one removes a single stored term, the
 * other removes all history, and both refill the keyword adapter from a fresh history read with
 * the current field text and saved destinations.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.dao.SearchHistoryDao;
import com.sylafen.KimGiSa.data.model.PoiSearchResult;

import java.util.ArrayList;

final class SearchActivity$11 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$11(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.list_search_suggest_btn_delete) {
            // The row's delete button carries its history index as an Integer tag.
            final int pos = (Integer) view.getTag();

            final SearchHistoryDao dao = SearchHistoryDao.getInstance();
            final ArrayList<PoiSearchResult> historyList = this.activity.getHistoryList();

            // The term is found by that index in a new list built from storage, so the index
            // follows the same order the adapter was given.
            final String searchTerm = historyList.get(pos).name;

            dao.delete(new String[]{searchTerm});

            this.activity.keywordAdapter.setData(this.activity.getHistoryList(), this.activity.searchBar.getEditTextSearch().getText()
                    .toString(), this.activity.destinations);
            this.activity.keywordAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.list_search_rl_history_all_delete) {
            // Clears all history. getHistoryList then returns an empty list and shows the
            // empty-history text.
            SearchHistoryDao.getInstance().deleteAll();
            this.activity.keywordAdapter.setData(this.activity.getHistoryList(), this.activity.searchBar.getEditTextSearch().getText()
                    .toString(), this.activity.destinations);
            this.activity.keywordAdapter.notifyDataSetChanged();
        }
    }
}
