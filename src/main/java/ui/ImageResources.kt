package ui

/**
 * Drawable ids of the lab features' preview images, named as in the resources.
 */
object ImageResources {
    val img_280_lab_cherry = R.drawable.img_280_lab_cherry
    val img_280_lab_clipboard = R.drawable.img_280_lab_clipboard
    val img_280_lab_indoor = R.drawable.img_280_lab_indoor
    val img_280_lab_north = R.drawable.img_280_lab_north
    val img_280_lab_profile = R.drawable.img_280_lab_profile
    val img_280_lab_snow = R.drawable.img_280_lab_snow
}
