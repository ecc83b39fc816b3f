/*
 * Runs on the main thread with the saved destinations found for a keyword. It keeps those whose
 * name contains the keyword ignoring case, sorts them with the keyword comparator, copies them
 * into the activity's destinations and gives them to whichever adapter is showing; a null or empty
 * input gives a null list and leaves the activity's destinations empty.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.data.model.DestinationModel;

import java.util.ArrayList;
import java.util.Collections;

final class SearchActivity$26$1 implements Runnable {
    final SearchActivity$26 outer;
    final ArrayList destinations;

    SearchActivity$26$1(final SearchActivity$26 outer, final ArrayList destinations) {
        this.outer = outer;
        this.destinations = destinations;
    }

    @Override
    public final void run() {
        // A blank or whitespace-only keyword leaves destinations and both adapters untouched.
        if(this.outer.keyword.trim().length() == 0) {
            return;
        }
        ArrayList<DestinationModel> searchList = null;
        int i = 0;
        this.outer.activity.destinations.clear();
        if(this.destinations == null || this.destinations.size() == 0) {
            searchList = null;
        } else {
            searchList = new ArrayList<>();
            for(i = 0; i < this.destinations.size(); i++) {
                // Names are filtered again here; e.g. keyword "st" keeps "Station" and "East",
                // both containing ST once upper-cased.
                if((((DestinationModel)this.destinations.get(i)).poiName).toUpperCase().contains(this.outer.keyword.toUpperCase())) {
                    searchList.add((DestinationModel)this.destinations.get(i));
                }
            }

            Collections.sort(searchList, new SearchActivity$27(this.outer.activity, this.outer.keyword));

            if(searchList.size() > 0) {
                for(i = 0; i < searchList.size(); i++) {
                    this.outer.activity.destinations.add(searchList.get(i));
                }
            }
        }

        // The adapter on screen decides: the keyword adapter gets suggestions plus matches, the
        // result adapter only the matches.
        if(this.outer.activity.resultRecyclerView.getAdapter() == this.outer.activity.keywordAdapter) {
            this.outer.activity.keywordAdapter.setData(this.outer.activity.keywordList, this.outer.keyword, searchList);
            this.outer.activity.keywordAdapter.notifyDataSetChanged();
        } else {
            this.outer.activity.resultAdapter.setDataDestinations(searchList, this.outer.keyword);
            this.outer.activity.resultAdapter.notifyDataSetChanged();
        }

        // With no search rows, the list is made visible when there are matches, since the
        // empty-result view may have hidden it.
        if(this.outer.activity.poiResultList.size() == 0 && this.outer.activity.addrResultList.size() == 0) {
            if(searchList != null && searchList.size() > 0) {
                if(this.outer.activity.resultRecyclerView.getVisibility() != View.VISIBLE) {
                    this.outer.activity.resultRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
