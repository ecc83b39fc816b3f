package com.sylafen.KimGiSa;

/**
 * The attribute sets that the app's own views read, in the order of the indices that they read
 * them by.
 */
public final class Styleables {
    private Styleables() {
    }

    /** FlowLayout: 0 horizontal spacing, 1 vertical spacing, 2 orientation, 3 debug draw. */
    public static final int[] FlowLayout = {
            R.attr.flowHorizontalSpacing,
            R.attr.flowVerticalSpacing,
            R.attr.flowOrientation,
            R.attr.flowDebugDraw
    };
}
