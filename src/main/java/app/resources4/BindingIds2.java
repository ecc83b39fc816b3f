package app.resources4;

import app.res.values.DataBindingIds;

/**
 * Data-binding variable ids, the same values as DataBindingIds.
 */
public final class BindingIds2 {
    public static final int _all = DataBindingIds._all;
    public static final int viewModel = DataBindingIds.viewModel;
}
