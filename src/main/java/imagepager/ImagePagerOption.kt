package imagepager

/** A fixed title for every page (null lets each image show its own) and the page shown first. */
data class ImagePagerOption(
    val title: String? = null,
    val initialIndex: Int = 0,
)
