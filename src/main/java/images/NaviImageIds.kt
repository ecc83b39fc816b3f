package images

import resource.R

/**
 * The image resources of the composite POI sheets.
 */
object NaviImageIds {
    val navi_im_150_full_ai_01 = R.drawable.navi_im_150_full_ai_01
    val navi_im_46_default_none = R.drawable.navi_im_46_default_none
}
