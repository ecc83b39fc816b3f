package app.di.modules2;

import app.resources4.R;

/**
 * Drawables of the electro (EV charging) rows of the composite screens.
 */
public final class ElectroDrawableIds {
    private ElectroDrawableIds() {
    }

    public static final int navi_img_electro_live_station = R.drawable.navi_img_electro_live_station;
}
