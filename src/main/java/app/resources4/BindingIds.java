package app.resources4;

import app.res.values.DataBindingIds;

/**
 * Data-binding variable ids, the same values as DataBindingIds.
 */
public final class BindingIds {
    public static final int title = DataBindingIds.title;
}
