/*
 * Scroll listener that loads more destinations as the list is scrolled.
 */
package com.sylafen.KimGiSa.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class TagRegistActivity$5 extends RecyclerView.OnScrollListener {
    final TagRegistActivity activity;

    TagRegistActivity$5(TagRegistActivity tagregistactivity, LinearLayoutManager linearlayoutmanager) {
        activity = tagregistactivity;
        layoutManager = linearlayoutmanager;
    }

    final LinearLayoutManager layoutManager;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // 마지막 아이템이 화면에 보인다면,
        if (activity.offset + 1000 - 1 == lastPosition) {
            activity.offset += 1000;
            activity.loadDestinations(null, false);
        }
    }

}
