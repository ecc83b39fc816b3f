package app.di.modules2;

import app.resources4.R;

/**
 * Images that the composite screens show (placeholders and passes).
 */
public final class ImageIds {
    private ImageIds() {
    }

    public static final int navi_im_46_default_none = R.drawable.navi_im_46_default_none;
    public static final int navi_img_parking_pass = R.drawable.navi_img_parking_pass;
}
