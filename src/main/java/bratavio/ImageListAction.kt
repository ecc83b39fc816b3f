/*
 * Wraps an image-click callback as a function object that forwards the image list and the index.
 */
package bratavio

internal class ImageListAction(val onImageClick: (List<String>, Int) -> Unit): (List<String>, Int) -> Unit {

    override fun invoke(images: List<String>, index: Int) {
        return onImageClick(images, index)
    }
}
