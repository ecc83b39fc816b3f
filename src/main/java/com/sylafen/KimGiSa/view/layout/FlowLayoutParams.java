package com.sylafen.KimGiSa.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A child's place in a {@link FlowLayout}: the position the layout measured for it, whether it
 * starts a new line, and its own spacing, which overrides the layout's when set (-1: not set).
 */
public class FlowLayoutParams extends ViewGroup.LayoutParams {
    private static final int NO_SPACING = -1;

    public int x;
    public int y;
    public int horizontalSpacing = NO_SPACING;
    public int verticalSpacing = NO_SPACING;
    public boolean newLine = false;

    public FlowLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public boolean horizontalSpacingSpecified() {
        return horizontalSpacing != NO_SPACING;
    }

    public boolean verticalSpacingSpecified() {
        return verticalSpacing != NO_SPACING;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
