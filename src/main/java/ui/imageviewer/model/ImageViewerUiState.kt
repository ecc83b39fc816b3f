package ui.imageviewer.model

/**
 * The image viewer's state: the images in list order and the index of the one shown.
 */
data class ImageViewerUiState(
    val currentIndex: Int = 0,
    val images: List<ImageItem> = emptyList(),
) {
    val index: Int
        get() = currentIndex

    val length: Int
        get() = images.size

    /** Three sample images for previews, the first one shown. */
    val mockData: ImageViewerUiState
        get() = copy(
            currentIndex = 0,
            images = listOf("", "", "").mapIndexed { i, url -> ImageItem(i, url) },
        )

    data class ImageItem(val index: Int, val url: String)
}
