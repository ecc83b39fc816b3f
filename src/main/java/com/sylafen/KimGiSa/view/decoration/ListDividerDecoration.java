package com.sylafen.KimGiSa.view.decoration;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The list divider between items only: nothing is drawn after the last item. */
public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    protected boolean drawsAfter(RecyclerView parent, View child) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        return super.drawsAfter(parent, child) && adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }
}
