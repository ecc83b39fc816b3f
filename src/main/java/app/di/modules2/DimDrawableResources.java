package app.di.modules2;

import app.resources4.R;

/**
 * Dimmed (disabled) forms of the composite screens' drawables.
 */
public final class DimDrawableResources {
    private DimDrawableResources() {
    }

    public static final int navi_ic_16_arrow_right_dim = R.drawable.navi_ic_16_arrow_right_dim;
}
