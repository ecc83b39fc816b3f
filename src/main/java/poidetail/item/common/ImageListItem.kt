package poidetail.item.common

/**
 * One page of ImageListContent: an image loaded from a URL, or a drawable resource.
 */
sealed class ImageListItem {
    data class Url(val url: String) : ImageListItem()
    data class Res(val res: Int) : ImageListItem()
}
