package com.sylafen.KimGiSa.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between items: under each row for VERTICAL (1), after each
 * column for HORIZONTAL (0), and both ways for GRID (3).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GRID = 3;

    private final Drawable divider;
    private final int orientation;
    /** Rows of these view types (headers, footers) get no divider. */
    private final Set<Integer> excludeViewTypes = new HashSet<>();

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    public void addExcludeViewType(int viewType) {
        excludeViewTypes.add(viewType);
    }

    protected boolean drawsAfter(RecyclerView parent, View child) {
        return !isExcluded(parent, child, excludeViewTypes);
    }

    static boolean isExcluded(RecyclerView parent, View child, Set<Integer> viewTypes) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        return holder != null && viewTypes.contains(holder.getItemViewType());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!drawsAfter(parent, child)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation != HORIZONTAL) {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
            if (orientation != VERTICAL) {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !drawsAfter(parent, view)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, orientation != VERTICAL ? divider.getIntrinsicWidth() : 0, orientation != HORIZONTAL ? divider.getIntrinsicHeight() : 0);
    }
}
