package com.sylafen.KimGiSa.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a gap of the given dp after each item. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacingPx;

    public SpacingItemDecoration(Context context, int spacingDp) {
        this.spacingPx = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, spacingPx);
    }
}
