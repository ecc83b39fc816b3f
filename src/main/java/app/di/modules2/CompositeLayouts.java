package app.di.modules2;

import app.resources4.R;

/**
 * Layout ids of the composite screens' bindings (parking scan, reviews).
 */
public final class CompositeLayouts {
    private CompositeLayouts() {
    }

    public static final int composite_parking_scan_activity = R.layout.composite_parking_scan_activity;
    public static final int composite_review_activity = R.layout.composite_review_activity;
    public static final int fragment_composite_parking_scan = R.layout.fragment_composite_parking_scan;
    public static final int view_composite_review_empty = R.layout.view_composite_review_empty;
    public static final int view_composite_review_item = R.layout.view_composite_review_item;
    public static final int view_composite_review_loading = R.layout.view_composite_review_loading;
}
