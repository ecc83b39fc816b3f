package bratavio

// Content type of an image item: the image is read, but no type is given.
private class ReviewImageKey(private val images: List<String>) {
    operator fun invoke(index: Int): Any? {
        images[index]
        return null
    }
}
