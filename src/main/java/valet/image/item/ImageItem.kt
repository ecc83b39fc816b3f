package valet.image.item

/**
 * One car picture in the pick's picture list, by its image URL.
 */
data class ImageItem(val url: String)
