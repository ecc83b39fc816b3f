package com.sylafen.KimGiSa.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a gap of the given dp after each item. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacingPx;
    /** Rows of these view types (headers, footers) get no gap. */
    private final Set<Integer> excludeViewTypes = new HashSet<>();

    public SpacingItemDecoration(Context context, int spacingDp) {
        this.spacingPx = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    public void addExcludeViewType(int viewType) {
        excludeViewTypes.add(viewType);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, DividerItemDecoration.isExcluded(parent, view, excludeViewTypes) ? 0 : spacingPx);
    }
}
